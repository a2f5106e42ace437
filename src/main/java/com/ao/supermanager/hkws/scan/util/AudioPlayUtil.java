package com.ao.supermanager.hkws.scan.util;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaActionSound;

/**
 * 抓图、录像时的提示音（系统的快门声和录像提示声），手机静音或震动时不播放
 */
public class AudioPlayUtil {
    /**
     * 抓图提示音
     */
    public static final int CAPTURE_SOUND = 0;
    /**
     * 录像开始/结束提示音
     */
    public static final int RECORD_SOUND = 1;

    private static AudioPlayUtil mInstance;
    private final AudioManager mAudioManager;
    private final MediaActionSound mMediaActionSound;

    private AudioPlayUtil(Application application) {
        mAudioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        mMediaActionSound = new MediaActionSound();
        // 预先加载，第一次播放时不会有延迟
        mMediaActionSound.load(MediaActionSound.SHUTTER_CLICK);
        mMediaActionSound.load(MediaActionSound.START_VIDEO_RECORDING);
    }

    public static synchronized AudioPlayUtil getInstance(Application application) {
        if (mInstance == null) {
            mInstance = new AudioPlayUtil(application);
        }
        return mInstance;
    }

    /**
     * 播放提示音
     *
     * @param type CAPTURE_SOUND 或 RECORD_SOUND
     */
    public void playAudioFile(int type) {
        if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        switch (type) {
            case CAPTURE_SOUND:
                mMediaActionSound.play(MediaActionSound.SHUTTER_CLICK);
                break;
            case RECORD_SOUND:
                mMediaActionSound.play(MediaActionSound.START_VIDEO_RECORDING);
                break;
            default:
                break;
        }
    }
}
