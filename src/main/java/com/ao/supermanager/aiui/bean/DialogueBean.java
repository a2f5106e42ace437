/*
 * One line of the chat history that DialogueRecordAdapter shows as either a question or a reply.
 * The history parser creates these with the type, the text, the creation time and the voice log
 * id. A single server record can produce two of these beans that share the same voiceLogId and
 * createTime.
 */
package com.ao.supermanager.aiui.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Describe:对话数据实体
 */
public class DialogueBean implements Serializable {
    /**
     * The default -1 matches neither adapter branch, so every bean must have its type set before
     * it is displayed.
     */
    private int type = -1;    //标识提问还是回答 0-代表提问 1-代表回答
    private String text;   //文本
    private String createTime;
    private String voiceLogId;
    /**
     * The history parser puts the original text into text and never sets this field.
     */
    private String originalText;

    /**
     * It starts as an empty list, so the adapter's size() check works for beans that never receive
     * devices.
     */
    private List<AIUIDeviceBean> aiuiDeviceBeanList = new ArrayList<>(); //用于回答 推荐设备集合

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<AIUIDeviceBean> getAiuiDeviceBeanList() {
        return aiuiDeviceBeanList;
    }

    public void setAiuiDeviceBeanList(List<AIUIDeviceBean> aiuiDeviceBeanList) {
        this.aiuiDeviceBeanList = aiuiDeviceBeanList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVoiceLogId() {
        return voiceLogId;
    }

    public void setVoiceLogId(String voiceLogId) {
        this.voiceLogId = voiceLogId;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

}
