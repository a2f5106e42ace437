/*
 * Plain string fields for a device's id, name and a mobile number, each with a getter and setter
 * and no checks; it is Serializable, so a whole instance can be put in a Bundle.
 */
package com.ao.supermanager.ys.httpbean;

import java.io.Serializable;

/**
 * 萤石分享给当前用户的设备，经 Intent 传递。
 */
public class YsShareDev implements Serializable {
    private String deviceId;
    private String deviceName;
    private String mobile;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
