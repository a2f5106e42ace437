/*
 * Stores seven values of one alarm message through setters alone; no getters exist, so nothing can
 * be read back through this class.
 */
package com.ao.supermanager.bean;

/**
 * 萤石设备的一条报警消息。
 */
public class YsAlarmData {
    private int Id;
    /**
     * Times are kept as text and are not parsed here.
     */
    private String alarmTime;
    private String alarmType;
    private String deviceId;
    private String messageId;
    private String pic;
    private String messageTime;

    public void setId(int id) {
        // The parameter id differs from the field only by case, so the bare assignment sets the
        // field.
        Id = id;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }
}
