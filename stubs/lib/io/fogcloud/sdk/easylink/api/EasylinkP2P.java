// Plain stand-in for the FogCloud EasyLink SDK (io.fogcloud.sdk.easylink), not served by Maven
// Central: the real SDK broadcasts Wi-Fi credentials for a device to pick up and reports the
// device's answer. This one broadcasts nothing, so no device ever answers: a started run ends with
// onFailure once params.runSecond has passed, and stopEasyLink ends it early without a result.
// getSSID reads the current network from WifiManager.
package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

public class EasylinkP2P {

    private static final String TAG = "EasylinkP2P";
    private static final int CODE_TIMEOUT = 1;
    private static final int CODE_STOPPED = 0;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunEnd;

    public EasylinkP2P(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The SSID of the Wi-Fi network the phone is on, without the quotes WifiManager puts around
     * it; when the name is hidden from the app, WifiManager's "<unknown ssid>" comes back as
     * "unknown ssid".
     */
    public String getSSID() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid != null && ssid.length() >= 2
                && ((ssid.startsWith("\"") && ssid.endsWith("\"")) || (ssid.startsWith("<") && ssid.endsWith(">")))) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Starts a run; a run still going is ended first. The callback is called on the main thread. */
    public synchronized void startEasyLink(final EasyLinkParams params, final EasyLinkCallBack callback) {
        cancelRun();
        Log.d(TAG, "startEasyLink ssid=" + params.ssid + " for " + params.runSecond + " s");
        mRunEnd = new Runnable() {
            @Override
            public void run() {
                synchronized (EasylinkP2P.this) {
                    if (mRunEnd != this) {
                        return;
                    }
                    mRunEnd = null;
                }
                callback.onFailure(CODE_TIMEOUT, "EasyLink: no device answered within " + params.runSecond + " s");
            }
        };
        mHandler.postDelayed(mRunEnd, params.runSecond * 1000L);
    }

    /** Ends the running run, whose callback then hears nothing more, and confirms on this callback. */
    public void stopEasyLink(EasyLinkCallBack callback) {
        synchronized (this) {
            cancelRun();
        }
        Log.d(TAG, "stopEasyLink");
        callback.onSuccess(CODE_STOPPED, "EasyLink stopped");
    }

    private void cancelRun() {
        if (mRunEnd != null) {
            mHandler.removeCallbacks(mRunEnd);
            mRunEnd = null;
        }
    }
}
