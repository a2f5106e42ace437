/*
 * Holds status, msg, num and url but declares only setters, so once filled none of the four values
 * can be read through this class.
 */
package com.ao.supermanager.bean;

/**
 * 旧版首页燃气数据。
 */
public class HomeGasRes {
    private int status;
    private String msg;
    private String num;
    private String url;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
