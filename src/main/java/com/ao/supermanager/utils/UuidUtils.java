/*
 * Expands a 16-bit Bluetooth UUID into full 128-bit form by wrapping its lowercased text in the
 * Bluetooth base UUID's fixed prefix and suffix.
 */
package com.ao.supermanager.utils;

/**
 * 蓝牙UUID转换
 */
public class UuidUtils {

    private static final String BASE_UUID_PREFIX = "0000";
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    /**
     * 16位短UUID补全为128位，例如 "0922" -> "00000922-0000-1000-8000-00805f9b34fb"
     */
    public static String uuid16To128(String uuid16) {
        return BASE_UUID_PREFIX + uuid16.toLowerCase() + BASE_UUID_SUFFIX;
    }
}
