/*
 * Holds a tip text, a show flag and an int type; type has only a setter, so this class gives no
 * way to read it back.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 首页维护保养提示。
 */
public class MaintenanceTip implements Serializable {
    private String text;
    private boolean show;
    private int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setType(int type) {
        this.type = type;
    }
}
