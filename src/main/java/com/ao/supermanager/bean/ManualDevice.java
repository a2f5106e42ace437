/*
 * Serializable device that can be added while editing a scene, made of model, id, room and display
 * name strings that stay null until set and are listed by ManualDeviceRes.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class ManualDevice  implements Serializable{
	private String Product_Model;
	private String Device_Id;
	private String Room;
	private String DeviceName;
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	public String getDevice_Id() {
		return Device_Id;
	}
	public void setDevice_Id(String device_Id) {
		Device_Id = device_Id;
	}
	public String getProduct_Model() {
		return Product_Model;
	}
	public void setProduct_Model(String product_Model) {
		Product_Model = product_Model;
	}
	public String getRoom() {
		return Room;
	}
	public void setRoom(String room) {
		Room = room;
	}
	
}
