// Plain stand-in for the FogCloud EasyLink SDK (io.fogcloud.sdk.easylink), not served by Maven
// Central: the result callback of EasylinkP2P.startEasyLink and stopEasyLink.
package io.fogcloud.sdk.easylink.helper;

public interface EasyLinkCallBack {

    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
