/*
 * Serializable card data for one recommended device: its identity, product type, image, room and a
 * jump target.
 */
package com.ao.supermanager.aiui.bean;

import java.io.Serializable;

/**
 * <p>Describe:AIUI推荐设备卡片
 */
public class AIUIDeviceBean implements Serializable {
    /**
     * Only deviceName, productImageUrl, roomName and jumpUrl have getters; deviceId and
     * productType can be set but not read back through this class.
     */
    private String deviceId;
    private String deviceName;
    private String productType;
    private String productImageUrl;
    private String roomName;
    /**
     * No format check is made here; whatever string was set is returned unchanged.
     */
    private String jumpUrl;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
