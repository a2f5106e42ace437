/*
 * Stores a scanned device's id, model and product type as text; productType has only a setter, so
 * it cannot be read back through this class, while the other two can.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 扫码得到的咖啡机信息。
 */
public class CoffeeBean implements Serializable {
    private String deviceId;
    private String deviceModel;
    private String productType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
