/*
 * Pairs a status code with a list of DeviceTypeDetail entries; both have a getter and setter, and
 * lists stays null until it is set.
 */
package com.ao.supermanager.bean;

import java.util.List;

/**
 * 设备分类列表结果。
 */
public class DeviceTypeRes {
    private int status;
    private List<DeviceTypeDetail> lists;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DeviceTypeDetail> getLists() {
        return lists;
    }

    public void setLists(List<DeviceTypeDetail> lists) {
        this.lists = lists;
    }
}
