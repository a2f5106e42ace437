/*
 * Describes one camera channel: its serial, channel name and number, room name, picture address
 * and several int flags, all set and read through plain accessors.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class Ysdevice implements Serializable {
   /**
    * The string fields start null, while the five int fields start at 0, so an unset channel
    * number, video level, permission, add flag or status reads as 0 rather than as absent.
    */
   private String deviceSerial ; //设备序列号
   private String  channelName ; //通道名称
    /**
     * Room_Name breaks the lowercase style of the other fields, and its setter assigns without
     * "this." because the parameter is spelled room_Name.
     */
    private String  Room_Name ; //房间名称
   private String  picUrl ; //图片地址
   private int channelNo ; //通道
    private int videoLevel ;
    private int permission ;
    private int isAdd ;
    private int status ;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRoom_Name() {
        return Room_Name;
    }

    public void setRoom_Name(String room_Name) {
        Room_Name = room_Name;
    }

}
