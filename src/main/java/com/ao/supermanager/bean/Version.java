/*
 * Describes one app release in five fields; appType has only a setter, while the file path, update
 * text, version and md5 can be read back.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * App 版本信息。version 为服务器返回的版本号文本。
 */
public class Version implements Serializable {
    private int appType;
    private String appFilePath;
    private String updateContent;
    /**
     * Kept as the text that was received; nothing here parses or compares version numbers.
     */
    private String version;
    /**
     * The digest is stored as text; this class neither computes nor checks it.
     */
    private String md5;

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppFilePath() {
        return appFilePath;
    }

    public void setAppFilePath(String appFilePath) {
        this.appFilePath = appFilePath;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
