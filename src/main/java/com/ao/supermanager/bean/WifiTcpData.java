/*
 * Carries three strings, a code, a connect string and a message, each null until its setter runs;
 * the code is kept as text, so any numeric comparison is left to callers.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class WifiTcpData implements Serializable {
    private String code ;
    private String connectString ;
    private String msg ;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getConnectString() {
        return connectString;
    }

    public void setConnectString(String connectString) {
        this.connectString = connectString;
    }
}
