package com.ao.supermanager.bean.v2;

/**
 * 添加房间的结果，成功时带回新房间ID。
 */
public class addRoomRes {
    private int status;
    private String msg;
    private String roomId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
