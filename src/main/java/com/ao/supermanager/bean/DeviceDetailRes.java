/*
 * Wraps a status code and a list of DeviceDetail entries; status can be set but not read here, and
 * lists is null until setLists is called.
 */
package com.ao.supermanager.bean;

import java.util.List;

/**
 * 用户设备详情列表结果。
 */
public class DeviceDetailRes {
    private int status;
    private List<DeviceDetail> lists;

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DeviceDetail> getLists() {
        return lists;
    }

    public void setLists(List<DeviceDetail> lists) {
        this.lists = lists;
    }
}
