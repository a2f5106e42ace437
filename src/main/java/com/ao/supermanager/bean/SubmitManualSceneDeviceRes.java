/*
 * Pairs an int status with Scene_Id; by JavaBeans naming getScene_Id describes a property called
 * scene_Id, not the field's capitalized name.
 */
package com.ao.supermanager.bean;

/**
 * 提交手动场景设备的结果，带回场景ID。
 */
public class SubmitManualSceneDeviceRes {
    private int status;
    private String Scene_Id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScene_Id() {
        return Scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        Scene_Id = scene_Id;
    }
}
