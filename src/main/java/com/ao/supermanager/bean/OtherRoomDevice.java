package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable record of a device with its room: device, room and G4 ids, product name, model and
 * type, and room name, all as strings, plus a local selection flag.
 */
public class OtherRoomDevice implements Serializable{
	private String Device_Id;
	private String Room_Id;
	private String Product_Name;
	private String Product_Model;
	private String G4_Id;
	private String Product_Type;
	private String Room_Name;
	/**
	 * Not part of the device data; it starts false and can be toggled with setSelected. Under the
	 * boolean bean naming of isSelected and setSelected, the property is named "selected".
	 */
	private boolean isSelected = false;
	
	public String getDevice_Id() {
		return Device_Id;
	}
	public void setDevice_Id(String device_Id) {
		Device_Id = device_Id;
	}
	public String getRoom_Id() {
		return Room_Id;
	}
	public void setRoom_Id(String room_Id) {
		Room_Id = room_Id;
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
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
}
