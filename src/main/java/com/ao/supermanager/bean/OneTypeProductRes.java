package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable response holding an int status and five strings: a product image, a product name,
 * connection info, and a second connection image and info pair. Callers get them only through the
 * plain getter and setter pairs.
 */
public class OneTypeProductRes implements Serializable{
	/**
	 * Starts at Java's default 0 until set, while the five strings start null.
	 */
	private int status;
	private String Product_Img;
	private String Product_Name;
	private String Connect_Info;
	private String ConnectNet_Img2;
	private String ConnectNet_Info2;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getProduct_Img() {
		return Product_Img;
	}
	public void setProduct_Img(String product_Img) {
		// The parameter starts lower-case and the field upper-case, so this bare assignment writes
		// the field; a parameter renamed to match the field would assign to itself and leave the
		// field unchanged.
		Product_Img = product_Img;
	}
	public String getProduct_Name() {
		return Product_Name;
	}
	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}
	public String getConnect_Info() {
		return Connect_Info;
	}
	public void setConnect_Info(String connect_Info) {
		Connect_Info = connect_Info;
	}
	public String getConnectNet_Img2() {
		return ConnectNet_Img2;
	}
	public void setConnectNet_Img2(String connectNet_Img2) {
		ConnectNet_Img2 = connectNet_Img2;
	}
	public String getConnectNet_Info2() {
		return ConnectNet_Info2;
	}
	public void setConnectNet_Info2(String connectNet_Info2) {
		ConnectNet_Info2 = connectNet_Info2;
	}

	
	
}
