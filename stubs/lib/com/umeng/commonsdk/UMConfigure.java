// Plain stand-in for Umeng's common SDK (com.umeng.commonsdk), an analytics cloud service: Maven Central serves
// com.umeng.umsdk:common, but its classes fail the JVM's bytecode verifier (no stack map frames), so they cannot
// load under Robolectric. Not rebuilt: the calls are accepted and logged, nothing is reported anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i("UMConfigure", "init " + appKey + " channel " + channel);
        }
    }
}
