package com.ao.supermanager.net;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.DeviceDetail;
import com.ao.supermanager.bean.DeviceDetailRes;
import com.ao.supermanager.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the server endpoint strings and static parsers that turn response JSON into beans. Every
 * endpoint is a base plus a path, so changing PICURL or one of the four bases moves every endpoint
 * built from it.
 */
public class AHttp {
    /**
     * Base for most endpoints, both the declared constants and the ones assigned in the static
     * block below.
     */
    public static final String URL = PICURL + "/AiLinkService";
    public static final String SCENE_URL = PICURL + "/new-scene/";
    public static final String ACS_URL = PICURL + "/acs";
    /**
     * Base used only by the two history data migration endpoints in the static block.
     */
    public static final String DATA_MIGRATION_URL = PICURL + "/historydataremove";

    // 用户在查看各项数据中的用气量信息
    public static final String GET_GAS_NUM = URL + "/tsData/getSaveGlassNum";

    // 账户登陆之后用户的设备信息列表
    public static final String GET_DEVICE_LIST = URL + "/tsData/getDeviceList_V2";

    // 获取用户绑定的家庭列表信息
    public static final String GET_USERS_FAMILIES = URL + "/family/getFamilyList";
    /**
     * The /family/ form of the family list call. The older /user/ path above is still declared, so
     * callers choose between them.
     */
    public static final String GET_USERS_FAMILIES_V2 = URL + "/family/getFamilysInfoList";
    // 获取我的房间信息
    public static final String GET_FAMILY_ROOMS = URL + "/user/getFamilyRooms";
    /**
     * The /family/ form of GET_FAMILY_ROOMS. The /user/ path above stays declared alongside it.
     */
    public static final String GET_FAMILY_ROOMS_V2 = URL + "/family/getFamilyRooms";
    // 获取我的家庭信息
    public static final String GET_FAMILY_INFO = URL + "/family/getFamilyInfo";
    // 获取房间列表
    public static final String GET_ROOM_LIST = URL + "/family/getRoomList";
    // 房间信息详情
    public static final String GET_ROOM_INFO = URL + "/family/getRoomInfo";


    // 查询个人房间信息
    public static final String GET_SOMEONE_FAMILY_ROOMS = URL + "/tsDevice/getRoomDevices";

    // 按房间获取用户的设备信息列表
    public static final String GET_ROOMS_DEVICES = URL + "/tsDevice/getDevicesByRoom";

    // 获取该家庭中所有未分配房间的设备列表
    public static final String GET_OTHER_ROOMS_DEVICES = URL + "/tsDevice/getDevicesNotInRoom";

    // 给房间批量添加设备
    public static final String UPDATE_ROOM_UNDER_DEVICES = URL + "/tsDevice/setDevicesToRoom";

    // 修改房间名
    public static final String UPDATE_USER_ROOM_NAME = URL + "/tsDevice/updateRoomName";
    /**
     * The /family/ form of the rename call. The /tsDevice/ path above is still declared.
     */
    public static final String UPDATE_USER_ROOM_NAME_V2 = URL + "/family/updateRoomName";

    // 更新家庭名称
    public static final String UPDATE_USER_FAMILY_NAME = URL + "/user/updateFamily";

    /**
     * The /family/ form of UPDATE_USER_FAMILY_NAME. Both paths stay declared.
     */
    public static final String UPDATE_USER_FAMILY_NAME_V2 = URL + "/family/updateFamily";

    // 房间排序
    public static final String SORT_ROOM_LIST = URL + "/user/updateRoomOrder";
    /**
     * The /family/ form of SORT_ROOM_LIST. Both paths stay declared.
     */
    public static final String SORT_ROOM_LIST_V2 = URL + "/family/updateRoomOrder";

    // 获取场景列表
    public static final String HOME_SCENE_LISTS = URL + "/tsScene/getSceneList";


    // 添加家庭名称
    public static final String ADD_FAMILY_NAME = URL + "/user/addFamily";

    /**
     * The /family/ form of ADD_FAMILY_NAME. Both paths stay declared.
     */
    public static final String ADD_FAMILY_NAME_V2 = URL + "/family/addFamily";

