package com.ao.supermanager.bean.v2;

/**
 * 个人中心未读消息数。
 */
public class UnReadNewsCount {
    private int status;
    private String msg;
    private int activeServiceCount;
    private int sceneCount;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setActiveServiceCount(int activeServiceCount) {
        this.activeServiceCount = activeServiceCount;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }
}
