// Plain stand-in for HMS Scan Kit (com.huawei.hms.hmsscankit), not served by Maven Central: told
// when the scene is dark enough for a flashlight button (never, with the stand-in, which reads no
// camera frames).
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {

    void onVisibleChanged(boolean visible);
}