    // 删除家庭
    public static final String DELETE_MY_FAMILY = URL + "/family/deleteFamily";

    // 添加房间
    public static final String ADD_MY_ROOM = URL + "/user/addRoom";

    /**
     * The /family/ form of ADD_MY_ROOM. Both paths stay declared.
     */
    public static final String ADD_MY_ROOM_V2 = URL + "/family/addRoom";

    // 删除房间
    public static final String DELETE_MY_ROOM = URL + "/user/deleteRoom";

    // 删除房间
    public static final String DELETE_ROOM_V2 = URL + "/family/deleteRoom";

    // 删除设备接口
    public static final String DELETE_MY_DEVICE = URL + "/tsDevice/deleteDevice";

    // 获取首页场景列表
    public static final String HOME_GET_SCENES_LIST = URL + "/tsScene/getIndexScenes";

    // 使用场景
    public static final String HOME_SET_SCENE_SWITCH = URL + "/tsScene/useScene";

    // 获得个人动态数量
    public static final String MESSAGES_LISTS_NUM = URL + "/tsNews/getSummaryInfo";

    // 获取推送消息
    public static final String ACTIVE_MESSAGES_LISTS = URL + "/news/getNews";

    // 获取场景日志
    public static final String SCENE_LOGO_LISTS = URL + "/tsNews/getSceneLogInfo";

    // 更新通知消息的状态为已读
    public static final String HAVE_READ_MESSAGE_TOTAL = URL + "/news/alreadyRead";

    // 安防设置信息
    public static final String SECURITY_STATE_MESSAGE = URL + "/tsData/getSecurityInfo";

    // 更新服务通知详情的阅读状态
    public static final String UPDATE_NOTICE_STATE = URL + "/news/updateNewsState";

    // 获取中控下的设备列表
    public static final String NET_COMPARE_GET_DEVICE = URL + "/deviceOperate/getDeviceListByCentralInfo";

    // 获取4G中控房间列表
    public static final String NET_COMPARE_GET_ROOM = URL + "/deviceOperate/getRoomsByG4Ids";

    // 设置中控设备的房间名
    public static final String NET_COMPARE_SET_ROOM_NAME = URL + "/deviceOperate/setCentralDeviceRoomName";

    // 中控与4G绑定
    public static final String NET_COMPARE_CHECKANDBIND = URL + "/deviceOperate/bindCentralTo4G";

    // 更新中控与4G的绑定
    public static final String NET_COMPARE_UPDATEANDBIND = URL + "/deviceOperate/updateCentralTo4G";

    // 用户选择扫描设备
    public static final String NET_USER_SCAN_INTERFACE = URL + "/device/bindCentralInfo";

    // 共享家庭
    public static final String SHARE_FAMILY = URL + "/user/shareFamliy";

    // 共享家庭
    public static final String SHARE_FAMILY_V2 = URL + "/family/shareFamily";

    // 获得所有设备的故障信息
    public static final String ALL_DEV_ERRORS = URL + "/tsData/getAllDevsErrors";

    // 获取报警数量
    public static final String HOME_ERROR_COUNT = URL + "/tsData/getErrorCount";

    // 设备实时刷新开关
    public static final String THREE_DEVICES_REALTIME_SWITCH = URL + "/tsDevice/startRealTimeData";

    // 下拉刷新设备状态
    public static final String AI_LINK_PULL_REFRESH = URL + "/tsData/refreshDevState";

    // 删除设备
    public static final String AI_LINK_MASTER_DELETE_DEVICE = URL + "/deviceOperate/deleteDeviceByDeviceId";


    // 更新首页场景
    public static final String HOME_SCENE_CANCEL = URL + "/tsScene/updateSceneIndex";

    // 获取场景联动的推送消息列表
    public static final String SCENE_LOG_LIST = URL + "/tsNews/getSceneLogInfo";

    // 获取安防联动成员
    public static final String SECURITY_BIND_WITH_FAMILY = URL + "/family/getSecurityUsers";

    // 删除安防联动成员
    public static final String SECURITY_UNBIND_DEVICE = URL + "/family/delSecurityUser";

    // 校验家庭
    public static final String USER_CHECK = URL + "/family/checkFamily";

