/*
 * Pairs the isShow text with a url; because isShow is a String, any test on it is a text
 * comparison, not a boolean check.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 防冻预警信息。isShow 为服务器返回的文本。
 */
public class AntiFreezing implements Serializable {
    private String isShow;
    private String url;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
