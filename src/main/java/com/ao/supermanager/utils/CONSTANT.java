/*
 * Collects shared keys, entry flags, Bluetooth UUIDs, server status codes, polling intervals and
 * replay types as static final constants. Such String and int constants are inlined at compile
 * time into the classes that read them, so changing a value only takes effect once those classes
 * are recompiled.
 */
package com.ao.supermanager.utils;

/**
 * 全局常量
 */
public class CONSTANT {

    /** Intent中传递产品类型详情(DeviceTypeDetail)的键，与各页面直接使用的 "deviceTypeDetail" 相同 */
    public static final String PRO_DETAIL_ENTITY_KEY = "deviceTypeDetail";
    /** Intent中传递PLC设备ID的键，与接口参数名一致 */
    public static final String PLC_DEV_ID_KEY = "plcDeviceId";

    /** 配网入口标记(SpUtils.setBleMcuPage)：普通产品 */
    public static final String OTHER_PRD = "OTHER_PRD";
    /** 配网入口标记：双连(中控MCU) */
    public static final String DOUBLE_LINK_MCU = "DOUBLE_LINK_MCU";
    /** 配网入口标记：迷你MCU */
    public static final String MINI_MCU = "MINI_MCU";
    /** 双连模块的蓝牙名称、热点名称中包含的标识 */
    public static final String DOUBLE_LINK_MCU_TAG = "DOUBLE_LINK_MCU";

    /** 请求打开蓝牙的requestCode */
    public static final int REQUEST_ENABLE_BT = 1;

    /** 页面轮询间隔(秒) */
    public static final int POLLING_PERIOD_TIMES = 5;
    /** 数据迁移结果轮询间隔(秒) */
    public static final int MIGRATION_POLLING_PERIOD_TIMES = 3;

    /** EventBus事件：刷新设备列表 */
    public static final String REFRESH_HEART_BEAT = "REFRESH_HEART_BEAT";

    /** 蓝牙配网：服务、写、通知UUID */
    public static final String UUID_SERVICE = "00000922-0000-1000-8000-00805f9b34fb";
    /**
     * These UUIDs use the Bluetooth base UUID form; only the 16-bit part differs between service,
     * write and notify.
     */
    public static final String UUID_WRITE = "00000923-0000-1000-8000-00805f9b34fb";
    public static final String UUID_NOTIFY = "00000924-0000-1000-8000-00805f9b34fb";

    /** 智能杯：服务、写、通知UUID */
    public static final String UUID_CUP_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    /**
     * Write and notify hold the same UUID, so the cup is written to and notified on one
     * characteristic.
     */
    public static final String UUDD_CUP_WRITE = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String UUDD_CUP_NOTIFY = "0000ffe1-0000-1000-8000-00805f9b34fb";

    /** PLC助手：服务、通知UUID */
    public static final String UUID_PLC_SERVICE = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String UUDD_PLC_NOTIFY = "0000ffe2-0000-1000-8000-00805f9b34fb";

    /** 配网报文中的环境标识 */
    public static final String ENV_TEST = "test";
    public static final String ENV_PRO = "pro";

    /** 绑定网关时服务端返回的IMEI相关状态码 */
    public static final int IMEI_ERROR1 = 601;
    public static final int IMEI_ERROR2 = 602;
    public static final int IMEI_ERROR3 = 603;

    /** 运营商 */
    public static final int CMCC = 0;
    /**
     * CMCC and G2 are both 0, so a bare 0 only has meaning together with the field it was read
     * from.
     */
    public static final int CDMA = 1;
    /** 网络制式：2G */
    public static final int G2 = 0;

    /** 商城banner类型：点击后直接打开商城，不带参数 */
    public static final String KFLV_TYPE = "KFLV";

    /** 萤石回放类型(萤石开放平台取播放地址的type)：2本地(SD卡)录像，3云存储录像 */
    public static final String YS_SDCARD_REPLAY_SAVE = "2";
    public static final String YS_CLOUD_REPLAY_SAVE = "3";
}
