/*
 * Holds shared local-network state as strings in one process-wide instance: the MQTT connection
 * state, the cloud switch, the center board MAC, the local service address and an action state.
 * Callers read and write it through getInstance. resetInstance swaps in a fresh object with the
 * defaults, so a reference kept from before the reset keeps the old values.
 */
package com.ao.supermanager.localNetWorking;

/**
 * @description 公共数据
 */
public class LocalNetData {

    private static LocalNetData instance;

    private String localMqttConnState = "0";
    private String localCloudSwitch = "1";
    private String centerMac = ""; // 中心板mac地址
    private String httpLocalLocation = ""; // 本地服务地址(局域网访问)
    private String localActionState = "0";

    /**
     * Synchronized on the class, the same lock resetInstance takes, so creation and reset cannot
     * interleave.
     */
    public static synchronized LocalNetData getInstance() {
        if (instance == null) {
            instance = new LocalNetData();
        }
        return instance;
    }

    public String getLocalMqttConnState() {
        return localMqttConnState;
    }

    public void setLocalMqttConnState(String localMqttConnState) {
        this.localMqttConnState = localMqttConnState;
    }

    public String getLocalCloudSwitch() {
        return localCloudSwitch;
    }

    public void setLocalCloudSwitch(String localCloudSwitch) {
        this.localCloudSwitch = localCloudSwitch;
    }

    public String getCenterMac() {
        return centerMac;
    }

    public void setCenterMac(String centerMac) {
        this.centerMac = centerMac;
    }

    public String getHttpLocalLocation() {
        return httpLocalLocation;
    }

    public void setHttpLocalLocation(String httpLocalLocation) {
        this.httpLocalLocation = httpLocalLocation;
    }

    public String getLocalActionState() {
        return localActionState;
    }

    public void setLocalActionState(String localActionState) {
        this.localActionState = localActionState;
    }

    public void resetInstance() {
        synchronized (LocalNetData.class) {
            instance = new LocalNetData();
        }
    }
}
