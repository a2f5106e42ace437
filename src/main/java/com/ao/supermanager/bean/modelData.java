/*
 * Stores a model name, three room names and one value as strings, all through setters alone, so
 * nothing in this class reads them back.
 */
package com.ao.supermanager.bean;

/**
 * 旧版首页模拟模式数据的一行。
 */
public class modelData {
    private String model_name;
    /**
     * The three room fields are independent; nothing links them to value1 or checks them for
     * duplicates.
     */
    private String room_name1;
    private String room_name2;
    private String room_name3;
    private String value1;

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setRoom_name1(String room_name1) {
        this.room_name1 = room_name1;
    }

    public void setRoom_name2(String room_name2) {
        this.room_name2 = room_name2;
    }

    public void setRoom_name3(String room_name3) {
        this.room_name3 = room_name3;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }
}
