/*
 * Builds absolute paths for the capture, record and stream folders under an EZOpenSDK directory of
 * the app's external files directory, or of its internal files directory when there is no external
 * one. Each getter creates its folder if it is missing, then returns the path.
 */
package com.ao.supermanager.ys.configutil;

import android.content.Context;

import com.ao.supermanager.base.MyApplication;

import java.io.File;

/**
 * 萤石播放页生成的文件（抓图、录像、原始码流）的存放目录，位于应用的外部私有目录下
 */
public class DemoConfig {

    /**
     * 抓图目录
     */
    public static String getCapturesFolder() {
        return getFolder("Captures");
    }

    /**
     * 本地录像目录
     */
    public static String getRecordsFolder() {
        return getFolder("Records");
    }

    /**
     * 原始码流目录
     */
    public static String getStreamsFolder() {
        return getFolder("Streams");
    }

    private static String getFolder(String name) {
        Context context = MyApplication.getContext();
        // 外部存储不可用时 getExternalFilesDir 返回 null，改用内部私有目录
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // The name is appended after EZOpenSDK/, so getRecordsFolder yields
        // <root>/EZOpenSDK/Records.
        File folder = new File(root, "EZOpenSDK/" + name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
