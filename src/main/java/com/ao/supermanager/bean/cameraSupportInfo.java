/*
 * Records which camera features are supported as string flags, plus a list of videoQuality entries
 * describing the supported streams.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

public class cameraSupportInfo implements Serializable {
    /**
     * Each of the six flag fields starts as "1", so a newly built object reports every feature as
     * supported until a setter overwrites the value.
     */
    private String support_fullscreen_ptz_12 ="1" ; //是否支持全方位模式，0为不支持，1为支持
    private String support_ap_allseries = "1" ;
    /**
     * Unlike the flags, videoQualityList has no initializer and stays null, not empty, until
     * setVideoQualityList is called, so iterating it on a fresh object throws
     * NullPointerException.
     */
    private List<videoQuality> videoQualityList ; //支持的视频质量
    private String support_talk= "1";   //是否支持对讲，0为不支持，1为支持
    private String support_ptz_position_correction= "1";
    private String support_cloud = "1";
    private String support_ptz = "1" ;

    public String getSupport_fullscreen_ptz_12() {
        return support_fullscreen_ptz_12;
    }

    /**
     * Setters accept any string, including null or values other than "0" and "1"; nothing here
     * checks the range.
     */
    public void setSupport_fullscreen_ptz_12(String support_fullscreen_ptz_12) {
        this.support_fullscreen_ptz_12 = support_fullscreen_ptz_12;
    }

    public String getSupport_ap_allseries() {
        return support_ap_allseries;
    }

    public void setSupport_ap_allseries(String support_ap_allseries) {
        this.support_ap_allseries = support_ap_allseries;
    }

    public List<videoQuality> getVideoQualityList() {
        return videoQualityList;
    }

    public void setVideoQualityList(List<videoQuality> videoQualityList) {
        this.videoQualityList = videoQualityList;
    }

    public String getSupport_talk() {
        return support_talk;
    }

    public void setSupport_talk(String support_talk) {
        this.support_talk = support_talk;
    }

    public String getSupport_ptz_position_correction() {
        return support_ptz_position_correction;
    }

    public void setSupport_ptz_position_correction(String support_ptz_position_correction) {
        this.support_ptz_position_correction = support_ptz_position_correction;
    }

    public String getSupport_cloud() {
        return support_cloud;
    }

    public void setSupport_cloud(String support_cloud) {
        this.support_cloud = support_cloud;
    }

    public String getSupport_ptz() {
        return support_ptz;
    }

    public void setSupport_ptz(String support_ptz) {
        this.support_ptz = support_ptz;
    }
}
