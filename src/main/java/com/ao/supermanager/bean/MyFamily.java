/*
 * Serializable family record that combines the family's id, name and address, city and AdCode,
 * center id, room and device counts, and coordinates with a local isSelected flag. The defaults
 * give an unfilled record one room, an empty center id and uk, zero devices, and coordinates 0,0.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class MyFamily  implements Serializable{
	private String Family_Id;//家庭ID
	private String Family_Name;//家庭名称
	private String Address;//家庭住址
	/**
	 * Room_Count starts at 1 rather than 0, so a record whose count was never set still reports
	 * one room.
	 */
	private int Room_Count = 1;//房间数统计
	private String G4_Id = "";//中心ID
	private String AdCode;
	private String City;
	private boolean isSelected = false;
	private String uk=""; 
	/**
	 * The coordinates are floats with about 7 significant digits, so a longitude near 121 keeps
	 * about five decimal places. Both default to 0.0, which cannot be told apart from a real
	 * position at 0,0.
	 */
	private float longitude;//经度
	private float latitude;//纬度
	private int devCount;
	
	
	public String getFamily_Id() {
		return Family_Id;
	}
	public void setFamily_Id(String family_Id) {
		Family_Id = family_Id;
	}
	public String getFamily_Name() {
		return Family_Name;
	}
	public void setFamily_Name(String family_Name) {
		Family_Name = family_Name;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public int getRoom_Count() {
		return Room_Count;
	}
	public void setRoom_Count(int room_Count) {
		Room_Count = room_Count;
	}
	public String getAdCode() {
		return AdCode;
	}
	public void setAdCode(String adCode) {
		AdCode = adCode;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getG4_Id() {
		return G4_Id;
	}
	public void setG4_Id(String g4_Id) {
		G4_Id = g4_Id;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public int getDevCount() {
		return devCount;
	}
	public void setDevCount(int devCount) {
		this.devCount = devCount;
	}
	public String getUk() {
		return uk;
	}
	public void setUk(String uk) {
		this.uk = uk;
	}
	
}
