// Plain stand-in for the Getui push SDK (com.igexin.sdk), not served by Maven Central: a
// pass-through message as handed to GTIntentService.onReceiveMessageData (by the stand-in's
// PushManager, for the messages given to the run).
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private String appid;
    private String taskId;
    private String messageId;
    private byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, byte[] payload) {
        this.appid = appid;
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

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
