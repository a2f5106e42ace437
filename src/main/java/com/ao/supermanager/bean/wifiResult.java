package com.ao.supermanager.bean;

/**
 * 扫描到的设备热点。
 */
public class wifiResult {
    private String wifiName;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
