/*
 * Holder for a status, a message and a list of FncuTcuInfo entries; msg has a setter but no
 * getter, and tcuArray stays null unless set, so callers check it before iterating.
 */
package com.ao.supermanager.tempmesh.roomfreshair.bean;

import java.util.List;

/**
 * 房间新风信息，tcuArray 为各温控器与新风机的对应关系。
 */
public class RoomFreshAirInfo {
    private int status;
    private String msg;
    private List<FncuTcuInfo> tcuArray;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<FncuTcuInfo> getTcuArray() {
        return tcuArray;
    }

    public void setTcuArray(List<FncuTcuInfo> tcuArray) {
        this.tcuArray = tcuArray;
    }
}
