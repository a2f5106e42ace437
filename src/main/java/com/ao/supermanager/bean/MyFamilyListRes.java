/*
 * Serializable response carrying an int status, a list of MyFamily entries and a message string.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

public class MyFamilyListRes implements Serializable{
	private int status;
	private List<MyFamily>  myFamilies;
	private String msg;
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<MyFamily> getMyFamilies() {
		return myFamilies;
	}

	public void setMyFamilies(List<MyFamily> myFamilies) {
		this.myFamilies = myFamilies;
	}
	/**
	 * The message is written through setMessage and read through getMsg, and both use the same msg
	 * field.
	 */
	public void setMessage(String msg) {
		this.msg = msg;
	}

	public String getMsg(){
		return msg;
	}
		
}
