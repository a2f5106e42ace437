/*
 * Holds title, num and unit as text for one displayed value; num is a String, so a decimal or a
 * blank stays exactly as received.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 首页系统卡片中的一项数值（标题、数值、单位）。
 */
public class HomeSysContent implements Serializable {
    private String num;
    private String unit;
    private String title;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
