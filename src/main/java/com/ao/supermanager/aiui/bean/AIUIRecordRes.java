/*
 * Result of a dialogue-history query: a success flag, a message and the list of DialogueBean
 * entries.
 */
package com.ao.supermanager.aiui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Describe:语音对话历史记录结果
 */
public class AIUIRecordRes implements Serializable {
    /**
     * Defaults to false, so a result that was never filled in reads as failed.
     */
    private boolean success;
    private String msg;
    /**
     * Null until set, with no empty-list default, so check it for null before iterating.
     */
    private List<DialogueBean> dialogueBeanList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DialogueBean> getDialogueBeanList() {
        return dialogueBeanList;
    }

    public void setDialogueBeanList(List<DialogueBean> dialogueBeanList) {
        this.dialogueBeanList = dialogueBeanList;
    }
}
