/*
 * Converts between dp, sp and pixel sizes using the display metrics reached through
 * SUtils.getApp(), multiplying or dividing by density for dp and by scaledDensity for sp, then
 * rounding to an int.
 */
package com.ao.supermanager.utils;

/**
 * 屏幕相关单位适配
 */
public final class DensityUtil {

    /**
     * Throws so the class is never instantiated, even reflectively; only the static converters are
     * meant to be called.
     */
    private DensityUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        final float scale = SUtils.getApp().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: with
        // density 2.75, 10dp gives 27.5 + 0.5 = 28.0, so 28 px, and px2dp maps 28 back to 10.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(float spValue) {
        final float fontScale = SUtils.getApp().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue) {
        final float scale = SUtils.getApp().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(float pxValue) {
        final float fontScale = SUtils.getApp().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

}
