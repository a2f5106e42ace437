/*
 * Describes one device error by its code, text, Type category, product name and room name, with
 * plain getters and setters.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class DevErrors implements Serializable {
    /**
     * Every String field here starts as null, so callers must null-check them; only Type has a
     * default, which is 0.
     */
    private String Error_Code;
    private String Error_Content;
    private int Type = 0; //错误类型（0 设备故障，1 安全，2 喜报，3 管家故障，4 节能，5 活动）
    private String Product_Name;
    private String Room_Name;

    public String getError_Code() {
        return Error_Code;
    }

    public void setError_Code(String error_Code) {
        Error_Code = error_Code;
    }

    public String getError_Content() {
        return Error_Content;
    }

    public void setError_Content(String error_Content) {
        Error_Content = error_Content;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        // Any int is accepted, and values outside the listed categories are stored unchanged.
        Type = type;
    }

    public String getProduct_Name() {
        return Product_Name;
    }

    public void setProduct_Name(String product_Name) {
        Product_Name = product_Name;
    }

    public String getRoom_Name() {
        return Room_Name;
    }

    public void setRoom_Name(String room_Name) {
        Room_Name = room_Name;
    }
}
