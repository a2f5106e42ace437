/*
 * Serializable scene summary made of a Scene_Id string and the ints Default_Id and Device_Num, and
 * both ints read 0 until set.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class ManualScene implements Serializable{
	private String Scene_Id;
	private int Default_Id;
	private int Device_Num;
	public int getDevice_Num() {
		return Device_Num;
	}
	public void setDevice_Num(int device_Num) {
		Device_Num = device_Num;
	}
	public int getDefault_Id() {
		return Default_Id;
	}
	public void setDefault_Id(int default_Id) {
		Default_Id = default_Id;
	}
	public String getScene_Id() {
		return Scene_Id;
	}
	public void setScene_Id(String scene_Id) {
		Scene_Id = scene_Id;
	}
	
}
