/*
 * Plain data record for a device, holding id, tcu id, name, state, category and virtual flag
 * behind getters and setters with no logic.
 */
package com.ao.supermanager.tempmesh.roomfreshair.bean;

public class TcuInfo {

    private String deviceId;
    private String tcuId;
    private String deviceName;
    /**
     * The only primitive field, so it reads 0 when never set while the String fields read null.
     */
    private int devState;
    private String deviceCategory;
    /**
     * Stored as text, like the virtual field of FncuTcuInfo, which the list adapter treats as on
     * only when it equals "1".
     */
    private String virtual;

    public int getDevState() {
        return devState;
    }

    public void setDevState(int devState) {
        this.devState = devState;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getVirtual() {
        return virtual;
    }

    public void setVirtual(String virtual) {
        this.virtual = virtual;
    }

    public String getTcuId() {
        return tcuId;
    }

    public void setTcuId(String tcuId) {
        this.tcuId = tcuId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
