/*
 * Holds one picture url string with a getter and setter; it is null until set.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 手动场景中的设备图片。
 */
public class ManualScenePic implements Serializable {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
