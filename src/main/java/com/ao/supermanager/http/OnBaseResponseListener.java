/*
 * Wraps a NoHttp response listener so that every successful response goes through token
 * bookkeeping before the caller sees it. An `Authorization` response header is stored as the
 * current token and announced with an "UPDATE_TOKEN_EVENT" EventBus post. A 200 body whose JSON
 * status is 401 starts a single refresh request through `getLastToken`. All four callbacks are
 * then passed on to the wrapped `HttpInterceptorListener` when one is set.
 */
package com.ao.supermanager.http;

import android.content.Context;
import android.util.Log;

import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.v2.updateTokenRes;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.Util;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现了OnResponseListener，在onSucceed里统一处理token的更新和失效，
 * 再把各个回调转给HttpInterceptorListener
 */
public class OnBaseResponseListener<T> implements OnResponseListener<T> {
    /**
     * Shared by every instance because it is static. It is false while a refresh request is in
     * flight, so several requests failing with 401 at once start only one refresh.
     */
    private static boolean isOpen = true;
    private HttpInterceptorListener<T> listener;
    Context mContext;

    public OnBaseResponseListener(Context context, HttpInterceptorListener httpInterceptorListener) {
        super();
        listener = httpInterceptorListener;
        // The context is used only to store a token taken from a response header.
        mContext = context;
    }


    @Override
    public void onStart(int what) {
        if (listener != null) {
            listener.onStart(what);
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        Log.e("OnHttpResponseBase", "Header token present:" + (response.getHeaders().getFirstValue("Authorization") != null));
        if (response.getHeaders().getFirstValue("Authorization") != null) {
            SpUtils.setToken(mContext, response.getHeaders().getFirstValue("Authorization"));
            EventBusCarrier carrier = new EventBusCarrier();
            carrier.setEventType("UPDATE_TOKEN_EVENT");
            EventBus.getDefault().post(carrier);
        }
        if (response.responseCode() == 200) {
            // The cast assumes the response type is `String`. A body that is not JSON raises
            // `JSONException`, which is printed here, and the response is still forwarded below.
            String result = (String) response.get();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.has("status") && jsonObject.getInt("status") == 401 && isOpen) {
                    Log.e("用户Token失效", "用户Token失效 " + "what=" + what + "" + result);
                    isOpen = false;
                    // The guard is closed before the request goes out and reopened in the refresh
                    // listener's `onFinish`.
                    getLastToken();
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        //回调给HttpInterceptorListener
        if (listener != null) {
            // Forwarding happens even when a 401 has just started a refresh, so the caller still
            // receives the 401 body; the original request is not repeated.
            listener.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        //回调给HttpInterceptorListener
        if (listener != null) {
            listener.onFailed(what, response);
        }
    }

    @Override
    public void onFinish(int what) {
        if (listener != null)
            listener.onFinish(what);
    }

    /**
     * 调用兜底接口，更新token
     */
    private void getLastToken() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SpUtils.getToken(MyApplication.getContext()));
        // Sends the currently stored token as request id 1. Because the refresh is wrapped in
        // another `OnBaseResponseListener`, an `Authorization` header on the refresh reply is
        // stored as well.
        RequestUtils.noHttpNewPostStringWithBack(1, AHttp.GET_LAST_TOKEN, map, new OnBaseResponseListener<>(MyApplication.getContext(), new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int code, Response response) {
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e("Token兜底接口", "getLastToken");
                    updateTokenRes tokenRes = AHttp.getUpdateToken(result);
                    if (tokenRes.getStatus() == 200) {
                        // Stores the new token with a "Bearer " prefix. A 500 status logs the user
                        // out, and any other status leaves the stored token as it was.
                        SpUtils.setToken(MyApplication.getContext(), "Bearer " + tokenRes.getToken());
                    } else if (tokenRes.getStatus() == 500) {
                        Util.logOut();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
            }

            @Override
            public void onFinish(int what) {
                // Reopens the refresh guard once the refresh request ends, whether it succeeded or
                // failed.
                isOpen = true;
            }
        }));
    }
}
