/*
 * Holds the server addresses the app calls, plus many static parsers that turn JSON reply strings
 * into bean objects. Each address is a base root with a path appended. URL, DCM_URL, SCENE_URL,
 * ACS_URL and DATA_MIGRATION_URL are built on PICURL, which is read from a system property and so
 * is not a compile-time constant. Every derived string is therefore computed during class
 * initialization: field initializers run first, in textual order, and then the single static block
 * assigns the blank finals. The parsers share no state. Each one builds a fresh JSONObject from
 * its argument and copies chosen keys into setters; the only helpers they call are get, used by
 * getRoomList, and getSpaceFeatures, used by getMyFamilyList. Whether a key is required is decided
 * line by line by the accessor: getX throws on a missing key, while has() guards and optX
 * fallbacks (empty text, 0, false) let it be absent.
 */
package com.ao.supermanager.net;

import android.text.TextUtils;
import android.util.Log;

import com.ao.supermanager.bean.ActiviteMessage;
import com.ao.supermanager.bean.AddDeviceRes;
import com.ao.supermanager.bean.AddFuncRes;
import com.ao.supermanager.bean.AiDeviceRes;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.CenterInfo;
import com.ao.supermanager.bean.CheckCodeRes;
import com.ao.supermanager.bean.DevErrors;
import com.ao.supermanager.bean.DeviceDetail;
import com.ao.supermanager.bean.DeviceDetailRes;
import com.ao.supermanager.bean.DeviceOriData;
import com.ao.supermanager.bean.DeviceState;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.DeviceTypeRes;
import com.ao.supermanager.bean.Family;
import com.ao.supermanager.bean.FamilyListRes;
import com.ao.supermanager.bean.FuncParent;
import com.ao.supermanager.bean.FuncSon;
import com.ao.supermanager.bean.HasSoftenerRes;
import com.ao.supermanager.bean.HomeBanner;
import com.ao.supermanager.bean.HomeBannerChild;
import com.ao.supermanager.bean.HomeBannerRes;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.bean.HomeDevices;
import com.ao.supermanager.bean.HomeGasRes;
import com.ao.supermanager.bean.HomeListRes;
import com.ao.supermanager.bean.HomeRoom;
import com.ao.supermanager.bean.HomeScene;
import com.ao.supermanager.bean.ManualDevice;
import com.ao.supermanager.bean.ManualDeviceRes;
import com.ao.supermanager.bean.ManualModelRes;
import com.ao.supermanager.bean.ManualScene;
import com.ao.supermanager.bean.ModelDetailRes;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.bean.MyFamilyListRes;
import com.ao.supermanager.bean.NetWorkInfo;
import com.ao.supermanager.bean.NewDeviceInfo;
import com.ao.supermanager.bean.NewHomeRes;
import com.ao.supermanager.bean.OneTypeProductRes;
import com.ao.supermanager.bean.OpenFunc;
import com.ao.supermanager.bean.OrderRes;
import com.ao.supermanager.bean.OtherRoomDevice;
import com.ao.supermanager.bean.OtherUser;
import com.ao.supermanager.bean.PowerSwitchRes;
import com.ao.supermanager.bean.ProductVersion;
import com.ao.supermanager.bean.PushMessage;
import com.ao.supermanager.bean.RoomDevices;
import com.ao.supermanager.bean.RoomUndDevice;
import com.ao.supermanager.bean.Scene;
import com.ao.supermanager.bean.SceneDetail;
import com.ao.supermanager.bean.SceneLog;
import com.ao.supermanager.bean.SceneRes;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.ao.supermanager.bean.SecDeviceTypeRes;
import com.ao.supermanager.bean.SecurityAcc;
import com.ao.supermanager.bean.SecurityAccountRes;
import com.ao.supermanager.bean.SecurityData;
import com.ao.supermanager.bean.SecurityInfo;
import com.ao.supermanager.bean.SelectFuncItem;
import com.ao.supermanager.bean.SelectFuncRes;
import com.ao.supermanager.bean.SercetVersion;
import com.ao.supermanager.bean.SomeFamilyRoom;
import com.ao.supermanager.bean.SubmitManualSceneDeviceRes;
import com.ao.supermanager.bean.UpUserRes;
import com.ao.supermanager.bean.UserInfo;
import com.ao.supermanager.bean.Version;
import com.ao.supermanager.bean.VersionRes;
import com.ao.supermanager.bean.WeatherRes;
import com.ao.supermanager.bean.WifiTcpData;
import com.ao.supermanager.bean.YSDevices;
import com.ao.supermanager.bean.YsAccessTokenRes;
import com.ao.supermanager.bean.YsAlarmData;
import com.ao.supermanager.bean.YsLiveData;
import com.ao.supermanager.bean.YsResultRes;
import com.ao.supermanager.bean.Ysdevice;
import com.ao.supermanager.bean.cameraSupportInfo;
import com.ao.supermanager.bean.centerContr;
import com.ao.supermanager.bean.deviceInfo;
import com.ao.supermanager.bean.messageRes;
import com.ao.supermanager.bean.v2.AntiFreezing;
import com.ao.supermanager.bean.v2.AutoScene;
import com.ao.supermanager.bean.v2.AutoSceneDevPic;
import com.ao.supermanager.bean.v2.CheckAblilityRes;
import com.ao.supermanager.bean.v2.CoffeeBean;
import com.ao.supermanager.bean.v2.ConnectTip;
import com.ao.supermanager.bean.v2.FamilyInfoBean;
import com.ao.supermanager.bean.v2.HomeBeanRes;
import com.ao.supermanager.bean.v2.HomeErrorTip;
import com.ao.supermanager.bean.v2.HomeProductBean;
import com.ao.supermanager.bean.v2.HomeRoomBean;
import com.ao.supermanager.bean.v2.HomeSysBean;
import com.ao.supermanager.bean.v2.HomeSysContent;
import com.ao.supermanager.bean.v2.IsNeedMigration;
import com.ao.supermanager.bean.v2.LocalGetConnStrRep;
import com.ao.supermanager.bean.v2.MaintenanceTip;
import com.ao.supermanager.bean.v2.ManualScenePic;
import com.ao.supermanager.bean.v2.NFCBean;
import com.ao.supermanager.bean.v2.RoleData;
import com.ao.supermanager.bean.v2.RoomBubble;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.ao.supermanager.bean.v2.SceneBean;
import com.ao.supermanager.bean.v2.SceneCommonRes;
import com.ao.supermanager.bean.v2.SceneLinkDev;
import com.ao.supermanager.bean.v2.SceneSecTip;
import com.ao.supermanager.bean.v2.SceneV2Res;
import com.ao.supermanager.bean.v2.ShoppingBanner;
import com.ao.supermanager.bean.v2.SmartRecipe;
import com.ao.supermanager.bean.v2.SmartRecipeStep;
import com.ao.supermanager.bean.v2.UnReadNewsCount;
import com.ao.supermanager.bean.v2.UserFamilyInfo;
import com.ao.supermanager.bean.v2.addRoomRes;
import com.ao.supermanager.bean.v2.updateTokenRes;
import com.ao.supermanager.bean.videoQuality;
import com.ao.supermanager.tempmesh.InternetDev;
import com.ao.supermanager.tempmesh.TempSelectRoom;
import com.ao.supermanager.tempmesh.roomfreshair.bean.CusFun;
import com.ao.supermanager.tempmesh.roomfreshair.bean.FanValve;
import com.ao.supermanager.tempmesh.roomfreshair.bean.FncuTcuInfo;
import com.ao.supermanager.tempmesh.roomfreshair.bean.RoomFreshAirInfo;
import com.ao.supermanager.tempmesh.roomfreshair.bean.TcuInfo;
import com.ao.supermanager.ys.httpbean.YsMessage;
import com.ao.supermanager.ys.httpbean.YsPlatformRes;
import com.ao.supermanager.ys.httpbean.YsShareDev;
import com.ao.supermanager.ys.httpbean.YsShareFamily;
import com.ao.supermanager.ys.httpbean.YsShareRoom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络操作管理类
 * <p>
 * Holds the request addresses as static strings. Every value built from PICURL is fixed once, when
 * the class is first initialized. Changing PICURL or netIsDebug afterwards does not change URL,
 * DCM_URL, SCENE_URL or any path built on them.
 * <p>
 * The static parsers turn a response string into a bean. Each builds its result object first and
 * returns it even when the JSON is malformed or a required key is missing: a JSONException stops
 * parsing at that point, so fields read before it keep their values and the rest stay unset. Key
 * names are case-sensitive and differ between endpoints. The exceptions are getRoomList and
 * getRoomInfo, which return false, getFamilyInfo and getMyFamily, which can return null, and
 * getRoomIdFromResponse, which returns an empty string.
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
    /**
     * PICURL's initializer picks this root whenever the supermanager.server system property is
     * absent. Its conditional is fixed to the release branch and does not read netIsDebug, so
     * every URL-based address defaults to this root unless that property is set before the class
     * initializes.
     */
    public static final String PICURL_RELEASE = "https://api.example";
    // 调试环境地址未启用
    // 设置系统属性 supermanager.server 时改用该地址（如运行、测试时指向本机），未设置时仍为正式地址
    public static String PICURL = System.getProperty("supermanager.server", false ? PICURL_DEBUG : PICURL_RELEASE);
    // 高德地图Web服务(行政区域查询)地址；设置系统属性 supermanager.amap.server 时改用该地址
    public static final String AMAP_REST_URL = System.getProperty("supermanager.amap.server", "https://restapi.amap.com");


    /**
     * 菜谱
     */
    public static final String SmartRecipeUpLoadingImg;
    /**
     * Blank final, assigned in the static block below. Java keeps fields and methods in separate
     * namespaces, so this field shares its name with the getShoppingMallList(String) parser at the
     * end of the class without a clash; code reaches the address without parentheses and the
     * parser with a call.
     */
    public static final String getShoppingMallList;



    /**
     * 互动驿站
     */
    public static final String AI_LINK_DELIVER_DEBUG_URL = "https://deliver-test.example/member/v3/index/index?appmob=";

    /**
     * Ends in a query parameter with no value, so the address is only complete once a value is
     * appended straight after the equals sign. Like the debug variant above, it is an absolute
     * address that ignores PICURL and the supermanager.server property.
     */
    public static final String AI_LINK_DELIVER_RELEASE_URL = "https://deliver.example/member/v3/index/index?appmob=";
    //萤石门锁本地校验
    public static final String YS_LOCK_LOCAL_VAL = "https://open.ys7.com/api/lapp/keylock/local/verify";

    /**
     * Holds a path only, with no scheme or host, and nothing in this class joins it to a base. It
     * needs a root in front of it before it names a server, and unlike the constants below it is
     * not built on URL.
     */
    public static final String CREATE_VAL_CONNECT = "/api/v1/device/connections";

    /**
     * 生产地址
     * Base for most endpoints, both the declared constants and the ones assigned in the static
     * block below.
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

    /**
     * Root for the three voice addresses and for SmartRecipeUpLoadingImg, all assigned in the
     * static block. None of the URL-based addresses use it, so the supermanager.server property
     * moves these through PICURL just as it moves URL.
     */
    public static final String ACS_URL = PICURL + "/acs";

    /**
     * 数据迁移接口
     * Base used only by the two history data migration endpoints in the static block.
     */
    public static final String DATA_MIGRATION_URL = PICURL + "/historydataremove";

    /**
     * Ends with a slash so a file name can be appended directly. It is built on PICURL rather than
     * URL, so it does not carry the service path segment that URL adds.
     */
    public static final String AGREEMENT_URL = PICURL + "/AOS_SuperManger/";//协议路径

    /**
     * Contains no host. Its trailing '#' means that any route appended after it becomes the
     * fragment part of the final address.
     */
    public static final String H5_LINK = "/dist/index.html#";

    /**
     * An absolute address that does not depend on PICURL, so neither the supermanager.server
     * property nor netIsDebug changes it.
     */
    public static final String GAS_ORDER = "https://gas-h5.example/GasSoftWaterH5/invokeMethod";//马斯特丹机型下发指令

    /**
     * Declared without a value and assigned once in the static block. As a blank static final it
     * must be assigned exactly once there, or the class does not compile.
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


    /**
     * A separate path from getCaptcha. Both are plain concatenations onto URL and are fixed once
     * the class has initialized.
     */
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
     * 中控与 Wi-Fi 绑定
     */
    public static final String MINI_MCU_WIFI_BIND = URL + "/tsDevice/bindCentralToWifi";


    /**
     * A blank final like GET_LAST_TOKEN. Its value, URL plus a central-device path, comes from the
     * static block rather than from an initializer here.
     */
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

    /**
     * Evaluated from URL at class initialization. Because these fields are not compile-time
     * constants, the first read of any of them from other code triggers AHttp's initialization,
     * and with it the computation of every address in the class.
     */
    public static final String CHECK_CODE = URL + "/device/checkSoftener";//校验关联设备码接口

    public static final String SUBMINT_CODE = URL + "/device/bindSoftener";//关联设备码接口

    /**
     * The concatenation spans two source lines but yields one string. No separator is inserted, so
     * the path piece has to start with its own slash, as it does.
     */
    public static final String QUERY_DEVICE_COMPARE_LISTS = URL +
            "/device/qryMobilesByDeviceId";

    public static final String CHECK_VERSION_CODE = URL + "/version/getLastVersion";

    /**
     * The water purifier check and add addresses sit under the same URL device prefix as
     * CHECK_CODE and addUserDevice, but each has its own path.
     */
    public static final String CHECK_PURE_WATER_CODE = URL + "/device/checkSoftenerForWaterPurifier";

    public static final String ADD_PURE_WATER_DEVICE = URL + "/device/addDeviceForWaterPurifier";

    /**
     * Both secondary product addresses sit under URL's product prefix. The one-type variant below
     * differs only in its final path segment.
     */
    public static final String GET_SEC_PRODUCT_LIST = URL + "/product/getSecondaryProductList";
    /**
     * 产品型号
     */
    public static final String GET_SEC_PRODUCT_ONE_TYPE = URL + "/product/getSecondaryProductByType";

    /**
     * Built on DCM_URL, like getProductTypeList, rather than on URL, so it lacks URL's service
     * path segment even though the host is the same.
     */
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


    // 用户在查看各项数据中的用气量信息
    public static final String GET_GAS_NUM = URL + "/tsData/getSaveGlassNum";

    /*******************************************************************
     *                      家模块
     *******************************************************************/

    //获取用户的家列表
    // 获取用户绑定的家庭列表信息
    public static final String GET_USERS_FAMILIES = URL + "/family/getFamilyList";
    //获取当前家下面的设备列表
    // 账户登陆之后用户的设备信息列表
    public static final String GET_DEVICE_LIST = URL + "/tsData/getDeviceList_V2";
    //获取用户家庭列表
    public static final String GET_USERS_FAMILIES_V2 = URL + "/family/getFamilysInfoList";
    //获取当前家下面的房间列表
    // 获取我的房间信息
    public static final String GET_FAMILY_ROOMS = URL + "/user/getFamilyRooms";
    //获取所有房间列表
    public static final String GET_FAMILY_ROOMS_V2 = URL + "/family/getFamilyRooms";
    //获取当前家的详细信息
    // 获取我的家庭信息
    public static final String GET_FAMILY_INFO = URL + "/family/getFamilyInfo";
    //获取房间列表
    public static final String GET_ROOM_LIST = URL + "/family/getRoomList";
    //获取当前房间的详细信息
    // 房间信息详情
    public static final String GET_ROOM_INFO = URL + "/family/getRoomInfo";

    //获取其他人家庭下房间
    // 查询个人房间信息
    public static final String GET_SOMEONE_FAMILY_ROOMS = URL + "/tsDevice/getRoomDevices";

    //获取房间下面的设备列表
    // 按房间获取用户的设备信息列表
    public static final String GET_ROOMS_DEVICES = URL + "/tsDevice/getDevicesByRoom";

    //获取其他人房间下面的设备
    // 获取该家庭中所有未分配房间的设备列表
    public static final String GET_OTHER_ROOMS_DEVICES = URL + "/tsDevice/getDevicesNotInRoom";
    //移动房间下的设备
    // 给房间批量添加设备
    public static final String UPDATE_ROOM_UNDER_DEVICES = URL + "/tsDevice/setDevicesToRoom";
    //修改当前房间的名称
    // 修改房间名
    public static final String UPDATE_USER_ROOM_NAME = URL + "/tsDevice/updateRoomName";
    //根据家ID修改房间名
    public static final String UPDATE_USER_ROOM_NAME_V2 = URL + "/family/updateRoomName";
    //修改当前家的名称
    // 更新家庭名称
    public static final String UPDATE_USER_FAMILY_NAME = URL + "/user/updateFamily";
    //修改当前家名称
    public static final String UPDATE_USER_FAMILY_NAME_V2 = URL + "/family/updateFamily";
    //房间排序接口
    // 房间排序
    public static final String SORT_ROOM_LIST = URL + "/user/updateRoomOrder";
    //房间排序接口
    public static final String SORT_ROOM_LIST_V2 = URL + "/family/updateRoomOrder";
    //获取房间下的所有场景，分为手动和自动
    // 获取场景列表
    public static final String HOME_SCENE_LISTS = URL + "/tsScene/getSceneList";
    //添加自己的家
    // 添加家庭名称
    public static final String ADD_FAMILY_NAME = URL + "/user/addFamily";

    //添加自己家2.0
    public static final String ADD_FAMILY_NAME_V2 = URL + "/family/addFamily";
    //删除自己的家
    // 删除家庭
    public static final String DELETE_MY_FAMILY = URL + "/family/deleteFamily";

    //增加我的房间
    // 添加房间
    public static final String ADD_MY_ROOM = URL + "/user/addRoom";
    //增加我的房间 2.0
    public static final String ADD_MY_ROOM_V2 = URL + "/family/addRoom";
    //删除我的房间
    // 删除房间
    public static final String DELETE_MY_ROOM = URL + "/user/deleteRoom";
    //删除我的房间V2版本
    // 删除房间
    public static final String DELETE_ROOM_V2 = URL + "/family/deleteRoom";
    //删除自己的设备
    // 删除设备接口
    public static final String DELETE_MY_DEVICE = URL + "/tsDevice/deleteDevice";
    //获取页面下面的所有场景，用于初始化
    // 获取首页场景列表
    public static final String HOME_GET_SCENES_LIST = URL + "/tsScene/getIndexScenes";
    //设置场景开关
    // 使用场景
    public static final String HOME_SET_SCENE_SWITCH = URL + "/tsScene/useScene";
    //获取消息列表和消息数量
    // 获得个人动态数量
    public static final String MESSAGES_LISTS_NUM = URL + "/tsNews/getSummaryInfo";
    //获取最新的消息
    // 获取推送消息
    public static final String ACTIVE_MESSAGES_LISTS = URL + "/news/getNews";
    //获取场景Logo的列表
    // 获取场景日志
    public static final String SCENE_LOGO_LISTS = URL + "/tsNews/getSceneLogInfo";
    //设置消息为已读
    // 更新通知消息的状态为已读
    public static final String HAVE_READ_MESSAGE_TOTAL = URL + "/news/alreadyRead";
    //获取安防状态的消息
    // 安防设置信息
    public static final String SECURITY_STATE_MESSAGE = URL + "/tsData/getSecurityInfo";
    //修改消息的状态
    // 更新服务通知详情的阅读状态
    public static final String UPDATE_NOTICE_STATE = URL + "/news/updateNewsState";
    //查询设备列表
    // 获取中控下的设备列表
    public static final String NET_COMPARE_GET_DEVICE = URL + "/deviceOperate/getDeviceListByCentralInfo";
    //查看房间下的设备投屏列表
    // 获取4G中控房间列表
    public static final String NET_COMPARE_GET_ROOM = URL + "/deviceOperate/getRoomsByG4Ids";
    //设置设备房间名
    // 设置中控设备的房间名
    public static final String NET_COMPARE_SET_ROOM_NAME = URL + "/deviceOperate/setCentralDeviceRoomName";
    //查询设备关联情况和绑定情况
    // 中控与4G绑定
    public static final String NET_COMPARE_CHECKANDBIND = URL + "/deviceOperate/bindCentralTo4G";
    // 更新中控与4G的绑定
    public static final String NET_COMPARE_UPDATEANDBIND = URL + "/deviceOperate/updateCentralTo4G";
    //首页扫码
    // 用户选择扫描设备
    public static final String NET_USER_SCAN_INTERFACE = URL + "/device/bindCentralInfo";
    //获取当前家的分享码
    // 共享家庭
    public static final String SHARE_FAMILY = URL + "/user/shareFamliy";
    //获取当前家的分享码 2.0
    // 共享家庭
    public static final String SHARE_FAMILY_V2 = URL + "/family/shareFamily";
    //获取所有设备的警报
    // 获得所有设备的故障信息
    public static final String ALL_DEV_ERRORS = URL + "/tsData/getAllDevsErrors";

    //获取首页的警报
    // 获取报警数量
    public static final String HOME_ERROR_COUNT = URL + "/tsData/getErrorCount";
    //智能场景
    //获取三个设备的实时切换
    // 设备实时刷新开关
    public static final String THREE_DEVICES_REALTIME_SWITCH = URL + "/tsDevice/startRealTimeData";
    // 下拉刷新设备状态
    public static final String AI_LINK_PULL_REFRESH = URL + "/tsData/refreshDevState";
    //主账户删除设备
    // 删除设备
    public static final String AI_LINK_MASTER_DELETE_DEVICE = URL + "/deviceOperate/deleteDeviceByDeviceId";
    //取消掉报警控制界面的三个场景
    // 更新首页场景
    public static final String HOME_SCENE_CANCEL = URL + "/tsScene/updateSceneIndex";

    // 获取场景联动的推送消息列表
    public static final String SCENE_LOG_LIST = URL + "/tsNews/getSceneLogInfo";

    /*******************************************************************
     *                      安防类模块
     *******************************************************************/

    //通过家判断当前绑定的    type:1 -->查询当前家庭以前是否暴露过ID 2 -->是否已经绑定了
    // 获取安防联动成员
    public static final String SECURITY_BIND_WITH_FAMILY = URL + "/family/getSecurityUsers";
    //安防绑定设备的时候，检测当前家庭是否有重叠的功能
    public static final String CHECK_SYS_COMABILITY;

    //解绑安防设备
    // 删除安防联动成员
    public static final String SECURITY_UNBIND_DEVICE = URL + "/family/delSecurityUser";

    //获取安防设备
    public static final String SCENE_SWITCH;

    //获取安防设备列表
    public static final String SCENE_SEC_LIST;

    //获取首页安防告警总数量
    public static final String HOME_WARN_TIP;

    //获取首页安防告警列表
    public static final String GET_HOME_WARN_LIST;

    //获取轮询设备的激活状态 可用Userlogin代替 ,在自动登录之前检测用户设备可用性（密码验证之前调用）
    // 校验家庭
    public static final String USER_CHECK = URL + "/family/checkFamily";

    //校验验证码
    public static final String USER_CHECK_CAPTCHA = URL + "/user/checkCaptcha";

    //获取隐私协议版本
    // 获取隐私政策协议版本
    public static final String USER_SERCET_VERSION = URL + "/back/getPrivacyPolicyVersion";

    //获取家庭名称最后的2G标识
    // 获取家庭下的中控信息
    public static final String USER_GET_FAMILY_2GID = URL + "/device/getCentralInfoByFamilyId";

    //解除已经绑定的2G
    // 解绑家庭的4G中控
    public static final String UNBIND_USER_2G_ID = URL + "/tsDevice/unBind4GToFamily";

    //解除已经绑定的其他手机绑定的2G
    // 解绑前检查共享
    public static final String UNBIND_OTHER_PHONE = URL + "/tsDevice/checkShareBeforeDelBinds";

    //判断是否可以漫游
    // 中控同步

    // 修改中控同步状态
    public static final String USER_ALLOW_CLONE = URL + "/device/updateSystemCloneStatus";

    //保存cid
    // 保存个推 CID
    public static final String SAVE_CID = URL + "/user/saveCID";

    // 获取同步的接收端信息
    public static final String GET_CENTER_MESSAGE = URL + "/device/qryCurrCloneInfo";

    //开始关联
    // 开始同步
    public static final String START_CLONE = URL + "/device/startCloneCenterContr";

    //等待关联
    // 查询同步进度
    public static final String WAITTING_CLONE = URL + "/device/qryCloneProgress";

    //二级用户绑定2g状态
    // 查询中控的网络接入状态
    public static final String DOUBLE_LINKING_STATE = URL + "/deviceOperate/getCentralNetInfo";

    //二级用户wifi绑定
    // Wi-Fi City 绑定
    public static final String Wi_Fi_City_Bind = URL + "/device/wifiCityBind";

    //获取萤石token
    // 萤石摄像头

    // 获取当前用户 accessToken
    public static final String YS_GET_ACCESS_TOKEN = URL + "/ys/getAccountToken";

    //添加萤石设备
    // 萤石 sn号添加设备
    public static final String YS_ADD_DEVICE = URL + "/ys/bindDevice";

    //添加萤石设备到房间
    // 添加房间设备
    public static final String YS_ADD_ROOM_DEVICE = URL + "/ys/addDevice";

    //萤石设备列表
    // 设备列表
    public static final String YS_DEVICES_LIST = URL + "/ys/getDevices";
    //萤石直播地址
    // 获取直播地址
    public static final String YS_LIVE_URL = URL + "/ys/getLiveAddressUrl";
    //萤石设备能力
    // 获取设备能力集
    public static final String YS_ABILITY_URL = URL + "/ys/getDeviceCapaticy";

    // 删除房间设备
    public static final String YS_REMOVE_DEVICE = URL + "/ys/removeDevice";
    /**
     * Blank final. The static block assigns it a path under URL's lock prefix, together with the
     * other lock addresses assigned there.
     */
    public static final String YS_GET_ACCOUNT;

    //主账户获取门锁设置认证
    public static final String SET_AUTH_ABILITY;

    //是否为共享设备
    public static final String YS_IS_SHARED_DEV;

    //主账户分配门锁权限
    public static final String YS_ADD_DEVICE_ASSIGN_PERSSION;

    /**
     * Assigned in the static block. It is declared beside the other YS_ fields, but its path is
     * under the family prefix rather than the lock prefix.
     */
    public static final String YS_GET_ALL_FAMILY_ROOM;

    //主账户发送邀请函
    public static final String YS_SEND_INVITE_MEG;

    //获取子账户的邀请信息列表
    public static final String YS_GET_MESSAGE_LIST;

    //获取房间提示气泡接口
    public static final String GET_HOME_ROOM_BUBBLE_ROOM_LIST;

    //C级用户退出登录接口
    // 注销
    public static final String USER_LOG_OFF = URL + "/user/logOff";

    //主用户退出登录接口
    // 注销（TX）
    public static final String USER_LOG_TX_OFF = URL + "/user/logOffTX";

    //查询当前的设备版本号
    // 获取设备软件版本
    public static final String DEVICES_VERSION_LISTS = URL + "/tsDevice/getDevicesVersionByG4Id";

    //刷新设备的心跳接口
    // 刷新设备网络状态
    public static final String REFRESH_DEVICE_HEART_BEAT = URL + "/deviceEnergy/refreshDevNetState";

    //获取首页横幅显示接口
    // 获取首页 Banner
    public static final String GET_BANNER = URL + "/tsData/getBanner";

    // 安全信息
    public static final String GET_SECURITY_LIST = URL + "/tsData/getSecurity";

    //燃气相关开关接口
    // 刷新能耗数据
    public static final String SEND_GAS_REQUEST = URL + "/tsData/refreshEnergy";

    //安防wifi绑定
    // 加入设备时检查 Wi-Fi 软水机
    public static final String WiFi_BIND_CHECK = URL + "/device/checkWifiSoftener";

    /*******************************************************************
     *                      消息中心
     *******************************************************************/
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
    /**
     * IS_COMPLETE_DATA_MIGRATION and SEND_DATA_MIGRATION_ORDER are both assigned in the static
     * block from DATA_MIGRATION_URL, and they are the only addresses that use that base.
     */
    public static final String IS_COMPLETE_DATA_MIGRATION;
    public static final String SEND_DATA_MIGRATION_ORDER;
    /*******************************************************************
     *                      分享管理
     *******************************************************************/
    public static final String SWITCH_USER_FAMILY_ROLE;
    /**
     * Assigned in the static block next to SWITCH_USER_FAMILY_ROLE. Both use URL's family prefix.
     */
    public static final String ROLE_LIST;

    //NFC读取
    public static final String NFC_GET_APP_MESSAGE;
    /**
     * Assigned in the static block. Like GET_IT_USER_ID on the next line, it sits under URL's user
     * prefix.
     */
    public static final String SAVE_SELECTED_FAMILY_STATE;
    public static final String GET_IT_USER_ID;

    //展示,续费提醒接口
    public static final String OPEN_APP;
    /**
     * OPEN_APP and CLOSE_APP are assigned in the static block under URL's device-energy prefix and
     * differ only in their last path segment.
     */
    public static final String CLOSE_APP;


    //语音设备历史记录获取
    public static final String VOICE_QUERY_HISTORY_LIST;
    // 清除语音设备历史记录
    public static final String VOICE_CLEAR_HISTORY_LIST;
    // 绑定语音设备
    public static final String VOICE_BIND_FAMILY_AUTHID;

    //获取主tcu列表
    public static final String GET_FNCU_TCU_LIST;
    /**
     * Declared among the fresh-air TCU fields, but the static block assigns it a user-tag address
     * under URL's user prefix.
     */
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

        // The static block comes after every field declaration, so URL, SCENE_URL, ACS_URL and
        // DATA_MIGRATION_URL are already set when its lines run. Each blank static final declared
        // above must be assigned exactly once in this block; leaving one out, or assigning one
        // twice, is a compile error.
        OPEN_APP = URL + "/deviceEnergy/openAPP";

        // Mirrors OPEN_APP: same base, same prefix, different final segment.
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
        // Created before the try, so a result is returned even when the string cannot be parsed at
        // all. In that case every field keeps the value BResult's constructor gave it.
        BResult result = new BResult();
        try {
            JSONObject object = new JSONObject(s);
            // msg is read without a has() guard. A reply that lacks it throws here before status
            // or info are copied, so a reply with status 200 and no msg produces a result whose
            // status is still unset.
            result.setMsg(object.getString("msg"));
            if (object.has("status")) {
                result.setStatus(object.getInt("status"));
            }
            if (object.has("info")) {
                // When info is present it must be a JSON object. Any other type makes
                // getJSONObject throw, after msg and status have already been stored.
                JSONObject info = object.getJSONObject("info");
                if (info != null) {
                    if (info.has("familyId")) {
                        result.setFamily_Id(info.getString("familyId"));
                    }
                    if (info.has("userId")) {
                        result.setUser_Id(info.getString("userId"));
                    }
                    if (info.has("familyName")) {
                        // familyName uses optString inside its has() guard, while the two ids use
                        // getString. All three run only when their key exists.
                        result.setFamily_Name(info.optString("familyName"));
                    }
                    // uk and isFinish have no has() guard. optString gives empty text and optInt
                    // gives 0 when they are missing, so every login reply that gets this far sets
                    // both fields.
                    result.setUk(info.optString("uk"));
                    result.setIsFinish(info.optInt("isFinish"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 解析验证码结果
    public static BResult sendVal(String s) {
        // Every key is guarded by has(), so only a string that is not a JSON object, or a value
        // that cannot be read as the expected type, stops this parse. An empty object {} returns a
        // result with all defaults.
        BResult result = new BResult();
        try {
            JSONObject object = new JSONObject(s);
            if (object.has("msg")) {
                result.setMsg(object.getString("msg"));
            }
            if (object.has("captcha")) {
                // The captcha is copied into the result as text. status comes after it, so a
                // non-numeric status throws with msg and captcha already set.
                result.setCaptcha(object.getString("captcha"));
            }
            if (object.has("status")) {
                result.setStatus(object.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 解析用户信息
    public static UserInfo getUserInformation(String s) {
        UserInfo info = new UserInfo();
        try {
            JSONObject object = new JSONObject(s);
            // status is optional here, unlike most parsers in this class, which read it with an
            // unguarded getInt.
            if (object.has("status")) {
                info.setStatus(object.getInt("status"));
            }
            if (object.has("info")) {
                JSONObject infoObject = object.getJSONObject("info");
                if (infoObject.has("baseInfo")) {
                    // Inside baseInfo all three links are required. If Q_Url is missing, for
                    // example, AOSMall_Url is already set, but Phone_Line, the userInfo block, the
                    // archive count, brandUrl and the vip block are never reached.
                    JSONObject baseInfo = infoObject.getJSONObject("baseInfo");
                    info.setAOSMall_Url(baseInfo.getString("AOSMall_Url"));
                    info.setQ_Url(baseInfo.getString("Q_Url"));
                    info.setPhone_Line(baseInfo.getString("Phone_Line"));
                }
                if (infoObject.has("userInfo")) {
                    JSONObject userInfo = infoObject.getJSONObject("userInfo");
                    if (userInfo.has("headImg")) {
                        info.setHead_Img(userInfo.getString("headImg"));
                    }
                    if (userInfo.has("nickName")) {
                        info.setNick_Name(userInfo.getString("nickName"));
                    }
                    if (userInfo.has("mobile")) {
                        info.setMobile(userInfo.getString("mobile"));
                    }
                    // Both notice states are read as integers. A value that is neither a number
                    // nor numeric text throws and skips every later field, including
                    // projectDeliveryArchiveCount and vipInfo.
                    if (userInfo.has("activeserviceNoticeState")) {
                        info.setActiveService_NoticeStatus(userInfo.getInt("activeserviceNoticeState"));
                    }
                    if (userInfo.has("scenelogNoticeState")) {
                        info.setSceneLog_NoticeStatus(userInfo.getInt("scenelogNoticeState"));
                    }
                }
                // projectDeliveryArchiveCount and brandUrl sit directly in info, beside baseInfo
                // and userInfo rather than inside them.
                if (infoObject.has("projectDeliveryArchiveCount")) {
                    info.setProjectDeliveryArchiveCount(infoObject.getInt("projectDeliveryArchiveCount"));
                }
                if (infoObject.has("brandUrl")) {
                    info.setBrandUrl(infoObject.optString("brandUrl"));
                }
                if (infoObject.has("vipInfo")) {
                    JSONObject vipInfo = infoObject.getJSONObject("vipInfo");
                    if (vipInfo.has("isActive")) {
                        // isActive uses optBoolean, so a value that is not a boolean, or the text
                        // true or false, becomes false instead of throwing.
                        info.setVipActive(vipInfo.optBoolean("isActive"));
                    }
                    if (vipInfo.has("endDate")) {
                        // endDate goes through the two-argument optString, which gives the
                        // fallback text rather than throwing when the value is unusable.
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
        DeviceDetailRes res = new DeviceDetailRes();
        try {
            JSONObject object = new JSONObject(s);
            // status and list are both required. If list is missing, the result keeps only its
            // status.
            res.setStatus(object.getInt("status"));
            JSONArray jsonArray = object.getJSONArray("list");
            List<DeviceDetail> list = new ArrayList<>();
            // Each element must carry Device_Id, Device_Name, Product_Model and Room; only
            // Product_Model_Img is optional. Each getJSONObject(i) call returns the same element
            // object, so the repeated lookups read one entry.
            for (int i = 0; i < jsonArray.length(); i++) {
                DeviceDetail detail = new DeviceDetail();
                detail.setDevice_Id(jsonArray.getJSONObject(i).getString("Device_Id"));
                // Device_Name is stored through setDeviceName, while the other keys map to setters
                // whose names match the key.
                detail.setDeviceName(jsonArray.getJSONObject(i).getString("Device_Name"));
                detail.setProduct_Model(jsonArray.getJSONObject(i).getString("Product_Model"));
                detail.setRoom(jsonArray.getJSONObject(i).getString("Room"));
                if (jsonArray.getJSONObject(i).has("Product_Model_Img")) {
                    detail.setProduct_Model_Img(jsonArray.getJSONObject(i).getString("Product_Model_Img"));
                }
                list.add(detail);
            }
            // The list is attached only after the loop. One incomplete element throws away every
            // device parsed before it, and the result then has a status and no list.
            res.setLists(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    //获取设备分类列表信息
    public static DeviceTypeRes getDeviceTypeList(String result) {
        DeviceTypeRes outRes = new DeviceTypeRes();
        try {
            JSONObject jo = new JSONObject(result);
            // status and the info array are required. This reply keeps its categories under info,
            // whereas getSecDeviceTypeList reads list.
            outRes.setStatus(jo.getInt("status"));
            JSONArray jarry = jo.getJSONArray("info");
            List<DeviceTypeDetail> lists = new ArrayList<DeviceTypeDetail>();
            for (int i = 0; i < jarry.length(); i++) {
                DeviceTypeDetail inRes = new DeviceTypeDetail();
                // Category image, name and type use optString, so a missing value becomes empty
                // text instead of ending the parse.
                inRes.setDeviceListSmallPic(jarry.getJSONObject(i)
                        .optString("productImg"));
                inRes.setDeviceName(jarry.getJSONObject(i).optString(
                        "productName"));
                inRes.setProduct_Type(jarry.getJSONObject(i).optString(
                        "productType"));

                // connectTips is optional. When it is absent, setConnectTipList is never called
                // for this category and the bean keeps its own initial value for that field.
                if (jarry.getJSONObject(i).has("connectTips")) {
                    List<ConnectTip> connectTipList = new ArrayList<>();
                    JSONArray jarry2 = jarry.getJSONObject(i).getJSONArray(
                            "connectTips");
                    // Each tip copies only the keys it has. netType must be numeric when present,
                    // and a non-numeric value throws and loses the whole category list.
                    for (int k = 0; k < jarry2.length(); k++) {
                        ConnectTip ct = new ConnectTip();
                        if (jarry2.getJSONObject(k).has("netImg")) {
                            ct.setNetImg(jarry2.getJSONObject(k).getString(
                                    "netImg"));
                        }
                        if (jarry2.getJSONObject(k).has("netContent")) {
                            ct.setNetContent(jarry2.getJSONObject(k).getString(
                                    "netContent"));
                        }
                        if (jarry2.getJSONObject(k).has("netType")) {
                            ct.setNetType(jarry2.getJSONObject(k).getInt(
                                    "netType"));
                        }
                        connectTipList.add(ct);
                    }
                    inRes.setConnectTipList(connectTipList);
                }

                // Unlike connectTips, the secondary list is always created and always attached. A
                // category without secondModelList therefore gets an empty list rather than none.
                List<SecDeviceTypeDetail> secLists = new ArrayList<SecDeviceTypeDetail>();

                if (jarry.getJSONObject(i).has("secondModelList")) {
                    JSONArray sJarry = jarry.getJSONObject(i).getJSONArray(
                            "secondModelList");
                    // Secondary entries guard every key with has(), including linkType, which must
                    // be numeric when present.
                    for (int j = 0; j < sJarry.length(); j++) {
                        SecDeviceTypeDetail detail = new SecDeviceTypeDetail();
                        if (sJarry.getJSONObject(j).has("productImg")) {
                            detail.setProduct_Sec_ImgMin(sJarry
                                    .getJSONObject(j).getString("productImg"));
                        }
                        if (sJarry.getJSONObject(j).has("productName")) {
                            detail.setProduct_Sec_Name(sJarry.getJSONObject(j)
                                    .getString("productName"));
                        }
                        if (sJarry.getJSONObject(j).has("productType")) {
                            detail.setProduct_Sec_Type(sJarry.getJSONObject(j)
                                    .getString("productType"));
                        }
                        if (sJarry.getJSONObject(j).has("linkType")) {
                            detail.setLink_Type(sJarry.getJSONObject(j).getInt(
                                    "linkType"));
                        }

                        // A secondary model may carry its own connectTips, parsed with the same
                        // shape and rules as the category-level tips above.
                        if (sJarry.getJSONObject(j).has("connectTips")) {
                            List<ConnectTip> connectTipList = new ArrayList<>();
                            JSONArray jarry2 = sJarry.getJSONObject(j)
                                    .getJSONArray("connectTips");
                            for (int k = 0; k < jarry2.length(); k++) {
                                ConnectTip ct = new ConnectTip();
                                if (jarry2.getJSONObject(k).has("netImg")) {
                                    ct.setNetImg(jarry2.getJSONObject(k)
                                            .getString("netImg"));
                                }
                                if (jarry2.getJSONObject(k).has("netContent")) {
                                    ct.setNetContent(jarry2.getJSONObject(k)
                                            .getString("netContent"));
                                }
                                if (jarry2.getJSONObject(k).has("netType")) {
                                    ct.setNetType(jarry2.getJSONObject(k)
                                            .getInt("netType"));
                                }

                                connectTipList.add(ct);
                            }
                            detail.setConnectTipList(connectTipList);
                        }
                        secLists.add(detail);
                    }
                }
                inRes.setSecDeviceTypeDetails(secLists);
                // Is_Secondary is derived from the list just built. A category with no
                // secondModelList, or an empty one, gets 0; one whose list holds, for example, two
                // models gets 1. Reading the size back through the getter relies on
                // setSecDeviceTypeDetails keeping the list it was given.
                if (inRes.getSecDeviceTypeDetails().size() == 0) {
                    inRes.setIs_Secondary(0);
                } else {
                    inRes.setIs_Secondary(1);
                }
                lists.add(inRes);
            }
            // The whole category list is attached only after the outer loop. A failure in any
            // category, even inside a nested tip, leaves outRes with a status and no list.
            outRes.setLists(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取两级设备信息
    public static SecDeviceTypeRes getSecDeviceTypeList(String result) {
        SecDeviceTypeRes outRes = new SecDeviceTypeRes();
        try {
            JSONObject jo = new JSONObject(result);
            outRes.setStatus(jo.getInt("status"));
            // Reads list, not info, and expects the capitalised Product_Sec_* keys.
            // getDeviceTypeList's secondModelList uses camelCase keys for the same kind of entry.
            JSONArray jarry = jo.getJSONArray("list");
            List<SecDeviceTypeDetail> lists = new ArrayList<SecDeviceTypeDetail>();
            for (int i = 0; i < jarry.length(); i++) {
                SecDeviceTypeDetail inRes = new SecDeviceTypeDetail();
                inRes.setProduct_Sec_Name(jarry.getJSONObject(i).getString(
                        "Product_Sec_Name"));
                inRes.setProduct_Sec_ImgMin(jarry.getJSONObject(i).getString(
                        "Product_Sec_ImgMin"));
                inRes.setProduct_Sec_Type(jarry.getJSONObject(i).getString(
                        "Product_Sec_Type"));
                // Link_Type is required and must be numeric. No key in an element is guarded, so
                // any one missing key loses the entire list.
                inRes.setLink_Type(jarry.getJSONObject(i).getInt("Link_Type"));
                lists.add(inRes);
            }
            outRes.setLists(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取一级子设备信息
    public static OneTypeProductRes getOneTypeProductDetail(String result) {
        OneTypeProductRes outRes = new OneTypeProductRes();
        try {
            JSONObject jo = new JSONObject(result);
            outRes.setStatus(jo.getInt("status"));
            // obj and its Connect_Info, Product_Img and Product_Name are required. Each line
            // fetches obj from jo again, which returns the same nested object each time.
            outRes.setConnect_Info(jo.getJSONObject("obj").getString(
                    "Connect_Info"));
            outRes.setProduct_Img(jo.getJSONObject("obj").getString(
                    "Product_Img"));
            outRes.setProduct_Name(jo.getJSONObject("obj").getString(
                    "Product_Name"));

            // The second connection image and text are optional and are set only when present,
            // after the three required fields.
            if (jo.getJSONObject("obj").has("ConnectNet_Img2")) {
                outRes.setConnectNet_Img2(jo.getJSONObject("obj").getString(
                        "ConnectNet_Img2"));
            }
            if (jo.getJSONObject("obj").has("ConnectNet_Info2")) {
                outRes.setConnectNet_Info2(jo.getJSONObject("obj").getString(
                        "ConnectNet_Info2"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取二级子设备信息
    public static OneTypeProductRes getSecOneTypeProductDetail(String result) {
        OneTypeProductRes outRes = new OneTypeProductRes();
        try {
            JSONObject jo = new JSONObject(result);
            outRes.setStatus(jo.getInt("status"));
            // The secondary product keys are copied into the same fields that
            // getOneTypeProductDetail fills: Product_Sec_Info into Connect_Info,
            // Product_Sec_ImgTip into Product_Img, and Product_Sec_Name into Product_Name. Both
            // kinds of result can therefore be read through the same getters.
            outRes.setConnect_Info(jo.getJSONObject("obj").getString(
                    "Product_Sec_Info"));
            outRes.setProduct_Img(jo.getJSONObject("obj").getString(
                    "Product_Sec_ImgTip"));
            outRes.setProduct_Name(jo.getJSONObject("obj").getString(
                    "Product_Sec_Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取家居列表信息
    public static HomeListRes getHomeList(String result) {
        HomeListRes outRes = new HomeListRes();
        try {
            JSONObject jo = new JSONObject(result);
            outRes.setStatus(jo.getInt("status"));
            // Devices come from list and room names from rooms; both arrays are required.
            JSONArray jarry = jo.getJSONArray("list");
            List<HomeDevice> lists = new ArrayList<HomeDevice>();
            for (int i = 0; i < jarry.length(); i++) {
                HomeDevice inRes = new HomeDevice();
                inRes.setDevice_Name(jarry.getJSONObject(i).getString(
                        "Device_Name"));
                inRes.setDevice_Id(jarry.getJSONObject(i).getString("Device_Id"));
                // is_online and is_open are required booleans. getBoolean also takes the text true
                // or false, but anything else throws. Because the lists are attached only at the
                // end, that failure loses the rooms as well.
                inRes.setIs_online(jarry.getJSONObject(i).getBoolean(
                        "is_online"));
                inRes.setIs_open(jarry.getJSONObject(i).getBoolean("is_open"));
                if (jarry.getJSONObject(i).has("Product_Type")) {
                    inRes.setProduct_Type(jarry.getJSONObject(i).getString(
                            "Product_Type"));
                }
                if (jarry.getJSONObject(i).has("Method")) {
                    inRes.setMethod(jarry.getJSONObject(i).getString("Method"));
                }

                // Product_Model and Room are required, while Product_Type, Method, the model
                // image, Status, Method_En and Url are optional.
                inRes.setProduct_Model(jarry.getJSONObject(i).getString(
                        "Product_Model"));
                if (jarry.getJSONObject(i).has("Product_Model_Img")) {
                    inRes.setProduct_Model_Img(jarry.getJSONObject(i)
                            .getString("Product_Model_Img"));
                }

                inRes.setRoom(jarry.getJSONObject(i).getString("Room"));
                if (jarry.getJSONObject(i).has("Status")) {
                    inRes.setStatus(jarry.getJSONObject(i).getString("Status"));
                }

                if (jarry.getJSONObject(i).has("Method_En")) {
                    inRes.setMethod_En(jarry.getJSONObject(i).getString(
                            "Method_En"));
                }

                if (jarry.getJSONObject(i).has("Url")) {
                    inRes.setUrl(jarry.getJSONObject(i).getString("Url"));
                }

                lists.add(inRes);
            }

            // rooms is an array of plain strings, not objects. Each string is wrapped in its own
            // HomeRoom as the home name, in array order.
            JSONArray roomListArr = jo.getJSONArray("rooms");
            List<HomeRoom> roomLists = new ArrayList<HomeRoom>();
            for (int i = 0; i < roomListArr.length(); i++) {
                HomeRoom roomInfo = new HomeRoom();
                roomInfo.setHomeName(roomListArr.getString(i));
                roomLists.add(roomInfo);
            }

            // Both lists are attached together after both loops, so a bad room entry also drops
            // every parsed device.
            outRes.setHomedevices(lists);
            outRes.setHomerooms(roomLists);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取场景列表信息
    public static SceneRes getSceneResult(String result) {
        SceneRes outRes = new SceneRes();
        try {
            // No status is read from this reply; the result carries only the scene list.
            JSONObject jo = new JSONObject(result);
            JSONArray jarry = jo.getJSONArray("list");
            List<Scene> lists = new ArrayList<Scene>();
            for (int i = 0; i < jarry.length(); i++) {
                // All nine keys of a scene are required. Scene_Status, Device_Num and Default_Id
                // must be numeric; the rest are read as text.
                Scene inRes = new Scene();
                inRes.setCreate_Time(jarry.getJSONObject(i).getString(
                        "Create_Time"));
                inRes.setCrontab_Time(jarry.getJSONObject(i).getString(
                        "Crontab_Time"));
                inRes.setJob_Repeat(jarry.getJSONObject(i).getString(
                        "Job_Repeat"));
                inRes.setJob_Time(jarry.getJSONObject(i).getString("Job_Time"));
                inRes.setScene_Id(jarry.getJSONObject(i).getString("Scene_Id"));
                inRes.setScene_Name(jarry.getJSONObject(i).getString(
                        "Scene_Name"));
                inRes.setScene_Status(jarry.getJSONObject(i).getInt(
                        "Scene_Status"));
                inRes.setDevice_Num(jarry.getJSONObject(i).getInt("Device_Num"));
                inRes.setDefault_Id(jarry.getJSONObject(i).getInt("Default_Id"));
                lists.add(inRes);
            }
            // Attached only after every scene parses, so a single incomplete scene yields a result
            // with no list at all.
            outRes.setLists(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取场景详情信息
    public static ModelDetailRes getSceneDetail(String result) {
        ModelDetailRes outRes = new ModelDetailRes();
        try {
            JSONObject jo = new JSONObject(result);

            // The detail bean is attached even when scene is absent, so callers still get a
            // SceneDetail with unset fields. If scene exists but lacks one of its keys, the throw
            // comes before the attach, and the result has neither detail nor devices.
            SceneDetail detail = new SceneDetail();
            if (jo.has("scene")) {
                JSONObject joData = jo.getJSONObject("scene");
                // When scene is present, all five of its keys are required; Default_Id and
                // Scene_Status must be numeric.
                detail.setDefault_Id(joData.getInt("Default_Id"));
                detail.setJob_Repeat(joData.getString("Job_Repeat"));
                detail.setJob_Time(joData.getString("Job_Time"));
                detail.setScene_Name(joData.getString("Scene_Name"));
                detail.setScene_Status(joData.getInt("Scene_Status"));
            }

            outRes.setScenedetail(detail);

            // devices is required even though scene is optional. A reply without it keeps the
            // scene detail but has no device list.
            JSONArray jarry = jo.getJSONArray("devices");
            List<HomeDevice> lists = new ArrayList<HomeDevice>();
            for (int i = 0; i < jarry.length(); i++) {
                HomeDevice inRes = new HomeDevice();
                // Job_Content is the only optional device key. Room, Device_Name, Device_Id,
                // Product_Model and the lowercase open key must all be present.
                if (jarry.getJSONObject(i).has("Job_Content")) {
                    inRes.setJob_Content(jarry.getJSONObject(i).getString(
                            "Job_Content"));
                }
                inRes.setRoom(jarry.getJSONObject(i).getString("Room"));
                inRes.setDevice_Name(jarry.getJSONObject(i).getString(
                        "Device_Name"));
                inRes.setDevice_Id(jarry.getJSONObject(i).getString("Device_Id"));
                inRes.setProduct_Model(jarry.getJSONObject(i).getString(
                        "Product_Model"));
                inRes.setOpen(jarry.getJSONObject(i).getString("open"));
                lists.add(inRes);
            }
            outRes.setLists(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取开启功能模式列表
    public static SelectFuncRes getAllSelectFun(String result) {
        SelectFuncRes outRes = new SelectFuncRes();
        try {
            JSONObject jo = new JSONObject(result);
            // openFunctions holds a single object. That object and its Status_List, Method and
            // Method_En are all required.
            JSONObject jObject = jo.getJSONObject("openFunctions");
            OpenFunc openFunc = new OpenFunc();
            // Status_List is fetched before Method and Method_En are read, so a missing list
            // throws before the parent is built and nothing is attached.
            JSONArray jarry = jObject.getJSONArray("Status_List");
            FuncParent parent = new FuncParent();
            parent.setMethod(jObject.getString("Method"));
            parent.setMethod_En(jObject.getString("Method_En"));
            openFunc.setParent(parent);

            List<FuncSon> lists = new ArrayList<FuncSon>();
            for (int i = 0; i < jarry.length(); i++) {
                FuncSon son = new FuncSon();
                son.setStatus(jarry.getJSONObject(i).getString("Status"));
                // Is_Select is read as a boolean for each status option; Status and Status_En are
                // required text.
                son.setIs_Select(jarry.getJSONObject(i).getBoolean("Is_Select"));
                son.setStatus_En(jarry.getJSONObject(i).getString("Status_En"));
                lists.add(son);
            }
            openFunc.setSons(lists);

            // The open function is attached before functions is parsed. A failure in functions
            // therefore still leaves openFunc in place, with no items.
            outRes.setOpenFunc(openFunc);

            List<SelectFuncItem> items = new ArrayList<SelectFuncItem>();
            JSONArray jItemArry = jo.getJSONArray("functions");

            // Each entry of functions repeats the openFunctions shape: a parent Method/Method_En
            // pair plus its own Status_List of options, all required.
            for (int i = 0; i < jItemArry.length(); i++) {
                SelectFuncItem item = new SelectFuncItem();
                JSONObject parentObject = jItemArry.getJSONObject(i);
                FuncParent itemParent = new FuncParent();
                itemParent.setMethod(parentObject.getString("Method"));
                itemParent.setMethod_En(parentObject.getString("Method_En"));
                item.setParent(itemParent);

                JSONArray sItemArry = jItemArry.getJSONObject(i).getJSONArray(
                        "Status_List");
                List<FuncSon> sItemLists = new ArrayList<FuncSon>();
                for (int j = 0; j < sItemArry.length(); j++) {
                    FuncSon itemSon = new FuncSon();
                    itemSon.setStatus(sItemArry.getJSONObject(j).getString(
                            "Status"));
                    itemSon.setIs_Select(sItemArry.getJSONObject(j).getBoolean(
                            "Is_Select"));
                    itemSon.setStatus_En(sItemArry.getJSONObject(j).getString(
                            "Status_En"));
                    sItemLists.add(itemSon);
                }
                item.setSons(sItemLists);
                items.add(item);
            }

            // Items are attached only after every function and every one of its options parses.
            outRes.setItems(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return outRes;
    }

    //删除场景设备
    public static BResult deleteSceneDevice(String result) {
        BResult outRes = new BResult();
        try {
            JSONObject jo = new JSONObject(result);
            // msg is read before status and both are required. A reply with a status but no msg
            // returns with neither field set.
            outRes.setMsg(jo.getString("msg"));
            outRes.setStatus(jo.getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //开启新的功能模式
    public static AddFuncRes getAddFuncResult(String result) {

        AddFuncRes outRes = new AddFuncRes();
        try {
            JSONObject jo = new JSONObject(result);
            // Scene_Id and msg are optional, while status is required but read last. A reply
            // missing status still returns with the id and message filled in.
            if (jo.has("Scene_Id")) {
                outRes.setScene_Id(jo.getString("Scene_Id"));
            }
            if (jo.has("msg")) {
                outRes.setMsg(jo.getString("msg"));
            }
            outRes.setStatus(jo.getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //更新功能模式的任务时间
    public static BResult getUpdateTimeResult(String result) {
        BResult outRes = new BResult();
        try {
            JSONObject jo = new JSONObject(result);
            // Same required msg-then-status order as deleteSceneDevice, so a missing msg leaves
            // status unset too.
            outRes.setMsg(jo.getString("msg"));
            outRes.setStatus(jo.getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //绑定添加新的设备
    public static AddDeviceRes getaddDeviceResut(String result) {
        AddDeviceRes outRes = new AddDeviceRes();
        try {
            JSONObject jo = new JSONObject(result);
            // Fills an AddDeviceRes rather than a BResult, but reads the same two required keys in
            // the same order.
            outRes.setMsg(jo.getString("msg"));
            outRes.setStatus(jo.getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取设备开关状态信息
    public static PowerSwitchRes getPowerRes(String result) {
        PowerSwitchRes outRes = new PowerSwitchRes();
        try {
            JSONObject jo = new JSONObject(result);
            // Required msg, then required status, as in the other command parsers; no other key of
            // the reply is read.
            outRes.setMsg(jo.getString("msg"));
            outRes.setStatus(jo.getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取手动场景列表
    public static ManualModelRes getManualModelResult(String result) {
        ManualModelRes outRes = new ManualModelRes();
        try {
            // Reads only list; there is no status. Every scene needs Default_Id, Device_Num and
            // Scene_Id, the first two numeric.
            JSONObject jo = new JSONObject(result);
            JSONArray jarry = jo.getJSONArray("list");
            List<ManualScene> lists = new ArrayList<ManualScene>();
            for (int i = 0; i < jarry.length(); i++) {
                ManualScene deviceInfo = new ManualScene();
                deviceInfo.setDefault_Id(jarry.getJSONObject(i).getInt(
                        "Default_Id"));
                deviceInfo.setDevice_Num(jarry.getJSONObject(i).getInt(
                        "Device_Num"));
                deviceInfo.setScene_Id(jarry.getJSONObject(i).getString(
                        "Scene_Id"));
                lists.add(deviceInfo);
            }
            // Attached after the loop, so one incomplete scene drops the whole list.
            outRes.setLists(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取手动场景设备信息
    public static ManualDeviceRes getManualSceneDevices(String result) {
        ManualDeviceRes outRes = new ManualDeviceRes();
        try {
            JSONObject jo = new JSONObject(result);
            // Only list is read. Each device requires Device_Id, Device_Name, Product_Model and
            // Room, and a missing one discards every device.
            JSONArray jarry = jo.getJSONArray("list");
            List<ManualDevice> lists = new ArrayList<ManualDevice>();
            for (int i = 0; i < jarry.length(); i++) {
                ManualDevice device = new ManualDevice();
                device.setDevice_Id(jarry.getJSONObject(i)
                        .getString("Device_Id"));
                device.setDeviceName(jarry.getJSONObject(i).getString(
                        "Device_Name"));
                device.setProduct_Model(jarry.getJSONObject(i).getString(
                        "Product_Model"));
                device.setRoom(jarry.getJSONObject(i).getString("Room"));
                lists.add(device);
            }
            outRes.setLists(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //提交手动场景 设备信息
    public static SubmitManualSceneDeviceRes getSubmitManualSceneDevice(
            String result) {
        SubmitManualSceneDeviceRes outRes = new SubmitManualSceneDeviceRes();
        try {
            JSONObject jo = new JSONObject(result);
            // status is read first and Scene_Id second, so a reply without Scene_Id still returns
            // its status.
            outRes.setStatus(jo.getInt("status"));
            outRes.setScene_Id(jo.getString("Scene_Id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //修改用户信息
    public static UpUserRes getUpUserMessageResult(String result) {
        UpUserRes outRes = new UpUserRes();
        try {
            JSONObject jo = new JSONObject(result);
            // msg and status are required, in that order. filePath is read only when it sits
            // inside an info object.
            outRes.setMsg(jo.getString("msg"));
            outRes.setStatus(jo.getInt("status"));
            // When info is present it must be an object; a string or array there throws after msg
            // and status are stored.
            if (jo.has("info")) {
                JSONObject jData = jo.getJSONObject("info");
                if (jData.has("filePath")) {
                    outRes.setFilePath(jData.getString("filePath"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //设备更改信息操作
    public static BResult getModifyDeviceResult(String result) {
        BResult outRes = new BResult();
        try {
            JSONObject jo = new JSONObject(result);
            // Same shape as getDeleteDeviceResult: required msg, then required status.
            outRes.setMsg(jo.getString("msg"));
            outRes.setStatus(jo.getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //设备删除操作
    public static BResult getDeleteDeviceResult(String result) {
        BResult outRes = new BResult();
        try {
            JSONObject jo = new JSONObject(result);
            // Reads the same two keys as getModifyDeviceResult. Nothing in the reply identifies
            // which device was deleted.
            outRes.setMsg(jo.getString("msg"));
            outRes.setStatus(jo.getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    //获取家居列表中子设备信息
    public static DeviceOriData getDeviceMessage(String result) {
        DeviceOriData outRes = new DeviceOriData();
        try {
            JSONObject jo = new JSONObject(result);
            // Every key is optional and read from the top level, so an empty object returns a bean
            // with all fields unset.
            if (jo.has("mac")) {
                outRes.setMac(jo.getString("mac"));
            }
            if (jo.has("ip")) {
                outRes.setIp(jo.getString("ip"));
            }
            if (jo.has("productType")) {
                outRes.setProductType(jo.getString("productType"));
            }
            if (jo.has("productModel")) {
                outRes.setProductModel(jo.getString("productModel"));
            }
            if (jo.has("productSeries")) {
                outRes.setProductSeries(jo.getString("productSeries"));
            }
            if (jo.has("power")) {
                outRes.setPower(jo.getString("power"));
            }
            if (jo.has("smallName")) {
                outRes.setSmallName(jo.getString("smallName"));
            }
            // PlcDeviceId is matched with this exact capitalisation, and key names are
            // case-sensitive. getWifiCloudMessage reads plcDeviceId instead, so a reply written
            // for one parser loses this field in the other.
            if (jo.has("PlcDeviceId")) {
                outRes.setPlcDeviceId(jo.getString("PlcDeviceId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outRes;
    }

    /**
     * Copies code, connectString and msg when present. code is kept as text here, unlike the
     * numeric code in getSceneCommonRes and getLocalConnnectStr.
     */
    public static WifiTcpData getWifiTcpData(String result) {
        WifiTcpData response = new WifiTcpData();
        JSONObject obj;
        try {
            obj = new JSONObject(result);

            if (obj.has("code")) {
                response.setCode(obj.getString("code"));
            }

            if (obj.has("connectString")) {
                response.setConnectString(obj.getString("connectString"));
            }

            if (obj.has("msg")) {
                response.setMsg(obj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Reads a capitalised Status key, not the lowercase status used by most parsers. A reply
     * carrying only status throws and returns a result with no status set.
     */
    public static BResult getPowerResult(String result) {
        BResult response = new BResult();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            response.setStatus(obj.getInt("Status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Requires lowercase status but looks for a capitalised SoftenerCode, which is left unset when
     * absent.
     */
    public static HasSoftenerRes getHasSoftener(String result) {
        HasSoftenerRes response = new HasSoftenerRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            response.setStatus(obj.getInt("status"));
            if (obj.has("SoftenerCode")) {
                response.setSoftenerCode(obj.getString("SoftenerCode"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * status is required; valid and msg are optional, and msg is stored as the error message
     * rather than the plain message.
     */
    public static CheckCodeRes getCheckCodeResult(String result) {
        CheckCodeRes response = new CheckCodeRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            response.setStatus(obj.getInt("status"));
            if (obj.has("valid")) {
                // valid must be a boolean when present. getBoolean also accepts the text true or
                // false, and anything else throws after status is stored.
                response.setValid(obj.getBoolean("valid"));
            }
            if (obj.has("msg")) {
                response.setErrMsg(obj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Builds the list of linked accounts from info. status, msg and info are required, and entries
     * with an empty or missing mobile are skipped.
     */
    public static SecurityAccountRes getUsersDevices(String result) {
        SecurityAccountRes response = new SecurityAccountRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            response.setStatus(obj.getInt("status"));
            response.setMsg(obj.getString("msg"));
            JSONArray devices = obj.getJSONArray("info");
            List<SecurityAcc> list = new ArrayList<SecurityAcc>();
            for (int i = 0; i < devices.length(); i++) {
                SecurityAcc deviceInfo = new SecurityAcc();
                JSONObject device = devices.getJSONObject(i);
                // optString gives empty text for a missing key, which TextUtils.isEmpty then
                // treats the same way as a null mobile.
                String userId = device.optString("userId");
                String mobile = device.optString("mobile");
                // Example: info [{userId u1, mobile empty}, {userId u2, mobile m2}] gives a
                // one-element list holding u2. An entry with a mobile but no userId is still kept,
                // with an empty user id.
                if (!TextUtils.isEmpty(mobile)) {
                    deviceInfo.setMobile(mobile);
                    deviceInfo.setUser_Id(userId);
                    list.add(deviceInfo);
                }
            }
            // Attached after the loop. An element that is not an object makes getJSONObject throw
            // and drops the list.
            response.setLists(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Reads a push payload with opt accessors only, so the parse can only fail when the string is
     * not a JSON object. Missing fields become empty text.
     */
    public static PushMessage getPushMessage(String result) {
        PushMessage response = new PushMessage();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            // type is read as a number and turned back into text. A missing or non-numeric type
            // becomes 0; the number 5 or the text 5 both become 5.
            response.setType(String.valueOf(obj.optInt("type")));
            response.setTime(obj.optString("time"));
            response.setTitle(obj.optString("title"));
            response.setMark(obj.optString("mark"));
            response.setContent(obj.optString("content"));
            response.setUrl(obj.optString("url"));
            response.setDeviceSerial(obj.optString("deviceSerial"));
            response.setValidateCode(obj.optString("validateCode"));
            // callingTime is read as a long and joined to an empty string, so a missing value is
            // stored as 0 rather than as empty text.
            response.setCallingTime("" + obj.optLong("callingTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * status and msg are optional. Version details are read only when the stored status equals
     * 200.
     */
    public static VersionRes getVersionMessage(String result) {
        VersionRes response = new VersionRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            if (obj.has("status")) {
                response.setStatus(obj.getInt("status"));
            }
            if (obj.has("msg")) {
                response.setMsg(obj.getString("msg"));
            }
            // The check reads back the status that was just set. If the reply had no status key,
            // the bean's starting value decides, and info is skipped unless that value is 200.
            if (response.getStatus() == 200) {
                if (obj.has("info")) {
                    JSONObject info = obj.getJSONObject("info");
                    // A Version is created and attached only when info exists under a 200 status.
                    // A non-200 reply leaves the version unset.
                    Version detailVersionInfo = new Version();
                    if (info.has("appType")) {
                        detailVersionInfo.setAppType(info.getInt("appType"));
                    }
                    if (info.has("url")) {
                        detailVersionInfo.setAppFilePath(info.getString("url"));
                    }
                    if (info.has("updateContent")) {
                        detailVersionInfo.setUpdateContent(info.getString("updateContent"));
                    }
                    if (info.has("version")) {
                        detailVersionInfo.setVersion(info.getString("version"));
                    }
                    // updateType is written through the same setAppType setter as appType. When
                    // both keys exist the later one wins: appType 1 with updateType 2 leaves 2.
                    if (info.has("updateType")) {
                        detailVersionInfo.setAppType(info.getInt("updateType"));
                    }
                    if (info.has("md5")) {
                        detailVersionInfo.setMd5(info.getString("md5"));
                    }
                    response.setVersion(detailVersionInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Parses a cloud device query: status and errMsg at the top level, device details inside info.
     */
    public static CResult getWifiCloudMessage(String result) {
        CResult response = new CResult();

        JSONObject obj;
        try {
            // The deviceInfo bean is made inside the try but before parsing, and it is attached
            // even when info is absent; in that case its fields keep their initial values.
            deviceInfo deviceInfo = new deviceInfo();
            obj = new JSONObject(result);
            if (obj.has("status")) {
                response.setStatus(obj.getInt("status"));
            }
            if (obj.has("errMsg")) {
                // The error text comes from errMsg rather than msg; a msg key in this reply is
                // ignored.
                response.setMsg(obj.getString("errMsg"));
            }
            if (obj.has("info")) {
                JSONObject info = obj.getJSONObject("info");
                // Each info field falls back to explicit empty text. Once info is present, none of
                // the eight fields is left unset because a key is missing.
                if (info.has("mac")) {
                    deviceInfo.setMac(info.getString("mac"));
                } else {
                    deviceInfo.setMac("");
                }
                if (info.has("randomNumber")) {
                    deviceInfo.setRandomNumber(info.getString("randomNumber"));
                } else {
                    deviceInfo.setRandomNumber("");
                }
                if (info.has("productName")) {
                    deviceInfo.setProduct_Name(info.getString("productName"));
                } else {
                    deviceInfo.setProduct_Name("");
                }
                if (info.has("productType")) {
                    deviceInfo.setProduct_Type(info.getString("productType"));
                } else {
                    deviceInfo.setProduct_Type("");
                }
                if (info.has("plcDeviceId")) {
                    deviceInfo.setPlcDeviceId(info.getString("plcDeviceId"));
                } else {
                    deviceInfo.setPlcDeviceId("");
                }
                if (info.has("power")) {
                    deviceInfo.setPower(info.getString("power"));
                } else {
                    deviceInfo.setPower("");
                }
                if (info.has("productSeries")) {
                    deviceInfo.setProduct_Series(info.getString("productSeries"));
                } else {
                    deviceInfo.setProduct_Series("");
                }
                if (info.has("smallName")) {
                    deviceInfo.setSmallName(info.getString("smallName"));
                } else {
                    deviceInfo.setSmallName("");
                }
            }
            // Attached after info is handled. If info is present but is not an object, the throw
            // skips this line and the result carries no device info.
            response.set_deviceInfo(deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Reads only the optional status and msg; an empty object returns a result with both unset.
     */
    public static CResult getWifiCityRes(String result) {
        CResult response = new CResult();

        JSONObject obj;
        try {
            obj = new JSONObject(result);
            if (obj.has("status")) {
                response.setStatus(obj.getInt("status"));
            }
            if (obj.has("msg")) {
                response.setMsg(obj.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * status and url are read at the top level; the family and weather fields come from inside
     * info, each optional.
     */
    public static WeatherRes getWeatherRes(String result) {
        WeatherRes response = new WeatherRes();

        JSONObject obj;
        try {
            obj = new JSONObject(result);
            if (obj.has("status")) {
                response.setStatus(obj.getInt("status"));
            }
            if (obj.has("url")) {
                response.setUrl(obj.getString("url"));
            }
            if (obj.has("info")) {
                JSONObject info = obj.getJSONObject("info");
                if (info.has("Family_Name")) {
                    response.setFamily_Name(info.getString("Family_Name"));
                }
                if (info.has("currTEMP")) {
                    response.setCurrTEMP(info.getString("currTEMP"));
                }
                if (info.has("humidity")) {
                    response.setHumidity(info.getString("humidity"));
                }
                if (info.has("City")) {
                    response.setCity(info.getString("City"));
                }
                if (info.has("AdCode")) {
                    response.setAdCode(info.getString("AdCode"));
                }
                if (info.has("weather")) {
                    response.setWeather(info.getString("weather"));
                }
                // msg comes from inside info here, not from the top level as in most parsers, so a
                // top-level msg is ignored.
                if (info.has("msg")) {
                    response.setMsg(info.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Builds per-room device lists. status and list are required, and each room requires roomName
     * and a roomDevices array.
     */
    public static NewHomeRes getNewHomeAllData(String result) {
        NewHomeRes response = new NewHomeRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            response.setStatus(obj.getInt("status"));
            JSONArray ary1 = obj.getJSONArray("list");
            List<RoomDevices> list = new ArrayList<>();
            for (int i = 0; i < ary1.length(); i++) {
                RoomDevices roomDevice = new RoomDevices();
                roomDevice.setRoomName(ary1.getJSONObject(i).getString("roomName"));
                JSONArray ary2 = ary1.getJSONObject(i).getJSONArray("roomDevices");
                List<HomeDevices> list1 = new ArrayList<>();

                for (int j = 0; j < ary2.length(); j++) {
                    HomeDevices homeDevices = new HomeDevices();
                    JSONObject deviceObj = ary2.getJSONObject(j);
                    if (deviceObj.has("Device_Id")) {
                        homeDevices.setDevice_Id(deviceObj.getString("Device_Id"));
                    }
                    if (deviceObj.has("metricTitle")) {
                        homeDevices.setMetricTitle(deviceObj.getString("metricTitle"));
                    }
                    // Product_Model and Product_Type both go through setProduct_Type, Product_Type
                    // second, so the model value survives only when Product_Type is missing. Model
                    // A1 with type 7 stores 7; model A1 alone stores A1.
                    if (deviceObj.has("Product_Model")) {
                        homeDevices.setProduct_Type(deviceObj.getString("Product_Model"));
                    }
                    if (deviceObj.has("Product_Type")) {
                        homeDevices.setProduct_Type(deviceObj.getString("Product_Type"));
                    }
                    if (deviceObj.has("metricNum")) {
                        homeDevices.setMetricNum(deviceObj.getString("metricNum"));
                    }
                    if (deviceObj.has("metricUnit")) {
                        homeDevices.setMetricUnit(deviceObj.getString("metricUnit"));
                    }
                    if (deviceObj.has("Room_Id")) {
                        homeDevices.setRoom_Id(deviceObj.getString("Room_Id"));
                    }

                    if (deviceObj.has("G4_Id")) {
                        homeDevices.setG4_Id(deviceObj.getString("G4_Id"));
                    }
                    if (deviceObj.has("Parent_Id")) {
                        homeDevices.setParent_Id(deviceObj.getString("Parent_Id"));
                    }
                    // setHomeDevices runs on every inner iteration with the same list, so the room
                    // ends up holding the full list. A room whose roomDevices array is empty never
                    // calls it and keeps the bean's initial value.
                    list1.add(homeDevices);
                    roomDevice.setHomeDevices(list1);
                }
                list.add(roomDevice);

            }
            // Rooms are attached only after every room and every device parses.
            response.setDevices(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * status and list are required; msg and Is_TripleSupply are optional, and Is_TripleSupply is
     * kept as text here.
     */
    public static HomeBannerRes getHomeBannerData(String result) {
        HomeBannerRes response = new HomeBannerRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            response.setStatus(obj.getInt("status"));
            if (obj.has("msg")) {
                response.setMsg(obj.getString("msg"));
            }
            if (obj.has("Is_TripleSupply")) {
                response.setIs_TripleSupply(obj.getString("Is_TripleSupply"));
            }
            JSONArray ary1 = obj.getJSONArray("list");
            List<HomeBanner> list = new ArrayList<>();
            for (int i = 0; i < ary1.length(); i++) {
                HomeBanner banner = new HomeBanner();
                // blockType, blockName and url are required for each banner; Device_Id,
                // Connect_Status and blockData are optional.
                banner.setBlockType(ary1.getJSONObject(i).getString("blockType"));
                banner.setBlockName(ary1.getJSONObject(i).getString("blockName"));
                banner.setUrl(ary1.getJSONObject(i).getString("url"));
                if (ary1.getJSONObject(i).has("Device_Id")) {
                    banner.setDevice_Id(ary1.getJSONObject(i).getString("Device_Id"));
                }
                if (ary1.getJSONObject(i).has("Connect_Status")) {
                    banner.setConnect_Status(ary1.getJSONObject(i).getInt("Connect_Status"));
                }
                if (ary1.getJSONObject(i).has("blockData")) {
                    JSONArray ary2 = ary1.getJSONObject(i).getJSONArray("blockData");
                    List<HomeBannerChild> list1 = new ArrayList<>();

                    // As in getNewHomeAllData, the child list is set on each inner iteration, so a
                    // banner with an empty blockData never has it set.
                    for (int j = 0; j < ary2.length(); j++) {
                        HomeBannerChild homeDevices = new HomeBannerChild();
                        JSONObject deviceObj = ary2.getJSONObject(j);
                        if (deviceObj.has("metricTitle")) {
                            homeDevices.setMetricTitle(deviceObj.getString("metricTitle"));
                        }
                        if (deviceObj.has("metricNum")) {
                            homeDevices.setMetricNum(deviceObj.getString("metricNum"));
                        }
                        if (deviceObj.has("metricUnit")) {
                            homeDevices.setMetricUnit(deviceObj.getString("metricUnit"));
                        }
                        list1.add(homeDevices);
                        banner.setBannerChilds(list1);
                    }
                }
                list.add(banner);
            }
            // Banners are attached only after every one of them parses.
            response.setBanners(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * status, then token, both required. A reply without token still keeps its status.
     */
    public static YsAccessTokenRes getYsAccessToken(String result) {
        YsAccessTokenRes response = new YsAccessTokenRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            response.setStatus(obj.getInt("status"));
            response.setToken(obj.getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Private parser. msg is required even though status is optional, and the alarm list is
     * attached only when list exists.
     */
    private static YsResultRes getYsAlarmData(String result) {
        YsResultRes response = new YsResultRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            if (obj.has("status")) {
                response.setStatus(obj.getInt("status"));
            }
            response.setMsg(obj.getString("msg"));
            List<YsAlarmData> list = new ArrayList<>();
            if (obj.has("list")) {

                JSONArray ary1 = obj.getJSONArray("list");
                for (int i = 0; i < ary1.length(); i++) {
                    YsAlarmData ysAlarm = new YsAlarmData();
                    // Every alarm field is required. The JSON key type is stored as AlarmType, and
                    // the capitalised Id must be numeric.
                    ysAlarm.setAlarmTime(ary1.getJSONObject(i).getString("alarmTime"));
                    ysAlarm.setAlarmType(ary1.getJSONObject(i).getString("type"));
                    ysAlarm.setDeviceId(ary1.getJSONObject(i).getString("deviceId"));
                    ysAlarm.setId(ary1.getJSONObject(i).getInt("Id"));
                    ysAlarm.setMessageId(ary1.getJSONObject(i).getString("messageId"));
                    ysAlarm.setPic(ary1.getJSONObject(i).getString("pic"));
                    ysAlarm.setMessageTime(ary1.getJSONObject(i).getString("messageTime"));
                    list.add(ysAlarm);
                }
                response.setLists(list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * status, num and url are required, in that order; msg is optional. A missing url therefore
     * leaves msg unset as well.
     */
    public static HomeGasRes getNewHomeGas(String result) {
        HomeGasRes response = new HomeGasRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            response.setStatus(obj.getInt("status"));
            response.setNum(obj.getString("num"));
            response.setUrl(obj.getString("url"));
            if (obj.has("msg")) {
                response.setMsg(obj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Parses the device list from info, then adjusts the entries of product type 32 in three
     * passes that use Is_MasterTempContr to tell two kinds of unit apart.
     */
    public static AiDeviceRes getAiDeviceList(String result) {
        AiDeviceRes response = new AiDeviceRes();

        JSONObject obj;
        try {
            obj = new JSONObject(result);
            response.setStatus(obj.getInt("status"));

            JSONArray devices = obj.getJSONArray("info");
            List<NewDeviceInfo> list = new ArrayList<NewDeviceInfo>();
            for (int i = 0; i < devices.length(); i++) {
                NewDeviceInfo deviceInfo = new NewDeviceInfo();
                // Device_Id is the only required per-device key; every other field is copied only
                // when present.
                deviceInfo.setDevice_Id(devices.getJSONObject(i).getString("Device_Id"));
                if (devices.getJSONObject(i).has("Connect_Status")) {
                    deviceInfo.setConnect_Status(devices.getJSONObject(i).getInt("Connect_Status"));
                }
                if (devices.getJSONObject(i).has("G4_Id")) {
                    deviceInfo.setG4_Id(devices.getJSONObject(i).getString("G4_Id"));
                }
                if (devices.getJSONObject(i).has("Parent_Id")) {
                    deviceInfo.setParent_Id(devices.getJSONObject(i).getString("Parent_Id"));
                }
                if (devices.getJSONObject(i).has("Product_Model_Img")) {
                    deviceInfo.setProduct_Model_Img(devices.getJSONObject(i).getString("Product_Model_Img"));
                }
                if (devices.getJSONObject(i).has("Product_Name")) {
                    deviceInfo.setProduct_Name(devices.getJSONObject(i).getString("Product_Name"));
                }
                if (devices.getJSONObject(i).has("Room_Id")) {
                    deviceInfo.setRoom_Id(devices.getJSONObject(i).getString("Room_Id"));
                }
                if (devices.getJSONObject(i).has("Room_Name")) {
                    deviceInfo.setRoom_Name(devices.getJSONObject(i).getString("Room_Name"));
                }
                if (devices.getJSONObject(i).has("Error_Code")) {
                    deviceInfo.setError_Code(devices.getJSONObject(i).getString("Error_Code"));
                }
                if (devices.getJSONObject(i).has("Error_Content")) {
                    deviceInfo.setError_Content(devices.getJSONObject(i).getString("Error_Content"));
                }
                if (devices.getJSONObject(i).has("Is_Open")) {
                    deviceInfo.setIsOpen(devices.getJSONObject(i).getInt("Is_Open"));
                }

                if (devices.getJSONObject(i).has("Url")) {
                    deviceInfo.setUrl(devices.getJSONObject(i).getString("Url"));
                }

                // Parent_Id is read a second time with the same value, so the field ends as it was
                // after the first read.
                if (devices.getJSONObject(i).has("Parent_Id")) {
                    deviceInfo.setParent_Id(devices.getJSONObject(i).getString("Parent_Id"));
                }

                if (devices.getJSONObject(i).has("Is_TripleSupply")) {
                    deviceInfo.setIs_TripleSupply(devices.getJSONObject(i).getInt("Is_TripleSupply"));
                }
                if (devices.getJSONObject(i).has("G4Connect_Status")) {
                    deviceInfo.setG4Connect_Status(devices.getJSONObject(i).getInt("G4Connect_Status"));
                }
                if (devices.getJSONObject(i).has("CentralConnect_Status")) {
                    deviceInfo.setCentralConnect_Status(devices.getJSONObject(i).getInt("CentralConnect_Status"));
                }
                if (devices.getJSONObject(i).has("Wifi_ConnectStatus")) {
                    deviceInfo.setWifi_ConnectStatus(devices.getJSONObject(i).getInt("Wifi_ConnectStatus"));
                }
                if (devices.getJSONObject(i).has("Error_Type")) {
                    deviceInfo.setError_Type(devices.getJSONObject(i).getInt("Error_Type"));
                }
                if (devices.getJSONObject(i).has("dev_Status")) {
                    deviceInfo.setDev_Status(devices.getJSONObject(i).getInt("dev_Status"));
                }
                if (devices.getJSONObject(i).has("Product_Type")) {
                    deviceInfo.setProduct_Type(devices.getJSONObject(i).getString("Product_Type"));
                    // Is_MasterTempContr is read only for product type 32; for every other type
                    // the flag keeps the bean's initial value.
                    if (devices.getJSONObject(i).getString("Product_Type").equals("32") && devices.getJSONObject(i).has("Is_MasterTempContr")) {
                        deviceInfo.setIs_MasterTempContr(devices.getJSONObject(i).getInt("Is_MasterTempContr"));
                    }
                }

                list.add(deviceInfo);
            }
            // Devices are attached only after every entry parses.
            response.setNewDevices(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
//        一体机主从机处理
        boolean isOne = false;
        // These passes run after the try/catch whether or not parsing succeeded, on whatever
        // getNewDevices returns. The first pass sets isOne when any type 32 device with flag 0 has
        // an error code other than empty or 0 and an Error_Type of 0 or 1.
        for (int i = 0; i < response.getNewDevices().size(); i++) {
            if (((NewDeviceInfo) response.getNewDevices().get(i)).getProduct_Type().equals("32") && (((NewDeviceInfo) response.getNewDevices().get(i)).getIs_MasterTempContr() == 0)) {
                if (!"".equals(((NewDeviceInfo) response.getNewDevices().get(i)).getError_Code()) && !"0".equals(((NewDeviceInfo) response.getNewDevices().get(i)).getError_Code())
                        && (((NewDeviceInfo) response.getNewDevices().get(i)).getError_Type() == 0 || ((NewDeviceInfo) response.getNewDevices().get(i)).getError_Type() == 1)) {
                    isOne = true;
                }
            }
        }
        // The second pass applies that result to every type 32 device with flag 1: Error_Code
        // becomes 1 and Error_Type becomes 0. When isOne is false, nothing changes.
        for (int j = 0; j < response.getNewDevices().size(); j++) {
            if (((NewDeviceInfo) response.getNewDevices().get(j)).getProduct_Type().equals("32") && (((NewDeviceInfo) response.getNewDevices().get(j)).getIs_MasterTempContr() == 1) && isOne) {
                ((NewDeviceInfo) response.getNewDevices().get(j)).setError_Code("1");
                ((NewDeviceInfo) response.getNewDevices().get(j)).setError_Type(0);
            }
        }
        // The third pass removes every type 32 device with flag 0, stepping k back after each
        // removal so the element that shifted into index k is also checked. Example: [A type 32
        // flag 0 code E1 error type 1, B type 32 flag 1 code 0, C type 5] sets isOne, gives B code
        // 1 and error type 0, removes A, and leaves [B, C].
        for (int k = 0; k < response.getNewDevices().size(); k++) {
            if (((NewDeviceInfo) response.getNewDevices().get(k)).getProduct_Type().equals("32") && (((NewDeviceInfo) response.getNewDevices().get(k)).getIs_MasterTempContr() == 0)) {
                response.getNewDevices().remove(k);
                k--;
            }
        }
        return response;
    }

    /**
     * 获取家庭列表
     *
     * @param res
     * @return
     */
    public static FamilyListRes getFamilyList(String res) {
        // lists starts as null and is filled and attached only after info parses. status and info
        // are required; Family_Id and Family_Name are optional.
        List<Family> lists = null;
        FamilyListRes familyRes = new FamilyListRes();
        try {
            JSONObject json = new JSONObject(res);
            familyRes.setStatus(json.getInt("status"));
            JSONArray array = json.getJSONArray("info");
            lists = new ArrayList<Family>();
            for (int i = 0; i < array.length(); i++) {
                Family family = new Family();
                if (array.getJSONObject(i).has("Family_Id"))
                    family.setFamily_Id(array.getJSONObject(i).getString("Family_Id"));
                if (array.getJSONObject(i).has("Family_Name"))
                    family.setFamily_Name(array.getJSONObject(i).getString("Family_Name"));
                lists.add(family);
            }
            // Attached after the loop, so a non-object element drops the whole list.
            familyRes.setFamilies(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return familyRes;
    }

    /**
     * 获取房间列表
     *
     * @param datas
     * @param jsonStr
     * @return
     */
    public static boolean getRoomList(List<RoomManagerBean> datas, String jsonStr) {
        // Fills the caller's list instead of returning a bean, and reports success through its
        // return value.
        try {
            JSONObject json = new JSONObject(jsonStr);
            int status = json.getInt("status");
            // A non-200 status returns false before datas is cleared, so the caller's previous
            // rooms stay intact. A missing status throws and also returns false with datas
            // untouched.
            if (status != 200) {
                return false;
            }
            JSONArray array = json.getJSONArray("info");
            // Cleared only after info is known to be an array. From here on, a failure inside the
            // loop returns false with datas holding only the rooms parsed so far.
            datas.clear();

            for (int i = 0; i < array.length(); i++) {
                RoomManagerBean roomManagerBean = new RoomManagerBean();
                JSONObject tmp = array.getJSONObject(i);
                if (tmp.has("roomId")) {
                    // get repeats the has() check, so the guard here only saves a call; a missing
                    // roomId would give empty text either way.
                    roomManagerBean.setRoomId(get(tmp, "roomId"));
                }
                if (tmp.has("roomName")) {
                    roomManagerBean.setRoomName(get(tmp, "roomName"));
                }
                // The order is the room's position in info, starting at 0, not a value from the
                // reply, so the server's array order becomes the room order.
                roomManagerBean.setRoomOrder(i);
                if (tmp.has("devCount")) {
                    roomManagerBean.setDeviceCount(tmp.optInt("devCount"));
                }
                // validDel falls back to true when the key is missing or its value is not a
                // boolean.
                roomManagerBean.setValidDel(tmp.optBoolean("validDel", true));
                datas.add(roomManagerBean);
            }
        } catch (JSONException e) {
            // Logs a fixed message without the exception, unlike the printStackTrace used by the
            // other parsers.
            Log.e("AHttp", "get room list json exception");
            return false;
        }
        return true;
    }

    /**
     * Returns the value for key as text, or empty text when the key is absent, so callers get no
     * JSONException for a missing key.
     */
    private static String get(JSONObject json, String key) throws JSONException {
        if (json.has(key)) {
            return json.getString(key);
        }
        return "";
    }

    /**
     * 获取我所有的的家庭
     *
     * @param res
     * @return
     */

    public static MyFamilyListRes getMyFamilyList(String res) {
        // lists starts as null and is attached only after every family parses. status and info are
        // required; msg is optional.
        List<MyFamily> lists = null;
        MyFamilyListRes myfamilyRes = new MyFamilyListRes();
        try {
            JSONObject json = new JSONObject(res);
            myfamilyRes.setStatus(json.getInt("status"));
            myfamilyRes.setMessage(json.optString("msg"));
            JSONArray array = json.getJSONArray("info");
            lists = new ArrayList<MyFamily>();
            for (int i = 0; i < array.length(); i++) {
                MyFamily myFamily = new MyFamily();

                JSONObject tmp = array.getJSONObject(i);

                // Every family field uses an opt accessor, so a missing key gives empty text or 0
                // instead of throwing.
                myFamily.setFamily_Id(tmp.optString("familyId"));
                myFamily.setFamily_Name(tmp.optString("familyName"));
                myFamily.setRoom_Count(tmp.optInt("roomCount"));
                myFamily.setDevCount(tmp.optInt("devCount"));
                myFamily.setG4_Id(tmp.optString("G4_Id"));
                myFamily.setUk(tmp.optString("uk"));

                // space_features holds nested JSON. optString also turns a nested object into its
                // JSON text, so the field may arrive either as an object or as a string containing
                // JSON. An empty value skips the call.
                String spaceFatureJson = tmp.optString("space_features");
                if (!TextUtils.isEmpty(spaceFatureJson)) {
                    // The inner text is parsed here, outside the catch inside getSpaceFeatures.
                    // Malformed space_features text therefore throws to the outer catch, and the
                    // whole family list is lost.
                    getSpaceFeatures(myFamily, new JSONObject(spaceFatureJson));
                }

                lists.add(myFamily);
            }
            myfamilyRes.setMyFamilies(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myfamilyRes;
    }

    /**
     * 解析space_features字段
     */
    private static void getSpaceFeatures(MyFamily family, JSONObject tmp) {
        // Copies address and city, then the coordinates. Any Throwable is swallowed, so a bad
        // coordinate stops here and leaves the family with address and city set but its
        // coordinates partly or wholly unset.
        try {
            family.setAddress(tmp.optString("address"));
            family.setCity(tmp.optString("city"));

            // opt returns null only for an absent key. A JSON null arrives as a non-null marker
            // whose text form is null, which parseFloat rejects.
            Object latitude = tmp.opt("latitude");
            Object longitude = tmp.opt("longitude");

            // Coordinates are written only when both keys exist; if either is missing, neither is
            // set.
            if (null != latitude && null != longitude) {
                // Empty text maps to 0.0. A number or numeric text is parsed from its text form.
                // Example: 30.5 becomes 30.5f, empty text becomes 0.0f, and abc throws
                // NumberFormatException, which leaves both latitude and longitude unset because
                // latitude is handled first.
                if (latitude instanceof String && TextUtils.isEmpty((String) latitude)) {
                    family.setLatitude(0.0f);
                } else {
                    family.setLatitude(Float.parseFloat(String.valueOf(latitude)));
                }
                if (longitude instanceof String && TextUtils.isEmpty((String) longitude)) {
                    family.setLongitude(0.0f);
                } else {
                    family.setLongitude(Float.parseFloat(String.valueOf(longitude)));
                }
            }
        } catch (Throwable e) {
            // 解析失败时忽略
        }
    }

    /**
     * 获取多个家庭 房间和设备数量的统计
     *
     * @param res
     * @return
     */
    public static CResult getSomeFamilyRoom(String res) {
        // Per-room counts. status and info are required; Room_Id, Num and Room_Name are optional,
        // and Num must be numeric when present.
        List<SomeFamilyRoom> lists = null;
        CResult result = new CResult();
        SomeFamilyRoom someFamilyRoom;
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            JSONArray array = json.getJSONArray("info");
            lists = new ArrayList<SomeFamilyRoom>();
            for (int i = 0; i < array.length(); i++) {
                someFamilyRoom = new SomeFamilyRoom();
                if (array.getJSONObject(i).has("Room_Id"))
                    someFamilyRoom.setRoom_Id(array.getJSONObject(i).getString("Room_Id"));
                if (array.getJSONObject(i).has("Num"))
                    someFamilyRoom.setNum(array.getJSONObject(i).getInt("Num"));
                if (array.getJSONObject(i).has("Room_Name"))
                    someFamilyRoom.setRoom_Name(array.getJSONObject(i).getString("Room_Name"));
                lists.add(someFamilyRoom);
            }
            // Attached after the loop, so a failure loses every room.
            result.setLists(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取房间下的设备列表
     *
     * @param res
     * @return
     */
    public static CResult getRoomUnderDevices(String res) {
        // Same optional-key pattern as getOtherRoomUnderDevices, but reads Room_Name and
        // Is_TripleSupply and stores the list through setRoomUndDeviceList.
        List<RoomUndDevice> lists = null;
        CResult result = new CResult();
        RoomUndDevice roomUndDevice = null;
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            JSONArray array = json.getJSONArray("info");
            lists = new ArrayList<RoomUndDevice>();
            for (int i = 0; i < array.length(); i++) {
                roomUndDevice = new RoomUndDevice();
                if (array.getJSONObject(i).has("Device_Id"))
                    roomUndDevice.setDevice_Id(array.getJSONObject(i).getString("Device_Id"));
                if (array.getJSONObject(i).has("Product_Name"))
                    roomUndDevice.setProduct_Name(array.getJSONObject(i).getString("Product_Name"));
                if (array.getJSONObject(i).has("Product_Model"))
                    roomUndDevice.setProduct_Model(array.getJSONObject(i).getString("Product_Model"));
                if (array.getJSONObject(i).has("G4_Id"))
                    roomUndDevice.setG4_Id(array.getJSONObject(i).getString("G4_Id"));
                if (array.getJSONObject(i).has("Product_Type"))
                    roomUndDevice.setProduct_Type(array.getJSONObject(i).getString("Product_Type"));
                if (array.getJSONObject(i).has("Room_Name"))
                    roomUndDevice.setRoom_Name(array.getJSONObject(i).getString("Room_Name"));
                if (array.getJSONObject(i).has("Is_TripleSupply"))
                    roomUndDevice.setIs_TripleSupply(array.getJSONObject(i).getInt("Is_TripleSupply"));
                lists.add(roomUndDevice);
            }
            result.setRoomUndDeviceList(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads Room_Id instead of Room_Name and fills setOtherRoomDeviceList, so the list comes back
     * only through the getter that matches that setter.
     */
    public static CResult getOtherRoomUnderDevices(String res) {
        List<OtherRoomDevice> lists = null;
        CResult result = new CResult();
        OtherRoomDevice otherRoomDevice = null;
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            JSONArray array = json.getJSONArray("info");
            lists = new ArrayList<OtherRoomDevice>();
            for (int i = 0; i < array.length(); i++) {
                otherRoomDevice = new OtherRoomDevice();
                if (array.getJSONObject(i).has("Device_Id"))
                    otherRoomDevice.setDevice_Id(array.getJSONObject(i).getString("Device_Id"));
                if (array.getJSONObject(i).has("Product_Name"))
                    otherRoomDevice.setProduct_Name(array.getJSONObject(i).getString("Product_Name"));
                if (array.getJSONObject(i).has("Product_Model"))
                    otherRoomDevice.setProduct_Model(array.getJSONObject(i).getString("Product_Model"));
                if (array.getJSONObject(i).has("G4_Id"))
                    otherRoomDevice.setG4_Id(array.getJSONObject(i).getString("G4_Id"));
                if (array.getJSONObject(i).has("Product_Type"))
                    otherRoomDevice.setProduct_Type(array.getJSONObject(i).getString("Product_Type"));
                if (array.getJSONObject(i).has("Room_Id"))
                    otherRoomDevice.setRoom_Id(array.getJSONObject(i).getString("Room_Id"));
                lists.add(otherRoomDevice);
            }
            result.setOtherRoomDeviceList(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更新房间设备信息
     *
     * @param res
     * @return
     */
    public static CResult getUpdateRoomDevice(String res) {
        // status is required; msg, Family_Id and info are optional.
        CResult result = new CResult();
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            if (json.has("msg"))
                result.setMsg(json.getString("msg"));
            if (json.has("Family_Id"))
                result.setFamily_Id(json.getString("Family_Id"));
            if (json.has("info")) {
                JSONObject deviceInfo = json.getJSONObject("info");
                // imei is stored as the G4_Id and wifiMac as Wifi_Mac, on a centerContr that is
                // attached only when info exists and is an object.
                centerContr cc = new centerContr();
                if (deviceInfo.has("imei"))
                    cc.setG4_Id(deviceInfo.getString("imei"));
                if (deviceInfo.has("wifiMac"))
                    cc.setWifi_Mac(deviceInfo.getString("wifiMac"));
                result.set_center(cc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通用接口处理
     *
     * @param res
     * @return
     */
    public static CResult getCommonRes(String res) {
        // A generic status reply: status is required, and msg and Family_Id are optional.
        CResult result = new CResult();
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            if (json.has("msg"))
                result.setMsg(json.getString("msg"));
            if (json.has("Family_Id"))
                result.setFamily_Id(json.getString("Family_Id"));
            // errCode and info are read with optString, so they become empty text when absent, and
            // an object or array under info is kept as its JSON text.
            result.setErrCode(json.optString("errCode"));
            result.setInfo(json.optString("info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取家庭场景列表
     *
     * @param res
     * @return
     */
    public static CResult getHomeScenes(String res) {
        // status, msg and list are required; url and deviceCount are optional extras at the top
        // level.
        List<HomeScene> lists = null;
        CResult result = new CResult();
        HomeScene homeScene = null;
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            result.setMsg(json.getString("msg"));
            if (json.has("url"))
                result.setUrl(json.getString("url"));
            if (json.has("deviceCount"))
                result.setDeviceCount(json.getInt("deviceCount"));
            JSONArray array = json.getJSONArray("list");
            lists = new ArrayList<HomeScene>();
            for (int i = 0; i < array.length(); i++) {
                homeScene = new HomeScene();
                // Each scene copies Scene_Id, Name, Type, Logo and Is_Open only when present; Type
                // and Is_Open must be numeric.
                if (array.getJSONObject(i).has("Scene_Id"))
                    homeScene.setScene_Id(array.getJSONObject(i).getString("Scene_Id"));
                if (array.getJSONObject(i).has("Name"))
                    homeScene.setName(array.getJSONObject(i).getString("Name"));
                if (array.getJSONObject(i).has("Type"))
                    homeScene.setType(array.getJSONObject(i).getInt("Type"));
                if (array.getJSONObject(i).has("Logo"))
                    homeScene.setLogo(array.getJSONObject(i).getString("Logo"));
                if (array.getJSONObject(i).has("Is_Open"))
                    homeScene.setIs_Open(array.getJSONObject(i).getInt("Is_Open"));
                lists.add(homeScene);
            }
            result.setHomeSceneList(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取消息数量
     *
     * @param res
     * @return
     */
    public static messageRes getMessageCenter(String res) {
        // status, msg and an info object are required. The six counters and timestamps inside info
        // are optional, and the counters must be numeric.
        messageRes result = new messageRes();
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            result.setMsg(json.getString("msg"));
            JSONObject message = json.getJSONObject("info");
            if (message.has("Error_LastTime"))
                result.setError_LastTime(message.getString("Error_LastTime"));
            if (message.has("unReadActivityCount"))
                result.setUnReadActivityCount(message.getInt("unReadActivityCount"));
            if (message.has("unReadErrorCount"))
                result.setUnReadErrorCount(message.getInt("unReadErrorCount"));
            if (message.has("Activity_LastTime"))
                result.setActivity_LastTime(message.getString("Activity_LastTime"));
            if (message.has("unReadSceneLogCount"))
                result.setUnReadSceneLogCount(message.getInt("unReadSceneLogCount"));
            if (message.has("SceneLog_LastTime"))
                result.setSceneLog_LastTime(message.getString("SceneLog_LastTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取活动告警消息
     *
     * @param res
     * @return
     */
    public static CResult getActivite(String res) {
        // Activity messages. status, msg and info are required; every key of an element is
        // optional.
        List<ActiviteMessage> lists = null;
        CResult result = new CResult();
        ActiviteMessage activiteMessage = null;
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            result.setMsg(json.getString("msg"));
            JSONArray array = json.getJSONArray("info");
            lists = new ArrayList<ActiviteMessage>();
            for (int i = 0; i < array.length(); i++) {
                activiteMessage = new ActiviteMessage();
                if (array.getJSONObject(i).has("Error_Code"))
                    activiteMessage.setError_Code(array.getJSONObject(i).getString("Error_Code"));
                if (array.getJSONObject(i).has("Type"))
                    activiteMessage.setType(array.getJSONObject(i).getInt("Type"));
                if (array.getJSONObject(i).has("Device_Id"))
                    activiteMessage.setDevice_Id(array.getJSONObject(i).getString("Device_Id"));
                // The lowercase content key becomes the error content and createTime becomes the
                // create time. The other keys keep their capitalised names.
                if (array.getJSONObject(i).has("content"))
                    activiteMessage.setError_Content(array.getJSONObject(i).getString("content"));
                if (array.getJSONObject(i).has("Is_Read"))
                    activiteMessage.setIs_Read(array.getJSONObject(i).getInt("Is_Read"));
                if (array.getJSONObject(i).has("createTime"))
                    activiteMessage.setCreate_Time(array.getJSONObject(i).getString("createTime"));
                if (array.getJSONObject(i).has("Product_Name"))
                    activiteMessage.setProduct_Name(array.getJSONObject(i).getString("Product_Name"));
                if (array.getJSONObject(i).has("Room_Name"))
                    activiteMessage.setRoom_Name(array.getJSONObject(i).getString("Room_Name"));
                lists.add(activiteMessage);
            }
            result.setActiviteMessageList(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取设备列表Error，组装进消息
     *
     * @param res
     * @return
     */
    public static CResult getDeviceListErrorInfo(String res) {
        // Same result shape as getActivite, but this reply uses camelCase keys. errorCode and
        // errorContent are guarded; the rest use opt accessors.
        List<ActiviteMessage> lists = null;
        CResult result = new CResult();
        ActiviteMessage activiteMessage = null;
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            result.setMsg(json.getString("msg"));
            JSONArray array = json.getJSONArray("info");
            lists = new ArrayList<ActiviteMessage>();
            for (int i = 0; i < array.length(); i++) {
                activiteMessage = new ActiviteMessage();
                if (array.getJSONObject(i).has("errorCode"))
                    activiteMessage.setError_Code(array.getJSONObject(i).getString("errorCode"));
                if (array.getJSONObject(i).has("errorContent"))
                    activiteMessage.setError_Content(array.getJSONObject(i).getString("errorContent"));
                // eventTime fills the create time and errorType fills the type, defaulting to
                // empty text and 0 when missing.
                activiteMessage.setCreate_Time(array.getJSONObject(i).optString("eventTime"));
                activiteMessage.setType(array.getJSONObject(i).optInt("errorType"));
                activiteMessage.setCodeType(array.getJSONObject(i).optString("codeType"));
                activiteMessage.setProductModel(array.getJSONObject(i).optString("productModel"));
                activiteMessage.setSoftenerCode(array.getJSONObject(i).optString("softenerCode"));
                // wxData is kept as raw text.
                activiteMessage.setWxData(array.getJSONObject(i).optString("wxData"));
                lists.add(activiteMessage);
            }
            result.setActiviteMessageList(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The warning and data lists are created before parsing but attached only at the end, together
     * with the SecurityInfo.
     */
    public static CResult getSecurityInfo(String res) {
        List<String> theList = new ArrayList<String>();
        List<SecurityData> datas = new ArrayList<SecurityData>();
        CResult result = new CResult();
        SecurityInfo si;
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            // info is a required object. Its gas, CO and water totals are optional integers.
            JSONObject info = json.getJSONObject("info");
            si = new SecurityInfo();
            if (info.has("gas"))
                si.setGas(info.getInt("gas"));
            if (info.has("CO"))
                si.setCO(info.getInt("CO"));
            if (info.has("water"))
                si.setWater(info.getInt("water"));
            if (info.has("list")) {
                JSONArray data = info.getJSONArray("list");
                for (int i = 0; i < data.length(); i++) {
                    // Each entry in list becomes a SecurityData with every key optional.
                    SecurityData sda = new SecurityData();
                    if (data.getJSONObject(i).has("gas"))
                        sda.setGas(data.getJSONObject(i).getInt("gas"));
                    if (data.getJSONObject(i).has("CO"))
                        sda.setCO(data.getJSONObject(i).getInt("CO"));
                    if (data.getJSONObject(i).has("Is_TripleSupply"))
                        sda.setIs_TripleSupply(data.getJSONObject(i).getInt("Is_TripleSupply"));
                    if (data.getJSONObject(i).has("Model_Series"))
                        sda.setModel_Series(data.getJSONObject(i).getString("Model_Series"));
                    if (data.getJSONObject(i).has("Error_Code"))
                        sda.setError_Code(data.getJSONObject(i).getString("Error_Code"));
                    if (data.getJSONObject(i).has("Device_Id"))
                        sda.setDevice_Id(data.getJSONObject(i).getString("Device_Id"));
                    if (data.getJSONObject(i).has("Product_Name"))
                        sda.setProduct_Name(data.getJSONObject(i).getString("Product_Name"));
                    if (data.getJSONObject(i).has("Product_Type"))
                        sda.setProduct_Type(data.getJSONObject(i).getString("Product_Type"));
                    if (data.getJSONObject(i).has("Room"))
                        sda.setRoom(data.getJSONObject(i).getString("Room"));
                    datas.add(sda);
                }
            }
            if (info.has("alarmMsg")) {
                JSONArray warnings = info.getJSONArray("alarmMsg");
                for (int i = 0; i < warnings.length(); i++) {
                    // alarmMsg is an array of plain strings, copied in order.
                    theList.add(warnings.getString(i));
                }
            }
            si.setWarnings(theList);
            si.setSecurityDataList(datas);
            si.setWarnings(theList);
            // This is the only line that attaches the security info, so any failure inside info
            // leaves the result with its status alone.
            result.setSecurityInfo(si);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取联网设备列表
     *
     * @param res
     * @return
     */
    public static CResult getIntentDevLists(String res) {
        // status and msg are required. The device list is built only when info exists, using opt
        // accessors for every field.
        CResult result = new CResult();
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            result.setMsg(json.getString("msg"));
            if (json.has("info")) {
                JSONArray array = json.getJSONArray("info");
                List<InternetDev> devices = new ArrayList<InternetDev>();
                for (int i = 0; i < array.length(); i++) {
                    InternetDev idev = new InternetDev();
                    idev.setCsq(array.getJSONObject(i).optInt("csq"));
                    idev.setAcMute(array.getJSONObject(i).optString("acMute"));
                    idev.setCsqInfo(array.getJSONObject(i).optString("csqInfo"));
                    idev.setDtu(array.getJSONObject(i).optInt("dtu"));
                    idev.setDeviceName(array.getJSONObject(i).optString("deviceName"));
                    idev.setDeviceId(array.getJSONObject(i).optString("deviceId"));
                    idev.setRoomId(array.getJSONObject(i).optString("roomId"));
                    idev.setRoomName(array.getJSONObject(i).optString("roomName"));
                    idev.setProductType(array.getJSONObject(i).optString("productType"));
                    idev.setVersion(array.getJSONObject(i).optString("version"));
                    // The plcDeviceIdHex key is stored through setPlcDeviceId16; it is the only
                    // field in this loop whose key and setter names differ.
                    idev.setPlcDeviceId16(array.getJSONObject(i).optString("plcDeviceIdHex"));
                    idev.setProductModel(array.getJSONObject(i).optString("productModel"));
                    idev.setProductImage(array.getJSONObject(i).optString("productImage"));
                    devices.add(idev);
                }
                result.setInternetDevs(devices);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取房间名称列表
     *
     * @param res
     * @return
     */
    public static CResult getIntentRoomLists(String res) {
        // status, msg and info are required. Each room copies only roomName, so any other room
        // data in the reply is ignored.
        CResult result = new CResult();
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            result.setMsg(json.getString("msg"));
            JSONArray array = json.getJSONArray("info");
            List<TempSelectRoom> tempSelectRooms = new ArrayList<TempSelectRoom>();
            for (int i = 0; i < array.length(); i++) {
                TempSelectRoom ttr = new TempSelectRoom();
                if (array.getJSONObject(i).has("roomName"))
                    ttr.setRoomName(array.getJSONObject(i).getString("roomName"));
                tempSelectRooms.add(ttr);
            }
            result.setTempSelectRooms(tempSelectRooms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 获取报警数
     */
    public static CResult getHomeErrorCount(String res) {
        // status is required and count is optional; count is stored as the error count.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            if (jo.has("count")) {
                result.setErrorCount(jo.getInt("count"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    // 获取所有房间设备故障
    public static CResult getAllDevErrors(String res) {
        // status and info are required. Every error field is optional, and Type must be numeric.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            JSONArray ja = jo.getJSONArray("info");
            List<DevErrors> devErrorsList = new ArrayList<DevErrors>();

            for (int j = 0; j < ja.length(); j++) {
                DevErrors errors = new DevErrors();
                if (ja.getJSONObject(j).has("Error_Code")) {
                    errors.setError_Code(ja.getJSONObject(j).getString(
                            "Error_Code"));
                }

                if (ja.getJSONObject(j).has("Error_Content")) {
                    errors.setError_Content(ja.getJSONObject(j).getString(
                            "Error_Content"));
                }

                if (ja.getJSONObject(j).has("Type")) {
                    errors.setType(ja.getJSONObject(j).getInt("Type"));
                }

                if (ja.getJSONObject(j).has("Product_Name")) {
                    errors.setProduct_Name(ja.getJSONObject(j).getString(
                            "Product_Name"));
                }

                if (ja.getJSONObject(j).has("Room_Name")) {
                    errors.setRoom_Name(ja.getJSONObject(j).getString(
                            "Room_Name"));
                }

                devErrorsList.add(errors);
            }

            result.setDevErrorsList(devErrorsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    // 快连刷新
    public static CResult getAiLinkRefreshData(String res) {
        // Per-device state after a refresh: Device_Id, a numeric Status and Is_TripleSupply, each
        // optional within an element.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            JSONArray ja = jo.getJSONArray("info");
            List<DeviceState> list = new ArrayList<DeviceState>();

            for (int j = 0; j < ja.length(); j++) {
                DeviceState devOnlineStatus = new DeviceState();
                if (ja.getJSONObject(j).has("Device_Id")) {
                    devOnlineStatus.setDevice_Id(ja.getJSONObject(j)
                            .getString("Device_Id"));
                }

                if (ja.getJSONObject(j).has("Status")) {
                    devOnlineStatus.setStatus(ja.getJSONObject(j).getInt(
                            "Status"));
                }

                if (ja.getJSONObject(j).has("Is_TripleSupply")) {
                    devOnlineStatus.setIs_TripleSupply(ja.getJSONObject(j)
                            .getInt("Is_TripleSupply"));
                }
                list.add(devOnlineStatus);
            }
            result.setDeviceStates(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    // 联动日志
    public static CResult getSceneLogList(String res) {
        // status and info are required; each log copies Log_Content and Create_Time when present.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            JSONArray ja = jo.getJSONArray("info");
            List<SceneLog> list = new ArrayList<SceneLog>();

            for (int j = 0; j < ja.length(); j++) {
                SceneLog measureLog = new SceneLog();
                if (ja.getJSONObject(j).has("Log_Content")) {
                    measureLog.setLog_Content(ja.getJSONObject(j).getString(
                            "Log_Content"));
                }

                if (ja.getJSONObject(j).has("Create_Time")) {
                    measureLog.setCreate_Time(ja.getJSONObject(j).getString(
                            "Create_Time"));
                }

                list.add(measureLog);
            }
            result.setSceneLogs(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    // 隐私协议更新
    public static CResult getSercetVersionUpdate(String res) {
        // The SercetVersion is attached even without info, so callers always get one. Its version
        // is 0 when info lacks Version.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            SercetVersion sercetVersion = new SercetVersion();
            if (jo.has("info")) {
                JSONObject ja = jo.getJSONObject("info");

                sercetVersion.setPrivacyPolicy_Url(ja
                        .optString("PrivacyPolicy_Url"));
                sercetVersion.setVersion(ja.optInt("Version"));
                sercetVersion.setUpdate_Url(ja.optString("Update_Url"));
            }
            result.setSercetVersion(sercetVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * 获取4G信息
     */
    public static CResult getFamily2G(String res) {
        // status is required. The imei inside info is stored as G4Obj, and is empty text when info
        // has no imei.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }
            if (jo.has("info")) {

                JSONObject jcontent = jo.getJSONObject("info");
                result.setG4Obj(jcontent.optString("imei"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * 获取其他用户列表
     */
    public static CResult getUnBindOtherUsers(String res) {
        // status, msg and list are required. User_Id and Mobile are optional per user, and Mobile
        // is stored as the phone number.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            result.setMsg(jo.getString("msg"));

            JSONArray ja = jo.getJSONArray("list");
            List<OtherUser> list = new ArrayList<OtherUser>();

            for (int j = 0; j < ja.length(); j++) {
                OtherUser user = new OtherUser();

                if (ja.getJSONObject(j).has("User_Id")) {
                    user.setUserId(ja.getJSONObject(j).getString("User_Id"));
                }
                if (ja.getJSONObject(j).has("Mobile")) {
                    user.setPhoneNumber(ja.getJSONObject(j).getString("Mobile"));
                }

                list.add(user);
            }
            result.setOtherUsers(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * 提交中心信息结果
     */
    public static CResult getSubmitCenterRes(String res) {
        // Reads the center info and the user info as two separate optional objects.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }
            if (jo.has("info")) {
                JSONObject jcontent = jo.getJSONObject("info");
                CenterInfo centerInfo = new CenterInfo();
                if (jcontent.has("mobile")) {
                    centerInfo.setMobile(jcontent.getString("mobile"));
                }
                // address and cloneLastTime use optString, so they are empty when missing;
                // cloneLastTime is stored as LastCloneInfo_Time.
                centerInfo.setAddress(jcontent.optString("address"));
                centerInfo.setLastCloneInfo_Time(jcontent
                        .optString("cloneLastTime"));
                result.setCenterInfo(centerInfo);
            }

            if (jo.has("userInfo")) {
                JSONObject userObj = jo.getJSONObject("userInfo");
                UserInfo userInfo = new UserInfo();
                // This block uses a capitalised Mobile key, while info above uses lowercase
                // mobile.
                if (userObj.has("Mobile")) {
                    userInfo.setMobile(userObj.getString("Mobile"));
                }
                result.setUserInfo(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads only the required status and an optional msg.
     */
    public static CResult startClonerRes(String res) {
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * info is a number here, the progress, not an object. A non-numeric info throws after status
     * and msg are stored.
     */
    public static CResult waitttingClonerRes(String res) {
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }
            if (jo.has("info")) {
                result.setProgress(jo.getInt("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * 获取双链
     */
    public static CResult getDoubleConnectInfo(String res) {
        // status and an info object are required; every network field inside is optional.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));

            JSONObject josn = jo.getJSONObject("info");
            NetWorkInfo netWorkInfo = new NetWorkInfo();
            if (josn.has("csqDesc")) {
                netWorkInfo.setCSQ(josn.getString("csqDesc"));
            }

            if (josn.has("wifiSsid")) {
                netWorkInfo.setWifiSsid(josn.getString("wifiSsid"));
            }

            if (josn.has("wifiMac")) {
                netWorkInfo.setWifi_Mac(josn.getString("wifiMac"));
            }

            if (josn.has("wifiConnectStatus")) {
                netWorkInfo.setWifi_state(josn.getInt("wifiConnectStatus"));
            }

            // operatorName is read as an integer, so non-numeric text throws and skips dtu and
            // accessTechnology.
            if (josn.has("operatorName")) {
                netWorkInfo.setOperatorName(josn.getInt("operatorName"));
            }

            if (josn.has("dtu")) {
                netWorkInfo.setDTU(josn.getInt("dtu"));
            }
            if (josn.has("accessTechnology")) {
                netWorkInfo.setAccessTechnology(josn
                        .getInt("accessTechnology"));
            }

            result.setNetWorkInfo(netWorkInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * status is required; token is optional.
     */
    public static CResult getUserToken(String res) {
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));

            if (jo.has("token")) {
                result.setToken(jo.getString("token"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * 绑定萤石设备
     */
    public static CResult getBindYsDeviceRes(String res) {
        // Reads the required status and an optional msg only.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The camera list sits under devices, which carries its own code and a data array.
     */
    public static CResult getBindYsDeviceList(String res) {
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));

            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }

            if (jo.has("devices")) {
                YSDevices ysDevices = new YSDevices();
                JSONObject devices = jo.getJSONObject("devices");
                if (devices.has("code")) {
                    ysDevices.setCode(devices.getString("code"));
                }
                List<Ysdevice> list = new ArrayList<Ysdevice>();
                if (devices.has("data")) {
                    JSONArray ja = devices.getJSONArray("data");

                    for (int i = 0; i < ja.length(); i++) {
                        // All six fields of a data entry are required; channelNo and videoLevel
                        // must be numeric.
                        Ysdevice ysdevice = new Ysdevice();
                        ysdevice.setPicUrl(ja.getJSONObject(i).getString(
                                "picUrl"));
                        ysdevice.setChannelName(ja.getJSONObject(i).getString(
                                "channelName"));
                        ysdevice.setChannelNo(ja.getJSONObject(i).getInt(
                                "channelNo"));
                        ysdevice.setRoom_Name(ja.getJSONObject(i).getString(
                                "Room_Name"));
                        ysdevice.setDeviceSerial(ja.getJSONObject(i).getString(
                                "deviceSerial"));
                        ysdevice.setVideoLevel(ja.getJSONObject(i).getInt(
                                "videoLevel"));

                        list.add(ysdevice);
                    }
                }
                // Both the list and the devices wrapper are attached only after every entry
                // parses, so one bad entry leaves the result without devices.
                ysDevices.setYsdeives(list);
                result.setYsDevices(ysDevices);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The live address sits three levels deep, at info.data.url. The info-level code and msg are
     * copied into YsLiveData beside it.
     */
    public static CResult getYsLive(String res) {
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));

            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }

            if (jo.has("info")) {
                YsLiveData ysLiveData = new YsLiveData();
                JSONObject info = jo.getJSONObject("info");
                if (info.has("code")) {
                    ysLiveData.setCode(info.getString("code"));
                }

                if (info.has("msg")) {
                    ysLiveData.setMsg(info.getString("msg"));
                }

                if (info.has("data")) {
                    JSONObject data = info.getJSONObject("data");

                    if (data.has("url")) {
                        ysLiveData.setUrl(data.getString("url"));
                    }
                }

                // Attached whenever info exists, even if data or url is missing.
                result.setYsLiveData(ysLiveData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Capability flags are read as text from info.data. The quality list is built only when
     * video_quality_capacity exists.
     */
    public static CResult getYsCameraCaptityRes(String res) {
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }

            if (jo.has("info")) {
                cameraSupportInfo CameraInfo = new cameraSupportInfo();

                JSONObject info = jo.getJSONObject("info");
                if (info.has("data")) {
                    JSONObject data = info.getJSONObject("data");

                    if (data.has("support_fullscreen_ptz_12")) {
                        CameraInfo.setSupport_fullscreen_ptz_12(data
                                .getString("support_fullscreen_ptz_12"));
                    }

                    if (data.has("support_cloud")) {
                        CameraInfo.setSupport_cloud(data
                                .getString("support_cloud"));
                    }

                    if (data.has("support_ap_allseries")) {
                        CameraInfo.setSupport_ap_allseries(data
                                .getString("support_ap_allseries"));
                    }

                    if (data.has("support_talk")) {
                        CameraInfo.setSupport_talk(data
                                .getString("support_talk"));
                    }

                    if (data.has("support_ptz")) {
                        CameraInfo.setSupport_ptz(data.getString("support_ptz"));
                    }

                    if (data.has("video_quality_capacity")) {
                        JSONArray ja = data
                                .getJSONArray("video_quality_capacity");

                        List<videoQuality> list = new ArrayList<videoQuality>();

                        for (int i = 0; i < ja.length(); i++) {
                            videoQuality item = new videoQuality();
                            // Each quality entry requires all five keys as text, including
                            // videoLevel, which getBindYsDeviceList reads as a number.
                            item.setResolution(ja.getJSONObject(i).getString(
                                    "resolution"));
                            item.setVideoLevel(ja.getJSONObject(i).getString(
                                    "videoLevel"));
                            item.setVideoBitRate(ja.getJSONObject(i).getString(
                                    "videoBitRate"));
                            item.setMaxBitRate(ja.getJSONObject(i).getString(
                                    "maxBitRate"));
                            item.setStreamType(ja.getJSONObject(i).getString(
                                    "streamType"));

                            list.add(item);
                        }
                        CameraInfo.setVideoQualityList(list);
                    }

                }
                // Attached whenever info exists, even when data is missing and every flag stays
                // unset.
                result.setCameraSupportInfo(CameraInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Both keys use opt accessors, so only a string that is not a JSON object makes it fail; a
     * missing status becomes 0.
     */
    public static CResult getCommondRes(String res) {
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.optInt("status"));
            result.setMsg(jo.optString("msg"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Required status and optional msg; the same shape as getBindYsDeviceRes.
     */
    public static CResult removeYsDevice(String res) {
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /***
     * 产品版本列表
     */
    public static CResult getProductVersions(String res) {
        // The version list is always attached, and is empty when list is missing.
        CResult result = new CResult();
        try {
            JSONObject jo = new JSONObject(res);
            result.setStatus(jo.getInt("status"));
            if (jo.has("msg")) {
                result.setMsg(jo.getString("msg"));
            }
            List<ProductVersion> list = new ArrayList<ProductVersion>();

            if (jo.has("list")) {
                JSONArray ja = jo.getJSONArray("list");
                for (int j = 0; j < ja.length(); j++) {
                    ProductVersion item = new ProductVersion();
                    // Product_Name and version are required per entry; a missing Device_Id becomes
                    // empty text.
                    item.setProduct_Name(ja.getJSONObject(j).getString(
                            "Product_Name"));
                    item.setVersion(ja.getJSONObject(j).getString("version"));
                    if (ja.getJSONObject(j).has("Device_Id")) {
                        item.setDevice_Id(ja.getJSONObject(j).getString(
                                "Device_Id"));
                    } else {
                        item.setDevice_Id("");
                    }

                    list.add(item);
                }

            }
            result.setProductVersions(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads capitalised Status and Msg, like getPowerResult; lowercase keys leave the result
     * unset.
     */
    public static OrderRes getOrderRes(String response) {
        OrderRes orderRes = new OrderRes();
        try {
            JSONObject jsonObject = new JSONObject(response);
            orderRes.setStatus(jsonObject.getInt("Status"));
            if (jsonObject.has("Msg")) {
                orderRes.setMsg(jsonObject.getString("Msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderRes;
    }

    /**
     * Appends device names to the caller's list without clearing it first, and returns whether the
     * reply was read.
     */
    public static boolean getRoomInfo(List<String> roomName, String response) {

        try {
            JSONObject object = new JSONObject(response);
            // A missing status throws and returns false. A status other than 200 returns false
            // before anything is added.
            if (object.getInt("status") != 200) {
                return false;
            }
            // The names come from info.deviceList; both levels are required.
            JSONArray roomArray = object.getJSONObject("info").getJSONArray(
                    "deviceList");
            for (int i = 0; i < roomArray.length(); i++) {
                if (roomArray.getJSONObject(i).has("deviceName")) {
                    // Entries without deviceName are skipped. If a later entry is not an object,
                    // false is returned with the earlier names already added.
                    roomName.add(roomArray.getJSONObject(i).optString(
                            "deviceName"));
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns a NetStatus built from status and msg. status falls back to 0 through optInt, but
     * msg is required, so a reply without msg returns the no-argument NetStatus.
     */
    public static NetStatus getStatus(String response) {
        try {
            JSONObject object = new JSONObject(response);
            return new NetStatus(object.optInt("status"),
                    object.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new NetStatus();
        }
    }

    /**
     * All keys are optional; the two counts come from inside info.
     */
    public static UnReadNewsCount getPersonalUnReadNum(String response) {
        UnReadNewsCount unReadNewsCount = new UnReadNewsCount();
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("status")) {
                unReadNewsCount.setStatus(object.getInt("status"));
            }
            if (object.has("msg")) {
                unReadNewsCount.setMsg(object.getString("msg"));
            }
            if (object.has("info")) {
                JSONObject info = object.getJSONObject("info");
                if (info.has("activeServiceCount")) {
                    unReadNewsCount.setActiveServiceCount(info
                            .getInt("activeServiceCount"));
                }
                if (info.has("sceneCount")) {
                    unReadNewsCount.setSceneCount(info.getInt("sceneCount"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return unReadNewsCount;

    }

    /**
     * Returns info as text, or empty text when the string is not JSON or has no info. Unlike the
     * other parsers, it prints nothing on failure.
     */
    public static String getRoomIdFromResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            return object.getString("info");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Returns null instead of a partly filled bean when anything fails.
     */
    public static FamilyInfoBean getFamilyInfo(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // info is taken as text and parsed a second time, so the family data is expected as a
            // JSON string inside info.
            String info = object.getString("info");
            JSONObject result = new JSONObject(info);
            FamilyInfoBean infoBean = new FamilyInfoBean();
            infoBean.setFamilyName(result.optString("familyName"));
            infoBean.setRoomCount(result.optString("roomCount"));
            infoBean.setCity(result.optString("city"));
            infoBean.setDoubleLink(result.optBoolean("is_DoubleLink"));
            infoBean.setSystemClone(result.optBoolean("is_SystemClone"));
            // Both switches fall back to -1, so only an explicit 1 turns them on: 1 gives true,
            // while 0 or a missing key gives false.
            infoBean.setDoubleLinkSwitch(result.optInt(
                    "doubleLinkState", -1) == 1);
            infoBean.setSystemCloneSwitch(result.optInt(
                    "sysCloneState", -1) == 1);
            // The IMEI key is stored as the G4 id.
            infoBean.setG4Id(result.optString("IMEI"));
            return infoBean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null only when the string is not JSON. Otherwise it returns a MyFamily whose id is
     * the info text, which is empty when info is missing.
     */
    public static MyFamily getMyFamily(String res) {
        MyFamily myFamily = null;
        try {
            final JSONObject jo = new JSONObject(res);
            String id = jo.optString("info");

            myFamily = new MyFamily();
            myFamily.setFamily_Id(id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return myFamily;
    }

    /**
     * 首页
     */
    public static HomeBeanRes getHomeData(String jsonStr){
        // Builds the home page model from three info lists (system blocks, rooms, products) plus
        // room bubble data. All top-level keys are optional.
        HomeBeanRes homeBeanRes = new HomeBeanRes();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("status")) {
                homeBeanRes.setStatus(jsonObject.getInt("status"));
            }
            if (jsonObject.has("msg")) {
                homeBeanRes.setMsg(jsonObject.getString("msg"));
            }
            if (jsonObject.has("errCode")) {
                homeBeanRes.setErrCode(jsonObject.getString("errCode"));
            }
            if (jsonObject.has("info")){
                JSONObject infoObj = jsonObject.getJSONObject("info");

                List<HomeSysBean> homeSysBeans = new ArrayList<>();
                if (infoObj.has("homePageSysInfoList")) {
                    JSONArray array = infoObj.getJSONArray("homePageSysInfoList");
                    for (int i = 0; i < array.length(); i++) {
                        // Types 6 and 9 are skipped here and handled by the merge below, so they
                        // never appear as separate blocks.
                        if (array.getJSONObject(i).optInt("type") == 6 || array.getJSONObject(i).optInt("type") == 9) {
                            continue;
                        }
                        HomeSysBean homeSysBean = new HomeSysBean();
                        if (array.getJSONObject(i).has("bannerName")) {
                            homeSysBean.setBlockName(array.getJSONObject(i).getString("bannerName"));
                        }
                        // type is copied with optInt, so a block without type gets 0.
                        homeSysBean.setBlockType(array.getJSONObject(i).optInt("type"));
                        if (array.getJSONObject(i).has("bannerMsg")) {
                            homeSysBean.setBannerMsg(array.getJSONObject(i).getString("bannerMsg"));
                        }
                        if (array.getJSONObject(i).has("url")) {
                            homeSysBean.setUrl(array.getJSONObject(i).getString("url"));
                        }
                        if (array.getJSONObject(i).has("hasDev")) {
                            homeSysBean.setHasDev(array.getJSONObject(i).getInt("hasDev"));
                        }
                        if (array.getJSONObject(i).has("guidePic")) {
                            homeSysBean.setGuidePic(array.getJSONObject(i).getString("guidePic"));
                        }
                        if (array.getJSONObject(i).has("guideText")) {
                            homeSysBean.setGuideText(array.getJSONObject(i).getString("guideText"));
                        }
                        if (array.getJSONObject(i).has("h5Url")) {
                            homeSysBean.setH5Url(array.getJSONObject(i).getString("h5Url"));
                        }
                        // bannerNameUrl always receives a value, which is empty when the key is
                        // missing.
                        homeSysBean.setBannerNameUrl(array.getJSONObject(i).optString("bannerNameUrl"));

                        // Each bannerContentList item is a num/unit/title triple, all optional.
                        if (array.getJSONObject(i).has("bannerContentList")) {
                            List<HomeSysContent> homeSysContents = new ArrayList<>();
                            JSONArray array2 = array.getJSONObject(i).getJSONArray("bannerContentList");
                            for (int j = 0; j < array2.length(); j++) {
                                HomeSysContent homeSysContent = new HomeSysContent();

                                if (array2.getJSONObject(j).has("num")) {
                                    homeSysContent.setNum(array2.getJSONObject(j).getString("num"));
                                }
                                if (array2.getJSONObject(j).has("unit")) {
                                    homeSysContent.setUnit(array2.getJSONObject(j).getString("unit"));
                                }
                                if (array2.getJSONObject(j).has("title")) {
                                    homeSysContent.setTitle(array2.getJSONObject(j).getString("title"));
                                }
                                homeSysContents.add(homeSysContent);
                            }
                            homeSysBean.setHomeSysContentList(homeSysContents);
                        }
                        homeSysBeans.add(homeSysBean);
                    }
                    // The merge runs only when the list has at least two entries, and the 6 and 9
                    // entries count toward that. Entries of types 6 and 9, dropped by the loop
                    // above, are combined here.
                    if (array.length() > 1) {
                        // Example: types [1, 6, 9] give one regular block for type 1 above, then a
                        // merged block for 6 and 9 appended after it. Types [1, 6] give only the
                        // type 1 block, because the merged block needs both.
                        HomeSysBean homeSysBean = new HomeSysBean();
                        for (int i = 0; i < array.length(); i++) {
                            int type = array.getJSONObject(i).optInt("type");
                            // If two entries share type 9, or two share type 6, the later one
                            // overwrites the earlier in the merged bean.
                            if (type == 9) {
                                if (array.getJSONObject(i).has("bannerName")) {
                                    homeSysBean.setSmartCookBlockName(array.getJSONObject(i).getString("bannerName"));
                                }
                                homeSysBean.setSmartCookBlockType(array.getJSONObject(i).optInt("type"));
                                if (array.getJSONObject(i).has("bannerMsg")) {
                                    homeSysBean.setSmartCookBannerMsg(array.getJSONObject(i).getString("bannerMsg"));
                                }
                                if (array.getJSONObject(i).has("url")) {
                                    homeSysBean.setSmartCookUrl(array.getJSONObject(i).getString("url"));
                                }
                                if (array.getJSONObject(i).has("hasDev")) {
                                    homeSysBean.setHasSmartCookDev(array.getJSONObject(i).getInt("hasDev"));
                                }
                                if (array.getJSONObject(i).has("guidePic")) {
                                    homeSysBean.setSmartCookGuidePic(array.getJSONObject(i).getString("guidePic"));
                                }
                                if (array.getJSONObject(i).has("guideText")) {
                                    homeSysBean.setSmartCookGuideText(array.getJSONObject(i).getString("guideText"));
                                }
                                if (array.getJSONObject(i).has("h5Url")) {
                                    homeSysBean.setSmartCookH5Url(array.getJSONObject(i).getString("h5Url"));
                                }
                                homeSysBean.setSmartCookBannerNameUrl(array.getJSONObject(i).optString("bannerNameUrl"));
                            }

                            if (type == 6) {
                                if (array.getJSONObject(i).has("bannerName")) {
                                    homeSysBean.setSmartConnBlockName(array.getJSONObject(i).getString("bannerName"));
                                }
                                homeSysBean.setSmartConnBlockType(array.getJSONObject(i).optInt("type"));
                                if (array.getJSONObject(i).has("bannerMsg")) {
                                    homeSysBean.setSmartConnBannerMsg(array.getJSONObject(i).getString("bannerMsg"));
                                }
                                if (array.getJSONObject(i).has("url")) {
                                    homeSysBean.setSmartConnUrl(array.getJSONObject(i).getString("url"));
                                }
                                if (array.getJSONObject(i).has("hasDev")) {
                                    homeSysBean.setHasSmartConnDev(array.getJSONObject(i).getInt("hasDev"));
                                }
                                if (array.getJSONObject(i).has("guidePic")) {
                                    homeSysBean.setSmartConnGuidePic(array.getJSONObject(i).getString("guidePic"));
                                }
                                if (array.getJSONObject(i).has("guideText")) {
                                    homeSysBean.setSmartConnGuideText(array.getJSONObject(i).getString("guideText"));
                                }
                                if (array.getJSONObject(i).has("h5Url")) {
                                    homeSysBean.setSmartConnH5Url(array.getJSONObject(i).getString("h5Url"));
                                }
                                homeSysBean.setSmartConnBannerNameUrl(array.getJSONObject(i).optString("bannerNameUrl"));
                            }
                        }
                        // Combined cook/connect block once both types have been seen
                        if (homeSysBean.getSmartConnBlockType() != 0 && homeSysBean.getSmartCookBlockType() != 0) {
                            // The merged block is marked with 998 in BlockSmartType and is always
                            // the last system block in the list.
                            homeSysBean.setBlockSmartType(998);
                            homeSysBeans.add(homeSysBean);
                        }
                    }
                }

                List<HomeRoomBean> homeRoomBeans = new ArrayList<>();
                if (infoObj.has("roomInfoItemInfoList")) {
                    JSONArray array = infoObj.getJSONArray("roomInfoItemInfoList");
                    // Each room block copies its name, device count, metric and link when present.
                    for (int i = 0; i < array.length(); i++) {
                        HomeRoomBean homeRoomBean = new HomeRoomBean();
                        if (array.getJSONObject(i).has("roomName")) {
                            homeRoomBean.setRoomName(array.getJSONObject(i).getString("roomName"));
                        }
                        if (array.getJSONObject(i).has("devCount")) {
                            homeRoomBean.setDevCount(array.getJSONObject(i).getString("devCount"));
                        }
                        if (array.getJSONObject(i).has("metricNum")) {
                            homeRoomBean.setMetricNum(array.getJSONObject(i).getString("metricNum"));
                        }
                        if (array.getJSONObject(i).has("metricTitle")) {
                            homeRoomBean.setMetricTitle(array.getJSONObject(i).getString("metricTitle"));
                        }
                        if (array.getJSONObject(i).has("h5Url")) {
                            homeRoomBean.setH5Url(array.getJSONObject(i).getString("h5Url"));
                        }
                        // Only the first two devices contribute a product image, to Device1Url and
                        // Device2Url; any further devices are ignored.
                        if (array.getJSONObject(i).has("deviceList")) {
                            JSONArray array2 = array.getJSONObject(i).getJSONArray("deviceList");
                            for (int j = 0; j < array2.length(); j++) {
                                if (j == 0) {
                                    if (array2.getJSONObject(j).has("productImg")) {
                                        homeRoomBean.setDevice1Url(array2.getJSONObject(j).getString("productImg"));
                                    }
                                }else if (j == 1){
                                    if (array2.getJSONObject(j).has("productImg")) {
                                        homeRoomBean.setDevice2Url(array2.getJSONObject(j).getString("productImg"));
                                    }
                                }
                            }
                        }
                        homeRoomBeans.add(homeRoomBean);
                    }
                }

                List<HomeProductBean> homeProductBeans = new ArrayList<>();
                if (infoObj.has("devInfoItemInfoList")) {
                    JSONArray array = infoObj.getJSONArray("devInfoItemInfoList");
                    for (int i = 0; i < array.length(); i++) {
                        HomeProductBean homeProductBean = new HomeProductBean();
                        if (array.getJSONObject(i).has("deviceId")) {
                            homeProductBean.setDeviceId(array.getJSONObject(i).getString("deviceId"));
                        }
                        if (array.getJSONObject(i).has("productName")) {
                            homeProductBean.setProductName(array.getJSONObject(i).getString("productName"));
                        }
                        if (array.getJSONObject(i).has("roomName")) {
                            homeProductBean.setRoomName(array.getJSONObject(i).getString("roomName"));
                        }
                        if (array.getJSONObject(i).has("errorCount")) {
                            // errorCount uses optInt under the has() guard, so non-numeric text
                            // becomes 0 instead of throwing.
                            homeProductBean.setErrorCount(array.getJSONObject(i).optInt("errorCount"));
                        }
                        if (array.getJSONObject(i).has("devState")) {
                            homeProductBean.setDeviceState(array.getJSONObject(i).getString("devState"));
                        }
                        if (array.getJSONObject(i).has("productImg")) {
                            homeProductBean.setProductImg(array.getJSONObject(i).getString("productImg"));
                        }
                        if (array.getJSONObject(i).has("toUrl")) {
                            homeProductBean.setToUrl(array.getJSONObject(i).getString("toUrl"));
                        }
                        if (array.getJSONObject(i).has("workStatus")) {
                            homeProductBean.setWorkStatus(array.getJSONObject(i).getString("workStatus"));
                        }
                        if (array.getJSONObject(i).has("deviceCategory")) {
                            homeProductBean.setDeviceCategory(array.getJSONObject(i).getString("deviceCategory"));
                        }
                      // desc and virtualState always receive a value, which is empty when the key
                      // is missing.
                      homeProductBean.setDesc(array.getJSONObject(i).optString("desc"));
                      homeProductBean.setVirtualState(array.getJSONObject(i).optString("virtualState"));

                    // Only category 37 devices are inspected for statusInfo, a JSON string whose
                    // profile object holds wifiMac and cloudSwitch.
                    if("37".equals(homeProductBean.getDeviceCategory())) {
                        if(array.getJSONObject(i).has("statusInfo")) {
                            String statusInfo = array.getJSONObject(i).getString("statusInfo");
                            if(!"".equals(statusInfo)) {
                                // statusInfo text that is not valid JSON throws here and ends the
                                // whole home parse before any list is attached.
                                JSONObject statusInfoObj = new JSONObject(statusInfo);
                                JSONObject profile = statusInfoObj.optJSONObject("profile");
                                if (profile != null) {
                                String centerMac = profile.optString("wifiMac");
                                String cloudSwitch = profile.optString("cloudSwitch");
                                // An empty cloudSwitch is replaced with 1. Both values go onto the
                                // response, not the product, so with two category 37 devices the
                                // later one's values remain.
                                if("".equals(cloudSwitch)) {
                                    cloudSwitch = "1";
                                }
                                homeBeanRes.setCenterMac(centerMac);
                                homeBeanRes.setCloudSwitch(cloudSwitch);
                                }
                            }
                        }
                    }
                     // mainWenKongFlag is 0 when the key is missing.
                     homeProductBean.setMainWenKongFlag(array.getJSONObject(i).optInt("mainWenKongFlag"));
                        homeProductBeans.add(homeProductBean);
                    }
                }

                // Bubble data sits in its own object; roomId, roomName and showBubble are copied
                // when present.
                if (infoObj.has("roomBubbleInfo")) {
                    JSONObject bubbleInfo = infoObj.getJSONObject("roomBubbleInfo");
                    if (bubbleInfo.has("roomId")) {
                        homeBeanRes.setRoomId(bubbleInfo.optString("roomId"));
                    }
                    if (bubbleInfo.has("roomName")) {
                        homeBeanRes.setRoomName(bubbleInfo.optString("roomName"));
                    }
                    if (bubbleInfo.has("showBubble")) {
                        homeBeanRes.setShowBubble(bubbleInfo.optBoolean("showBubble"));
                    }
                    List<RoomBubble> roomBubbles = new ArrayList<>();
                    if (bubbleInfo.has("roomBubbleList")) {
                        JSONArray bubbleInfoArray = bubbleInfo.getJSONArray("roomBubbleList");
                        // Each bubble copies unit, num, type and name with opt accessors.
                        for (int i = 0; i < bubbleInfoArray.length(); i++) {
                            RoomBubble roomBubble = new RoomBubble();
                            roomBubble.setUnit(bubbleInfoArray.getJSONObject(i).optString("unit"));
                            roomBubble.setNum(bubbleInfoArray.getJSONObject(i).optString("num"));
                            roomBubble.setType(bubbleInfoArray.getJSONObject(i).optInt("type"));
                            roomBubble.setName(bubbleInfoArray.getJSONObject(i).optString("name"));
                            roomBubbles.add(roomBubble);
                        }
                        homeBeanRes.setRoomBubbleList(roomBubbles);
                    }
                }
                // The three lists are attached only here, after the bubbles, so any earlier
                // failure leaves the response with its status, message and possibly some bubble
                // fields, but no lists.
                homeBeanRes.setHomeProductBeanList(homeProductBeans);
                homeBeanRes.setHomeRoomBeanList(homeRoomBeans);
                homeBeanRes.setHomeSysBeanList(homeSysBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return homeBeanRes;
    }
    /**
     * 查询用户家庭信息
     */
    public static UserFamilyInfo getUserFamilyInfo(String jsonStr) {
        // status is optional. When info exists, it must be an object holding familyName.
        UserFamilyInfo bean = new UserFamilyInfo();

        try {
            JSONObject json = new JSONObject(jsonStr);

            if (json.has("status"))
                bean.setStatus(json.getInt("status"));

            if (json.has("info"))
                bean.setFamilyName(json.getJSONObject("info").getString("familyName"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }


    /**
     * 添加家庭房间
     */
    public static addRoomRes getAddRoomRes(String jsonStr) {
        // info is the new room id and is read first. A missing info throws before msg and status
        // are read, leaving all three unset.
        addRoomRes res = new addRoomRes();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            res.setRoomId(jsonObj.getString("info"));
            res.setMsg(jsonObj.getString("msg"));
            res.setStatus(jsonObj.getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }
    /**
     * 查询用户当前家庭下的联动列表
     */
    public static SceneV2Res getSceneList(String jsonStr) {
        // msg and status are required. info holds the link scenes, auto scenes, manual scenes and
        // three list addresses.
        SceneV2Res sceneV2Res = new SceneV2Res();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            sceneV2Res.setMsg(jsonObject.getString("msg"));
            sceneV2Res.setStatus(jsonObject.getInt("status"));

            if (jsonObject.has("info")){
                JSONObject infoObj = jsonObject.getJSONObject("info");
                // The IMEI read once from info is copied onto every link scene.
                String IMEI = infoObj.optString("IMEI");
                if (infoObj.has("linkList")) {
                    List<SceneBean> sceneBeans = new ArrayList<>();
                    JSONArray linkListArr = infoObj.getJSONArray("linkList");
                    for (int i = 0; i < linkListArr.length(); i++) {
                        SceneBean sceneBean = new SceneBean();
                        if (linkListArr.getJSONObject(i).has("Status")) {
                            sceneBean.setStatus(linkListArr.getJSONObject(i).getInt("Status"));
                        }
                        if (linkListArr.getJSONObject(i).has("product_image_url")) {
                            sceneBean.setProduct_image_url(linkListArr.getJSONObject(i).getString("product_image_url"));
                        }
                        if (linkListArr.getJSONObject(i).has("LinkType")) {
                            sceneBean.setLinkType(linkListArr.getJSONObject(i).getInt("LinkType"));
                        }
                        sceneBean.setH5Url(linkListArr.getJSONObject(i).optString("h5Url"));
                        sceneBean.setSec(linkListArr.getJSONObject(i).optBoolean("isSec"));
                        sceneBean.setSceneMsg(linkListArr.getJSONObject(i).optString("sceneMsg"));
                        sceneBean.setSceneName(linkListArr.getJSONObject(i).optString("linkName"));
                        sceneBean.setIMEI(IMEI);
                        sceneBean.setDevice_id(linkListArr.getJSONObject(i).optString("device_id"));
                        sceneBean.setPlc_device_id(linkListArr.getJSONObject(i).optString("plc_device_id"));
                        if (linkListArr.getJSONObject(i).has("linkDeviceIds")){
                            List<SceneLinkDev> sceneLinkDevs = new ArrayList<>();
                            JSONArray linkDeviceIdsArr = linkListArr.getJSONObject(i).getJSONArray("linkDeviceIds");
                            for (int j = 0; j < linkDeviceIdsArr.length(); j++) {
                                SceneLinkDev sceneLinkDev = new SceneLinkDev();
                                if (linkDeviceIdsArr.getJSONObject(j).has("product_image_url")) {
                                    sceneLinkDev.setProduct_image_url(linkDeviceIdsArr.getJSONObject(j).getString("product_image_url"));
                                }
                                sceneLinkDev.setPlc_device_id(linkDeviceIdsArr.getJSONObject(j).optString("plc_device_id"));
                                sceneLinkDevs.add(sceneLinkDev);
                            }
                            // At most four linked devices are kept. subList returns a view of the
                            // first four, backed by the full list, so a list of six keeps indexes
                            // 0 to 3.
                            if (sceneLinkDevs.size() > 4) {
                                sceneBean.setSceneLinkDevs(sceneLinkDevs.subList(0,4));
                            }else {
                                sceneBean.setSceneLinkDevs(sceneLinkDevs);
                            }

                        }

                        sceneBeans.add(sceneBean);
                    }
                    // Link scenes are attached only when linkList exists.
                    sceneV2Res.setSceneBeanList(sceneBeans);
                }
                // The code calls methods directly on the results of optJSONObject and
                // optJSONArray, so this block relies on autoScene being an object that holds a
                // sceneList array.
                if (infoObj.has("autoScene")) {
                    JSONObject autoScene = infoObj.optJSONObject("autoScene");
                    List<AutoScene> autoSceneList = new ArrayList<>();
                    JSONArray autoSceneListArr = autoScene.optJSONArray("sceneList");
                    for (int i = 0; i < autoSceneListArr.length(); i++) {
                        AutoScene autoScene1 = new AutoScene();
                        autoScene1.setSceneId(autoSceneListArr.optJSONObject(i).optString("sceneId"));
                        autoScene1.setSceneName(autoSceneListArr.optJSONObject(i).optString("sceneName"));
                        autoScene1.setH5Url(autoSceneListArr.optJSONObject(i).optString("h5Url"));
                        autoScene1.setStatus(autoSceneListArr.optJSONObject(i).optInt("status"));
                        List<AutoSceneDevPic> autoSceneDevPicList = new ArrayList<>();
                        JSONArray devPicListArr = autoSceneListArr.optJSONObject(i).optJSONArray("devPicList");
                        // devPicList may be missing; the null check in the loop condition then
                        // leaves the picture list empty.
                        for (int j = 0; devPicListArr != null && j < devPicListArr.length(); j++) {
                            AutoSceneDevPic autoSceneDevPic = new AutoSceneDevPic();
                            autoSceneDevPic.setPicUrl(devPicListArr.optJSONObject(j).optString("picUrl"));
                            autoSceneDevPicList.add(autoSceneDevPic);
                        }
                        // Pictures are capped at four in the same way as the linked devices.
                        if (autoSceneDevPicList.size() > 4) {
                            autoScene1.setAutoSceneDevPics(autoSceneDevPicList.subList(0,4));
                        }else {
                            autoScene1.setAutoSceneDevPics(autoSceneDevPicList);
                        }
                        autoSceneList.add(autoScene1);
                    }
                    sceneV2Res.setAutoSceneList(autoSceneList);
                }
                if (infoObj.has("manualScene")) {
                    JSONObject manualScene = infoObj.optJSONObject("manualScene");
                    List<com.ao.supermanager.bean.v2.ManualScene> manualSceneList = new ArrayList<>();
                    JSONArray manualSceneListArr = manualScene.optJSONArray("sceneList");
                    for (int i = 0; i < manualSceneListArr.length(); i++) {
                        com.ao.supermanager.bean.v2.ManualScene manualScene1 = new com.ao.supermanager.bean.v2.ManualScene();
                        manualScene1.setSceneId(manualSceneListArr.optJSONObject(i).optString("sceneId"));
                        manualScene1.setSceneName(manualSceneListArr.optJSONObject(i).optString("sceneName"));
                        manualScene1.setH5Url(manualSceneListArr.optJSONObject(i).optString("h5Url"));
                        manualScene1.setStatus(manualSceneListArr.optJSONObject(i).optInt("status"));
                        // sceneEco is stored as the scene type, ecoName as the scene detail, and
                        // ecoPicUrl as the background address.
                        manualScene1.setSceneType(manualSceneListArr.optJSONObject(i).optInt("sceneEco"));
                        manualScene1.setSceneDetail(manualSceneListArr.optJSONObject(i).optString("ecoName"));
                        manualScene1.setBg_url(manualSceneListArr.optJSONObject(i).optString("ecoPicUrl"));
                        List<ManualScenePic> manualScenePics = new ArrayList<>();
                        JSONArray devPicListArr = manualSceneListArr.optJSONObject(i).optJSONArray("devPicList");
                        for (int j = 0; devPicListArr != null && j < devPicListArr.length(); j++) {
                            ManualScenePic manualScenePic = new ManualScenePic();
                            manualScenePic.setPicUrl(devPicListArr.optJSONObject(j).optString("picUrl"));
                            manualScenePics.add(manualScenePic);
                        }
                        if (manualScenePics.size() > 4) {
                            manualScene1.setManualScenePicList(manualScenePics.subList(0,4));
                        }else {
                            manualScene1.setManualScenePicList(manualScenePics);
                        }
                        manualSceneList.add(manualScene1);
                    }
                    sceneV2Res.setManualSceneList(manualSceneList);
                }
                // The three list addresses come from sceneUrl; optString gives empty text for any
                // that are missing.
                if (infoObj.has("sceneUrl")) {
                    sceneV2Res.setAutoSceneUrl(infoObj.optJSONObject("sceneUrl").optString("autoScene"));
                    sceneV2Res.setManualSceneUrl(infoObj.optJSONObject("sceneUrl").optString("manualScene"));
                    sceneV2Res.setSceneLogsUrl(infoObj.optJSONObject("sceneUrl").optString("sceneLogs"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sceneV2Res;

    }



    /**
     * 场景提示(执行敏感动作提示)
     */
    public static CResult getSceneSecList(String jsonStr) {
        // msg and status are required. The tip is attached only when info exists, and all four of
        // its fields are optional.
        CResult cResult = new CResult();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            cResult.setMsg(jsonObject.getString("msg"));
            cResult.setStatus(jsonObject.getInt("status"));
            if (jsonObject.has("info")) {
                SceneSecTip sceneSecTip = new SceneSecTip();
                JSONObject info = jsonObject.getJSONObject("info");
                sceneSecTip.setGuideText(info.optString("guideText"));
                sceneSecTip.setGuidePic(info.optString("guidePic"));
                sceneSecTip.setType(info.optInt("type"));
                sceneSecTip.setBannerMsg(info.optString("bannerMsg"));
                cResult.setSceneSecTip(sceneSecTip);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    /**
     * 解析主页家庭提示信息
     */
    public static CResult getHomeEntryTip(String json) {
        // errorInfo and warnInfo share one shape (text, isShow, type) but fill different beans: a
        // HomeErrorTip and a MaintenanceTip.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            int status = jb.getInt("status");
            cResult.setStatus(status);
            if (jb.has("info")) {
                JSONObject info = jb.getJSONObject("info");
                if (info.has("errorInfo")) {
                    JSONObject errorInfo = info.getJSONObject("errorInfo");
                    HomeErrorTip homeErrorTip = new HomeErrorTip();
                    homeErrorTip.setText(errorInfo.optString("text"));
                    // isShow is false when it is missing or not a boolean.
                    homeErrorTip.setShow(errorInfo.optBoolean("isShow"));
                    homeErrorTip.setType(errorInfo.optInt("type"));
                    cResult.setHomeErrorTip(homeErrorTip);
                }
                if (info.has("warnInfo")) {
                    JSONObject errorInfo = info.getJSONObject("warnInfo");
                    MaintenanceTip maintenanceTip = new MaintenanceTip();
                    maintenanceTip.setText(errorInfo.optString("text"));
                    maintenanceTip.setShow(errorInfo.optBoolean("isShow"));
                    maintenanceTip.setType(errorInfo.optInt("type"));
                    cResult.setMaintenanceTip(maintenanceTip);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    /**
     * 解析家庭房间迁移状态
     */
    public static IsNeedMigration getInNeedMigration(String json){
        // Every key uses an opt accessor, so only a string that is not a JSON object fails.
        // isFinish is 0 and familyName is empty when missing.
        IsNeedMigration isNeedMigration = new IsNeedMigration();
        try {
            JSONObject jb = new JSONObject(json);
            isNeedMigration.setStatus(jb.optInt("status"));
            isNeedMigration.setMsg(jb.optString("msg"));
            isNeedMigration.setIsFinish(jb.optInt("isFinish"));
            isNeedMigration.setFamilyName(jb.optString("familyName"));
        }catch (JSONException e){
            e.printStackTrace();
        }
        return isNeedMigration;
    }
    /**
     * 解析获取家庭角色列表信息
     */
    public static CResult getRoleList(String json) {
        // All keys are optional. Each member maps mobile to the phone number and userRole to the
        // role state.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status")) {
                cResult.setStatus(jb.getInt("status"));
            }
            if (jb.has("msg")) {
                cResult.setMsg(jb.getString("msg"));
            }
            if (jb.has("info")) {
                List<RoleData> roleDataList = new ArrayList<>();
                JSONArray jsonArray = jb.getJSONArray("info");
                for (int i = 0; i < jsonArray.length(); i++) {
                    RoleData roleData = new RoleData();
                    roleData.setPhoneNum(jsonArray.getJSONObject(i).optString("mobile"));
                    roleData.setRoleState(jsonArray.getJSONObject(i).optInt("userRole"));
                    roleData.setUserId(jsonArray.getJSONObject(i).optString("userId"));
                    roleDataList.add(roleData);
                }
                cResult.setRoleDataList(roleDataList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    /**
     * The NFCBean is attached even without info.
     */
    public static CResult getNFCResponse(String json) {
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status")) {
                cResult.setStatus(jb.getInt("status"));
            }
            if (jb.has("msg")) {
                cResult.setMsg(jb.getString("msg"));
            }
            NFCBean nfcBean = new NFCBean();
            if (jb.has("info")) {
                JSONObject jsonObject = jb.getJSONObject("info");
                // url and outputData become empty text when missing, and outputData is kept as raw
                // text.
                String url = jsonObject.optString("url");
                String outputData = jsonObject.optString("outputData");
                nfcBean.setUrl(url);
                nfcBean.setJsonStringData(outputData);
            }
            cResult.setNfcBean(nfcBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }


    /**
     * 获取it中心的userid
     */
    public static CResult getITUserId(String json) {
        // status, msg and an info object are required; itUserId inside it is optional.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            cResult.setStatus(jb.getInt("status"));
            cResult.setMsg(jb.getString("msg"));
            JSONObject jsonObject = jb.getJSONObject("info");
            String itUserId = jsonObject.optString("itUserId");
            cResult.setItUserId(itUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    /**
     * 获取防冻预警数据信息
     */
    public static CResult getAntiFreezing(String json) {
        // status and msg are required. info is read with optJSONObject, so a missing or non-object
        // info leaves an empty AntiFreezing attached.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            cResult.setStatus(jb.getInt("status"));
            cResult.setMsg(jb.getString("msg"));
            JSONObject jobInfo = jb.optJSONObject("info");
            AntiFreezing antiFreezing = new AntiFreezing();
            if (jobInfo != null) {
                // isShow is kept as text, not as a boolean.
                antiFreezing.setIsShow(jobInfo.optString("isShow"));
                antiFreezing.setUrl(jobInfo.optString("url"));
            }
            cResult.setAntiFreezing(antiFreezing);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }


    /**
     * 刷新token传入实体类
     */
    public static updateTokenRes getUpdateToken(String json) {
        // status, msg and info are required, in that order; token inside info is optional.
        updateTokenRes res = new updateTokenRes();
        try {
            JSONObject jb = new JSONObject(json);
            res.setStatus(jb.getInt("status"));
            res.setMsg(jb.getString("msg"));

            JSONObject jsonObject = jb.getJSONObject("info");
            String token = jsonObject.optString("token");
            res.setToken(token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    //解析萤石门锁授权结果
    public static YsPlatformRes getLockAuthRes(String json) {
        // Reads code and msg as text with opt accessors; no status key is used.
        YsPlatformRes ysPlatformRes = new YsPlatformRes();
        try {
            JSONObject jb = new JSONObject(json);
            ysPlatformRes.setCode(jb.optString("code"));
            ysPlatformRes.setMsg(jb.optString("msg"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ysPlatformRes;
    }

    //轮询绑定手机状态
    public static CResult getLockAuthPollingRes(String json) {
        // Both keys use opt accessors, so a missing status becomes 0 and a missing msg becomes
        // empty text.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            cResult.setStatus(jb.optInt("status"));
            cResult.setMsg(jb.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    //获取app一级页面基础数据，包括accountId, accessToken
    public static CResult getYsBasicMessage(String json) {
        // accountId and accessToken are read from info as text and are empty when missing.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status")) {
                cResult.setStatus(jb.getInt("status"));
            }
            if (jb.has("msg")) {
                cResult.setMsg(jb.getString("msg"));
            }
            if (jb.has("info")) {
                JSONObject jsonObject = jb.getJSONObject("info");
                cResult.setAccountId(jsonObject.optString("accountId"));
                cResult.setAccessToken(jsonObject.optString("accessToken"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    /**
     * 萤石分享 - 获取用户受邀信息列表
     */
    public static CResult getYsInviteMsg(String json) {
        // info must be an array. optJSONArray returns null for any other type, and then no list is
        // attached.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            if (jb.has("info")) {
                List<YsShareDev> ysShareDevList = new ArrayList<>();
                JSONArray jsonArray = jb.optJSONArray("info");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        YsShareDev ysShareDev = new YsShareDev();
                        // Each invite copies deviceId, deviceName and mobile, each empty when
                        // missing.
                        ysShareDev.setDeviceId(jsonArray.getJSONObject(i).optString("deviceId"));
                        ysShareDev.setDeviceName(jsonArray.getJSONObject(i).optString("deviceName"));
                        ysShareDev.setMobile(jsonArray.getJSONObject(i).optString("mobile"));
                        ysShareDevList.add(ysShareDev);
                    }
                    cResult.setYsShareDevList(ysShareDevList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }


    /**
     * 萤石分享 - 获取系统已有家庭信息
     */
    public static CResult getFamiliesAndRooms(String json) {
        // Families come from the info array. Each family must carry a roomList array; one without
        // it throws and drops every family.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            if (jb.has("info")) {
                List<YsShareFamily> ysShareFamilyList = new ArrayList<>();
                JSONArray jsonArrayFamily = jb.optJSONArray("info");
                if (null != jsonArrayFamily) {
                    for (int i = 0; i < jsonArrayFamily.length(); i++) {
                        YsShareFamily ysShareFamily = new YsShareFamily();
                        ysShareFamily.setFamilyId(jsonArrayFamily.getJSONObject(i).optString("familyId"));
                        ysShareFamily.setFamilyName(jsonArrayFamily.getJSONObject(i).optString("familyName"));
                        List<YsShareRoom> ysShareRoomList = new ArrayList<>();
                        JSONArray jsonArrayRoom = jsonArrayFamily.getJSONObject(i).getJSONArray("roomList");
                        for (int j = 0; j < jsonArrayRoom.length(); j++) {
                            YsShareRoom ysShareRoom = new YsShareRoom();
                            ysShareRoom.setRoomId(jsonArrayRoom.getJSONObject(j).optString("roomId"));
                            ysShareRoom.setRoomName(jsonArrayRoom.getJSONObject(j).optString("roomName"));
                            // roomOrder is taken from the reply and is 0 when missing, unlike
                            // getRoomList, which numbers rooms by their position.
                            ysShareRoom.setRoomOrder(jsonArrayRoom.getJSONObject(j).optInt("roomOrder"));
                            ysShareRoomList.add(ysShareRoom);
                        }
                        ysShareFamily.setYsShareRoomList(ysShareRoomList);
                        ysShareFamilyList.add(ysShareFamily);

                    }
                    cResult.setYsShareFamilyList(ysShareFamilyList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }


    /**
     * 萤石分享 - 根据条件过滤后的未读和已读信息
     */
    public static CResult getYsMessageLists(String json) {
        // Same pattern as getYsInviteMsg: a non-array info attaches no list.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            if (jb.has("info")) {
                List<YsMessage> messageList = new ArrayList<>();
                JSONArray jsonArray = jb.optJSONArray("info");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        YsMessage message = new YsMessage();
                        message.setMessageInfo(jsonArray.getJSONObject(i).optString("messageInfo"));
                        message.setMessageTime(jsonArray.getJSONObject(i).optString("messageTime"));
                        message.setId(jsonArray.getJSONObject(i).optInt("id"));
                        messageList.add(message);
                    }
                    cResult.setYsMessageList(messageList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    // 解析场景通用结果
    public static SceneCommonRes getSceneCommonRes(String json) {
        // This reply reports success and a numeric code instead of a status; each is set only when
        // present.
        SceneCommonRes res = new SceneCommonRes();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("msg")) {
                res.setMsg(jb.optString("msg"));
            }
            if (jb.has("success")) {
                res.setSuccess(jb.optBoolean("success"));
            }
            if (jb.has("code")) {
                res.setCode(jb.optInt("code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    //解析系统兼容性检查结果，结果实体类：CheckAblilityRes
    public static CheckAblilityRes getCheckSystemCompatibilityRes(String json) {
        // info is kept as text through optString, so an object or array there arrives as its JSON
        // text and a missing one as empty text.
        CheckAblilityRes cResult = new CheckAblilityRes();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            cResult.setInfo(jb.optString("info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cResult;
    }

    //解析房间新风信息
    public static RoomFreshAirInfo getRoomFreshAirInfo(String json) {
        // Each TCU entry copies its ids, names, and its virtual and isFreshMaster flags as text,
        // plus an optional fan valve list and an optional cusFun object.
        RoomFreshAirInfo roomFreshAirInfo = new RoomFreshAirInfo();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                roomFreshAirInfo.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                roomFreshAirInfo.setMsg(jb.getString("msg"));
            if (jb.has("info")) {
                JSONObject jsonObject = jb.getJSONObject("info");
                // If tcuArray is present but is not an array, the TCU list is left unset.
                if (jsonObject.has("tcuArray")) {
                    JSONArray tcuArray = jsonObject.optJSONArray("tcuArray");
                    if (null != tcuArray) {
                        List<FncuTcuInfo> tcuArrays = new ArrayList<>();
                        for (int i = 0; i < tcuArray.length(); i++) {
                            FncuTcuInfo fncuTcuInfo = new FncuTcuInfo();
                            JSONObject jsonObject1 = tcuArray.getJSONObject(i);
                            if (jsonObject1.has("fncuId"))
                                fncuTcuInfo.setFncuId(jsonObject1.getString("fncuId"));
                            if (jsonObject1.has("tcuId"))
                                fncuTcuInfo.setTcuId(jsonObject1.getString("tcuId"));
                            if (jsonObject1.has("deviceName"))
                                fncuTcuInfo.setDeviceName(jsonObject1.getString("deviceName"));
                            if (jsonObject1.has("roomId"))
                                fncuTcuInfo.setRoomId(jsonObject1.getString("roomId"));
                            if (jsonObject1.has("roomName"))
                                fncuTcuInfo.setRoomName(jsonObject1.getString("roomName"));
                            if (jsonObject1.has("virtual"))
                                fncuTcuInfo.setVirtual(jsonObject1.getString("virtual"));
                            if (jsonObject1.has("isFreshMaster"))
                                fncuTcuInfo.setIsFreshMaster(jsonObject1.getString("isFreshMaster"));
                            //fanValveArr
                            if (jsonObject1.has("fanValveArr")) {
                                // fanValveArr is handled like tcuArray: a non-array value is
                                // ignored.
                                JSONArray fanValveArr = jsonObject1.optJSONArray("fanValveArr");
                                if (null != fanValveArr) {
                                    List<FanValve> fanValveList = new ArrayList<>();
                                    for (int j = 0; j < fanValveArr.length(); j++) {
                                        FanValve fanValve = new FanValve();
                                        JSONObject object = fanValveArr.getJSONObject(j);
                                        if (object.has("fanValveId"))
                                            fanValve.setFanValveId(object.getString("fanValveId"));
                                        if (object.has("fanValveName"))
                                            fanValve.setFanValveName(object.getString("fanValveName"));
                                        fanValveList.add(fanValve);
                                    }
                                    fncuTcuInfo.setFanValveArr(fanValveList);
                                }
                            }

                            //cusFun
                            if (jsonObject1.has("cusFun")) {
                                // cusFun must be an object when present; anion, dh and mist are
                                // copied as text.
                                CusFun cusFun = new CusFun();
                                JSONObject object1 = jsonObject1.getJSONObject("cusFun");
                                if (object1.has("anion"))
                                    cusFun.setAnion(object1.optString("anion"));
                                if (object1.has("dh"))
                                    cusFun.setDh(object1.optString("dh"));
                                if (object1.has("mist"))
                                    cusFun.setMist(object1.optString("mist"));
                                fncuTcuInfo.setCusFun(cusFun);
                            }
                            tcuArrays.add(fncuTcuInfo);
                        }
                        // The TCU list is attached after the loop, so a non-object element drops
                        // it.
                        roomFreshAirInfo.setTcuArray(tcuArrays);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomFreshAirInfo;
    }

    //解析TCU设备列表
    public static CResult getTcuInfoList(String json) {
        // devState is the only numeric field; everything else is copied as text when present.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            if (jb.has("info")) {
                JSONArray jsonArray = jb.optJSONArray("info");
                if (null != jsonArray) {
                    List<TcuInfo> tcuInfoList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TcuInfo tcuInfo = new TcuInfo();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        if (jsonObject1.has("deviceId"))
                            tcuInfo.setDeviceId(jsonObject1.getString("deviceId"));
                        if (jsonObject1.has("tcuId"))
                            tcuInfo.setTcuId(jsonObject1.getString("tcuId"));
                        if (jsonObject1.has("devState"))
                            tcuInfo.setDevState(jsonObject1.getInt("devState"));
                        if (jsonObject1.has("deviceCategory"))
                            tcuInfo.setDeviceCategory(jsonObject1.getString("deviceCategory"));
                        if (jsonObject1.has("virtual"))
                            tcuInfo.setVirtual(jsonObject1.getString("virtual"));
                        if (jsonObject1.has("deviceName"))
                            tcuInfo.setDeviceName(jsonObject1.getString("deviceName"));
                        tcuInfoList.add(tcuInfo);
                    }
                    cResult.setTcuInfoList(tcuInfoList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return cResult;
    }

    //解析应用权限（语音）
    public static CResult getAppAuth(String json) {
        // voice is read only when info is an object that contains it; otherwise it keeps the
        // result's initial value.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            if (jb.has("info")) {
                JSONObject jsonObject = jb.optJSONObject("info");
                if (jsonObject != null && jsonObject.has("voice"))
                    cResult.setVoice(jsonObject.optInt("voice"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    /**
     * Same effect as getCommondRes: status and msg are read through opt accessors.
     */
    public static CResult getCommonResult(String json) {
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            cResult.setStatus(jb.optInt("status"));
            cResult.setMsg(jb.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    /**
     * 获取设备连接字符串
     */
    public static LocalGetConnStrRep getLocalConnnectStr(String json) {
        // This reply uses code and a data object; connection_string and secret are copied as text
        // when data exists.
        LocalGetConnStrRep rep = new LocalGetConnStrRep();
        try {
            JSONObject jb = new JSONObject(json);
            rep.setCode(jb.optInt("code"));
            JSONObject data = jb.optJSONObject("data");
            if (data != null) {
                rep.setConnection_string(data.optString("connection_string"));
                rep.setSecret(data.optString("secret"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rep;
    }

    /**
     * 获取咖啡机标识信息
     */
    public static CResult getCoffeeRes(String json) {
        // The CoffeeBean is always attached, and is empty when info is missing or not an object.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            cResult.setErrCode(jb.optString("errCode"));
            CoffeeBean coffeeBean = new CoffeeBean();
            if (jb.has("info")) {
                JSONObject jObject = jb.optJSONObject("info");
                if (null != jObject) {
                    coffeeBean.setDeviceModel(jObject.optString("deviceModel"));
                    coffeeBean.setDeviceId(jObject.optString("deviceId"));
                    coffeeBean.setProductType(jObject.optString("productType"));
                }
            }
            cResult.setCoffeeBean(coffeeBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    /**
     * 获取自定义配方的结果信息
     */
    public static CResult getRecipeResult(String json) {
        // success takes the place of status in this reply; errCode is empty when missing.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("success"))
                cResult.setSuccess(jb.getBoolean("success"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            cResult.setErrCode(jb.optString("errCode"));
            SmartRecipe recipe = new SmartRecipe();
            if (jb.has("data")) {
                JSONObject jObject = jb.optJSONObject("data");
                if (null != jObject) {
                    recipe.setImgUrl(jObject.optString("imgUrl"));
                    recipe.setCookingMethod(jObject.optString("cookingMethod"));
                    recipe.setFoods(jObject.optString("foods"));
                    recipe.setRemainingTime(jObject.optString("remainingTime"));
                    recipe.setTemperature(jObject.optString("temperature"));
                    // The step array is read from the top level of the reply, not from data, yet
                    // only while data is an object.
                    JSONArray jsonArrays = jb.optJSONArray("step");
                    List<SmartRecipeStep> steps = new ArrayList<>();
                    if (null != jsonArrays) {
                        for (int i = 0; i < jsonArrays.length(); i++) {
                            SmartRecipeStep recipeStep = new SmartRecipeStep();
                            // Each step's text is prefixed with 步骤 and its one-based position, so
                            // the first step reads 步骤1 followed by the raw text.
                            recipeStep.setContent("步骤" + (i + 1) + jsonArrays.optString(i));
                            steps.add(recipeStep);
                        }
                    }
                    recipe.setSteps(steps);
                }
            }
            // The recipe is attached even without data, and in that case no steps list is set.
            cResult.setSmartRecipe(recipe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }


    /**
     * 获取商城列表数据
     */
    public static CResult getShoppingMallList(String json) {
        // Each banner maps pic to the banner address, keeps type as text, and keeps machineInfo as
        // raw JSON text.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            if (jb.has("info")) {
                JSONArray jsonArray = jb.optJSONArray("info");
                if (null != jsonArray) {
                    List<ShoppingBanner> shoppingBannerList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ShoppingBanner shoppingBanner = new ShoppingBanner();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        if (jsonObject1.has("pic"))
                            shoppingBanner.setBannerUrl(jsonObject1.getString("pic"));
                        if (jsonObject1.has("type"))
                            shoppingBanner.setType(jsonObject1.getString("type"));
                        if (jsonObject1.has("machineInfo"))
                            shoppingBanner.setJsonMachineInfo(jsonObject1.getString("machineInfo"));
                        shoppingBannerList.add(shoppingBanner);
                    }
                    cResult.setShoppingBannerList(shoppingBannerList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return cResult;
    }
}
