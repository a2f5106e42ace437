/*
 * Groups one room name with its list of HomeDevices; both have a getter and setter, and
 * Serializable lets a whole group be passed as one object.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个房间及其下的设备。
 */
public class RoomDevices implements Serializable {
    private String roomName;
    private List<HomeDevices> homeDevices;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<HomeDevices> getHomeDevices() {
        return homeDevices;
    }

    public void setHomeDevices(List<HomeDevices> homeDevices) {
        this.homeDevices = homeDevices;
    }
}
