/*
 * Holds one child device record as plain strings that are set and read through paired accessors.
 * It refers to its parent only by the parentId string, not by an object reference. Because it is
 * Serializable, a HaveComparedParent that holds a list of these can be serialized together with
 * its children.
 */
package com.ao.supermanager;

import java.io.Serializable;

public class HaveComparedChild implements Serializable{
	private String roomName;
	private String roomId;
	private String deviceName;
	private String mac;
	private String kind;
	private String composedStatus;
	private String parentId;
	private String plcmac;
	private String imei;
	private String product_model;
	private String subwatermac;
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getComposedStatus() {
		return composedStatus;
	}
	public void setComposedStatus(String composedStatus) {
		this.composedStatus = composedStatus;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getPlcmac() {
		return plcmac;
	}
	public void setPlcmac(String plcmac) {
		this.plcmac = plcmac;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getProduct_model() {
		return product_model;
	}
	public void setProduct_model(String product_model) {
		this.product_model = product_model;
	}
	public String getSubwatermac() {
		// Replaces null with an empty string and stores it, so this getter never returns null,
		// even after setSubwatermac(null). The other getters here can return null.
		if(null == subwatermac)subwatermac = "";
		return subwatermac;
	}
	public void setSubwatermac(String subwatermac) {
		this.subwatermac = subwatermac;
	}
	
}
