/*
 * Pairs a status code with a list of SecDeviceTypeDetail entries; both have a getter and setter,
 * and lists stays null until it is set.
 */
package com.ao.supermanager.bean;

import java.util.List;

/**
 * 二级设备分类列表结果。
 */
public class SecDeviceTypeRes {
    private int status;
    private List<SecDeviceTypeDetail> lists;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SecDeviceTypeDetail> getLists() {
        return lists;
    }

    public void setLists(List<SecDeviceTypeDetail> lists) {
        this.lists = lists;
    }
}