    // 获取隐私政策协议版本
    public static final String USER_SERCET_VERSION = URL + "/back/getPrivacyPolicyVersion";


    // 校验验证码
    public static final String USER_CHECK_CAPTCHA = URL + "/user/checkCaptcha";

    // 获取家庭下的中控信息
    public static final String USER_GET_FAMILY_2GID = URL + "/device/getCentralInfoByFamilyId";

    // 解绑家庭的4G中控
    public static final String UNBIND_USER_2G_ID = URL + "/tsDevice/unBind4GToFamily";

    // 保存个推 CID
    public static final String SAVE_CID = URL + "/user/saveCID";

    // 解绑前检查共享
    public static final String UNBIND_OTHER_PHONE = URL + "/tsDevice/checkShareBeforeDelBinds";

    // 中控同步

    // 修改中控同步状态
    public static final String USER_ALLOW_CLONE = URL + "/device/updateSystemCloneStatus";

    // 获取同步的接收端信息
    public static final String GET_CENTER_MESSAGE = URL + "/device/qryCurrCloneInfo";

    // 开始同步
    public static final String START_CLONE = URL + "/device/startCloneCenterContr";

    // 查询同步进度
    public static final String WAITTING_CLONE = URL + "/device/qryCloneProgress";

    // 查询中控的网络接入状态
    public static final String DOUBLE_LINKING_STATE = URL + "/deviceOperate/getCentralNetInfo";

    // Wi-Fi City 绑定
    public static final String Wi_Fi_City_Bind = URL + "/device/wifiCityBind";

    // 萤石摄像头

    // 获取当前用户 accessToken
    public static final String YS_GET_ACCESS_TOKEN = URL + "/ys/getAccountToken";

    // 萤石 sn号添加设备
    public static final String YS_ADD_DEVICE = URL + "/ys/bindDevice";

    // 添加房间设备
    public static final String YS_ADD_ROOM_DEVICE = URL + "/ys/addDevice";

    // 设备列表
    public static final String YS_DEVICES_LIST = URL + "/ys/getDevices";

    // 获取直播地址
    public static final String YS_LIVE_URL = URL + "/ys/getLiveAddressUrl";

    // 获取设备能力集
    public static final String YS_ABILITY_URL = URL + "/ys/getDeviceCapaticy";

    // 删除房间设备
    public static final String YS_REMOVE_DEVICE = URL + "/ys/removeDevice";

    // 注销
    public static final String USER_LOG_OFF = URL + "/user/logOff";

    // 注销（TX）
    public static final String USER_LOG_TX_OFF = URL + "/user/logOffTX";

    // 获取设备软件版本
    public static final String DEVICES_VERSION_LISTS = URL + "/tsDevice/getDevicesVersionByG4Id";

    // 中控与 Wi-Fi 绑定
    public static final String MINI_MCU_WIFI_BIND = URL + "/tsDevice/bindCentralToWifi";

    // 刷新设备网络状态
    public static final String REFRESH_DEVICE_HEART_BEAT = URL + "/deviceEnergy/refreshDevNetState";

    // 获取首页 Banner
    public static final String GET_BANNER = URL + "/tsData/getBanner";

    // 安全信息
    public static final String GET_SECURITY_LIST = URL + "/tsData/getSecurity";

    // 刷新能耗数据
    public static final String SEND_GAS_REQUEST = URL + "/tsData/refreshEnergy";

    // 加入设备时检查 Wi-Fi 软水机
    public static final String WiFi_BIND_CHECK = URL + "/device/checkWifiSoftener";

    // 获取未读消息数量
    public static final String PERSONAL_TIP_MESSAGE = URL + "/news/getUnReadNewsCount";

    // 首页家庭的设备状态
    public static final String HOME_LISTS_MESSAGES = URL + "/appDevice/getHomepageV2";

    // 自动化场景列表
    public static final String GET_SCENE_LIST_V2 = URL + "/scene/getAutoScenes";


    // 自动化按钮列表
    public static final String GET_SWITCH_V2 = URL + "/scene/getAutoScenes";

    // 家庭首页信息
    public static final String GET_USER_FAMILY_INFO = URL + "/user/getFamilyIndex";

