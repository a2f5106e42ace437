/*
 * Wraps the system WifiManager to join Wi-Fi networks through WifiConfiguration entries. Both
 * addNetWork overloads end the same way: enableNetwork with other networks disabled, then
 * reconnect, returning whether the enable call succeeded rather than whether a connection came up.
 * The one-argument form reuses an already saved network; the three-argument form turns Wi-Fi on,
 * drops any saved entry of the same name and adds a fresh one from createWifiConfig. Saved entries
 * are matched by the SSID wrapped in double quotes, the form the platform stores.
 */
package com.ao.supermanager.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

/**
 * 连接设备热点、切回原Wi-Fi(Android 10以下使用WifiConfiguration方式)
 */
public class AOConnectWiFiManager {

    private static final String TAG = "AOConnectWiFiManager";

    /** addNetWork的加密类型：无密码 */
    private static final int TYPE_NO_PASS = 0;
    /** addNetWork的加密类型：WEP */
    private static final int TYPE_WEP = 1;
    /** addNetWork的加密类型：WPA/WPA2 */
    private static final int TYPE_WPA = 2;

    private final WifiManager mWifiManager;

    public AOConnectWiFiManager(Context context) {
        // The application context is used so that holding this object does not keep an Activity
        // alive.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 当前连接的Wi-Fi信息
     */
    public WifiInfo getWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /**
     * 当前连接的Wi-Fi名称，去掉系统加的双引号；未连接时为 "&lt;unknown ssid&gt;"
     */
    public String getSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // Strips one pair of surrounding quotes, so a quoted Home becomes Home; the length check
        // stops a lone quote, which both starts and ends the string, from reaching substring(1, 0)
        // and throwing.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 连接一个已保存过的Wi-Fi(例如配网前手机所连的路由器)
     *
     * @return 找到该网络并请求连接成功时返回true
     */
    public boolean addNetWork(String ssid) {
        WifiConfiguration config = findConfiguredNetwork(ssid);
        if (config == null) {
            Log.e(TAG, "no saved network: " + ssid);
            return false;
        }
        // The true argument asks the platform to disable other networks so this one is chosen.
        boolean enabled = mWifiManager.enableNetwork(config.networkId, true);
        mWifiManager.reconnect();
        return enabled;
    }

    /**
     * 添加并连接一个Wi-Fi，已保存过的同名网络先移除
     *
     * @param type 加密类型：0无密码，1 WEP，2 WPA/WPA2
     * @return 添加并请求连接成功时返回true
     */
    public boolean addNetWork(String ssid, String password, int type) {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        WifiConfiguration old = findConfiguredNetwork(ssid);
        if (old != null) {
            // Removing the old entry first means a changed password or security type replaces the
            // stale saved settings.
            mWifiManager.removeNetwork(old.networkId);
        }
        int netId = mWifiManager.addNetwork(createWifiConfig(ssid, password, type));
        // addNetwork returns -1 when the platform rejects the configuration; nothing is enabled
        // then.
        if (netId == -1) {
            Log.e(TAG, "addNetwork failed: " + ssid);
            return false;
        }
        boolean enabled = mWifiManager.enableNetwork(netId, true);
        mWifiManager.reconnect();
        return enabled;
    }

    private WifiConfiguration createWifiConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // The platform keeps SSIDs and text keys in double quotes, matching the form
        // findConfiguredNetwork compares against.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_NO_PASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    private WifiConfiguration findConfiguredNetwork(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        // getConfiguredNetworks can return null; that is treated the same as no saved match.
        if (configs == null) {
            return null;
        }
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration config : configs) {
            // Calling equals on the quoted string keeps a saved entry with a null SSID from
            // throwing; if names repeat, the first match wins.
            if (quoted.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }
}
