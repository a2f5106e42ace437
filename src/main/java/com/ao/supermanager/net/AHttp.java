package com.ao.supermanager.net;

/**
 * Holds the request addresses as static strings. Every value built from PICURL is fixed once, when
 * the class is first initialized. Changing PICURL or netIsDebug afterwards does not change URL,
 * DCM_URL, SCENE_URL or any path built on them.
 */
public class AHttp {

    /**
     * 是否开启开发环境
     */
    public static boolean netIsDebug;


    /**
     * 服务器根地址
     */
    public static final String PICURL_DEBUG = "https://api-dev.example";
    public static final String PICURL_RELEASE = "https://api.example";
    // 调试环境地址未启用
    public static String PICURL = false ? PICURL_DEBUG : PICURL_RELEASE;


    /**
     * 菜谱
     */
    public static final String SmartRecipeUpLoadingImg;
    /**
     * Declared without a value, so Java requires exactly one assignment while the class
     * initializes, and it cannot be reassigned afterwards. The same rule holds for every field
     * below that is declared without a value.
     */
    public static final String getShoppingMallList;



    /**
     * 互动驿站
     */
    public static final String AI_LINK_DELIVER_DEBUG_URL = "https://deliver-test.example/member/v3/index/index?appmob=";

    /**
     * Ends with an open appmob= query parameter, so the value is appended directly after it.
     * Adding another '?' or a leading '&' would change the query the server receives. The debug
     * variant above has the same ending.
     */
    public static final String AI_LINK_DELIVER_RELEASE_URL = "https://deliver.example/member/v3/index/index?appmob=";
    //萤石门锁本地校验
    public static final String YS_LOCK_LOCAL_VAL = "https://open.ys7.com/api/lapp/keylock/local/verify";

    /**
     * A bare path with no host and no PICURL prefix. It only becomes a full address once a caller
     * joins it to a base, and the base must not end with a slash or the path gets a double slash.
     */
    public static final String CREATE_VAL_CONNECT = "/api/v1/device/connections";

    /**
     * 生产地址
     */
    public static final String URL = PICURL + "/AiLinkService";

    /**
     * 业务设备相关
     */
    public static final String DCM_URL = PICURL + "/dcm";

    /**
     * 智能场景
     */
    public static final String SCENE_URL = PICURL + "/new-scene/";

    public static final String ACS_URL = PICURL + "/acs";

    /**
     * 数据迁移接口
     */
    public static final String DATA_MIGRATION_URL = PICURL + "/historydataremove";

    public static final String AGREEMENT_URL = PICURL + "/AOS_SuperManger/";//协议路径

    /**
     * Relative path ending in '#'. Anything appended after it lands in the URL fragment, which the
     * page reads on the client and is not sent to the server.
     */
    public static final String H5_LINK = "/dist/index.html#";

    /**
     * Absolute address on its own host, independent of PICURL. The debug and release choice for
     * PICURL never affects it.
     */
    public static final String GAS_ORDER = "https://gas-h5.example/GasSoftWaterH5/invokeMethod";//马斯特丹机型下发指令

    /**
     * Same blank-final rule as above. Reading it before class initialization assigns it is not
     * possible from outside the class.
     */
    public static final String GET_LAST_TOKEN;


    /**
     * 登录
     */
    public static final String login = URL + "/user/login";

    /**
     * 获取验证码
     */
    public static final String getCaptcha = URL + "/user/getCaptcha";


    public static final String getTxCaptcha = URL + "/user/getTXCaptcha";
    /**
     * 添加Wi-Fi设备
     */
    public static final String addDevice = URL + "/device/addWifiDevice";

    /**
     * 删除设备
     */
    public static final String deleteDevice = URL + "/device/deleteDevice";

    /**
     * 查询所有品类及型号
     */
    public static final String getProductTypeList = DCM_URL + "/product/queryProductList";


    /**
     * 登录获取用户基本信息
     */
    public static final String getUserInfo = URL + "/user/getInfo";

