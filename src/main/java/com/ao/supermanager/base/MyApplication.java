/*
 * Keeps a static reference to itself and initializes NoHttp and LitePal. It counts started
 * activities to detect foreground and background changes, posting each change as an EventBus
 * carrier. getYsAccount posts the user id to AHttp.YS_GET_ACCOUNT and, on a 200 reply with status
 * 200, stores the returned account id and access token through SpUtils.
 */
package com.ao.supermanager.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.videogo.openapi.EZOpenSDK;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：初始化网络请求和数据库，提供全局Context，
 * 应用切到后台/回到前台时发送 ACTIVITY_STATE 事件(app_state 0后台、1前台)
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    /**
     * Set in onCreate; getContext and getYsAccount read it, so both see null before onCreate runs.
     */
    private static MyApplication instance;

    /** 处于started状态的Activity数 */
    private int startedActivityCount = 0;
    /** 是否已切到后台，回到前台时据此发送前台事件 */
    private boolean isBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code reached from the initializers below can already use getContext.
        instance = this;
        NoHttp.initialize(this);
        LitePal.initialize(this);
        // Registered before any activity starts, so the count begins at zero and never goes below
        // it.
        registerActivityLifecycleCallbacks(new AppStateCallbacks());
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 萤石SDK实例，MainActivity_V2中initLib之后可用
     */
    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    /**
     * 获取当前用户的萤石账号(accountId、accessToken)并保存
     */
    public static void getYsAccount() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SpUtils.getUserId(instance));
        RequestUtils.noHttpNewPostString(0, AHttp.YS_GET_ACCOUNT, map, new OnBaseResponseListener<String>(instance, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Non-200 HTTP replies are dropped without logging, unlike failures, which reach
                // onFailed.
                if (response.responseCode() != 200) {
                    return;
                }
                CResult cResult = AHttp.getYsBasicMessage(response.get());
                // Both values are stored together, and only on status 200; any other status keeps
                // the previously saved pair.
                if (cResult.getStatus() == 200) {
                    SpUtils.setYsAccountIdToken(instance, cResult.getAccountId());
                    SpUtils.setYsAccessToken(instance, cResult.getAccessToken());
                } else {
                    Log.e(TAG, "getYsAccount status=" + cResult.getStatus() + " msg=" + cResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e(TAG, "getYsAccount failed");
            }

            @Override
            public void onFinish(int what) {
            }
        }));
    }

    /**
     * Called from lifecycle callbacks on the main thread; the carrier has only its event type and
     * state set.
     */
    private void postAppState(int appState) {
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("ACTIVITY_STATE");
        carrier.setApp_state(appState);
        EventBus.getDefault().post(carrier);
    }

    private class AppStateCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: opening activity B from A starts B before A stops, so the count goes 1, 2,
            // 1 and no event is sent. Pressing Home takes it to 0, and coming back to 1 with
            // isBackground set sends the foreground event.
            startedActivityCount++;
            // At first launch isBackground is false, so no foreground event is sent.
            if (startedActivityCount == 1 && isBackground) {
                isBackground = false;
                postAppState(1);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
            // Reaching zero marks the app as in the background and posts 0; isBackground then
            // makes the next return to one post 1 exactly once.
            if (startedActivityCount == 0) {
                isBackground = true;
                postAppState(0);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
