/*
 * Holds the string identifiers for analytics events, grouped into VIP features, service entry
 * points, and reservation, timeout and voice entry events.
 */
package com.ao.supermanager.utils;

public class UMTAG {
    public static String VIP_LUCKY="VIP_LUCKY";
    public static String VIP_MALL="VIP_MALL";
    public static String VIP_SCREEN="VIP_SCREEN";
    public static String VIP_ACTIVITY="VIP_ACTIVITY";
    public static String VIP_TRADE_IN="VIP_TRADE_IN";
    public static String ACTIVE_VIP="ACTIVE_VIP";
    public static String RENEW_VIP="RENEW_VIP";
    public static String VIP_300="VIP_300";
    public static String VIP_150="VIP_150";
    public static String VIP_1000="VIP_1000";
    public static String VIP_SERVICE="VIP_SERVICE";

    /**一键购买*/
    public static String O_B="ONE_BUY";
    /**项目交付*/
    public static String P_D="PROJECT_DELIVERY";
    /**服务大厅*/
    public static String S_H="SERVICE_HALL";
    /**轻松更换*/
    public static String E_R="EASY_REPLACE";
    /**在线客服*/
    public static String O_S="ONLINE_SERVICE";


    /**预约*/
    public static String Reservation="RESERVATION";
    /**全部超时*/
    public static String ALL_TIMEOUT="ALL_TIMEOUT";
    /**轮询超时*/
    public static String POLLING_TIMEOUT="POLLING_TIMEOUT";
    /**语音录入*/
    public static String V_E="VOICE_ENTRY";
}
