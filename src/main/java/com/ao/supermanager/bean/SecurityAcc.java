package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable account record with user id, mobile and G4 id strings, built either empty or from a
 * user id and mobile.
 */
public class SecurityAcc implements Serializable {
	private String User_Id;
	private String Mobile;
	private String G4_Id;
	
	/**
	 * Only Mobile gets "" here; User_Id and G4_Id stay null.
	 */
	public SecurityAcc() {
		Mobile = "";
	}

	/**
	 * Leaves G4_Id null; it can only be filled in later through setG4_Id.
	 */
	public SecurityAcc(String userId, String mobile) {
		User_Id = userId;
		Mobile = mobile;
	}

	public String getUser_Id() {
		return User_Id;
	}

	public void setUser_Id(String user_Id) {
		User_Id = user_Id;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getG4_Id() {
		return G4_Id;
	}

	public void setG4_Id(String g4_Id) {
		G4_Id = g4_Id;
	}

	
	
}
