/*
 * Serializable device entry used by HomeListRes, ModelDetailRes, LotDevices and the event-bus
 * carrier. It holds the device's identity (Device_Id, model, type, name, icon and url), its Room,
 * its menu (Method and Method_En), its state (status, Job_Content, is_online and Open) and two
 * flags for the UI. Every string starts null and every boolean false, so a newly built device
 * reads offline, unselected and not open until it is filled.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class HomeDevice  implements Serializable{
	
	private String Device_Id;   //设备ID
	private String  Product_Model;// 产品型号

	private String Product_Model_Img;  //图标
	private String  status;//状态反馈
	private String  Device_Name;//设备名称
	private String  Url;//进入页面
	private String  Product_Type;
	
	private String Method;  //功能菜单
	private String Method_En;
	private String Room; //房间
	
	private boolean is_online;
	private String Job_Content;  //当前工况(洗衣模式，洗衣进度) 
	private String Open; //开，关
	private boolean isSelected;	//选中项
	private boolean is_open;   //情景模式添加的话用到 
			
	public String getDevice_Name() {
		return Device_Name;
	}
	public void setDevice_Name(String device_Name) {
		Device_Name = device_Name;
	}
	/**
	 * is_open is the boolean switch used when a device is added to a scene, and it is separate
	 * from the Open string; setting one never changes the other.
	 */
	public boolean isIs_open() {
		return is_open;
	}
	public void setIs_open(boolean is_open) {
		this.is_open = is_open;
	}
	public String getDevice_Id() {
		return Device_Id;
	}
	public void setDevice_Id(String device_Id) {
		Device_Id = device_Id;
	}

	public String getProduct_Model_Img() {
		return Product_Model_Img;
	}
	public void setProduct_Model_Img(String product_Model_Img) {
		Product_Model_Img = product_Model_Img;
	}
	public String getProduct_Model() {
		return Product_Model;
	}
	public void setProduct_Model(String product_Model) {
		Product_Model = product_Model;
	}
	public String getMethod() {
		return Method;
	}
	public void setMethod(String method) {
		Method = method;
	}
	public boolean isIs_online() {
		return is_online;
	}
	public void setIs_online(boolean is_online) {
		this.is_online = is_online;
	}
	public String getRoom() {
		return Room;
	}
	public void setRoom(String room) {
		Room = room;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getJob_Content() {
		return Job_Content;
	}
	public void setJob_Content(String job_Content) {
		Job_Content = job_Content;
	}
	public String getOpen() {
		return Open;
	}
	public void setOpen(String open) {
		Open = open;
	}
	/**
	 * isSelected marks the row picked in a list and is independent of is_open and of the state
	 * fields.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getMethod_En() {
		return Method_En;
	}
	public void setMethod_En(String method_En) {
		Method_En = method_En;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getProduct_Type() {
		return Product_Type;
	}
	public void setProduct_Type(String product_Type) {
		Product_Type = product_Type;
	}
		
}
