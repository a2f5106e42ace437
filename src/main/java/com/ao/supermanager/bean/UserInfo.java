package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable user profile: status, mobile, three notice-status ints, an archive count, nickname
 * and head image, several URL and phone strings, a brand URL, and VIP state.
 */
public class UserInfo implements Serializable {
	private int status;
	private String Mobile;
	
	/**
	 * The three notice statuses have no defaults in the constructor, so they read Java's 0 until
	 * set.
	 */
	private int News_NoticeStatus;
	private int SceneLog_NoticeStatus;
	private int ActiveService_NoticeStatus;
	private int projectDeliveryArchiveCount;
	
	private String Nick_Name;
	private String Head_Img;
	
	/**
	 * AOSMall_Url, Q_Url and Phone_Line, like Mobile, Nick_Name and Head_Img, are not set in the
	 * constructor and read null until set.
	 */
	private String AOSMall_Url;
	private String Q_Url;
	private String Phone_Line;
	
	private String brandUrl;
	
	//VIP用户
	private boolean isVipActive;
	/**
	 * Held as text; nothing here parses the date or checks it against isVipActive.
	 */
	private String vipEndDate;

	/**
	 * Only four fields get explicit defaults: a count of 0, brandUrl and vipEndDate set to "" so
	 * their getters are non-null, and isVipActive set to false. These match or replace Java's
	 * defaults.
	 */
	public UserInfo() {
		this.projectDeliveryArchiveCount = 0;
		this.brandUrl = "";
		this.isVipActive = false;
		this.vipEndDate = "";
	}
	
	public String getQ_Url() {
		return Q_Url;
	}

	public void setQ_Url(String q_Url) {
		Q_Url = q_Url;
	}

	public String getAOSMall_Url() {
		return AOSMall_Url;
	}

	public void setAOSMall_Url(String aOSMall_Url) {
		AOSMall_Url = aOSMall_Url;
	}

	public String getPhone_Line() {
		return Phone_Line;
	}

	public void setPhone_Line(String phone_Line) {
		Phone_Line = phone_Line;
	}

	public String getNick_Name() {
		return Nick_Name;
	}

	public void setNick_Name(String nick_Name) {
		Nick_Name = nick_Name;
	}

	public String getHead_Img() {
		return Head_Img;
	}

	public void setHead_Img(String head_Img) {
		Head_Img = head_Img;
	}

	public int getNews_NoticeStatus() {
		return News_NoticeStatus;
	}

	public void setNews_NoticeStatus(int news_NoticeStatus) {
		News_NoticeStatus = news_NoticeStatus;
	}

	public int getSceneLog_NoticeStatus() {
		return SceneLog_NoticeStatus;
	}

	public void setSceneLog_NoticeStatus(int sceneLog_NoticeStatus) {
		SceneLog_NoticeStatus = sceneLog_NoticeStatus;
	}

	public int getActiveService_NoticeStatus() {
		return ActiveService_NoticeStatus;
	}

	public void setActiveService_NoticeStatus(int activeService_NoticeStatus) {
		ActiveService_NoticeStatus = activeService_NoticeStatus;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProjectDeliveryArchiveCount() {
		return projectDeliveryArchiveCount;
	}

	public void setProjectDeliveryArchiveCount(int projectDeliveryArchiveCount) {
		this.projectDeliveryArchiveCount = projectDeliveryArchiveCount;
	}

	public String getBrandUrl() {
		return brandUrl;
	}

	public void setBrandUrl(String brandUrl) {
		this.brandUrl = brandUrl;
	}

	/**
	 * Under boolean bean naming, this getter and setVipActive form the property "vipActive".
	 */
	public boolean isVipActive() {
		return isVipActive;
	}

	public void setVipActive(boolean isVipActive) {
		this.isVipActive = isVipActive;
	}

	public String getVipEndDate() {
		return vipEndDate;
	}

	public void setVipEndDate(String vipEndDate) {
		this.vipEndDate = vipEndDate;
	}
}
