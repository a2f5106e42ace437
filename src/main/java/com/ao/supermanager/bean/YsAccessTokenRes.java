/*
 * Holds status and token but declares only setters, so neither value can be read back here.
 */
package com.ao.supermanager.bean;

/**
 * 萤石 accessToken 查询结果。
 */
public class YsAccessTokenRes {
    private int status;
    private String token;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
