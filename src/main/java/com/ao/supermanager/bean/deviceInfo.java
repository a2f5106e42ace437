/*
 * Describes a device with eight string fields, among them a random number, MAC, product name, type
 * and series, each starting as an empty string.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class deviceInfo implements Serializable {
/**
 * Field names mix capitalized ones such as RandomNumber and Mac with the lowercase power, so a
 * setter assigns bare or uses "this." depending on whether its parameter name shadows the field.
 */
private String RandomNumber = ""; //随机数
private String Mac = ""; //设备Mac
private String Product_Name = "";
private String power = "";
private String Product_Type = "";
private String Product_Series = ""; //产品系列名
private String SmallName = "";
private String PlcDeviceId = "";

    public String getRandomNumber() {
        return RandomNumber;
    }

    /**
     * No setter checks its input, so a null argument replaces the empty-string default, and the
     * getter then returns null.
     */
    public void setRandomNumber(String randomNumber) {
        RandomNumber = randomNumber;
    }

    public String getMac() {
        return Mac;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public String getProduct_Name() {
        return Product_Name;
    }

    public void setProduct_Name(String product_Name) {
        Product_Name = product_Name;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getProduct_Type() {
        return Product_Type;
    }

    public void setProduct_Type(String product_Type) {
        Product_Type = product_Type;
    }

    public String getProduct_Series() {
        return Product_Series;
    }

    public void setProduct_Series(String product_Series) {
        Product_Series = product_Series;
    }

    public String getSmallName() {
        return SmallName;
    }

    public void setSmallName(String smallName) {
        SmallName = smallName;
    }

    public String getPlcDeviceId() {
        return PlcDeviceId;
    }

    public void setPlcDeviceId(String plcDeviceId) {
        PlcDeviceId = plcDeviceId;
    }
}
