package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable device record with the same eight fields as NoCompareDevice, plus a selection flag
 * and a subwatermac string. The subwatermac getter never returns null.
 */
public class WaitCompareDevice implements Serializable{
	private String name;
	private String roomid;
	private String kind;
	private String mac;
	private String roomName;
	private String plcmac;
	private String imei;
	private String product_model;
	/**
	 * A primitive that starts false; setSelected is the only way to change it.
	 */
	private boolean isSelected;
	private String subwatermac;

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

	public boolean isSelected() {
		if("".equals(isSelected)){
			return false;
		}
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * On the first read of a null value the getter stores "" in the field, so this and later reads
	 * return "" rather than null. Later serialization of the object also carries "".
	 */
	public String getSubwatermac() {
		if(subwatermac == null){
			subwatermac = "" ;
		}
		return subwatermac;
	}

	public void setSubwatermac(String subwatermac) {
		this.subwatermac = subwatermac;
	}
}
