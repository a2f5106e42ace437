/*
 * Serializable slot holding a name, a raw value and a normalized value; it has setters only, so
 * values go in but are not read back through this class.
 */
package com.ao.supermanager.aiui.bean;

import java.io.Serializable;

/**
 * <p>Describe:AIUI语义槽
 */
public class AIUISlotsBean implements Serializable {
    private String name;
    private String value;
    private String normValue;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setNormValue(String normValue) {
        this.normValue = normValue;
    }
}
