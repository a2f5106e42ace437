/*
 * Holds status, msg and a list of YsAlarmData entries but declares only setters, so none of them
 * can be read back here.
 */
package com.ao.supermanager.bean;

import java.util.List;

/**
 * 萤石报警消息列表结果。
 */
public class YsResultRes {
    private int status;
    private String msg;
    private List<YsAlarmData> lists;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLists(List<YsAlarmData> lists) {
        this.lists = lists;
    }
}
