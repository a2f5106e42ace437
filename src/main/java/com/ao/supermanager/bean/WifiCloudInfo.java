/*
 * Holds the string fields that describe one device record, together with a token id, two step
 * values and a user id, as plain getter and setter pairs with no logic between them. Every field
 * starts null, since none has an initializer, and each setter stores its argument as given.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class WifiCloudInfo implements Serializable {
    /**
     * Field names begin with a capital and keep underscores, so the setters assign them without
     * "this.", because the lowercase parameter names never shadow the fields.
     */
    private String Token_Id ;
    /**
     * Step1 and Step2 are opaque strings here, and nothing in this class orders or checks them.
     */
    private String Step1 ;
    private String Step2 ;

    private String SmallName ; //小名称
    private String Product_Series ; //产品系列名
    private String Device_Id ;// 本设备id
    private String Sys ;//系统版本
    private String Power ;//设备能力

    private String User_Id ;

    public String getToken_Id() {
        return Token_Id;
    }

    public void setToken_Id(String token_Id) {
        Token_Id = token_Id;
    }

    public String getStep1() {
        return Step1;
    }

    public void setStep1(String step1) {
        Step1 = step1;
    }

    public String getStep2() {
        return Step2;
    }

    public void setStep2(String step2) {
        Step2 = step2;
    }

    public String getSmallName() {
        return SmallName;
    }

    public void setSmallName(String smallName) {
        SmallName = smallName;
    }

    public String getProduct_Series() {
        return Product_Series;
    }

    public void setProduct_Series(String product_Series) {
        Product_Series = product_Series;
    }

    public String getDevice_Id() {
        return Device_Id;
    }

    public void setDevice_Id(String device_Id) {
        Device_Id = device_Id;
    }

    public String getSys() {
        return Sys;
    }

    public void setSys(String sys) {
        Sys = sys;
    }

    public String getPower() {
        return Power;
    }

    public void setPower(String power) {
        Power = power;
    }

    public String getUser_Id() {
        return User_Id;
    }

    public void setUser_Id(String user_Id) {
        User_Id = user_Id;
    }
}
