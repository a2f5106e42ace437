// Plain stand-in for the EZVIZ Wi-Fi config part of the EZVIZ Open SDK (com.ezviz.sdk.configwifi), not
// served by Maven Central: Wi-Fi helpers over ConnectivityManager.
package com.ezviz.sdk.configwifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WiFiUtils {

    /** True when the active network is a connected Wi-Fi. */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
