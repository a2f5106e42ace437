/*
 * Describes one video stream option by five strings: max and preview bit rate, stream type, video
 * quality level and resolution.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class videoQuality implements Serializable {
    /**
     * All five fields start null and keep their text form, so callers must parse bit rates and
     * levels; Ysdevice stores its own videoLevel as an int, so comparing the two needs a
     * conversion.
     */
    private String maxBitRate; //	最大码率
    private String videoBitRate;//	预览码率
    private String streamType;//	码流类型
    private String videoLevel;//	视频质量
    private String resolution;//	分辨率

    public String getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(String videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(String videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getMaxBitRate() {
        return maxBitRate;
    }

    public void setMaxBitRate(String maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
