/*
 * Wraps an AIUICommSed so that fastjson serializes it under the JSON key "audioparams".
 */
package com.ao.supermanager.aiui.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AIUIAudioSend {
    @JSONField(name = "audioparams")
    private AIUICommSed aiuiCommSed;

    public AIUICommSed getAiuiCommSed() {
        return aiuiCommSed;
    }

    public void setAiuiCommSed(AIUICommSed aiuiCommSed) {
        this.aiuiCommSed = aiuiCommSed;
    }
}
