/*
 * Serializable device record that places a device in the layout through its center (G4_Id), the
 * device it belongs to (Parent_Id) and its room (Room_Id), and carries one labelled metric reading
 * as title, value and unit strings. Unlike HomeDevice, it holds no name, status or menu fields,
 * and every field stays null until set.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class HomeDevices implements Serializable {
	private String Device_Id;//设备ID
	private String Product_Model;//产品型号
	private String Product_Type;//型号代码
	private String G4_Id;//中心ID
	private String Parent_Id;//从属设备ID
	private String Room_Id;//设备所在房间号

	private String metricTitle; // 设备type名称有自定义
	private String metricNum; // 参数值
	private String metricUnit; // 单位
	public String getDevice_Id() {
        return Device_Id;
    }
    public void setDevice_Id(String device_Id) {
        Device_Id = device_Id;
    }
    public String getMetricTitle() {
		return metricTitle;
	}
	public void setMetricTitle(String metricTitle) {
		this.metricTitle = metricTitle;
	}
	public String getProduct_Model() {
		return Product_Model;
	}
	public void setProduct_Model(String product_Model) {
		Product_Model = product_Model;
	}
	public String getProduct_Type() {
		return Product_Type;
	}
	public void setProduct_Type(String product_Type) {
		Product_Type = product_Type;
	}
	public String getMetricNum() {
		return metricNum;
	}
	public void setMetricNum(String metricNum) {
		this.metricNum = metricNum;
	}
	public String getMetricUnit() {
		return metricUnit;
	}
	public void setMetricUnit(String metricUnit) {
		this.metricUnit = metricUnit;
	}
	public String getRoom_Id() {
		return Room_Id;
	}
	public void setRoom_Id(String room_Id) {
		Room_Id = room_Id;
	}
	public String getG4_Id() {
		return G4_Id;
	}
	public void setG4_Id(String g4_Id) {
		G4_Id = g4_Id;
	}
	/**
	 * Parent_Id and G4_Id are plain id strings, and nothing here checks that they match any other
	 * record.
	 */
	public String getParent_Id() {
		return Parent_Id;
	}
	public void setParent_Id(String parent_Id) {
		Parent_Id = parent_Id;
	}

}
