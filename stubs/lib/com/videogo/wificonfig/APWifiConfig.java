// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the callback of the device-hotspot (AP) Wi-Fi setup started by EZOpenSDK.startAPConfigWifiWithSsid.
package com.videogo.wificonfig;

public class APWifiConfig {

    public abstract static class APConfigCallback {
        /** The device took the Wi-Fi settings. */
        public abstract void onSuccess();

        /**
         * The setup failed: 1 bad parameters, 2 wrong device hotspot password, 3 could not join the
         * device hotspot, 4 device hotspot not found, 15 timed out.
         */
        public abstract void OnError(int errorCode);

        /** Progress of the setup, with EZConfigWifiInfoEnum codes. */
        public void onInfo(int infoCode, String message) {
        }
    }
}
