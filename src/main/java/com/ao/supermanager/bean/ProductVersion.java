package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable pairing of a device id and product name with a version, held as text, so no numeric
 * ordering of versions happens here.
 */
public class ProductVersion implements Serializable{
	private String Device_Id;
	private String Product_Name;
	private String version;

	public String getDevice_Id() {
		return Device_Id;
	}

	public void setDevice_Id(String device_Id) {
		Device_Id = device_Id;
	}

	public String getProduct_Name() {
		return Product_Name;
	}

	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
