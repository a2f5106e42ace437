// Plain stand-in for the EZVIZ Wi-Fi config part of the EZVIZ Open SDK (com.ezviz.sdk.configwifi), not
// served by Maven Central: progress codes of a Wi-Fi setup, reported through APConfigCallback.onInfo.
package com.ezviz.sdk.configwifi;

public enum EZConfigWifiInfoEnum {
    /** The device has registered with the EZVIZ platform over the new Wi-Fi. */
    CONNECTED_TO_PLATFORM(3);

    public final int code;

    EZConfigWifiInfoEnum(int code) {
        this.code = code;
    }
}
