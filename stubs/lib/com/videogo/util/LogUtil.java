// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the SDK's logger, writing to android.util.Log while SDK logging is on (EZOpenSDK.showSDKLog).
package com.videogo.util;

import android.util.Log;

public class LogUtil {
    private static boolean logOn = true;

    /** Switched by EZOpenSDK.showSDKLog. */
    public static void setLogOn(boolean on) {
        logOn = on;
    }

    public static void d(String tag, String msg) {
        if (logOn) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logOn) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logOn) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
