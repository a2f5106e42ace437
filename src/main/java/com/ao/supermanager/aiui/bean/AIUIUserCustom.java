/*
 * Wraps a MobileTag so that fastjson writes it under the key "userparams" when building the
 * user-defined parameters.
 */
package com.ao.supermanager.aiui.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * <p>Describe:AIUI用户自定义参数对象
 */
public class AIUIUserCustom {
    @JSONField(name = "userparams")
    private MobileTag mobileTag;

    public MobileTag getMobileTag() {
        return mobileTag;
    }

    public void setMobileTag(MobileTag mobileTag) {
        this.mobileTag = mobileTag;
    }
}
