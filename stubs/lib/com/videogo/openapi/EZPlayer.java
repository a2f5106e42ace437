// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central: the live-view player. A player
// of a camera that the camera cloud stand-in (EZCameraCloud) has on the platform starts its stream when given the
// device's validate code: the handler gets the stream's private token and "play success", but no frame ever comes
// and nothing is drawn, captured or recorded. Other devices, URL streams and voice talk fail through the handler's
// failure messages.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZPMPlayPrivateTokenInfo;

public class EZPlayer {
    /** Handler message: live play started. */
    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    /** Handler message: live play failed, obj is an ErrorInfo. */
    private static final int MSG_REALPLAY_PLAY_FAIL = 103;
    /** Handler message: the stream's private token, obj is an EZPMPlayPrivateTokenInfo. */
    private static final int MSG_GET_PRIVATE_TOKEN = 135;
    /** Handler message: voice talk failed, obj is an ErrorInfo. */
    private static final int MSG_REALPLAY_VOICETALK_FAIL = 114;
    /** The device is not on the platform (or not known): the stream cannot be set up. */
    private static final int ERROR_DEVICE_NOT_EXIST = 400901;
    /** The encrypted stream needs the device's validate code, none was given. */
    private static final int ERROR_VERIFY_CODE_NEEDED = 400035;
    /** The validate code given is not the device's. */
    private static final int ERROR_VERIFY_CODE_WRONG = 400036;
    /** The device has no talk channel here. */
    private static final int ERROR_TALK_NOT_SUPPORTED = 510000;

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

    /**
     * Starts the stream of a camera on the platform given its device's validate code: the handler gets the
     * private token, then play success. Otherwise MSG_REALPLAY_PLAY_FAIL: 400901 device not on the platform,
     * 400035 no validate code, 400036 a wrong one; a URL stream always fails.
     */
    public boolean startRealPlay() {
        if (url != null) {
            sendError(MSG_REALPLAY_PLAY_FAIL, ERROR_DEVICE_NOT_EXIST, "no stream for " + url);
            return false;
        }
        String validateCode = EZCameraCloud.validateCode(deviceSerial);
        if (!EZCameraCloud.isOnline(deviceSerial)) {
            sendError(MSG_REALPLAY_PLAY_FAIL, ERROR_DEVICE_NOT_EXIST, "device " + deviceSerial + " is not on the platform");
        } else if (verifyCode == null || verifyCode.isEmpty()) {
            sendError(MSG_REALPLAY_PLAY_FAIL, ERROR_VERIFY_CODE_NEEDED, "validate code needed for " + deviceSerial);
        } else if (!verifyCode.equals(validateCode)) {
            sendError(MSG_REALPLAY_PLAY_FAIL, ERROR_VERIFY_CODE_WRONG, "wrong validate code for " + deviceSerial);
        } else {
            String token = EZCameraCloud.startStream(deviceSerial);
            if (handler != null) {
                handler.obtainMessage(MSG_GET_PRIVATE_TOKEN, new EZPMPlayPrivateTokenInfo(token)).sendToTarget();
                handler.obtainMessage(MSG_REALPLAY_PLAY_SUCCESS).sendToTarget();
            }
            return true;
        }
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

    /** Fails: no talk channel to the device; the handler gets MSG_REALPLAY_VOICETALK_FAIL (510000). */
    public boolean startVoiceTalk(boolean isDeviceTalkBack) {
        sendError(MSG_REALPLAY_VOICETALK_FAIL, ERROR_TALK_NOT_SUPPORTED, "no talk channel to device " + deviceSerial);
        return false;
    }

    /** No talk is ever running. */
    public boolean stopVoiceTalk() {
        return false;
    }

    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
        this.streamDownloadCallback = callback;
    }

    /** The raw stream data would go to this callback; no stream data ever comes here. */
    public void setOriginDataCallback(EZOpenSDKListener.OriginDataCallback callback) {
        this.originDataCallback = callback;
    }

    /** Recording needs stream data, which never comes here. */
    public boolean startLocalRecordWithFile(String filePath) {
        return false;
    }

    public boolean stopLocalRecord() {
        return false;
    }

    private void sendError(int what, int errorCode, String description) {
        if (handler != null) {
            handler.obtainMessage(what, new ErrorInfo(errorCode, description)).sendToTarget();
        }
    }
}
