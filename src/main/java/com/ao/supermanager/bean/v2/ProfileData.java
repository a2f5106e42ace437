package com.ao.supermanager.bean.v2;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 下发指令 payLoad 中的设备信息，经 TPayLoad 用 fastjson 序列化。
 */
public class ProfileData implements Serializable {
    @JSONField(name = "productType")
    private String productType;

    @JSONField(name = "deviceType")
    private String deviceType;

    @JSONField(name = "deviceId")
    private String deviceId;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
