/*
 * Response model for the home page. It carries a status, a message and an error code, the same
 * three block lists as HomeBean, a bubble list, and the current room's id and name. It declares no
 * constructor, so instances start from the implicit no-argument one and are filled field by field
 * through setters.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;
import java.util.List;

/**
 * Homepage Data Source
 */

public class HomeBeanRes implements Serializable {

    /**
     * status, msg and errCode have no initializer, so they read as 0, null and null until set.
     */
    private int status;
    private String msg;
    private String errCode;
    /**
     * centerMac, roomId and roomName start as "" rather than null, so string methods can be called
     * on them before any setter runs.
     */
    private String centerMac = "";

    //  气泡开关
    private boolean showBubble = false;
    /**
     * cloudSwitch is kept as a string defaulting to "1", so callers must compare its text rather
     * than test a boolean.
     */
    private String cloudSwitch = "1";
    private String roomId = "";
    private String roomName = "";

//气泡消息
    private List<RoomBubble> roomBubbleList;



    /**
     * roomBubbleList and the three block lists have no initializer, unlike the string fields. A
     * reader must check them for null before iterating.
     */
    private List<HomeSysBean>  homeSysBeanList;



    private List<HomeRoomBean> homeRoomBeanList;

    private List<HomeProductBean> homeProductBeanList;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public List<HomeSysBean> getHomeSysBeanList() {
        return homeSysBeanList;
    }

    public void setHomeSysBeanList(List<HomeSysBean> homeSysBeanList) {
        this.homeSysBeanList = homeSysBeanList;
    }

    public List<HomeRoomBean> getHomeRoomBeanList() {
        return homeRoomBeanList;
    }

    public void setHomeRoomBeanList(List<HomeRoomBean> homeRoomBeanList) {
        this.homeRoomBeanList = homeRoomBeanList;
    }

    public List<HomeProductBean> getHomeProductBeanList() {
        return homeProductBeanList;
    }

    public void setHomeProductBeanList(List<HomeProductBean> homeProductBeanList) {
        this.homeProductBeanList = homeProductBeanList;
    }

    public List<RoomBubble> getRoomBubbleList() {
        return roomBubbleList;
    }

    public void setRoomBubbleList(List<RoomBubble> roomBubbleList) {
        this.roomBubbleList = roomBubbleList;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isShowBubble() {
        return showBubble;
    }

    public void setShowBubble(boolean showBubble) {
        this.showBubble = showBubble;
    }

    public String getCloudSwitch() {
        return cloudSwitch;
    }

    public void setCloudSwitch(String cloudSwitch) {
        this.cloudSwitch = cloudSwitch;
    }

    public String getCenterMac() {
        return centerMac;
    }

    public void setCenterMac(String centerMac) {
        this.centerMac = centerMac;
    }
}
