/*
 * Mutable record of one networked device, holding identifiers, room, product details, version and
 * a few status values that setters fill and getters read back. It implements Serializable, so
 * every field added must itself be serializable, as the String and int fields here are; a
 * non-serializable field would make passing the object through an Intent fail.
 */
package com.ao.supermanager.tempmesh;

import java.io.Serializable;

/**
 * 联网设备（温控网关下的设备）。整个列表会放进 Intent 传递，所以可序列化。
 */
public class InternetDev implements Serializable {
    /**
     * None of the String fields has a default, so each reads as null until its setter runs.
     */
    private String deviceId;
    private String deviceName;
    /**
     * Only a setter exists for roomId; nothing in this class reads it back, though it is still
     * serialized with the rest.
     */
    private String roomId;
    private String roomName;
    private String productType;
    private String productModel;
    private String productImage;
    private String version;
    private String plcDeviceId16;
    /**
     * The int fields csq and dtu start at 0 when never set, which cannot be told apart from a real
     * 0.
     */
    private int csq;
    private String csqInfo;
    private int dtu;
    private String acMute;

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

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlcDeviceId16() {
        return plcDeviceId16;
    }

    public void setPlcDeviceId16(String plcDeviceId16) {
        this.plcDeviceId16 = plcDeviceId16;
    }

    public int getCsq() {
        return csq;
    }

    public void setCsq(int csq) {
        this.csq = csq;
    }

    public String getCsqInfo() {
        return csqInfo;
    }

    public void setCsqInfo(String csqInfo) {
        this.csqInfo = csqInfo;
    }

    public int getDtu() {
        return dtu;
    }

    public void setDtu(int dtu) {
        this.dtu = dtu;
    }

    public String getAcMute() {
        return acMute;
    }

    public void setAcMute(String acMute) {
        this.acMute = acMute;
    }
}
