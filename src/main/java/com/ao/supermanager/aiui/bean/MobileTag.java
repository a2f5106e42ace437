/*
 * Holds the value that fastjson serializes under the key "mobile", nested under "userparams" by
 * AIUIUserCustom when the request parameters are built.
 */
package com.ao.supermanager.aiui.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MobileTag implements Serializable {
    @JSONField(name = "mobile")
    private String base64Mobile;

    public String getBase64Mobile() {
        return base64Mobile;
    }

    public void setBase64Mobile(String base64Mobile) {
        this.base64Mobile = base64Mobile;
    }
}
