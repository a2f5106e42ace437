// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the SDK's constant holder; only the video quality levels are used.
package com.videogo.openapi;

public class EZConstants {

    /** Stream quality levels, numbered as the device reports them (0 fluent .. 3 super clear). */
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0),
        VIDEO_LEVEL_BALANCED(1),
        VIDEO_LEVEL_HD(2),
        VIDEO_LEVEL_SUPERCLEAR(3);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }
}
