/*
 * Holds a device status snapshot as twelve string fields covering type, frame info, set
 * temperatures, mute and warm modes, version, ids and status. All fields start as empty strings
 * and pass through matching accessors with no conversion.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class centerStatusJsonStr implements Serializable {
    private String deviceType = "";
    private String frameInfo = "";
    /**
     * Temperatures are kept as text, so callers must parse them before doing arithmetic; an unset
     * temperature is "", which Integer.parseInt rejects with NumberFormatException.
     */
    private String ACColdSetTemp = "";
    private String ACMute = ""; //静音模式
    private String speedWarm = "";
    private String ACHeatSetTemp = "";
    private String ecoWarm = "";
    private String version = "";//版本
    private String deviceId = "";
    private String ACWarmSetTemp = "";
    private String plcId = "";
    /**
     * deviceStatus is a free string; no values are enforced here, so any status code reaches
     * callers unchanged.
     */
    private String deviceStatus = "";

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFrameInfo() {
        return frameInfo;
    }

    public void setFrameInfo(String frameInfo) {
        this.frameInfo = frameInfo;
    }

    public String getACColdSetTemp() {
        return ACColdSetTemp;
    }

    /**
     * The AC-prefixed setters need "this." because their parameters share the field name exactly,
     * unlike the underscore beans that assign bare.
     */
    public void setACColdSetTemp(String ACColdSetTemp) {
        this.ACColdSetTemp = ACColdSetTemp;
    }

    public String getACMute() {
        return ACMute;
    }

    public void setACMute(String ACMute) {
        this.ACMute = ACMute;
    }

    public String getSpeedWarm() {
        return speedWarm;
    }

    public void setSpeedWarm(String speedWarm) {
        this.speedWarm = speedWarm;
    }

    public String getACHeatSetTemp() {
        return ACHeatSetTemp;
    }

    public void setACHeatSetTemp(String ACHeatSetTemp) {
        this.ACHeatSetTemp = ACHeatSetTemp;
    }

    public String getEcoWarm() {
        return ecoWarm;
    }

    public void setEcoWarm(String ecoWarm) {
        this.ecoWarm = ecoWarm;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getACWarmSetTemp() {
        return ACWarmSetTemp;
    }

    public void setACWarmSetTemp(String ACWarmSetTemp) {
        this.ACWarmSetTemp = ACWarmSetTemp;
    }

    public String getPlcId() {
        return plcId;
    }

    public void setPlcId(String plcId) {
        this.plcId = plcId;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
