package com.ao.supermanager.hkws.scan.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 按设备序列号记住设备的视频加密验证码，播放加密设备时使用
 */
public class DataManager {
    private static DataManager mInstance;
    private final Map<String, String> mDeviceSerialVerifyCodeMap = new HashMap<>();

    public static synchronized DataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataManager();
        }
        return mInstance;
    }

    /**
     * 保存设备验证码，verifyCode 为 null 时清除该设备已保存的验证码
     */
    public synchronized void setDeviceSerialVerifyCode(String deviceSerial, String verifyCode) {
        if (verifyCode == null) {
            mDeviceSerialVerifyCodeMap.remove(deviceSerial);
        } else {
            mDeviceSerialVerifyCodeMap.put(deviceSerial, verifyCode);
        }
    }

    /**
     * 设备已保存的验证码，没有时返回 null
     */
    public synchronized String getDeviceSerialVerifyCode(String deviceSerial) {
        return mDeviceSerialVerifyCodeMap.get(deviceSerial);
    }
}
