/*
 * One room's id, name, order and selected flag, with plain accessors and no checks; roomOrder
 * starts at 0 and selected at false until they are set.
 */
package com.ao.supermanager.ys.httpbean;

import java.io.Serializable;

/**
 * 萤石分享选择房间时的一个房间。
 */
public class YsShareRoom implements Serializable {
    private String roomId;
    private String roomName;
    /**
     * Only a stored number; any sorting by it is done outside this class.
     */
    private int roomOrder;
    private boolean selected;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomOrder() {
        return roomOrder;
    }

    public void setRoomOrder(int roomOrder) {
        this.roomOrder = roomOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
