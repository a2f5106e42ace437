/*
 * Plain serializable record of one device: name, room id and room name, kind, product model, and
 * three identifiers held as strings (mac, plcmac, imei). Values only move in and out through the
 * getter and setter pairs, with no checks or conversion.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class NoCompareDevice implements Serializable{
	/**
	 * No constructor sets defaults, so every field is null until its setter runs.
	 * WaitCompareDevice declares these same eight fields and adds a selection flag and
	 * subwatermac.
	 */
	private String name;
	private String roomid;
	private String kind;
	private String mac;
	private String roomName;
	private String plcmac;
	private String imei;
	private String product_model;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRoomid() {
		return roomid;
	}
	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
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
