// Plain stand-in for Umeng's analytics (com.umeng.analytics), an analytics cloud service; see
// com.umeng.commonsdk.UMConfigure for why the served SDK is not used. Events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d(TAG, "page mode " + mode);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "sign in " + userId);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off");
    }

    public static void onEventObject(Context context, String event, Map<String, Object> params) {
        Log.d(TAG, "event " + event + " " + params);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "kill process");
    }
}
