// Plain stand-in for the FogCloud EasyLink SDK (io.fogcloud.sdk.easylink), not served by Maven
// Central: the Wi-Fi credentials and run length handed to EasylinkP2P.startEasyLink.
package io.fogcloud.sdk.easylink.helper;

public class EasyLinkParams {

    public String ssid;
    public String password;
    /** How long a run lasts, in seconds. */
    public int runSecond = 60;
}
