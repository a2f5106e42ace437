/*
 * Serializable because AIUIIntentBean, which is itself Serializable, holds it as a field and
 * serializes it along with itself.
 */
package com.ao.supermanager.aiui.bean;

import java.io.Serializable;

/**
 * <p>Describe:AIUI语义结果中的回答
 */
public class AIUIAnswerBean implements Serializable {
    private String text;
    private String type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
