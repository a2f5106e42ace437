package com.ao.supermanager.bean.v2;

/**
 * 刷新 token 的结果。
 */
public class updateTokenRes {
    private int status;
    private String msg;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
