/*
 * Serializable payload of two strings whose JSON keys are pinned with fastjson's @JSONField, so
 * renaming the Java fields leaves the keys powerStatus and CommandValue unchanged.
 */
package com.ao.supermanager.bean.v2;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class InputData implements Serializable {

    @JSONField(name = "powerStatus")
    private String powerStatus;

    @JSONField(name = "CommandValue")
    private String CommandValue;

    public String getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(String powerStatus) {
        this.powerStatus = powerStatus;
    }

    public String getCommandValue() {
        return CommandValue;
    }

    /**
     * The assignment omits this. because the field name CommandValue starts with a capital letter
     * and differs from the parameter commandValue.
     */
    public void setCommandValue(String commandValue) {
        CommandValue = commandValue;
    }
}
