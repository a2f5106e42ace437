/*
 * Pairs a picture url with a content string; getmContent and setmContent keep the m, so JavaBeans
 * sees a property named mContent.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 配网引导页的提示图片和文字，由 Util.getLinkTip 从连接提示中挑出。
 */
public class LinkTip implements Serializable {
    private String picUrl;
    private String mContent;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}
