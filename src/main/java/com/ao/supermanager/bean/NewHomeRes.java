/*
 * Pairs a status code with a list of RoomDevices groups; both have a getter and setter, and
 * devices is null until it is set.
 */
package com.ao.supermanager.bean;

import java.util.List;

/**
 * 旧版首页按房间分组的设备数据。
 */
public class NewHomeRes {
    private int status;
    private List<RoomDevices> devices;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RoomDevices> getDevices() {
        return devices;
    }

    public void setDevices(List<RoomDevices> devices) {
        this.devices = devices;
    }
}
