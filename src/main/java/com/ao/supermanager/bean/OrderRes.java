/*
 * Minimal serializable result carrying an int Status and a Msg string, read and written only
 * through its getters and setters.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class OrderRes implements Serializable {
	private int Status;
	private String Msg;

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		this.Msg = msg;
	}

}
