/*
 * Holds status, msg and a list of SecurityAcc entries, each behind a getter and setter; status
 * starts at 0 and the other two at null until the reply fills them.
 */
package com.ao.supermanager.bean;

import java.util.List;

/**
 * 安防账号列表结果。
 */
public class SecurityAccountRes {
    private int status;
    private String msg;
    private List<SecurityAcc> lists;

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

    public List<SecurityAcc> getLists() {
        return lists;
    }

    public void setLists(List<SecurityAcc> lists) {
        this.lists = lists;
    }
}
