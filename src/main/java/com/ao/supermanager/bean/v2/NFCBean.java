/*
 * Pairs a url with a data string, both null until set; jsonStringData is kept as raw text, and
 * nothing here parses or checks it.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * NFC 碰一碰得到的跳转地址和数据。
 */
public class NFCBean implements Serializable {
    private String url;
    private String jsonStringData;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonStringData() {
        return jsonStringData;
    }

    public void setJsonStringData(String jsonStringData) {
        this.jsonStringData = jsonStringData;
    }
}