    /**
     * 获取用户设备列表
     */
    public static final String getUserDevices = URL + "/device/getUserDeviceList";

    /**
     * 激活用户设备
     */
    public static final String addUserDevice = URL + "/device/addDevice";

    /**
     * 根据产品类获取型号
     */
    public static final String getOneTypeProduct = URL + "/product/getProductByType";

    /**
     * mini设备的MCU连接wifi成功后，绑定到设备
     */
    public static final String MINI_MCU_WIFI_BIND;


    public static final String ADD_CENTER_WIFI;

    /**
     * 获取设备运行数据
     */
    public static final String HomeProductList = URL + "/device/getDeviceList";


    /**
     * 新增场景
     */
    public static final String AddScene = URL + "/scene/addScene";

    /**
     * 根据用户查询场景
     */
    public static final String SceneList = URL + "/scene/qrySceneList";

    /**
     * 自动场景状态
     */
    public static final String AUTO_SCENE_SWITCH;

    /**
     * 手动场景状态
     */
    public static final String MANUAL_SCENE_SWITCH;
    /**
     * 单个场景详情
     */
    public static final String QuerySingleScene = URL + "/scene/qryScene";

    /**
     * 获取单体设备需要的内容
     */
    public static final String QuerySingleDevFunc = URL + "/product/qryDeviceFunction";

    /**
     * 新增场景设备
     */
    public static final String AddSceneDevice = URL + "/scene/addScene";

    /**
     * 修改场景设备
     */
    public static final String UpdateSceneDevice = URL + "/scene/updateSceneDevice";

    /**
     * 修改 update 定时任务时间
     */
    public static final String UpdataSceneTime = URL + "/scene/updateSceneTime";

    /**
     * 删除场景设备
     */
    public static final String DeleteSceneDevice = URL + "/scene/delSceneDevice";

    /**
     * 更新场景开关
     */
    public static final String SCENEWRAPSWITCH = URL + "/scene/updateSceneStatus";

    /**
     * 手动场景列表
     */
    public static final String GETMANUALSCENELIST = URL + "/scene/qryManualSceneList";

    /**
     * 手动场景下的设备列表
     */
    public static final String GETMANUALSCENEDEVICES = URL + "/scene/qryManualSceneDevices";

    /**
     * 手动场景中添加新设备
     */
    public static final String ADD_MANUAL_SCENE_DEVICES = URL + "/scene/addManualScene";

    /**
     * 手动场景中删除设备
     */
    public static final String DEL_MANUAL_SCENE_DEVICES = URL + "/scene/delManualSceneDevice";

    /**
     * 设置中上传头像
     */
    public static final String UP_LOAD_HEADIMHG = URL + "/user/update";

    /**
     * 我的页面修改用户信息
     */
    public static final String UPDATE_USER_INFO = URL + "/user/updateUserInfo";

    /**
     * 修改单个设备
     */
    public static final String UPDATE_USER_DEVICE = URL + "/device/updateDevice";

    /**
     * 解绑单个设备
     */
    public static final String UNBIND_USER_DEVICE = URL + "/device/deleteDevice";


    /**
     * 接收停止实时数据
     */
    public static final String RECEIVE_OR_STOP_DATA = URL + "/data/startRealTimeData";


    /**
     * 设备下发指令
     */
    public static final String SETTING_ORDER = URL + "/device/invokeMethod";


    /**
     * 是否绑定软水机
     */
    public static final String CHECK_HAS_SOFTNERER = URL + "/device/isBindSoftener";

    /**
     * 获取所有设备在线状态
     */
    public static final String GET_DEVICE_ONLINE = URL + "/device/getDevicesOnline";

    public static final String CHECK_CODE = URL + "/device/checkSoftener";//校验关联设备码接口

    public static final String SUBMINT_CODE = URL + "/device/bindSoftener";//关联设备码接口

