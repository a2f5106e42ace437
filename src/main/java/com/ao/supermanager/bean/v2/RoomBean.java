/*
 * Serializable room entry holding a name, "" by default, and a selection flag, false by default,
 * that callers toggle through setSelected.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

public class RoomBean implements Serializable {
    private String roomName = "";
    private boolean isSelected = false;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
