/*
 * Serializable holder for one message's id, text and time; the id has a setter but no getter here,
 * so only the text and time can be read back.
 */
package com.ao.supermanager.ys.httpbean;

import java.io.Serializable;

/**
 * 萤石分享消息。
 */
public class YsMessage implements Serializable {
    private int id;
    private String messageInfo;
    private String messageTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }
}