    /**
     * Like every value built on URL, this is computed at class initialization. PICURL is not
     * final, so these strings are not compile-time constants and are not inlined into calling
     * classes. Each read goes through this class.
     */
    public static final String QUERY_DEVICE_COMPARE_LISTS = URL +
            "/device/qryMobilesByDeviceId";

    public static final String CHECK_VERSION_CODE = URL + "/version/getLastVersion";

    public static final String CHECK_PURE_WATER_CODE = URL + "/device/checkSoftenerForWaterPurifier";

    public static final String ADD_PURE_WATER_DEVICE = URL + "/device/addDeviceForWaterPurifier";

    public static final String GET_SEC_PRODUCT_LIST = URL + "/product/getSecondaryProductList";
    /**
     * 产品型号
     */
    public static final String GET_SEC_PRODUCT_ONE_TYPE = URL + "/product/getSecondaryProductByType";

    public static final String GET_CLOUD_QUERY = DCM_URL + "/device/wifiCloudQuery";

    /**
     * 获取天气相关
     */
    public static final String GET_WEATHER_DATA = URL + "/tsData/getFamilyInfo";

    /**
     * 首页获取所有房间整体数据信息
     */
    public static final String GET_NEW_HOME_DATA = URL + "/tsData/getIndexInfo";

    /**
     * 获取YS的token
     */
    public static final String GET_YS_ACCESS_TOKEN = URL + "/ys/getToken";

    /**
     * 获取萤石的告警信息
     */
    public static final String GET_YS_ALARMDATA_LIST = URL + "/ys/getAlarmNews";


    public static final String GET_GAS_NUM;

    /*******************************************************************
     *                      家模块
     *******************************************************************/

    //获取用户的家列表
    public static final String GET_USERS_FAMILIES;
    //获取当前家下面的设备列表
    public static final String GET_DEVICE_LIST;
    //获取用户家庭列表
    public static final String GET_USERS_FAMILIES_V2;
    //获取当前家下面的房间列表
    public static final String GET_FAMILY_ROOMS;
    //获取所有房间列表
    public static final String GET_FAMILY_ROOMS_V2;
    //获取当前家的详细信息
    public static final String GET_FAMILY_INFO;
    //获取房间列表
    public static final String GET_ROOM_LIST;
    //获取当前房间的详细信息
    public static final String GET_ROOM_INFO;

    //获取其他人家庭下房间
    public static final String GET_SOMEONE_FAMILY_ROOMS;

    //获取房间下面的设备列表
    public static final String GET_ROOMS_DEVICES;

    //获取其他人房间下面的设备
    public static final String GET_OTHER_ROOMS_DEVICES;
    //移动房间下的设备
    public static final String UPDATE_ROOM_UNDER_DEVICES;
    //修改当前房间的名称
    public static final String UPDATE_USER_ROOM_NAME;
    //根据家ID修改房间名
    public static final String UPDATE_USER_ROOM_NAME_V2;
    //修改当前家的名称
    public static final String UPDATE_USER_FAMILY_NAME;
    //修改当前家名称
    public static final String UPDATE_USER_FAMILY_NAME_V2;
    //房间排序接口
    public static final String SORT_ROOM_LIST;
    //房间排序接口
    public static final String SORT_ROOM_LIST_V2;
    //获取房间下的所有场景，分为手动和自动
    public static final String HOME_SCENE_LISTS;
    //添加自己的家
    public static final String ADD_FAMILY_NAME;

    //添加自己家2.0
    public static final String ADD_FAMILY_NAME_V2;
    //删除自己的家
    public static final String DELETE_MY_FAMILY;

