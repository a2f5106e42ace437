/*
 * Reads two device identifiers from system settings, each with a non-null fallback.
 */
package com.ao.supermanager.aiui;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 本机标识
 */
public class DeviceUtils {

    /**
     * 本机的ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes the empty string, so callers never receive null.
        return androidId == null ? "" : androidId;
    }

    /**
     * 用户在系统设置里的设备名称，未设置时为机型名
     */
    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        // TextUtils.isEmpty treats both null and the empty string as unset.
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }
}
