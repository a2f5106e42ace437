/*
 * Reports, for three message kinds (errors, activities and scene logs), the last time as a string
 * and an unread count, alongside an int status and a message.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class messageRes implements Serializable {
/**
 * The three last-time fields start as "", so a caller can test for an empty string to see that no
 * time was set, whereas msg starts null.
 */
private String Error_LastTime = "";
    private String Activity_LastTime = "";
    private String SceneLog_LastTime = "";
   /**
    * Unread counts start at 0 and accept any int, including negatives; nothing here keeps them in
    * step with the last-time fields.
    */
   private int unReadActivityCount = 0;
   private int unReadErrorCount = 0;
    private int unReadSceneLogCount = 0;
    /**
     * status has no initializer, so it defaults to 0, the same value an explicit 0 would give.
     */
    private int status ;
    private String msg ;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError_LastTime() {
        return Error_LastTime;
    }

    public void setError_LastTime(String error_LastTime) {
        Error_LastTime = error_LastTime;
    }

    public String getActivity_LastTime() {
        return Activity_LastTime;
    }

    public void setActivity_LastTime(String activity_LastTime) {
        Activity_LastTime = activity_LastTime;
    }

    public String getSceneLog_LastTime() {
        return SceneLog_LastTime;
    }

    public void setSceneLog_LastTime(String sceneLog_LastTime) {
        SceneLog_LastTime = sceneLog_LastTime;
    }

    public int getUnReadActivityCount() {
        return unReadActivityCount;
    }

    public void setUnReadActivityCount(int unReadActivityCount) {
        this.unReadActivityCount = unReadActivityCount;
    }

    public int getUnReadErrorCount() {
        return unReadErrorCount;
    }

    public void setUnReadErrorCount(int unReadErrorCount) {
        this.unReadErrorCount = unReadErrorCount;
    }

    public int getUnReadSceneLogCount() {
        return unReadSceneLogCount;
    }

    public void setUnReadSceneLogCount(int unReadSceneLogCount) {
        this.unReadSceneLogCount = unReadSceneLogCount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
