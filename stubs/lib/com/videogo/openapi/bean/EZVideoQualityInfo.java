// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// one stream quality a camera offers.
package com.videogo.openapi.bean;

public class EZVideoQualityInfo {
    private int videoLevel;

    public EZVideoQualityInfo(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    /** 0 fluent, 1 balanced, 2 HD, 3 super clear. */
    public int getVideoLevel() {
        return videoLevel;
    }
}
