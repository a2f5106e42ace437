/*
 * Serializable room entry pairing a name with a selection flag that a list can toggle through
 * setSelected; selected starts false and roomName null until set.
 */
package com.ao.supermanager.tempmesh;

import java.io.Serializable;

/**
 * 温控网关可选房间。
 */
public class TempSelectRoom implements Serializable {
    private String roomName;
    private boolean selected;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
