/*
 * Serializable row describing one room for management screens. The four-argument constructor sets
 * the room's name, id, order and device count. View state, meaning network status, selection and
 * whether the room may be deleted, is set afterwards through setters.
 */
package com.ao.supermanager.bean.v2;

import com.ao.supermanager.net.NetStatus;

import java.io.Serializable;

public class RoomManagerBean implements Serializable {
    private String roomName;
    private int deviceCount;
    private String roomId;
    private int roomOrder;
    //    网络状态
    private NetStatus status;
    //    是否选中
    private boolean isSelected = false;
    //    是否为可删除状态 可删除true
    private boolean validDel = true;

    /**
     * This constructor leaves roomName, roomId and status null and both ints at 0.
     */
    public RoomManagerBean() {
    }

    /**
     * Arguments run name, id, order, count, which differs from the field declaration order.
     * Swapping the two int arguments would still compile, so callers must keep this order.
     */
    public RoomManagerBean(String roomName, String roomId, int roomOrder, int deviceCount) {
        this.roomName = roomName;
        this.roomId = roomId;
        this.deviceCount = deviceCount;
        this.roomOrder = roomOrder;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getRoomOrder() {
        return roomOrder;
    }

    public void setRoomOrder(int roomOrder) {
        this.roomOrder = roomOrder;
    }

    public NetStatus getStatus() {
        return status;
    }

    public void setStatus(NetStatus status) {
        this.status = status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * validDel starts true, so a room counts as deletable until setValidDel(false) is called.
     */
    public boolean isValidDel() {
        return validDel;
    }

    public void setValidDel(boolean validDel) {
        this.validDel = validDel;
    }
}
