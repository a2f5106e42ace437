/*
 * Holds shared live-playback state reached through a lazily created instance: the EZPlayer, its
 * stream token, the device serial and a play-success flag. Callers set the fields once playback
 * starts and read them elsewhere. resetInstance swaps in a fresh object with a null player, empty
 * strings and a false flag.
 */
package com.ao.supermanager.ys.base;

import com.videogo.openapi.EZPlayer;

public class YsSingleton {
    private static YsSingleton instance;

    public static YsSingleton getInstance() {
        if(instance == null) {
            instance = new YsSingleton();
        }
        return instance;
    }
    private EZPlayer mEZPlayer;
    /**
     * An empty string, not null, marks a token or serial that has not been set yet.
     */
    private String streamToken = "";
    private String deviceSerial = "";
    private boolean isPlaySuccess = false;
    public EZPlayer getmEZPlayer() {
        return mEZPlayer;
    }
    public void setmEZPlayer(EZPlayer ezPlayer) {
        mEZPlayer = ezPlayer;
    }
    public String getStreamToken() {
        return streamToken;
    }
    public void setStreamToken(String streamToken) {
        this.streamToken = streamToken;
    }
    public String getDeviceSerial() {
        return deviceSerial;
    }
    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
    public boolean isPlaySuccess() {
        return isPlaySuccess;
    }
    public void setPlaySuccess(boolean playSuccess) {
        isPlaySuccess = playSuccess;
    }
    /**
     * References taken earlier from getInstance keep pointing at the old object and its player;
     * only later getInstance calls see the fresh one.
     */
    public void resetInstance() {
        synchronized (YsSingleton.class) {
            instance = new YsSingleton();
        }
    }
}
