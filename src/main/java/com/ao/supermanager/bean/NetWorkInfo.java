/*
 * Serializable snapshot of a scanned module's network, holding its Wi-Fi SSID and MAC, a CSQ
 * string, and int codes for Wi-Fi state, operator, DTU and network access.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

//扫描家庭模块。可连接WiFi热点，模块Wi-Fi列表和设备mac ，信号强度
public class NetWorkInfo implements Serializable{
	private String WifiSsid;
	private String Wifi_Mac;
	private String CSQ;
	
	/**
	 * wifi_state starts at -1, which is outside the listed codes 0 to 3, so a new object differs
	 * from every reported state, while the other codes start at 0.
	 */
	private int wifi_state = -1;  //0:null  1:error  2:access 3:password error
	private int OperatorName = 0;  //0:null  1:移动  2：联通  3：电信
	private int DTU = 0; //0:null  1:异常  2：正常
	private int AccessTechnology = 0;  //模块联网状态  0 未联网   1  联网 
	public String getWifiSsid() {
		return WifiSsid;
	}
	public void setWifiSsid(String wifiSsid) {
		WifiSsid = wifiSsid;
	}
	public String getWifi_Mac() {
		return Wifi_Mac;
	}
	public void setWifi_Mac(String wifi_Mac) {
		Wifi_Mac = wifi_Mac;
	}
	public String getCSQ() {
		return CSQ;
	}
	public void setCSQ(String cSQ) {
		CSQ = cSQ;
	}
	public int getWifi_state() {
		return wifi_state;
	}
	public int getOperatorName() {
		return OperatorName;
	}
	public void setOperatorName(int operatorName) {
		OperatorName = operatorName;
	}
	public int getDTU() {
		return DTU;
	}
	public void setDTU(int dTU) {
		DTU = dTU;
	}
	public int getAccessTechnology() {
		return AccessTechnology;
	}
	public void setAccessTechnology(int accessTechnology) {
		AccessTechnology = accessTechnology;
	}
	/**
	 * This setter sits apart from its getter but writes the same field.
	 */
	public void setWifi_state(int wifi_state) {
		this.wifi_state = wifi_state;
	}

}
