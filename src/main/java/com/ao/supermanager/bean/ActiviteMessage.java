/*
 * Holds one message record of the kind listed on the Type field: its error code and text, the
 * device and room it concerns, a read flag, a creation time, a product model and a locally stored
 * code type. It only stores these values through plain getters and setters, and it is Serializable
 * so a record can be passed or stored as a whole.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class ActiviteMessage implements Serializable {
    private int Type = 0; //消息类型（0 设备故障，1 安全，2 喜报，3 管家故障，4 节能，5 活动）
    /**
     * Error_Code, Device_Id and Error_Content have no initializer, so their getters return null
     * until set. The string fields further down instead start as an empty string.
     */
    private String Error_Code;
    private String Device_Id;
    private String Error_Content;
    /**
     * Is_Read is an int that starts at 0, and no code here limits which values it may take.
     */
    private int Is_Read;
    private String Create_Time = "";
    private String Room_Name = "";
    private String Product_Name = "";
    private String productModel = ""; // 设备类型
    private String softenerCode = ""; // 净水器差错码
    /**
     * codeType is a String that starts as "0", so compare it with equals rather than as a number.
     */
    private String codeType = "0"; // 差错码本地存储设备类型
    private String wxData = "";

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getError_Code() {
        return Error_Code;
    }

    public void setError_Code(String error_Code) {
        Error_Code = error_Code;
    }

    public String getDevice_Id() {
        return Device_Id;
    }

    public void setDevice_Id(String device_Id) {
        Device_Id = device_Id;
    }

    public String getError_Content() {
        return Error_Content;
    }

    public void setError_Content(String error_Content) {
        Error_Content = error_Content;
    }

    public int getIs_Read() {
        return Is_Read;
    }

    public void setIs_Read(int is_Read) {
        Is_Read = is_Read;
    }

    public String getCreate_Time() {
        return Create_Time;
    }

    public void setCreate_Time(String create_Time) {
        Create_Time = create_Time;
    }

    public String getRoom_Name() {
        return Room_Name;
    }

    public void setRoom_Name(String room_Name) {
        Room_Name = room_Name;
    }

    public String getProduct_Name() {
        return Product_Name;
    }

    public void setProduct_Name(String product_Name) {
        Product_Name = product_Name;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getSoftenerCode() {
        return softenerCode;
    }

    public void setSoftenerCode(String softenerCode) {
        this.softenerCode = softenerCode;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getWxData() {
        return wxData;
    }

    public void setWxData(String wxData) {
        this.wxData = wxData;
    }
}
