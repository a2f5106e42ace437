// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// one camera (channel) of a device, as listed in EZDeviceInfo.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.ArrayList;
import java.util.List;

public class EZCameraInfo {
    private String deviceSerial;
    private int cameraNo;
    private int videoLevel;
    private int isShared;
    private List<EZVideoQualityInfo> videoQualityInfos = new ArrayList<>();

    /** Camera cameraNo of the device, at videoLevel, offering the levels given. */
    public EZCameraInfo(String deviceSerial, int cameraNo, int videoLevel, int[] levels) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
        this.videoLevel = videoLevel;
        for (int level : levels) {
            videoQualityInfos.add(new EZVideoQualityInfo(level));
        }
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    /** The current quality, as the EZVideoLevel whose number is stored. */
    public EZConstants.EZVideoLevel getVideoLevel() {
        for (EZConstants.EZVideoLevel level : EZConstants.EZVideoLevel.values()) {
            if (level.getVideoLevel() == videoLevel) {
                return level;
            }
        }
        return null;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public List<EZVideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }
}
