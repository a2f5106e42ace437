/*
 * Plain getter/setter bean whose six string properties become the JSON keys when fastjson
 * serializes it through the getters.
 */
package com.ao.supermanager.aiui.bean;

/**
 * <p>Describe:AIUI用户参数，用 fastjson 序列化后 Base64 编码放入 MobileTag
 */
public class AIUIUserParam {
    /**
     * Every field starts null, and by default fastjson omits null-valued properties, so an unset
     * field is absent from the JSON rather than written as null.
     */
    private String userId;
    private String familyId;
    private String androidId;
    private String contextIdBefore;
    private String version;
    private String source;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getContextIdBefore() {
        return contextIdBefore;
    }

    public void setContextIdBefore(String contextIdBefore) {
        this.contextIdBefore = contextIdBefore;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
