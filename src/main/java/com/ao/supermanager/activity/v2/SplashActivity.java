/*
 * Launch screen that forces light mode, turns off AutoSize scaling on tablets and verifies the app
 * signature before going further. A failed check shows a toast and closes the app's entry screen.
 * If the intent is only bringing an existing task to the front, it finishes at once. Otherwise,
 * after a one-second delay, a static handler opens either the welcome guide on first use or the
 * login screen, then finishes the splash.
 */
package com.ao.supermanager.activity.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;

import com.ao.supermanager.R;
import com.ao.supermanager.utils.SignCheck;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.lang.ref.WeakReference;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implementing the AutoSize library's CancelAdapt interface excludes this screen from screen-size
 * adaptation.
 */
public class SplashActivity extends Activity implements CancelAdapt {
    private static final int GO = 1000;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_splash);
        // Forces day mode for the whole app before any later screen is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        mHandler = new MyHandler(this);
        Log.e("SplashActivity", "onCreate");
        if (Util.isTablet(this)) {
            AutoSizeConfig.getInstance().stop(this);
        }
        Log.e("SplashActivity", "onCreate");
        initData();
        // 检测签名是否有效
        SignCheck signCheck = new SignCheck(this, "C8:17:79:B0:D7:55:62:7B:E0:06:CB:3E:2A:54:AC:32:CD:CB:15:4E");
        // Only a passing signature check lets startup continue; a failure toasts and closes
        // without scheduling navigation.
        if (signCheck.check()) {
            // 应用被带回前台时不再重复显示开屏页
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }

            // After the 1000 ms delay the runnable enqueues GO, so navigation runs on the
            // following message-loop pass.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(GO);
                }
            }, 1000);
        } else {
            ToastUtil.show("应用签名出错！");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both the delayed runnable and any queued GO stops a destroyed splash from
        // launching the next screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("SplashActivity", "onNewIntent");
    }

    private void initData() {
        if (getIntent() != null) {
            Log.e("SplashActivity", "getIntent().getAction()=" + getIntent().getAction());
        }
    }

    /**
     * Being static and holding only a weak reference lets a still-pending message avoid keeping
     * the activity alive.
     */
    private static class MyHandler extends Handler {
        WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GO:
                    Activity activity = weakReference.get();
                    // Null means the activity was already collected, so the message is dropped.
                    if (activity != null) {
                        // A stored value of 0 sends the user to the welcome guide; any other value
                        // goes straight to login.
                        if (SpUtils.getWelcome(activity) == 0) {
                            activity.startActivity(new Intent(activity, WelcomeGuideActivity.class));
                            activity.finish();
                        } else {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        }
                    }
                    break;
            }
        }
    }

}