    static {
        // 添加中控设备
        ADD_CENTER_WIFI = URL + "/device/addCentralDevice";

        // 自动化场景联动开关
        SCENE_SWITCH = URL + "/scene/updateLinkSceneStatus";

        // 自动化场景说明
        SCENE_SEC_LIST = URL + "/scene/getSceneExplain";

        // 首页获取家庭故障与报警信息
        HOME_WARN_TIP = URL + "/appDevice/getFamilyErrorInfo_splitWarn";

        // 首页获取故障设备列表
        GET_HOME_WARN_LIST = URL + "/appDevice/getFamilyErrorList";

        // Paired with CLOSE_APP below. Both sit under /deviceEnergy/.
        OPEN_APP = URL + "/deviceEnergy/openAPP";

        CLOSE_APP = URL + "/deviceEnergy/closeAPP";


        // 历史数据迁移是否结束
        IS_COMPLETE_DATA_MIGRATION = DATA_MIGRATION_URL + "/dataRemoveIsFinish";


        // 发送历史数据迁移指令
        SEND_DATA_MIGRATION_ORDER = DATA_MIGRATION_URL + "/dataRemove";


        // 切换用户角色
        SWITCH_USER_FAMILY_ROLE = URL + "/family/updateSpaceUserRole";

        // 获取家庭共享成员当前角色列表
        ROLE_LIST = URL + "/family/getSpaceUserRole";


        // NFC 启动
        NFC_GET_APP_MESSAGE = URL + "/nfc/nfcStartUp";


        /**
         * 首页家庭信息接口
         */

        // 切换家庭
        SAVE_SELECTED_FAMILY_STATE = URL + "/user/saveSelectedFamily";

        // 从 IT 获取用户ID
        GET_IT_USER_ID = URL + "/user/getUserIdFromIT";

        // 获取最后一次的 token
        GET_LAST_TOKEN = URL + "/api/getLastToken";

        // 对家庭关联的用户申请进行审批
        SET_AUTH_ABILITY = URL + "/user/approveApply";

        // 获取账号相关信息
        YS_GET_ACCOUNT = URL + "/lock/getAccountInfo";

        // 萤石锁绑定分配权限
        YS_ADD_DEVICE_ASSIGN_PERSSION = URL + "/lock/addEzvizDevice";

        // 萤石锁被共享设备
        YS_IS_SHARED_DEV = URL + "/lock/beSharedEzvizDevice";

        // 获取所有家庭房间列表数据
        YS_GET_ALL_FAMILY_ROOM = URL + "/family/getFamilyAndRoom";

        // 接受萤石锁共享邀请
        YS_SEND_INVITE_MEG = URL + "/lock/acceptSharedEzvizDevice";

        // 获取萤石锁消息
        YS_GET_MESSAGE_LIST = URL + "/lock/getMessageInfo";


        /**
         * 气泡模块接口
         */
        // 气泡房间列表
        GET_HOME_ROOM_BUBBLE_ROOM_LIST = URL + "/family/getRoomBubbleList";

        //检查该系统是否兼容指定版本功能
        CHECK_SYS_COMABILITY = URL + "/deviceOperate/checkSystemCompatibility";


        /**
         * 场景模式
         */
        // 自动场景开关
        AUTO_SCENE_SWITCH = SCENE_URL + "/ss-auto-scene-entity/stopOrStartSchedulerJob";

        // 执行手动场景
        MANUAL_SCENE_SWITCH = SCENE_URL + "/ss-auto-scene-entity/executeManualScene";


        /**
         * 语音接口
         */
        // 查询对话历史消息列表
        VOICE_QUERY_HISTORY_LIST = ACS_URL + "/voiceLog/queryHistoryDialog";

        // 清空对话历史列表
        VOICE_CLEAR_HISTORY_LIST = ACS_URL + "/voiceLog/clearHistoryDialog";

        // 绑定 authid
        VOICE_BIND_FAMILY_AUTHID = ACS_URL + "/context/bindAuthInfo";


        // 新风系统相关接口
        // 获取新风系统详情
        GET_FNCU_TCU_LIST = URL + "/fresh/getFreshAirDetail";

        // 获取用户标签信息
        APP_AUTH = URL + "/user/getUserTagInfo";

        // 设置主 TCU
        SET_MAIN_TCU = URL + "/fresh/setMainTcu";

        // 新风设备列表
        GET_ALL_TCU_LIST = URL + "/fresh/listTcu";

        // 新增TCU
        CREATE_VIRTUAL_TCU = URL + "/fresh/createTcu";

        // 删除TCU
        DELETE_VIRTUAL_TCU = URL + "/fresh/deleteTcu";

        // 解绑TCU
        UNBIND_TCU = URL + "/fresh/unBind";

        // 绑定真实设备时保存信息
        SAVE_RELATION = URL + "/fresh/saveRelation";

        // 完成
        SAVE_COMPLETE = URL + "/fresh/complete";

        // 萤石锁远程操作
        YS_REMOTE_UNLOCK = URL + "/lock/remoteOp";


        // 终端功能授权
        YS_TERMINAL_AUTH = URL + "/lock/endpointAuth";

        // 咖啡机型号与设备ID查询
        COFFEE_CHECK = URL + "/coffee/getModelAndDeviceId";

        // 防冻提醒
        ANTIFreezing = URL + "/appDevice/getAntifreeze";

        // 关闭防冻提醒
        CloseAntifreezeTip = URL + "/appDevice/closeAntifreezeTip";


        // 智能菜谱 上传食材图片识别
        SmartRecipeUpLoadingImg = ACS_URL + "/analyzeFoodsImage";

        // 获取商城列表
        getShoppingMallList = URL + "/appDevice/getMallInfo";
    }