    //增加我的房间
    public static final String ADD_MY_ROOM;
    //增加我的房间 2.0
    public static final String ADD_MY_ROOM_V2;
    //删除我的房间
    public static final String DELETE_MY_ROOM;
    //删除我的房间V2版本
    public static final String DELETE_ROOM_V2;
    //删除自己的设备
    public static final String DELETE_MY_DEVICE;
    //获取页面下面的所有场景，用于初始化
    public static final String HOME_GET_SCENES_LIST;
    //设置场景开关
    public static final String HOME_SET_SCENE_SWITCH;
    //获取消息列表和消息数量
    public static final String MESSAGES_LISTS_NUM;
    //获取最新的消息
    public static final String ACTIVE_MESSAGES_LISTS;
    //获取场景Logo的列表
    public static final String SCENE_LOGO_LISTS;
    //设置消息为已读
    public static final String HAVE_READ_MESSAGE_TOTAL;
    //获取安防状态的消息
    public static final String SECURITY_STATE_MESSAGE;
    //修改消息的状态
    public static final String UPDATE_NOTICE_STATE;
    //查询设备列表
    public static final String NET_COMPARE_GET_DEVICE;
    //查看房间下的设备投屏列表
    public static final String NET_COMPARE_GET_ROOM;
    //设置设备房间名
    public static final String NET_COMPARE_SET_ROOM_NAME;
    //查询设备关联情况和绑定情况
    public static final String NET_COMPARE_CHECKANDBIND;
    public static final String NET_COMPARE_UPDATEANDBIND;
    //首页扫码
    public static final String NET_USER_SCAN_INTERFACE;
    //获取当前家的分享码
    public static final String SHARE_FAMILY;
    //获取当前家的分享码 2.0
    public static final String SHARE_FAMILY_V2;
    //获取所有设备的警报
    public static final String ALL_DEV_ERRORS;

    //获取首页的警报
    public static final String HOME_ERROR_COUNT;
    //智能场景
    //获取三个设备的实时切换
    public static final String THREE_DEVICES_REALTIME_SWITCH;
    public static final String AI_LINK_PULL_REFRESH;
    //主账户删除设备
    public static final String AI_LINK_MASTER_DELETE_DEVICE;
    //取消掉报警控制界面的三个场景
    public static final String HOME_SCENE_CANCEL;

    public static final String SCENE_LOG_LIST;

    /*******************************************************************
     *                      安防类模块
     *******************************************************************/

    //通过家判断当前绑定的    type:1 -->查询当前家庭以前是否暴露过ID 2 -->是否已经绑定了
    public static final String SECURITY_BIND_WITH_FAMILY;
    //安防绑定设备的时候，检测当前家庭是否有重叠的功能
    public static final String CHECK_SYS_COMABILITY;

    //解绑安防设备
    public static final String SECURITY_UNBIND_DEVICE;

    //获取安防设备
    public static final String SCENE_SWITCH;

    //获取安防设备列表
    public static final String SCENE_SEC_LIST;

    //获取首页安防告警总数量
    public static final String HOME_WARN_TIP;

    //获取首页安防告警列表
    public static final String GET_HOME_WARN_LIST;

    //获取轮询设备的激活状态 可用Userlogin代替 ,在自动登录之前检测用户设备可用性（密码验证之前调用）
    public static final String USER_CHECK;

    //校验验证码
    public static final String USER_CHECK_CAPTCHA;

    //获取隐私协议版本
    public static final String USER_SERCET_VERSION;

    //获取家庭名称最后的2G标识
    public static final String USER_GET_FAMILY_2GID;

    //解除已经绑定的2G
    public static final String UNBIND_USER_2G_ID;

    //解除已经绑定的其他手机绑定的2G
    public static final String UNBIND_OTHER_PHONE;

    //判断是否可以漫游
    public static final String USER_ALLOW_CLONE;

    //保存cid
    public static final String SAVE_CID;

    public static final String GET_CENTER_MESSAGE;

    //开始关联
    public static final String START_CLONE;

    //等待关联
    public static final String WAITTING_CLONE;

    //二级用户绑定2g状态
    public static final String DOUBLE_LINKING_STATE;

    //二级用户wifi绑定
    public static final String Wi_Fi_City_Bind;

    //获取萤石token
    public static final String YS_GET_ACCESS_TOKEN;

    //添加萤石设备
    public static final String YS_ADD_DEVICE;

    //添加萤石设备到房间
    public static final String YS_ADD_ROOM_DEVICE;

