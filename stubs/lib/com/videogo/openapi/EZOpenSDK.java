// Plain stand-in for the EZVIZ Open SDK (com.videogo.openapi.EZOpenSDK), not served by Maven Central: the
// initialisation and the shared instance, plus the device queries, players and hotspot (AP) Wi-Fi setup the app
// uses, answered from the devices of the camera cloud stand-in (EZCameraCloud): those the run gives it and those
// its hotspot setup brings onto the platform. No stream is ever decoded or rendered.
package com.videogo.openapi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ezviz.sdk.configwifi.EZConfigWifiInfoEnum;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.util.LogUtil;
import com.videogo.wificonfig.APWifiConfig;

public class EZOpenSDK {

    private static EZOpenSDK sInstance;
    private static boolean p2pEnabled;

    /** Error codes as the EZVIZ cloud gives them. */
    private static final int ERROR_DEVICE_NOT_EXIST = 120002;
    private static final int ERROR_DEVICE_OFFLINE = 120007;
    private static final int ERROR_DEVICE_ADDED_BY_OTHERS = 120022;
    private static final int ERROR_DEVICE_OFFLINE_NOT_ADDED = 120023;
    private static final int ERROR_PARAMS = 110001;
    /** AP setup errors reported through APConfigCallback.OnError. */
    private static final int AP_ERROR_PARAMS = 1;
    private static final int AP_ERROR_HOTSPOT_PASSWORD = 2;
    private static final int AP_ERROR_HOTSPOT_NOT_FOUND = 4;
    /** How long a device takes to join the router and reach the platform once it has the Wi-Fi settings. */
    private static final long AP_JOIN_MILLIS = 1500;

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

    /** Chooses P2P transport for streams; kept only as a setting, as no stream data ever flows. */
    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    /**
     * Asks the cloud about a device before it is added: no error for one on the platform and in no account;
     * 120002 for a serial the cloud does not know, 120023 for one offline (its hotspot open for setup), 120022
     * for one already in an account.
     */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        EZProbeDeviceInfoResult result = new EZProbeDeviceInfoResult();
        EZCameraCloud.Device device = EZCameraCloud.device(deviceSerial);
        if (device == null) {
            result.setBaseException(new BaseException("device " + deviceSerial + " does not exist", ERROR_DEVICE_NOT_EXIST));
        } else if (!device.online) {
            result.setBaseException(new BaseException("device " + deviceSerial + " is offline and not added", ERROR_DEVICE_OFFLINE_NOT_ADDED));
        } else if (!device.accountId.isEmpty()) {
            result.setBaseException(new BaseException("device " + deviceSerial + " is added to an account", ERROR_DEVICE_ADDED_BY_OTHERS));
        }
        return result;
    }

    /** The device as the cloud knows it: status, encryption and its cameras with their video levels. */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        EZCameraCloud.Device device = EZCameraCloud.device(deviceSerial);
        if (device == null) {
            throw new BaseException("device " + deviceSerial + " does not exist", ERROR_DEVICE_NOT_EXIST);
        }
        synchronized (EZCameraCloud.class) {
            EZDeviceInfo info = new EZDeviceInfo(device.online ? 1 : 2, 1);
            for (int i = 0; i < device.cameraLevels.length; i++) {
                info.getCameraInfoList().add(new EZCameraInfo(deviceSerial, i + 1, device.cameraLevels[i], device.levels));
            }
            return info;
        }
    }

    /** Sets a camera's video level on the device, one of the levels the camera offers. */
    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        EZCameraCloud.Device device = EZCameraCloud.device(deviceSerial);
        if (device == null) {
            throw new BaseException("device " + deviceSerial + " does not exist", ERROR_DEVICE_NOT_EXIST);
        }
        if (!device.online) {
            throw new BaseException("device " + deviceSerial + " is offline", ERROR_DEVICE_OFFLINE);
        }
        boolean offered = false;
        for (int level : device.levels) {
            offered |= level == videoLevel;
        }
        if (cameraNo < 1 || cameraNo > device.cameraLevels.length || !offered) {
            throw new BaseException("camera " + cameraNo + " has no video level " + videoLevel, ERROR_PARAMS);
        }
        EZCameraCloud.setLevel(deviceSerial, cameraNo, videoLevel);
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
     * Starts the device-hotspot Wi-Fi setup: the phone joins the device's hotspot (apSsid/apPassword) and hands it
     * the router's ssid/password. The hotspot EZVIZ_serial is there while the cloud's device of that serial is
     * offline; its password is EZVIZ_ followed by the device's validate code. After a moment the device has the
     * Wi-Fi and reaches the platform: onSuccess, then onInfo(CONNECTED_TO_PLATFORM), on the main thread. Errors
     * through OnError: 1 missing parameters, 2 wrong hotspot password, 4 hotspot not found. A stopped setup
     * reports nothing.
     */
    public void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                          String apSsid, String apPassword, boolean autoConnect,
                                          APWifiConfig.APConfigCallback callback) {
        stopAPConfigWifiWithSsid();
        EZCameraCloud.Device device = TextUtils.isEmpty(deviceSerial) ? null : EZCameraCloud.device(deviceSerial);
        final int errorCode;
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(apSsid)) {
            errorCode = AP_ERROR_PARAMS;
        } else if (device == null || device.online || !apSsid.equals("EZVIZ_" + deviceSerial)) {
            errorCode = AP_ERROR_HOTSPOT_NOT_FOUND;
        } else if (!("EZVIZ_" + device.validateCode).equals(apPassword)) {
            errorCode = AP_ERROR_HOTSPOT_PASSWORD;
        } else {
            errorCode = 0;
        }
        apConfigReport = new Runnable() {
            @Override
            public void run() {
                apConfigReport = null;
                if (errorCode != 0) {
                    callback.OnError(errorCode);
                    return;
                }
                EZCameraCloud.joined(deviceSerial, ssid);
                callback.onSuccess();
                callback.onInfo(EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code, "connected to platform");
            }
        };
        mainHandler.postDelayed(apConfigReport, errorCode == 0 ? AP_JOIN_MILLIS : 0);
    }

    /** Stops the AP setup; its result is no longer reported. */
    public void stopAPConfigWifiWithSsid() {
        if (apConfigReport != null) {
            mainHandler.removeCallbacks(apConfigReport);
            apConfigReport = null;
        }
    }
}
