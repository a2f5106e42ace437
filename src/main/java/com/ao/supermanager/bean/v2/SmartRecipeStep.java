package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 智能菜谱的一个步骤。
 */
public class SmartRecipeStep implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
