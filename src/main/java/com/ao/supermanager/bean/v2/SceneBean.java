/*
 * Serializable model of one scene and the devices linked to it. It mixes snake_case, capitalised
 * and camelCase field names, each exposed through a plain getter and setter. The linked-device
 * list starts empty and every string except sceneName starts as "", so on a fresh instance only
 * sceneName reads null.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 场景数据
 *
 */

public class SceneBean implements Serializable {

    /**
     * sceneName is the only field without an initializer, so it reads null until setSceneName is
     * called.
     */
    private String sceneName;
    //    场景包含的联动品类的设备
    private List<SceneLinkDev> sceneLinkDevs = new ArrayList<SceneLinkDev>();
    /**
     * plc_device_id and device_id are two separate identifiers. Their accessors keep the
     * underscores, as getPlc_device_id and getDevice_id.
     */
    private String plc_device_id = "";
    private String device_id = "";
    /**
     * Status and LinkType are declared with capital letters, so their setters assign without
     * this.; both start at 0.
     */
    private int Status = 0;
    private String room_name = "";
    private String product_image_url = "";
    private int LinkType = 0;

    private String product_model = "";

    private String IMEI = "";

    private String sceneMsg = "";

    /**
     * isSec starts false, and its accessors are isSec and setSec, following the boolean getter
     * form.
     */
    private boolean isSec = false;


    private String h5Url = "";


    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    /**
     * Returns the list itself, so a caller adding to it changes this scene. setSceneLinkDevs may
     * replace it, null included.
     */
    public List<SceneLinkDev> getSceneLinkDevs() {
        return sceneLinkDevs;
    }

    public void setSceneLinkDevs(List<SceneLinkDev> sceneLinkDevs) {
        this.sceneLinkDevs = sceneLinkDevs;
    }

    public String getPlc_device_id() {
        return plc_device_id;
    }

    public void setPlc_device_id(String plc_device_id) {
        this.plc_device_id = plc_device_id;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getProduct_image_url() {
        return product_image_url;
    }

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }

    public int getLinkType() {
        return LinkType;
    }

    public void setLinkType(int linkType) {
        LinkType = linkType;
    }

    public String getProduct_model() {
        return product_model;
    }

    public void setProduct_model(String product_model) {
        this.product_model = product_model;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getSceneMsg() {
        return sceneMsg;
    }

    public void setSceneMsg(String sceneMsg) {
        this.sceneMsg = sceneMsg;
    }

    public boolean isSec() {
        return isSec;
    }

    public void setSec(boolean sec) {
        isSec = sec;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
