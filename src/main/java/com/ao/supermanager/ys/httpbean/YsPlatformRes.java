/*
 * Holds a string code and a message; msg has a setter but no getter here.
 */
package com.ao.supermanager.ys.httpbean;

/**
 * 萤石开放平台接口的返回码和信息。
 */
public class YsPlatformRes {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
