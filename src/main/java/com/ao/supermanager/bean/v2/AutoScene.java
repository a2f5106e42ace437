/*
 * Describes one automatic scene: its id, name, page url, an int status and a list of device
 * pictures, all with a getter and setter.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;
import java.util.List;

/**
 * 自动场景列表的一项。
 */
public class AutoScene implements Serializable {
    private String sceneId;
    private String sceneName;
    private String h5Url;
    /**
     * status is an int and starts at 0 when the reply leaves it out.
     */
    private int status;
    /**
     * Null until setAutoSceneDevPics is called; the element type AutoSceneDevPic is also
     * Serializable, which Java serialization needs for a filled list.
     */
    private List<AutoSceneDevPic> autoSceneDevPics;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AutoSceneDevPic> getAutoSceneDevPics() {
        return autoSceneDevPics;
    }

    public void setAutoSceneDevPics(List<AutoSceneDevPic> autoSceneDevPics) {
        this.autoSceneDevPics = autoSceneDevPics;
    }
}
