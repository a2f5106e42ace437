/*
 * Pairs an int status with a msg string, each behind a getter and setter; status is 0 and msg is
 * null until set.
 */
package com.ao.supermanager.bean;

/**
 * 场景开关操作的结果。
 */
public class PowerSwitchRes {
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
