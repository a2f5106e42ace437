/*
 * Stores one child Bluetooth device as a LitePal table row and also carries it as a Serializable
 * bean. It links to other tables through string keys: roomid matches a BlueToothRoom row, and
 * parentid holds the mac of a BlueToothParentDevice. The room name is not kept in sync;
 * getChildRoomNameFromDB queries for it each time it is called.
 */
package com.ao.supermanager.db;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * Saving goes through the inherited LitePalSupport methods, and CurdHelper matches on mac when
 * saving, so mac rather than id identifies a device.
 */
public class BlueToothChildDevice extends LitePalSupport implements Serializable {


    /**
     * Holds the Java default of 0 on a freshly constructed instance.
     */
    private long id;
    /**
     * 名称
     */
    private String name;
    /**
     * 房间ID
     */
    private String roomid;
    /**
     * 房间名称
     */
    private String roomname;
    /**
     * 类型
     */
    private String kind;
    /**
     * mac地址
     */
    private String mac;
    /**
     * 组合状态
     */
    private String composedstatus;
    /**
     * Holds the mac of the parent this child is combined with. CurdHelper writes "" to unlink a
     * child and queries parentid="" to find unlinked ones, so a null here does not match those
     * queries.
     */
    private String parentid;


    private String plcmac;
    private String imei;
    private String productmodel;
    private String subwatermac;

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }


    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getComposedstatus() {
        return composedstatus;
    }

    public void setComposedstatus(String composedstatus) {
        this.composedstatus = composedstatus;
    }


    /**
     * Takes the first BlueToothRoom whose roomid equals this one, stores its name in roomname and
     * returns it; with no match it stores and returns "". roomname has no getter in this class.
     */
    public String getChildRoomNameFromDB() {
        List<BlueToothRoom> rooms = LitePal.where("roomid=?", roomid).find(BlueToothRoom.class);
        if(rooms.size()==0){
            roomname="";
            return roomname;
        }else{
            roomname = rooms.get(0).getRoomname();
            return roomname;
        }
    }

    public String getPlcmac() {
        return plcmac;
    }

    public void setPlcmac(String plcmac) {
        this.plcmac = plcmac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getProductmodel() {
        return productmodel;
    }

    public void setProductmodel(String productmodel) {
        this.productmodel = productmodel;
    }

    public String getSubwatermac() {
        return subwatermac;
    }

    public void setSubwatermac(String subwatermac) {
        this.subwatermac = subwatermac;
    }
}
