/*
 * Describes one manual scene: id, name, page url, int status and type, detail text, background url
 * and a list of scene pictures. Every field has a getter and setter except status, which can be
 * set but not read back here.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;
import java.util.List;

/**
 * 手动场景列表的一项（新版场景页）。
 */
public class ManualScene implements Serializable {
    private String sceneId;
    private String sceneName;
    private String h5Url;
    private int status;
    /**
     * sceneType starts at 0 when it is never set; the code here gives its values no meaning.
     */
    private int sceneType;
    private String sceneDetail;
    /**
     * By JavaBeans naming, getBg_url and setBg_url describe a property named bg_url, matching the
     * field.
     */
    private String bg_url;
    /**
     * Null until set; ManualScenePic is Serializable too, which Java serialization needs for a
     * filled list.
     */
    private List<ManualScenePic> manualScenePicList;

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

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public String getSceneDetail() {
        return sceneDetail;
    }

    public void setSceneDetail(String sceneDetail) {
        this.sceneDetail = sceneDetail;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public List<ManualScenePic> getManualScenePicList() {
        return manualScenePicList;
    }

    public void setManualScenePicList(List<ManualScenePic> manualScenePicList) {
        this.manualScenePicList = manualScenePicList;
    }
}
