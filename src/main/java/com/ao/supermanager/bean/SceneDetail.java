package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable scene record with the same field names as Scene, minus Crontab_Time, Create_Time
 * and Device_Num. No code here converts between the two classes, so any copying is field by field
 * through their accessors.
 */
public class SceneDetail implements Serializable {
	private int Scene_Status;
	private String Job_Repeat;
	private String Job_Time;
	/**
	 * An int like Scene_Status, so it reads 0 until set, while the strings read null.
	 */
	private int Default_Id;
	private String Scene_Name;
	private String Scene_Id;
	
	public int getScene_Status() {
		return Scene_Status;
	}
	public void setScene_Status(int scene_Status) {
		this.Scene_Status = scene_Status;
	}
	public String getJob_Repeat() {
		return Job_Repeat;
	}
	public void setJob_Repeat(String job_Repeat) {
		this.Job_Repeat = job_Repeat;
	}
	public String getJob_Time() {
		return Job_Time;
	}
	public void setJob_Time(String job_Time) {
		this.Job_Time = job_Time;
	}
	public int getDefault_Id() {
		return Default_Id;
	}
	public void setDefault_Id(int default_Id) {
		this.Default_Id = default_Id;
	}
	public String getScene_Name() {
		return Scene_Name;
	}
	public void setScene_Name(String scene_Name) {
		this.Scene_Name = scene_Name;
	}
	public String getScene_Id() {
		return Scene_Id;
	}
	public void setScene_Id(String scene_Id) {
		this.Scene_Id = scene_Id;
	}
	
	
}
