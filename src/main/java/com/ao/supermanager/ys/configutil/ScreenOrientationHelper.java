/*
 * Makes an activity follow the phone's physical rotation. A sensor listener is enabled in the
 * constructor when the device can report orientation, and each angle reading is mapped to a
 * requested screen orientation until postOnStop disables it. Following starts as soon as the
 * helper is built.
 */
package com.ao.supermanager.ys.configutil;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 播放页转屏：页面显示时随手机方向在横屏、竖屏间切换，页面停止后不再跟随
 */
public class ScreenOrientationHelper {
    private final OrientationEventListener mOrientationListener;

    public ScreenOrientationHelper(final Activity activity) {
        mOrientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // 0°/180° 附近为竖屏，90°/270° 附近为横屏
                if (orientation > 60 && orientation < 120) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientation > 240 && orientation < 300) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation < 30 || orientation > 330) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        // When the sensor cannot report orientation, the listener is never enabled and the page
        // keeps its current orientation.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    /**
     * 页面 onStop 时调用：停止跟随手机方向
     */
    public void postOnStop() {
        mOrientationListener.disable();
    }
}
