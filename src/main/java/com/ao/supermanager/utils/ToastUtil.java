/*
 * Shows toasts from any thread using the application context. Every overload resolves a string and
 * a duration and ends in the (String, int) overload. That overload picks the Toast length, then
 * shows the toast directly on the main thread or posts it to a main-looper Handler.
 */
package com.ao.supermanager.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ao.supermanager.base.MyApplication;

/**
 * 全局Toast，使用Application的Context，任意线程都可调用
 */
public class ToastUtil {

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(MyApplication.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        show(MyApplication.getContext().getString(resId), duration);
    }

    /**
     * @param duration 显示时长(毫秒)，Toast只有短(2秒)和长(3.5秒)两种，超过2000毫秒用长的
     */
    public static void show(final String text, int duration) {
        // The duration is read as milliseconds: 2000 stays short and 2001 becomes long. The
        // one-argument overloads pass Toast.LENGTH_SHORT, whose value 0 also maps to short.
        final int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), text, length).show();
        } else {
            // A Toast needs a looper thread, so calls from other threads are moved to the main
            // looper, and the lambda captures text and length.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getContext(), text, length).show();
                }
            });
        }
    }
}
