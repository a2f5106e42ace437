package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable scene record with its status, timing strings (crontab, repeat and job time), name,
 * id, creation time, device count and a default id. SceneRes carries a list of these, and
 * SceneDetail repeats six of the same fields.
 */
public class Scene implements Serializable {
	/**
	 * Scene_Status, Device_Num and Default_Id are ints and read 0 until set. The strings read null
	 * until set.
	 */
	private int Scene_Status;
	/**
	 * Crontab_Time, Job_Repeat and Job_Time are stored exactly as given; nothing in this class
	 * parses or checks their format.
	 */
	private String Crontab_Time;
	private String Job_Repeat;
	private String Job_Time;
	private String Scene_Name;
	private String Scene_Id;
	private String Create_Time;
	private int Device_Num;
	private int Default_Id;

	public int getScene_Status() {
		return Scene_Status;
	}

	public void setScene_Status(int scene_Status) {
		this.Scene_Status = scene_Status;
	}

	public String getCrontab_Time() {
		return Crontab_Time;
	}

	public void setCrontab_Time(String crontab_Time) {
		this.Crontab_Time = crontab_Time;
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

	public String getCreate_Time() {
		return Create_Time;
	}

	public void setCreate_Time(String create_Time) {
		this.Create_Time = create_Time;
	}

	public int getDevice_Num() {
		return Device_Num;
	}

	public void setDevice_Num(int device_Num) {
		this.Device_Num = device_Num;
	}

	public int getDefault_Id() {
		return Default_Id;
	}

	public void setDefault_Id(int default_Id) {
		this.Default_Id = default_Id;
	}
}
