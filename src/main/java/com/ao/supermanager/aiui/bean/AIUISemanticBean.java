/*
 * Serializable intent name plus its slot list, write-only through setters; the slots serialize
 * with it because AIUISlotsBean is Serializable.
 */
package com.ao.supermanager.aiui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Describe:AIUI语义意图及其语义槽
 */
public class AIUISemanticBean implements Serializable {
    private String intent;
    private List<AIUISlotsBean> slotsBeanList;

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setSlotsBeanList(List<AIUISlotsBean> slotsBeanList) {
        this.slotsBeanList = slotsBeanList;
    }
}
