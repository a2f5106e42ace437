/*
 * Carries one operation string as the event payload; operate is null until setOperate is called.
 */
package com.ao.supermanager.bean;

/**
 * 萤石实时视频页通过 EventBus 发给监控页的操作（对讲、录像等）。
 */
public class EBYsOperate {
    private String operate;

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
