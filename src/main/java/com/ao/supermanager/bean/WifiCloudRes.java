/*
 * Bundles an int status, an optional WifiCloudInfo and an error message string into one
 * serializable result object.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class WifiCloudRes implements Serializable {
    /**
     * status defaults to 0, and deviceInfo and errMsg stay null until set; serializing this object
     * also serializes the referenced WifiCloudInfo, which itself implements Serializable.
     */
    private int status;
    private WifiCloudInfo deviceInfo;
    private String errMsg ;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public WifiCloudInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(WifiCloudInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
