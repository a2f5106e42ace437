/*
 * Serializable holder for two strings and an int type code, each read and written through a plain
 * getter and setter with no logic between them.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 已连接上网的提示信息
 */
public class ConnectTip implements Serializable {
    /**
     * Both strings start as "" and netType as 0, so an unset tip reads as empty values rather than
     * null.
     */
    private String netContent = "";
    private String netImg = "";

    private int netType = 0;

    public String getNetContent() {
        return netContent;
    }

    public void setNetContent(String netContent) {
        this.netContent = netContent;
    }

    public String getNetImg() {
        return netImg;
    }

    public void setNetImg(String netImg) {
        this.netImg = netImg;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }
}
