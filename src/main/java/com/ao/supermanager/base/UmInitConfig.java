/*
 * Sets Umeng logging from the debug flag, initializes the Umeng SDK as a phone app with a fixed
 * key and channel, then turns on automatic Activity page tracking; callers invoke UMinit on an
 * instance.
 */
package com.ao.supermanager.base;

import android.content.Context;

import com.ao.supermanager.net.AHttp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计初始化。用户同意隐私政策后才调用(登录页同意、已登录进入首页时)。
 */
public class UmInitConfig {
    /**
     * 友盟应用AppKey
     */
    private static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";
    /**
     * 渠道名
     */
    private static final String UM_CHANNEL = "official";

    public void UMinit(Context context) {
        // 测试环境打开友盟日志
        UMConfigure.setLogEnabled(AHttp.netIsDebug);
        // The empty last argument means no push secret is passed.
        UMConfigure.init(context, UM_APP_KEY, UM_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Activity页面自动统计，Fragment页面由各自的onPageStart/onPageEnd统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
