/*
 * Serializable pair of a service identifier and its InputData, mapped by fastjson to the JSON keys
 * identifier and inputData.
 */
package com.ao.supermanager.bean.v2;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ServiceData implements Serializable {

    @JSONField(name = "identifier")
    private String identifier;

    @JSONField(name = "inputData")
    private InputData inputData;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public InputData getInputData() {
        return inputData;
    }

    public void setInputData(InputData inputData) {
        this.inputData = inputData;
    }
}
