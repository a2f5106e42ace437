package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable room entry with a room id, a room name and an int Num, which reads 0 until set.
 */
public class SomeFamilyRoom implements Serializable {
	private String Room_Id;
	private String Room_Name;
	private int Num;

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
	}

	public String getRoom_Name() {
		return Room_Name;
	}

	public void setRoom_Name(String room_Name) {
		Room_Name = room_Name;
	}

	public String getRoom_Id() {
		return Room_Id;
	}

	public void setRoom_Id(String room_Id) {
		Room_Id = room_Id;
	}

}
