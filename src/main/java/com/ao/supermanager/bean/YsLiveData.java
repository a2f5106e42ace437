/*
 * Holds code, msg and url as strings, each with a getter and setter; code is text rather than a
 * number, so any comparison on it is a string comparison.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * 萤石直播地址查询结果。
 */
public class YsLiveData implements Serializable {
    private String code;
    private String msg;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
