/*
 * Serializable response holder for scene queries. It carries a status code, a message and an error
 * code, plus separate lists of automatic and manual scenes and a general SceneBean list. It also
 * carries three URL strings, one for each of auto scenes, manual scenes and scene logs. Every
 * field is only read and written through getters and setters, with no logic of its own.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneV2Res implements Serializable {
    private int status;
    private String msg="";
    private String errCode="";
    /**
     * Has no initializer, so this list stays null until setSceneBeanList is called, unlike the
     * auto and manual lists below, which start empty.
     */
    private List<SceneBean> sceneBeanList;

    /**
     * Getters hand out this same list object, so callers that add to the returned list change the
     * response itself.
     */
    private List<AutoScene> autoSceneList=new ArrayList<>();
    private List<ManualScene> manualSceneList=new ArrayList<>();
    /**
     * The URLs start empty rather than null, so string methods can be called on them before any
     * setter runs.
     */
    private String autoSceneUrl="", manualSceneUrl="", sceneLogsUrl="";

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

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public List<SceneBean> getSceneBeanList() {
        return sceneBeanList;
    }

    public void setSceneBeanList(List<SceneBean> sceneBeanList) {
        this.sceneBeanList = sceneBeanList;
    }

    public List<AutoScene> getAutoSceneList() {
        return autoSceneList;
    }

    public void setAutoSceneList(List<AutoScene> autoSceneList) {
        this.autoSceneList = autoSceneList;
    }

    public List<ManualScene> getManualSceneList() {
        return manualSceneList;
    }

    public void setManualSceneList(List<ManualScene> manualSceneList) {
        this.manualSceneList = manualSceneList;
    }

    public String getAutoSceneUrl() {
        return autoSceneUrl;
    }

    public void setAutoSceneUrl(String autoSceneUrl) {
        this.autoSceneUrl = autoSceneUrl;
    }

    public String getManualSceneUrl() {
        return manualSceneUrl;
    }

    public void setManualSceneUrl(String manualSceneUrl) {
        this.manualSceneUrl = manualSceneUrl;
    }

    public String getSceneLogsUrl() {
        return sceneLogsUrl;
    }

    public void setSceneLogsUrl(String sceneLogsUrl) {
        this.sceneLogsUrl = sceneLogsUrl;
    }
}
