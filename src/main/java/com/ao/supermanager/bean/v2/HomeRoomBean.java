/*
 * Serializable model of one room tile on the home page, made only of string attributes. Counts and
 * metric values are also kept as text. Every field starts as "", so no getter returns null unless
 * a setter was given null.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

public class HomeRoomBean implements Serializable {
    private String roomName = "";
    private String roomId= "";
    /**
     * devCount and metricNum are strings, so a count such as 3 arrives as "3" and must be parsed
     * before any arithmetic. Integer.parseInt on the default "" throws NumberFormatException.
     */
    private String devCount = "";
    private String metricNum = "";
    private String metricTitle = "";
    private String h5Url = "";
    /**
     * device1Url and device2Url are two fixed slots, so a room carries at most two such references
     * here.
     */
    private String device1Url = "";
    private String device2Url = "";

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDevCount() {
        return devCount;
    }

    public void setDevCount(String devCount) {
        this.devCount = devCount;
    }

    public String getMetricNum() {
        return metricNum;
    }

    public void setMetricNum(String metricNum) {
        this.metricNum = metricNum;
    }

    public String getMetricTitle() {
        return metricTitle;
    }

    public void setMetricTitle(String metricTitle) {
        this.metricTitle = metricTitle;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getDevice1Url() {
        return device1Url;
    }

    public void setDevice1Url(String device1Url) {
        this.device1Url = device1Url;
    }

    public String getDevice2Url() {
        return device2Url;
    }

    public void setDevice2Url(String device2Url) {
        this.device2Url = device2Url;
    }
}
