// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the live-view player. The EZVIZ stream servers and cameras are not part of this build, so a player
// never receives a stream: starting play or talk fails through the handler's failure messages, no frame
// is decoded, nothing can be captured or recorded.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {
    /** Handler message: live play failed, obj is an ErrorInfo. */
    private static final int MSG_REALPLAY_PLAY_FAIL = 103;
    /** Handler message: voice talk failed, obj is an ErrorInfo. */
    private static final int MSG_REALPLAY_VOICETALK_FAIL = 114;
    /** No stream server knows the device: the stream cannot be set up. */
    private static final int ERROR_DEVICE_NOT_EXIST = 400901;

    private final String deviceSerial;
    private final int cameraNo;
    private final String url;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private boolean soundOpen;
    private EZOpenSDKListener.EZStreamDownloadCallback streamDownloadCallback;
    private EZOpenSDKListener.OriginDataCallback originDataCallback;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
        this.url = null;
    }

    EZPlayer(String url) {
        this.deviceSerial = null;
        this.cameraNo = 0;
        this.url = url;
    }

    /** Play and talk results are sent to this handler. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /** Fails: no stream can be set up; the handler gets MSG_REALPLAY_PLAY_FAIL. */
    public boolean startRealPlay() {
        sendError(MSG_REALPLAY_PLAY_FAIL, url == null
                ? "no stream for device " + deviceSerial + " camera " + cameraNo
                : "no stream for " + url);
        return false;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public void release() {
        handler = null;
        surfaceHolder = null;
        streamDownloadCallback = null;
        originDataCallback = null;
    }

    public boolean openSound() {
        soundOpen = true;
        return true;
    }

    public boolean closeSound() {
        soundOpen = false;
        return true;
    }

    /** The last decoded frame; null as no frame is ever decoded. */
    public Bitmap capturePicture() {
        return null;
    }

    /** Zooms the shown picture to a region of the video; there is no picture, so it fails. */
    public boolean setDisplayRegion(int left, int top, int right, int bottom) {
        return false;
    }

    /** The decoder port of the stream, -1 while no decoder is attached. */
    public int getPlayPort() {
        return -1;
    }

    /** Fails: the device cannot be reached; the handler gets MSG_REALPLAY_VOICETALK_FAIL. */
    public boolean startVoiceTalk(boolean isDeviceTalkBack) {
        sendError(MSG_REALPLAY_VOICETALK_FAIL, "no talk channel to device " + deviceSerial);
        return false;
    }

    /** No talk is ever running. */
    public boolean stopVoiceTalk() {
        return false;
    }

    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
        this.streamDownloadCallback = callback;
    }

    /** The raw stream data goes to this callback while a stream runs; no stream ever runs here. */
    public void setOriginDataCallback(EZOpenSDKListener.OriginDataCallback callback) {
        this.originDataCallback = callback;
    }

    /** Recording needs a running stream, which never exists. */
    public boolean startLocalRecordWithFile(String filePath) {
        return false;
    }

    public boolean stopLocalRecord() {
        return false;
    }

    private void sendError(int what, String description) {
        if (handler != null) {
            handler.obtainMessage(what, new ErrorInfo(ERROR_DEVICE_NOT_EXIST, description)).sendToTarget();
        }
    }
}
