/*
 * Holds the six string values of one provisioning payload, each behind a plain getter and setter.
 * Nothing is checked or defaulted, so any field left unset stays null.
 */
package com.ao.supermanager.bean;

/**
 * 蓝牙/热点配网时发给设备的配网信息。
 * 用 fastjson 按 getter 序列化为 JSON（键名即属性名），加密后发送。
 */
public class BleEntity {
    /**
     * The getter names decide the JSON keys, so renaming getSsid or any other getter changes the
     * payload the device receives.
     */
    private String ssid;
    private String password;
    private String randomNumber;
    private String fd;
    private String env;
    private String appSecret;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getFd() {
        return fd;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
