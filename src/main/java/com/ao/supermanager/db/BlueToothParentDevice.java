/*
 * Stores one parent Bluetooth device as a LitePal row and also carries it as a Serializable bean.
 * Its room name and child list are not persisted links. getParentRoomNameFromDB and
 * getChildDevicesFromParentDB query the database on each call and cache the result in fields.
 * Children are found by matching their parentid column to this device's mac, so mac must be set
 * before children are requested.
 */
package com.ao.supermanager.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class BlueToothParentDevice extends LitePalSupport implements Serializable {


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
    private String composedstatus;

    /**
     * Filled only by getChildDevicesFromParentDB, which replaces the whole list. It stays empty on
     * an instance that has never called that method.
     */
    private List<BlueToothChildDevice> childDevices = new ArrayList<>();

    private String plcmac;
    private String imei;
    private String productmodel;
    private String subwatermac;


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
     * Does the same lookup as the child class: it takes the first BlueToothRoom with a matching
     * roomid, caches its name in roomname, and returns "" when there is no match.
     */
    public String getParentRoomNameFromDB() {

        List<BlueToothRoom> rooms = LitePal.where("roomid=?", roomid).find(BlueToothRoom.class);
        if(rooms.size()==0){
            roomname="";
            return roomname;
        }else{
            roomname = rooms.get(0).getRoomname();
            return roomname;
        }
    }

    /**
     * Returns every child row whose parentid equals this mac. For example, a parent with mac X
     * gets all children saved with parentid X. The fetched list replaces childDevices.
     */
    public List<BlueToothChildDevice> getChildDevicesFromParentDB(){
        childDevices = LitePal.where("parentid=?",mac).find(BlueToothChildDevice.class);
        return childDevices;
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
        // Turns a null into "" and keeps it in the field, so callers copying this value get a
        // non-null string.
        if(subwatermac==null){
            subwatermac="";
        }
        return subwatermac;
    }

    public void setSubwatermac(String subwatermac) {
        this.subwatermac = subwatermac;
    }
}
