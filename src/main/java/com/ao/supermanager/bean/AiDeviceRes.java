/*
 * Status plus the device list for AI linkage.
 */
package com.ao.supermanager.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * AI联动设备列表结果。
 * newDevices 初始为空列表：AHttp.getAiDeviceList 解析后还会遍历这个列表，解析失败时也不会为 null。
 */
public class AiDeviceRes {
    private int status;
    /**
     * setNewDevices accepts null and replaces this default, so the list is never null only while
     * callers pass non-null lists.
     */
    private List<NewDeviceInfo> newDevices = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<NewDeviceInfo> getNewDevices() {
        return newDevices;
    }

    public void setNewDevices(List<NewDeviceInfo> newDevices) {
        this.newDevices = newDevices;
    }
}
