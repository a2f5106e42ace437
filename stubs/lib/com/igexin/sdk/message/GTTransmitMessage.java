// Plain stand-in for the Getui push SDK (com.igexin.sdk), not served by Maven Central: a
// pass-through message as handed to GTIntentService.onReceiveMessageData (never, with the
// stand-in).
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private String appid;
    private String taskId;
    private String messageId;
    private byte[] payload;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
