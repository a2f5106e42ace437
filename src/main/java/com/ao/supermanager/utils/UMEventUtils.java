/*
 * Reports user sign-in, sign-out and custom events through the Umeng MobclickAgent. Both event
 * methods attach the same four attributes before sending: a Beta or Release tag chosen by
 * AHttp.netIsDebug, the app version prefixed with "V ", and the user and family ids that SpUtils
 * reads from the given context.
 */
package com.ao.supermanager.utils;

import android.content.Context;

import com.ao.supermanager.net.AHttp;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMEventUtils {

    /**
     * 友盟发送登录信息
     */
    public static void Login(String userId){
        // Associates later analytics data with this account id until LogOff ends the profile.
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * 注销
     */
    public static void LogOff(){
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 发送自定义事件
     */
    public static void YMCommEvent(Context context,String event){

        Map<String,Object> paramets=new HashMap<>();

        // Example: with netIsDebug true and app version 2.1, the map holds versionTag=Beta and
        // version="V 2.1".
        if (AHttp.netIsDebug){
            paramets.put("versionTag","Beta");
            paramets.put("version","V "+QMUIPackageHelper.getAppVersion(context));
        }else {
            paramets.put("versionTag","Release");
            paramets.put("version","V "+QMUIPackageHelper.getAppVersion(context));
        }
        paramets.put("userId", SpUtils.getUserId(context));
        paramets.put("familyId", SpUtils.getFamilyId(context));
        MobclickAgent.onEventObject(context,event, paramets);

    }

    /**
     * 发送自定义事件
     */
    public static void YMCusEvent(Context context,String event,Map<String,Object> paramets){
        // Writes into the caller's map, so any caller values under versionTag, version, userId or
        // familyId are overwritten and the map stays changed after the call; a null map throws
        // NullPointerException.
        if (AHttp.netIsDebug){
            paramets.put("versionTag","Beta");
            paramets.put("version","V "+QMUIPackageHelper.getAppVersion(context));
        }else {
            paramets.put("versionTag","Release");
            paramets.put("version","V "+QMUIPackageHelper.getAppVersion(context));
        }

        paramets.put("userId",SpUtils.getUserId(context));
        paramets.put("familyId", SpUtils.getFamilyId(context));
        MobclickAgent.onEventObject(context,event,paramets);
    }


}
