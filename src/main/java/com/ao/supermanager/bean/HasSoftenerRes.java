/*
 * Serializable result of adding a softener, made of an int Status that reads 0 until set and a
 * SoftenerCode string that stays null until set.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class HasSoftenerRes implements Serializable{

	//添加软水器
	private int Status;
	private String SoftenerCode;
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getSoftenerCode() {
		return SoftenerCode;
	}
	public void setSoftenerCode(String softenerCode) {
		SoftenerCode = softenerCode;
	}
	
	
}
