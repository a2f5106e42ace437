/*
 * Stores eight text values about one device, each behind a plain getter and setter, with no
 * parsing or checks.
 */
package com.ao.supermanager.bean;

/**
 * 配网时设备经 TCP 上报的自身信息（mac、ip、产品类型等），由 AHttp.getDeviceMessage 解析。
 * 没有出现的键对应的字段保持 null。
 */
public class DeviceOriData {
    private String mac;
    private String ip;
    private String productType;
    private String productModel;
    private String productSeries;
    /**
     * No numeric conversion happens here; power is kept exactly as the text it was given.
     */
    private String power;
    private String smallName;
    /**
     * Only this field starts with a capital letter; by JavaBeans naming its accessors still
     * describe a property named plcDeviceId.
     */
    private String PlcDeviceId;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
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

    public String getProductSeries() {
        return productSeries;
    }

    public void setProductSeries(String productSeries) {
        this.productSeries = productSeries;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public String getPlcDeviceId() {
        return PlcDeviceId;
    }

    public void setPlcDeviceId(String plcDeviceId) {
        // The parameter plcDeviceId differs from the field PlcDeviceId only by case, so the
        // assignment needs no this prefix.
        PlcDeviceId = plcDeviceId;
    }
}
