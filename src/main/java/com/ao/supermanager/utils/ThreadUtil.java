/*
 * Tells whether the caller is on the main thread by comparing loopers.
 */
package com.ao.supermanager.utils;

import android.os.Looper;

/**
 * 线程判断
 */
public class ThreadUtil {

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
