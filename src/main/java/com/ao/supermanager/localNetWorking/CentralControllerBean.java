/*
 * Plain mutable holder for one central controller found on the local network, holding its MAC and
 * two address strings; every getter returns what its setter last stored, or null if none was set.
 */
package com.ao.supermanager.localNetWorking;

/**
 * SSDP 发现的中控：USN 中的 MAC，LOCATION 中的 http 地址，SERVER 中的 mqtt 地址。
 */
public class CentralControllerBean {
    private String mac;
    private String httpLocation;
    private String mqttLocation;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getHttpLocation() {
        return httpLocation;
    }

    public void setHttpLocation(String httpLocation) {
        this.httpLocation = httpLocation;
    }

    public String getMqttLocation() {
        return mqttLocation;
    }

    public void setMqttLocation(String mqttLocation) {
        this.mqttLocation = mqttLocation;
    }
}
