package com.ao.supermanager.db;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * 本地保存的蓝牙设备房间（LitePal 表），设备通过 roomid 关联房间。
 */
public class BlueToothRoom extends LitePalSupport implements Serializable {
    private String roomid;
    private String roomname;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }
}
