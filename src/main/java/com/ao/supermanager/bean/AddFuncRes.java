/*
 * Outcome of starting a function mode: a status and message, plus the Scene_Id of the created
 * scene. Scene_Id stays null unless set, so check the status before reading it.
 */
package com.ao.supermanager.bean;

/**
 * 开启新的功能模式的结果，成功时带回新建场景的 Scene_Id。
 */
public class AddFuncRes {
    private int status;
    private String msg;
    private String Scene_Id;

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

    public String getScene_Id() {
        return Scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        Scene_Id = scene_Id;
    }
}
