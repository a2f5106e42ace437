/*
 * Classifies a device-type code string by exact equality against fixed code sets, with one set per
 * question. The sets overlap: every code accepted by isNoServiceDev, isIndependenceLink or
 * isDoubleKeyLink also passes isBleDev, and the isDoubleKeyLink codes are a subset of the
 * isIndependenceLink codes, with "64" and "65" in all four.
 */
package com.ao.supermanager.utils;

public class DistributionNetUtils {
    /**
     * 是否为无服务设备
     *
     * @param deviceType 设备类型
     * @return true：是
     */
    public static boolean isNoServiceDev(String deviceType) {
        // The match is on the exact string, so padded or zero-prefixed forms such as " 64" or
        // "064" return false; a null deviceType throws NullPointerException because equals is
        // called on it.
        return deviceType.equals("64") ||
                deviceType.equals("96") ||
                deviceType.equals("65") ||
                deviceType.equals("66") ||
                deviceType.equals("68") ||
                deviceType.equals("69") ||
                deviceType.equals("80") ||
                deviceType.equals("73") ||
                deviceType.equals("45") ||
                deviceType.equals("47");
    }

    /**
     * 是否为独立链路模块
     *
     * @param deviceType 设备类型
     * @return
     */
    public static boolean isIndependenceLink(String deviceType) {
        return deviceType.equals("64") ||
                deviceType.equals("65") ||
                deviceType.equals("66") ||
                deviceType.equals("68") ||
                deviceType.equals("73") ||
                deviceType.equals("43") ||
                deviceType.equals("49") ||
                deviceType.equals("42") ||
                deviceType.equals("33");
    }

    /**
     * This is the widest set and holds every code the other three methods accept; a code added to
     * another check but not here would break that containment.
     */
    public static boolean isBleDev(String deviceType) {
        return deviceType.equals("18") ||
                deviceType.equals("96") ||
                deviceType.equals("64") ||
                deviceType.equals("70") ||
                deviceType.equals("39") ||
                deviceType.equals("41") ||
                deviceType.equals("19") ||
                deviceType.equals("20") ||
                deviceType.equals("24") ||
                deviceType.equals("65") ||
                deviceType.equals("66") ||
                deviceType.equals("68") ||
                deviceType.equals("17") ||
                deviceType.equals("69") ||
                deviceType.equals("16") ||
                deviceType.equals("80") ||
                deviceType.equals("32") ||
                deviceType.equals("73") ||
                deviceType.equals("45") ||
                deviceType.equals("25") ||
                deviceType.equals("47") ||
                deviceType.equals("46") ||
                deviceType.equals("43") ||
                deviceType.equals("42") ||
                deviceType.equals("33") ||
                deviceType.equals("49") ||
                deviceType.equals("23") ||
                deviceType.equals("22");
    }

    /**
     * Each code here also appears in isIndependenceLink, so a true result here implies a true
     * result there for the same string.
     */
    public static boolean isDoubleKeyLink(String deviceType) {
        return deviceType.equals("64") ||
                deviceType.equals("65") ||
                deviceType.equals("43") ||
                deviceType.equals("42") ||
                deviceType.equals("33") ||
                deviceType.equals("49");
    }
}
