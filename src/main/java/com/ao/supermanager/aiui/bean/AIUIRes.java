/*
 * Combines the two independent parts of a parsed server reply: the semantic intent and the reply
 * content. Either part is left null when its section was missing from the JSON.
 */
package com.ao.supermanager.aiui.bean;

import java.io.Serializable;

/**
 * <p>Describe:AIUI最终结果实体类
 */
public class AIUIRes implements Serializable {
    private AIUIIntentBean aiuiIntentBean;
    private AIUIContent aiuiContent;

    public AIUIIntentBean getAiuiIntentBean() {
        return aiuiIntentBean;
    }

    public void setAiuiIntentBean(AIUIIntentBean aiuiIntentBean) {
        this.aiuiIntentBean = aiuiIntentBean;
    }

    public AIUIContent getAiuiContent() {
        return aiuiContent;
    }

    public void setAiuiContent(AIUIContent aiuiContent) {
        this.aiuiContent = aiuiContent;
    }
}
