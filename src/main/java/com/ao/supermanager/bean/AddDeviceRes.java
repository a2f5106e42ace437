/*
 * Status code and message of a device-binding request; status is a primitive, so an unparsed
 * result reads 0.
 */
package com.ao.supermanager.bean;

/**
 * 绑定添加设备的结果，由 AHttp.getaddDeviceResut 解析。
 */
public class AddDeviceRes {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
