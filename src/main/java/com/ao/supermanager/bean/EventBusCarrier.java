/*
 * Mutable carrier that is filled by a sender, tagged with eventType and posted on the event bus,
 * after which subscribers read back whichever fields that event uses. Nothing ties fields to event
 * types, so sender and receiver must agree on which setters are used for each eventType. Unset
 * fields keep their defaults: app_state 1, voice_auth 0, the flags isLocalMqttConn "0",
 * centerCloudSwitch "1" and sceneTag "0", and empty strings for the message, device id and mac.
 */
package com.ao.supermanager.bean;

import java.util.List;

public class EventBusCarrier {
	//eventBus参数是自定义的类对象来承载
	//eventBus 自由度很大，不限定发消息的位置，数据，类型	（观察者模式）
	//eventBus 发消息，都是用post消息，接收消息，用@Subscribe 
	private String eventType;
	//传递的对象
	private Object object;
	//设备列表
	private List<HomeDevice> homes;
	//情景模式id
	private String Scene_id;
	//app 前后台切换状态  1前台  0后台
	private int app_state = 1;
	//app 本地服务器收消息存储变量
	private String localMqttMsg = "";
	//ys_设备ID
	private String ys_device_id = "";
	//语音控制权限   0无    1有
	private int voice_auth = 0;
	//本地mqtt或者为本地ssid参数   app判断是否连接中心标志
	private String isLocalMqttConn = "0";
	//中心云开关状态参数
	private String  centerCloudSwitch = "1";
	//中心mac
	private String centerMac = "";
	//情景模式标记
	private String sceneTag = "0";
	
	/**
	 * eventType starts null, so a subscriber calling eventType.equals(...) on a carrier whose type
	 * was never set throws NullPointerException; putting the constant on the left avoids that.
	 */
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public Object getObject() {
		return object;
	}
	/**
	 * The payload is typed Object, so a receiver must cast it to the type the sender stored for
	 * that eventType, and a wrong cast throws ClassCastException.
	 */
	public void setObject(Object object) {
		this.object = object;
	}
	public List<HomeDevice> getHomes() {
		return homes;
	}
	/**
	 * The caller's list reference is stored as is, so later changes to that list are seen by every
	 * subscriber holding this carrier.
	 */
	public void setHomes(List<HomeDevice> homes) {
		this.homes = homes;
	}
	public String getScene_id() {
		return Scene_id;
	}
	public void setScene_id(String scene_id) {
		Scene_id = scene_id;
	}
	public int getApp_state() {
		return app_state;
	}
	public void setApp_state(int app_state) {
		this.app_state = app_state;
	}
	public String getYs_device_id() {
		return ys_device_id;
	}
	public void setYs_device_id(String ys_device_id) {
		this.ys_device_id = ys_device_id;
	}
	public int getVoice_auth() {
		return voice_auth;
	}
	public void setVoice_auth(int voice_auth) {
		this.voice_auth = voice_auth;
	}
	public String getLocalMqttMsg() {
		return localMqttMsg;
	}
	public void setLocalMqttMsg(String localMqttMsg) {
		this.localMqttMsg = localMqttMsg;
	}
	public String getIsLocalMqttConn() {
		return isLocalMqttConn;
	}
	/**
	 * This flag, like centerCloudSwitch and sceneTag, is a String such as "0" or "1", so compare
	 * it with equals rather than ==, unlike the int flags app_state and voice_auth.
	 */
	public void setIsLocalMqttConn(String isLocalMqttConn) {
		this.isLocalMqttConn = isLocalMqttConn;
	}
	public String getCenterCloudSwitch() {
		return centerCloudSwitch;
	}
	public void setCenterCloudSwitch(String centerCloudSwitch) {
		this.centerCloudSwitch = centerCloudSwitch;
	}
	public String getCenterMac() {
		return centerMac;
	}
	public void setCenterMac(String centerMac) {
		this.centerMac = centerMac;
	}
	public String getSceneTag() {
		return sceneTag;
	}
	public void setSceneTag(String sceneTag) {
		this.sceneTag = sceneTag;
	}
		
}
