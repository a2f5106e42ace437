/*
 * Wraps one Android CountDownTimer that ticks each second and reports the remaining time as
 * zero-padded minutes and seconds, then a final 00:00 and a finish callback. startCompute cancels
 * any previous timer first, so calling it again restarts the countdown; destory stops it without
 * calling countDownFinish.
 */
package com.ao.supermanager.utils;

import android.os.CountDownTimer;

/**
 * 倒计时，每秒回调一次剩余的分和秒(两位数字)，结束时回调countDownFinish
 */
public class CountDownHelper {

    private final long millis;
    private CountDownTimer timer;
    private OnCountDownListener listener;

    public CountDownHelper(long millis) {
        this.millis = millis;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时，在主线程调用
     */
    public void startCompute() {
        destory();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 向上取整到秒，120000毫秒开始时显示 02:00
                long totalSeconds = (millisUntilFinished + 999) / 1000;
                // Rounding up keeps whole seconds on screen: 59,001 ms remaining gives 60 seconds,
                // shown as 01:00.
                if (listener != null) {
                    listener.countDown(String.format("%02d", totalSeconds / 60), String.format("%02d", totalSeconds % 60));
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    // The last tick can still report time left, so 00:00 is sent explicitly before
                    // the finish callback.
                    listener.countDown("00", "00");
                    listener.countDownFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * 取消倒计时，可重复调用
     */
    public void destory() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnCountDownListener {
        void countDown(String minute, String second);

        void countDownFinish();
    }
}
