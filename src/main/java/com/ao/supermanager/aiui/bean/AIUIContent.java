/*
 * Holds the reply-level fields of a server result, filled by AIUIJsonAnalysisHelper when the
 * response has a top-level currentAnswer key. The parser sets each String field with optString, so
 * they are empty strings rather than null whenever the key is missing. answerCode and contextId
 * start as null only on instances built outside the parser.
 */
package com.ao.supermanager.aiui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Describe:服务器返回的相关bean
 */
public class AIUIContent implements Serializable {
    //指令结果回复码
    private String answerCode;
    //上下文id
    private String contextId;
    //当前指令回复的语音文本
    private String currentAnswer = "";
    //是否过滤
    private String isNoise = "";
    //音量
    private String quiteVoice = "";
    //是否联想播放
    private String isVoicePlay = "";

    //智能推荐设备信息卡片
    private List<AIUIDeviceBean> aiuiDeviceBeanList;


    public String getAnswerCode() {
        return answerCode;
    }

    public void setAnswerCode(String answerCode) {
        this.answerCode = answerCode;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    /**
     * The empty-string default means callers can test the answer with equals or isEmpty without a
     * null check.
     */
    public String getCurrentAnswer() {
        return currentAnswer;
    }

    public void setCurrentAnswer(String currentAnswer) {
        this.currentAnswer = currentAnswer;
    }

    public String getIsNoise() {
        return isNoise;
    }

    public void setIsNoise(String isNoise) {
        this.isNoise = isNoise;
    }

    /**
     * This is null unless the response contained cardInfoList; when that array was present but
     * empty, it is an empty list instead.
     */
    public List<AIUIDeviceBean> getAiuiDeviceBeanList() {
        return aiuiDeviceBeanList;
    }

    public void setAiuiDeviceBeanList(List<AIUIDeviceBean> aiuiDeviceBeanList) {
        this.aiuiDeviceBeanList = aiuiDeviceBeanList;
    }

    public String getQuiteVoice() {
        return quiteVoice;
    }

    public void setQuiteVoice(String quiteVoice) {
        this.quiteVoice = quiteVoice;
    }

    public String getIsVoicePlay() {
        return isVoicePlay;
    }

    public void setIsVoicePlay(String isVoicePlay) {
        this.isVoicePlay = isVoicePlay;
    }
}