    //萤石设备列表
    public static final String YS_DEVICES_LIST;
    //萤石直播地址
    public static final String YS_LIVE_URL;
    //萤石设备能力
    public static final String YS_ABILITY_URL;

    public static final String YS_REMOVE_DEVICE;
    public static final String YS_GET_ACCOUNT;

    //主账户获取门锁设置认证
    public static final String SET_AUTH_ABILITY;

    //是否为共享设备
    public static final String YS_IS_SHARED_DEV;

    //主账户分配门锁权限
    public static final String YS_ADD_DEVICE_ASSIGN_PERSSION;

    public static final String YS_GET_ALL_FAMILY_ROOM;

    //主账户发送邀请函
    public static final String YS_SEND_INVITE_MEG;

    //获取子账户的邀请信息列表
    public static final String YS_GET_MESSAGE_LIST;

    //获取房间提示气泡接口
    public static final String GET_HOME_ROOM_BUBBLE_ROOM_LIST;

    //C级用户退出登录接口
    public static final String USER_LOG_OFF;

    //主用户退出登录接口
    public static final String USER_LOG_TX_OFF;

    //查询当前的设备版本号
    public static final String DEVICES_VERSION_LISTS;

    //刷新设备的心跳接口
    public static final String REFRESH_DEVICE_HEART_BEAT;

    //获取首页横幅显示接口
    public static final String GET_BANNER;

    public static final String GET_SECURITY_LIST;

    //燃气相关开关接口
    public static final String SEND_GAS_REQUEST;

    //安防wifi绑定
    public static final String WiFi_BIND_CHECK;

    /*******************************************************************
     *                      消息中心
     *******************************************************************/
    public static final String PERSONAL_TIP_MESSAGE;

    public static final String HOME_LISTS_MESSAGES;
    public static final String GET_SCENE_LIST_V2;
    public static final String GET_SWITCH_V2;
    public static final String GET_USER_FAMILY_INFO;
    public static final String IS_COMPLETE_DATA_MIGRATION;
    public static final String SEND_DATA_MIGRATION_ORDER;
    /*******************************************************************
     *                      分享管理
     *******************************************************************/
    public static final String SWITCH_USER_FAMILY_ROLE;
    public static final String ROLE_LIST;

    //NFC读取
    public static final String NFC_GET_APP_MESSAGE;
    public static final String SAVE_SELECTED_FAMILY_STATE;
    public static final String GET_IT_USER_ID;

    //展示,续费提醒接口
    public static final String OPEN_APP;
    public static final String CLOSE_APP;


    //语音设备历史记录获取
    public static final String VOICE_QUERY_HISTORY_LIST;
    // 清除语音设备历史记录
    public static final String VOICE_CLEAR_HISTORY_LIST;
    // 绑定语音设备
    public static final String VOICE_BIND_FAMILY_AUTHID;

    //获取主tcu列表
    public static final String GET_FNCU_TCU_LIST;
    public static final String APP_AUTH;
    //设置主tcu
    public static final String SET_MAIN_TCU;
    //获取所有tcu列表
    public static final String GET_ALL_TCU_LIST;
    //创建虚拟tcu
    public static final String CREATE_VIRTUAL_TCU;
    //删除虚拟tcu
    public static final String DELETE_VIRTUAL_TCU;
    //解绑直连Tcu
    public static final String UNBIND_TCU;
    //宿主模式保存新增关系
    public static final String SAVE_RELATION;
    //宿主模式保存完毕
    public static final String SAVE_COMPLETE;
    //萤石门锁远程开锁
    public static final String YS_REMOTE_UNLOCK;
    //获取门锁的接口
    public static final String YS_TERMINAL_AUTH;
    //咖啡记录
    public static final String COFFEE_CHECK;


    //萤石查询防冻液是否推荐购买
    public static final String ANTIFreezing;
    //萤石设置防冻液不在提醒
    public static final String CloseAntifreezeTip;


}
