package com.ao.supermanager.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ao.supermanager.bean.v2.ProfileData;
import com.ao.supermanager.bean.v2.ServiceData;

import java.io.Serializable;

/**
 * Serializable payload of one ProfileData and one ServiceData, exposed through underscore-named
 * accessors.
 */
public class TPayLoad implements Serializable{
	/**
	 * fastjson writes and reads these fields under the keys "profile" and "service" rather than
	 * the underscored field names.
	 */
	@JSONField(name = "profile")
	private ProfileData _profile;
	
	@JSONField(name = "service")
	private ServiceData _service;

	public void set_profile(ProfileData _profile) {
		this._profile = _profile;
	}

	public void set_service(ServiceData _service) {
		this._service = _service;
	}

	public ProfileData get_profile() {
		return _profile;
	}

	public ServiceData get_service() {
		return _service;
	}

	
}
