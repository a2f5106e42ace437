/*
 * Nests an AIUICommParam under the fastjson key "pers_param" and is itself wrapped by
 * AIUIAudioSend.
 */
package com.ao.supermanager.aiui.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AIUICommSed {
    @JSONField(name = "pers_param")
    private AIUICommParam aiuiCommParam;

    public AIUICommParam getAiuiCommParam() {
        return aiuiCommParam;
    }

    public void setAiuiCommParam(AIUICommParam aiuiCommParam) {
        this.aiuiCommParam = aiuiCommParam;
    }
}
