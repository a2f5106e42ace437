/*
 * With no setters and no constructor, its own members leave name null and selected false.
 */
package com.ao.supermanager.bean;

/**
 * 选择房间列表的一行。
 */
public class Room {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
