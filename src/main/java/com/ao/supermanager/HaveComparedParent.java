/*
 * Holds one parent device record with the same descriptive string fields as HaveComparedChild,
 * minus parentId and subwatermac, plus a list of its child records. Serializing a parent also
 * writes its list of children, which works because HaveComparedChild is Serializable too.
 */
package com.ao.supermanager;

import java.io.Serializable;
import java.util.List;

public class HaveComparedParent implements Serializable{
	private String roomName;
	private String roomId;
	private String deviceName;
	private String mac;
	private String kind;
	private String composedStatus;
	private String plcmac;
	private String imei;
	private String product_model;
	/**
	 * Stored and returned exactly as given, with no copy. It stays null until setChilds is called,
	 * so callers must check for null before iterating.
	 */
	private List<HaveComparedChild> childs;
	public List<HaveComparedChild> getChilds() {
		return childs;
	}
	public void setChilds(List<HaveComparedChild> childs) {
		this.childs = childs;
	}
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
	
}
