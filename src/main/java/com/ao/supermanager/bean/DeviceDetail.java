/*
 * Stores one device's name, Device_Id, product model and type, room and model image string, which
 * are read and written only through plain getters and setters.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class DeviceDetail implements Serializable {

    /**
     * No field has an initializer, so every getter returns null until its setter is called.
     */
    private String deviceName;
    private String Device_Id;
    private String Product_Model;
    private String Product_Type;
    private String Room;
    private String Product_Model_Img;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevice_Id() {
        return Device_Id;
    }

    public void setDevice_Id(String device_Id) {
        Device_Id = device_Id;
    }

    public String getProduct_Model() {
        return Product_Model;
    }

    public void setProduct_Model(String product_Model) {
        Product_Model = product_Model;
    }

    public String getProduct_Type() {
        return Product_Type;
    }

    public void setProduct_Type(String product_Type) {
        Product_Type = product_Type;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    public String getProduct_Model_Img() {
        return Product_Model_Img;
    }

    /**
     * The image value is kept as a String exactly as given, and nothing here loads or checks it.
     */
    public void setProduct_Model_Img(String product_Model_Img) {
        Product_Model_Img = product_Model_Img;
    }



}
