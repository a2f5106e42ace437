/*
 * Holds the state of a central controller: text codes for double-link, system clone and
 * activation, plus its address, G4_Id, version, mobile and last clone time. It only stores and
 * returns these values.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class CenterInfo implements Serializable {
    private String DoubleLink_Status = "0"; // 中控双机热备模式（0 未绑定，1 启用）
    /**
     * is_DoubleLink and is_SystemClone are booleans kept apart from the DoubleLink_Status and
     * SystemClone_Status codes. No code here syncs them, so setting a status to "1" leaves the
     * matching flag false.
     */
    private boolean is_DoubleLink = false;
    private boolean is_SystemClone = false;
    private String Address = "";
    /**
     * The status codes are Strings, so check them with equals, for example
     * "2".equals(getSystemClone_Status()).
     */
    private String SystemClone_Status = "0"; // 中控系统克隆状态（0 未启用，1 启用 2 可刷机状态，3 可绑定状态，4 可克隆状态）
    private String G4_Id = "";
    private String ActiveService_Status = "0"; // 中控是否激活（0 未激活 1 已激活，2 双机热备一次激活）
    private String Version = "";
    private String Mobile = "";
    /**
     * LastCloneInfo_Time is kept as a plain String, with no parsing or format check. The status
     * codes start as "0" and every other string field starts as "", so none reads null unless set
     * to null.
     */
    private String LastCloneInfo_Time = "";

    public String getDoubleLink_Status() {
        return DoubleLink_Status;
    }

    public void setDoubleLink_Status(String doubleLink_Status) {
        DoubleLink_Status = doubleLink_Status;
    }

    public boolean isIs_DoubleLink() {
        return is_DoubleLink;
    }

    public void setIs_DoubleLink(boolean is_DoubleLink) {
        this.is_DoubleLink = is_DoubleLink;
    }

    public boolean isIs_SystemClone() {
        return is_SystemClone;
    }

    public void setIs_SystemClone(boolean is_SystemClone) {
        this.is_SystemClone = is_SystemClone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getSystemClone_Status() {
        return SystemClone_Status;
    }

    public void setSystemClone_Status(String systemClone_Status) {
        SystemClone_Status = systemClone_Status;
    }

    public String getG4_Id() {
        return G4_Id;
    }

    public void setG4_Id(String g4_Id) {
        G4_Id = g4_Id;
    }

    public String getActiveService_Status() {
        return ActiveService_Status;
    }

    public void setActiveService_Status(String activeService_Status) {
        ActiveService_Status = activeService_Status;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getLastCloneInfo_Time() {
        return LastCloneInfo_Time;
    }

    public void setLastCloneInfo_Time(String lastCloneInfo_Time) {
        LastCloneInfo_Time = lastCloneInfo_Time;
    }


}
