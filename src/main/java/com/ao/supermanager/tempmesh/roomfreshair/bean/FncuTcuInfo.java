/*
 * Carries one device row for TcuListAdapter: identity, room, badges, fan valves and mode flags; it
 * holds no logic, and every field stays null until set.
 */
package com.ao.supermanager.tempmesh.roomfreshair.bean;

import java.util.List;

public class FncuTcuInfo {

    /**
     * Must be non-empty for the set-master dialog to open.
     */
    private String fncuId;
    /**
     * Hexadecimal text, parsed into the decimal number appended to deviceName.
     */
    private String tcuId;
    private String deviceName;
    /**
     * Only "1" shows the master badge; any other value, null included, hides it.
     */
    private String isFreshMaster;
    private String virtual;
    private String roomId;
    /**
     * An empty or null room name makes the row read "未设置".
     */
    private String roomName;
    /**
     * May be null or empty, in which case no valve text is shown.
     */
    private List<FanValve> fanValveArr;
    /**
     * May be null; the dialog then opens with no mode checked.
     */
    private CusFun cusFun;

    public String getFncuId() {
        return fncuId;
    }

    public void setFncuId(String fncuId) {
        this.fncuId = fncuId;
    }

    public String getTcuId() {
        return tcuId;
    }

    public void setTcuId(String tcuId) {
        this.tcuId = tcuId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIsFreshMaster() {
        return isFreshMaster;
    }

    public void setIsFreshMaster(String isFreshMaster) {
        this.isFreshMaster = isFreshMaster;
    }

    public String getVirtual() {
        return virtual;
    }

    public void setVirtual(String virtual) {
        this.virtual = virtual;
    }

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

    public List<FanValve> getFanValveArr() {
        return fanValveArr;
    }

    public void setFanValveArr(List<FanValve> fanValveArr) {
        this.fanValveArr = fanValveArr;
    }

    public CusFun getCusFun() {
        return cusFun;
    }

    public void setCusFun(CusFun cusFun) {
        this.cusFun = cusFun;
    }
}
