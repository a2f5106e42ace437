/*
 * Holds a device's Device_Id together with two int values, Status and Is_TripleSupply, which are
 * both 0 until set.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class DeviceState implements Serializable {
    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getDevice_Id() {
        return Device_Id;
    }

    public void setDevice_Id(String device_Id) {
        Device_Id = device_Id;
    }

    public int getIs_TripleSupply() {
        return Is_TripleSupply;
    }

    public void setIs_TripleSupply(int is_TripleSupply) {
        Is_TripleSupply = is_TripleSupply;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows. Device_Id
     * starts as null.
     */
    private String Device_Id;
    private int Is_TripleSupply;
}
