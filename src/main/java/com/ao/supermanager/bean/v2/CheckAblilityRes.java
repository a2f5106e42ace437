/*
 * Holds status, msg and info, each behind a getter and setter; status starts at 0 and the two
 * strings at null until set.
 */
package com.ao.supermanager.bean.v2;

/**
 * 系统兼容性检查结果。
 */
public class CheckAblilityRes {
    private int status;
    private String msg;
    private String info;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
