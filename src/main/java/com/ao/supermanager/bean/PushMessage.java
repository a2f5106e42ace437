/*
 * Holds nine text fields of one pushed message, each with a plain getter and setter and no
 * parsing. Because the class is Serializable and every field is a String, a whole instance can
 * travel as a single Intent extra with no further conversion.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * 个推透传消息内容，经 Intent 传给 PushJumpActivity，所以可序列化。
 */
public class PushMessage implements Serializable {
    /**
     * type is free text; this class does not limit which values it may hold.
     */
    private String type;
    /**
     * Times are stored as text; nothing here parses or compares them.
     */
    private String time;
    private String title;
    private String mark;
    private String content;
    private String url;
    /**
     * deviceSerial, validateCode and callingTime stay null for messages that never set them.
     */
    private String deviceSerial;
    private String validateCode;
    private String callingTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getCallingTime() {
        return callingTime;
    }

    public void setCallingTime(String callingTime) {
        this.callingTime = callingTime;
    }
}
