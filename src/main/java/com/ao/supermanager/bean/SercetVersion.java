package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable record of an int Version with two URL strings, an update URL and a privacy-policy
 * URL. It only stores and returns them through its accessors.
 */
public class SercetVersion implements Serializable {
	/**
	 * An int, so it reads 0 until set, while the URLs read null.
	 */
	private int Version;
	private String Update_Url;
	private String PrivacyPolicy_Url;

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		this.Version = version;
	}
	
	public String getUpdate_Url() {
		return Update_Url;
	}

	public void setUpdate_Url(String update_Url) {
		this.Update_Url = update_Url;
	}

	public String getPrivacyPolicy_Url() {
		return PrivacyPolicy_Url;
	}

	public void setPrivacyPolicy_Url(String privacyPolicy_Url) {
		this.PrivacyPolicy_Url = privacyPolicy_Url;
	}

}
