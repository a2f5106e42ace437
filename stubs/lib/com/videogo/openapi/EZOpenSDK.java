// Stand-in for the EZVIZ open SDK (com.videogo.openapi.EZOpenSDK), not served by Maven Central:
// the initialisation and the shared instance, plus the device queries, players and AP Wi-Fi setup the app
// uses; the camera cloud SDK itself is not rebuilt, so the cloud knows no device (see the members).
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.util.LogUtil;
import com.videogo.wificonfig.APWifiConfig;

public class EZOpenSDK {

    private static EZOpenSDK sInstance;
    private static boolean p2pEnabled;

    /**
     * The EZVIZ cloud is not part of this build, so it knows no device: every device query answers
     * with this "device does not exist" code.
     */
    private static final int ERROR_DEVICE_NOT_EXIST = 120002;
    /** AP setup errors reported through APConfigCallback.OnError. */
    private static final int AP_ERROR_PARAMS = 1;
    private static final int AP_ERROR_CONNECT_HOTSPOT = 3;
    private static final int AP_ERROR_HOTSPOT_NOT_FOUND = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The pending report of the running AP setup; stopAPConfigWifiWithSsid withdraws it. */
    private Runnable apConfigReport;

    private final Application application;
    private final String appKey;

    private EZOpenSDK(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }

    /**
     * Creates the shared instance for this application and app key; true when it is ready.
     */
    public static boolean initLib(Application application, String appKey) {
        sInstance = new EZOpenSDK(application, appKey);
        return true;
    }

    /**
     * The instance made by initLib, or null before initLib was called.
     */
    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    /** Switches the SDK's log output (LogUtil). */
    public static void showSDKLog(boolean show) {
        LogUtil.setLogOn(show);
    }

    /** Chooses P2P transport for streams; kept only as a setting, as no stream is ever set up. */
    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    /**
     * Asks the cloud about a device before it is added. The result carries the cloud's answer,
     * "device does not exist".
     */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        EZProbeDeviceInfoResult result = new EZProbeDeviceInfoResult();
        result.setBaseException(new BaseException("device " + deviceSerial + " does not exist", ERROR_DEVICE_NOT_EXIST));
        return result;
    }

    /** Fetches a device of the account from the cloud; throws "device does not exist". */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        throw new BaseException("device " + deviceSerial + " does not exist", ERROR_DEVICE_NOT_EXIST);
    }

    /** Sets a camera's stream quality through the cloud; throws "device does not exist". */
    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        throw new BaseException("device " + deviceSerial + " does not exist", ERROR_DEVICE_NOT_EXIST);
    }

    /** A player for a camera of a device; see EZPlayer for what it can do here. */
    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    /** A player for a stream URL; see EZPlayer for what it can do here. */
    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(url);
    }

    /**
     * Starts the device-hotspot Wi-Fi setup: the phone joins the device's hotspot (apSsid/apPassword)
     * and hands it the router's ssid/password. The stand-in does not join device hotspots: it looks
     * for the hotspot among the phone's Wi-Fi scan results and reports on the main thread, through
     * OnError, either that it is not found (4) or that it could not be joined (3); missing parameters
     * give 1. A stopped setup reports nothing.
     */
    public void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                          String apSsid, String apPassword, boolean autoConnect,
                                          APWifiConfig.APConfigCallback callback) {
        stopAPConfigWifiWithSsid();
        final int errorCode;
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(apSsid)) {
            errorCode = AP_ERROR_PARAMS;
        } else if (hotspotInSight(apSsid)) {
            errorCode = AP_ERROR_CONNECT_HOTSPOT;
        } else {
            errorCode = AP_ERROR_HOTSPOT_NOT_FOUND;
        }
        apConfigReport = new Runnable() {
            @Override
            public void run() {
                apConfigReport = null;
                callback.OnError(errorCode);
            }
        };
        mainHandler.post(apConfigReport);
    }

    /** Stops the AP setup; its result is no longer reported. */
    public void stopAPConfigWifiWithSsid() {
        if (apConfigReport != null) {
            mainHandler.removeCallbacks(apConfigReport);
            apConfigReport = null;
        }
    }

    private boolean hotspotInSight(String apSsid) {
        WifiManager wifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        for (ScanResult result : wifiManager.getScanResults()) {
            if (apSsid.equals(result.SSID)) {
                return true;
            }
        }
        return false;
    }
}
