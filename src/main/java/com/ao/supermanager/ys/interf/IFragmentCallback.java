package com.ao.supermanager.ys.interf;

/**
 * 实时视频页的 Fragment 与宿主 Activity 之间传递操作消息
 */
public interface IFragmentCallback {
    /**
     * Fragment 发给 Activity 的操作，如 openTalk、closeTalk、shot、openRecord、closeRecord
     */
    void sendMsgToActivity(String msg);

    /**
     * Activity 回给 Fragment 的消息
     */
    String getMsgFromActivity();
}
