/*
 * Serializable device record that holds a device's identity (Device_Id, Sub_Id, Parent_Id and
 * G4_Id), its product and room data, a jump url, its alarm fields and several int status codes.
 * The class does no checks or conversions, so the meaning of each code lives with the code that
 * sets and reads it. By default Error_Code is empty rather than null, Error_Type and
 * Is_MasterTempContr start at -1, and IsOpen, Connect_Status, CentralConnect_Status,
 * Is_TripleSupply, G4Connect_Status, Wifi_ConnectStatus and dev_Status start at 0.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

//设备结构普适bean
public class NewDeviceInfo  implements Serializable{
	/**
	 * Error_Code starts as an empty string while Error_Content starts null, so calling isEmpty on
	 * Error_Code works on a new object, but the same call on Error_Content throws
	 * NullPointerException.
	 */
	private String Error_Code = "";
	private String Error_Content;
	private String Device_Id;
	private String G4_Id;  //中心ID

	private String Product_Model_Img;
	private String Product_Name;
	private String Product_Type;
	
	private String Room_Name;//房间名称
	private String Room_Id; //房间号
	
	private int IsOpen;   //开关
	private int Connect_Status; //连接状态
	/**
	 * Error_Type defaults to -1 instead of 0, so an unset alarm state differs from an explicit
	 * code of 0.
	 */
	private int Error_Type = -1; //报警状态
	
	private String url; //跳转链接	
	private String Parent_Id; //从属设备ID	
	
	private String Sub_Id;
	/**
	 * Is_MasterTempContr also starts at -1, so callers can tell an unset value from 0.
	 */
	private int Is_MasterTempContr = -1;
	private int Is_TripleSupply = 0; 

	/**
	 * Four connection codes live side by side (Connect_Status, G4Connect_Status,
	 * CentralConnect_Status and Wifi_ConnectStatus); each has its own setter, and none is derived
	 * from another.
	 */
	private int G4Connect_Status = 0;
	private int CentralConnect_Status; //中心网络连接状态
	private int Wifi_ConnectStatus = 0;
	private int dev_Status = 0;
	
	/**
	 * getIsOpen and setIsOpen work on the field IsOpen, an int rather than a boolean.
	 */
	public int getIsOpen() {
		return IsOpen;
	}
	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}
	public String getError_Code() {
		return Error_Code;
	}
	public void setError_Code(String error_Code) {
		Error_Code = error_Code;
	}
	public String getError_Content() {
		return Error_Content;
	}
	public void setError_Content(String error_Content) {
		Error_Content = error_Content;
	}
	public String getDevice_Id() {
		return Device_Id;
	}
	public void setDevice_Id(String device_Id) {
		Device_Id = device_Id;
	}
	public int getConnect_Status() {
		return Connect_Status;
	}
	public void setConnect_Status(int connect_Status) {
		Connect_Status = connect_Status;
	}
	public String getRoom_Id() {
		return Room_Id;
	}
	public void setRoom_Id(String room_Id) {
		Room_Id = room_Id;
	}
	public String getParent_Id() {
		return Parent_Id;
	}
	public void setParent_Id(String parent_Id) {
		Parent_Id = parent_Id;
	}
    public String getProduct_Model_Img() {
        return Product_Model_Img;
    }
    public void setProduct_Model_Img(String product_Model_Img) {
        Product_Model_Img = product_Model_Img;
    }
    public String getProduct_Name() {
        return Product_Name;
    }
    public void setProduct_Name(String product_Name) {
        Product_Name = product_Name;
    }
    public String getSub_Id() {
        return Sub_Id;
    }
    public void setSub_Id(String sub_Id) {
        Sub_Id = sub_Id;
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
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getIs_TripleSupply() {
        return Is_TripleSupply;
    }
    public void setIs_TripleSupply(int is_TripleSupply) {
        Is_TripleSupply = is_TripleSupply;
    }
    public int getError_Type() {
        return Error_Type;
    }
    public void setError_Type(int error_Type) {
        Error_Type = error_Type;
    }
    public int getIs_MasterTempContr() {
        return Is_MasterTempContr;
    }
    public void setIs_MasterTempContr(int is_MasterTempContr) {
        Is_MasterTempContr = is_MasterTempContr;
    }
    
    public int getG4Connect_Status() {
		return G4Connect_Status;
	}
	public void setG4Connect_Status(int g4Connect_Status) {
		G4Connect_Status = g4Connect_Status;
	}
	
	public int getCentralConnect_Status() {
		return CentralConnect_Status;
	}
	public void setCentralConnect_Status(int centralConnect_Status) {
		CentralConnect_Status = centralConnect_Status;
	}
	public int getWifi_ConnectStatus() {
		return Wifi_ConnectStatus;
	}
	public void setWifi_ConnectStatus(int wifi_ConnectStatus) {
		Wifi_ConnectStatus = wifi_ConnectStatus;
	}
	
	public int getDev_Status() {
		return dev_Status;
	}
	public void setDev_Status(int dev_Status) {
		this.dev_Status = dev_Status;
	}
}