    // 解析登录结果
    public static BResult sendLogin(String s) {
        // The result is never null. On any parse failure the caller gets this object with only the
        // fields set before the failure.
        BResult result = new BResult();
        try {
            // An empty or non-JSON string makes the constructor throw JSONException, so the result
            // comes back with no field set.
            JSONObject object = new JSONObject(s);
            // msg is read first and without a has() check. If it is missing, getString throws, and
            // status and info are never read.
            result.setMsg(object.getString("msg"));
            // When status is absent it is left at whatever BResult starts with.
            if (object.has("status")) {
                result.setStatus(object.getInt("status"));
            }
            if (object.has("info")) {
                // Once info is present it must be an object. Any other type throws, and the caller
                // keeps msg and status but no info fields.
                JSONObject info = object.getJSONObject("info");
                if (info != null) {
                    if (info.has("familyId")) {
                        // familyId and userId are read with getString, so a present but unreadable
                        // value aborts the rest of info.
                        result.setFamily_Id(info.getString("familyId"));
                    }
                    if (info.has("userId")) {
                        result.setUser_Id(info.getString("userId"));
                    }
                    if (info.has("familyName")) {
                        result.setFamily_Name(info.optString("familyName"));
                    }
                    // uk and isFinish are always set when info is present. A missing key gives ""
                    // and 0 through the opt readers rather than an exception.
                    result.setUk(info.optString("uk"));
                    result.setIsFinish(info.optInt("isFinish"));
                }
            }
        } catch (JSONException e) {
            // The exception is only printed. The caller cannot tell a failed parse from a response
            // that lacked the fields.
            e.printStackTrace();
        }
        return result;
    }

