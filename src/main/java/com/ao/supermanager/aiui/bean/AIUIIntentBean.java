/*
 * Serializable record of one semantic result, carrying the recognized text, its classification and
 * identifiers, and an optional nested answer.
 */
package com.ao.supermanager.aiui.bean;

import java.io.Serializable;

/**
 * <p>Describe:AIUI单个语义结果
 */
public class AIUIIntentBean implements Serializable {
    private String text;
    private String category;
    private String service;
    private String intentType;
    /**
     * rc and semanticType are primitives, so an unset value reads as 0 rather than null; they have
     * setters only.
     */
    private int rc;
    private int semanticType;
    private String sid;
    private String uuid;
    private String vendor;
    private String version;
    /**
     * The nested answer must itself be Serializable, which AIUIAnswerBean is; it stays null until
     * setAnswerBean is called, so callers of getAnswerBean must handle null.
     */
    private AIUIAnswerBean answerBean;

    /**
     * Only text, category and answerBean can be read back; the other fields are write-only through
     * this class.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setSemanticType(int semanticType) {
        this.semanticType = semanticType;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public AIUIAnswerBean getAnswerBean() {
        return answerBean;
    }

    public void setAnswerBean(AIUIAnswerBean answerBean) {
        this.answerBean = answerBean;
    }
}
