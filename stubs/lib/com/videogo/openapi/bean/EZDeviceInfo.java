// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// a device as the cloud describes it (EZOpenSDK.getDeviceInfo).
package com.videogo.openapi.bean;

import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo {
    /** 1 online, 2 offline. */
    private int status;
    private int isEncrypt;
    private boolean supportZoom;
    private boolean supportPTZ;
    private List<EZCameraInfo> cameraInfoList = new ArrayList<>();

    /** A device in that status (1 online, 2 offline), its stream encrypted (1) or not (0); cameras added after. */
    public EZDeviceInfo(int status, int isEncrypt) {
        this.status = status;
        this.isEncrypt = isEncrypt;
    }

    public int getStatus() {
        return status;
    }

    /** 1 when the stream is encrypted with the device's verify code. */
    public int getIsEncrypt() {
        return isEncrypt;
    }

    public boolean isSupportZoom() {
        return supportZoom;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