    // 解析验证码结果
    public static BResult sendVal(String s) {
        // The result is never null. Every field is optional, so a JSON object with none of them
        // gives an empty result.
        BResult result = new BResult();
        try {
            JSONObject object = new JSONObject(s);
            if (object.has("msg")) {
                result.setMsg(object.getString("msg"));
            }
            if (object.has("captcha")) {
                result.setCaptcha(object.getString("captcha"));
            }
            if (object.has("status")) {
                // A present status that is not a number throws here. msg and captcha, already set,
                // are kept.
                result.setStatus(object.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 解析用户信息
    public static UserInfo getUserInformation(String s) {
        // The result is never null. A parse failure keeps the fields set before it and drops
        // everything after.
        UserInfo info = new UserInfo();
        try {
            JSONObject object = new JSONObject(s);
            if (object.has("status")) {
                info.setStatus(object.getInt("status"));
            }
            if (object.has("info")) {
                JSONObject infoObject = object.getJSONObject("info");
                if (infoObject.has("baseInfo")) {
                    // All three baseInfo keys are required once baseInfo exists. If one is
                    // missing, userInfo, the archive count, brandUrl and vipInfo are all skipped
                    // too, because they are parsed after this.
                    JSONObject baseInfo = infoObject.getJSONObject("baseInfo");
                    info.setAOSMall_Url(baseInfo.getString("AOSMall_Url"));
                    info.setQ_Url(baseInfo.getString("Q_Url"));
                    info.setPhone_Line(baseInfo.getString("Phone_Line"));
                }
                if (infoObject.has("userInfo")) {
                    JSONObject userInfo = infoObject.getJSONObject("userInfo");
                    // Each userInfo field is optional. An absent key leaves that UserInfo field
                    // untouched.
                    if (userInfo.has("headImg")) {
                        info.setHead_Img(userInfo.getString("headImg"));
                    }
                    if (userInfo.has("nickName")) {
                        info.setNick_Name(userInfo.getString("nickName"));
                    }
                    if (userInfo.has("mobile")) {
                        info.setMobile(userInfo.getString("mobile"));
                    }
                    if (userInfo.has("activeserviceNoticeState")) {
                        info.setActiveService_NoticeStatus(userInfo.getInt("activeserviceNoticeState"));
                    }
                    if (userInfo.has("scenelogNoticeState")) {
                        info.setSceneLog_NoticeStatus(userInfo.getInt("scenelogNoticeState"));
                    }
                }
                if (infoObject.has("projectDeliveryArchiveCount")) {
                    info.setProjectDeliveryArchiveCount(infoObject.getInt("projectDeliveryArchiveCount"));
                }
                if (infoObject.has("brandUrl")) {
                    info.setBrandUrl(infoObject.optString("brandUrl"));
                }
                // vipInfo is read last, so any earlier failure leaves the VIP fields unset.
                if (infoObject.has("vipInfo")) {
                    JSONObject vipInfo = infoObject.getJSONObject("vipInfo");
                    if (vipInfo.has("isActive")) {
                        // isActive is set only when the key exists. An unreadable value gives
                        // false rather than an exception.
                        info.setVipActive(vipInfo.optBoolean("isActive"));
                    }
                    if (vipInfo.has("endDate")) {
                        info.setVipEndDate(vipInfo.optString("endDate", ""));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    // 解析设备详情列表
    public static DeviceDetailRes getUserDetailList(String s) {
        // The result is never null. Without a parsable status nothing is set on it.
        DeviceDetailRes res = new DeviceDetailRes();
        try {
            JSONObject object = new JSONObject(s);
            // status is required and is set before the list is read. A response without "list"
            // therefore returns a status but no lists.
            res.setStatus(object.getInt("status"));
            JSONArray jsonArray = object.getJSONArray("list");
            // The list is built locally and only handed over at the end. A bad element drops the
            // whole list, including elements that parsed before it.
            List<DeviceDetail> list = new ArrayList<>();
            // An empty array gives an empty list, not a missing one.
            for (int i = 0; i < jsonArray.length(); i++) {
                DeviceDetail detail = new DeviceDetail();
                // Device_Id, Device_Name, Product_Model and Room are required in every element.
                // One missing key in any element throws and no list is set.
                detail.setDevice_Id(jsonArray.getJSONObject(i).getString("Device_Id"));
                detail.setDeviceName(jsonArray.getJSONObject(i).getString("Device_Name"));
                detail.setProduct_Model(jsonArray.getJSONObject(i).getString("Product_Model"));
                detail.setRoom(jsonArray.getJSONObject(i).getString("Room"));
                // Product_Model_Img is the only optional element field. Without it the detail
                // keeps its default image value.
                if (jsonArray.getJSONObject(i).has("Product_Model_Img")) {
                    detail.setProduct_Model_Img(jsonArray.getJSONObject(i).getString("Product_Model_Img"));
                }
                list.add(detail);
            }
            // Reached only when every element parsed, so lists is either complete or never set.
            res.setLists(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
