/*
 * Returns the app-wide context cast to Application; this throws ClassCastException if that context
 * is not an Application.
 */
package com.ao.supermanager.utils;

import android.app.Application;

import com.ao.supermanager.base.MyApplication;

/**
 * 提供全局Application
 */
public final class SUtils {

    private SUtils() {
    }

    public static Application getApp() {
        return (Application) MyApplication.getContext();
    }
}
