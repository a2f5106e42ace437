package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable record of a device in a room: device and G4 ids, product name, model and type, room
 * name, and an int triple-supply value. The constructor gives the G4 id a non-null starting value.
 */
public class RoomUndDevice implements Serializable{
	private String Device_Id;
	private String Product_Name;
	private String Product_Model;
	private String G4_Id;
	private String Product_Type;
	private String Room_Name;
	private int Is_TripleSupply;

	/**
	 * G4_Id starts as "" instead of null, so getG4_Id returns a non-null string until a setter
	 * passes null. Is_TripleSupply is set to 0, which matches Java's default. The other strings
	 * stay null.
	 */
	public RoomUndDevice() {
		G4_Id = "";
		Is_TripleSupply = 0;
	}
	
	public String getDevice_Id() {
		return Device_Id;
	}

	public void setDevice_Id(String device_Id) {
		Device_Id = device_Id;
	}

	public String getProduct_Name() {
		return Product_Name;
	}

	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}

	public String getProduct_Model() {
		return Product_Model;
	}

	public void setProduct_Model(String product_Model) {
		Product_Model = product_Model;
	}

	public String getG4_Id() {
		return G4_Id;
	}

	public void setG4_Id(String g4_Id) {
		G4_Id = g4_Id;
	}

	public String getProduct_Type() {
		return Product_Type;
	}

	public void setProduct_Type(String product_Type) {
		Product_Type = product_Type;
	}

	public String getRoom_Name() {
		return Room_Name;
	}

	public void setRoom_Name(String room_Name) {
		Room_Name = room_Name;
	}

	public int getIs_TripleSupply() {
		return Is_TripleSupply;
	}

	public void setIs_TripleSupply(int is_TripleSupply) {
		Is_TripleSupply = is_TripleSupply;
	}

}
