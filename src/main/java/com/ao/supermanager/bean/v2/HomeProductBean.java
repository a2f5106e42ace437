/*
 * Serializable model of one device entry on the home page, made mostly of string attributes plus
 * an int error count and an int flag. Each field has a getter and setter pair with no logic
 * between them. Every field has an initializer, so no getter returns null unless null was passed
 * to its setter.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

public class HomeProductBean implements Serializable {
    private String roomName = "";
    private String deviceId = "";

    private String productName = "";
    /**
     * deviceState starts as the text "0" rather than "", so an unset device already carries a
     * numeric-looking state that must be compared as a string.
     */
    private String deviceState = "0";
    private String productImg = "";

    /**
     * errorCount starts at 0; the setter accepts any int, including negative values.
     */
    private int errorCount = 0;
    private String toUrl = "";

    private String workStatus = "";

    /**
     * mainWenKongFlag is an int, 0 by default; nothing here limits it to 0 or 1.
     */
    private int mainWenKongFlag = 0;

    private String deviceCategory = "";

    /**
     * virtualState, like deviceState, starts as the text "0".
     */
    private String virtualState = "0";

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * desc is declared after its accessors. Its "" initializer still runs during construction,
     * before any method can be called, so the getter never sees an uninitialized value.
     */
    private String desc = "";


    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public int getMainWenKongFlag() {
        return mainWenKongFlag;
    }

    public void setMainWenKongFlag(int mainWenKongFlag) {
        this.mainWenKongFlag = mainWenKongFlag;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getVirtualState() {
        return virtualState;
    }

    public void setVirtualState(String virtualState) {
        this.virtualState = virtualState;
    }
}
