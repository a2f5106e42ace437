package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 首页房间气泡中的一项环境数据。
 */
public class RoomBubble implements Serializable {
    private String name;
    private String num;
    private String unit;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
