// Stand-in for the vendor cloud behind every address in net/AHttp.java (AHttp.PICURL: AiLinkService, new-scene,
// acs, ...), which is not rebuilt here. A plain in-memory HTTP server for runs and tests: the app reaches it through
// -Dsupermanager.server=http://127.0.0.1:PORT. It answers the paths of the start (splash, login, the main screen and
// its four tabs) and of the account (settings, avatar upload served back under /files/, version, log off, data
// migration, messages) from its own state and from what the app sent before. Sign-in is a plain stand-in: SMS codes
// are printed to the log, not sent. Paths without a handler get HTTP 404 and a log line.
package com.ao.supermanager.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class CloudStandIn {

    /** The privacy policy version this cloud publishes; the login page compares it with the one the user accepted. */
    private static final int PRIVACY_VERSION = 1;

    static final String AUTO = "auto", MANUAL = "manual", LINK = "link";

    static class Account {
        final String userId, mobile, password;
        String nickName = "", headImg = "";
        String token, selectedFamilyId, cid, phoneModel, phoneOs;
        boolean appOpen, migrated = true, migrationOrdered;
        int voice, serviceNotice = 1, sceneNotice = 1;
        /** Project delivery archives the back office made for the account; the last day of its membership ("" none). */
        int deliveryArchives;
        String vipEndDate = "";

        Account(String userId, String mobile, String password) {
            this.userId = userId;
            this.mobile = mobile;
            this.password = password;
        }
    }

    static class Family {
        final String familyId, uk;
        /** The creator (role 1); every other member is a participant (role 2). */
        String ownerId;
        String name, voiceAuthId, imei = "";
        /** The central controller's networks as it last reported them: Wi-Fi SSID and MAC ("" when on 4G only), 4G signal. */
        String centralSsid = "", centralMac = "", centralSignal = "";
        /** Where the family lives, as the app located it when creating the family. */
        final JSONObject location = new JSONObject(true);
        final List<String> memberIds = new ArrayList<>();
        final List<Room> rooms = new ArrayList<>();
        final List<Device> devices = new ArrayList<>();
        final List<Scene> scenes = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();

        Family(String familyId, String name, String ownerId) {
            this.familyId = familyId;
            this.name = name;
            this.ownerId = ownerId;
            this.uk = UUID.randomUUID().toString().replace("-", "");
            memberIds.add(ownerId);
        }
    }

    static class Room {
        final String roomId;
        String name;

        Room(String roomId, String name) {
            this.roomId = roomId;
            this.name = name;
        }
    }

    static class Device {
        final String deviceId;
        String name, roomId, productImg = "", category = "", state = "1";
        int errorCount;
        /** The butler service's contact phones, comma-separated. */
        String serviceContacts = "";
        /** Its faults: code, content, time, kind (codeType: "1" fault, "2" consumable). */
        final List<String[]> errors = new ArrayList<>();

        Device(String deviceId, String name, String roomId) {
            this.deviceId = deviceId;
            this.name = name;
            this.roomId = roomId;
        }
    }

    static class Scene {
        final String sceneId, kind;
        String name, plcDeviceId = "";
        int status, linkType;
        /** The devices the scene drives. */
        final List<String> deviceIds = new ArrayList<>();
        /** First generation: the fixed scene it is (0 get up, 1 leave, 2 come home, 3 sleep; manual 0), its time,
         * its repeat days and each device's function states ("power:1,mode:eco"). */
        int defaultId = -1;
        String jobTime = "", jobRepeat = "", createTime = "";
        final Map<String, String> jobContent = new HashMap<>();

        Scene(String sceneId, String kind, String name) {
            this.sceneId = sceneId;
            this.kind = kind;
            this.name = name;
        }
    }

    /** A message of a family: kind 0 active service, 1 scene log, 2 activity; read per member. */
    static class Message {
        final int kind;
        final String content, createTime;
        final Set<String> readBy = new HashSet<>();

        Message(int kind, String content, String createTime) {
            this.kind = kind;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** The newest app version this cloud publishes (set by the run), or null: where its package is served, its MD5. */
    private static class Release {
        final int versionCode;
        final String url, updateContent, md5;

        Release(int versionCode, String url, String updateContent, String md5) {
            this.versionCode = versionCode;
            this.url = url;
            this.updateContent = updateContent;
            this.md5 = md5;
        }
    }

    /** One request as a handler sees it: the parameters, the signed-in account and a token to hand out. */
    private static class Call {
        final JSONObject params;
        Account account;
        String issuedToken;

        Call(JSONObject params) {
            this.params = params;
        }

        String param(String key) {
            String value = params.getString(key);
            return value == null ? "" : value;
        }
    }

    private interface Handler {
        JSONObject handle(Call call);
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openPaths = new HashSet<>();
    private final Map<String, Account> accountsByMobile = new LinkedHashMap<>();
    private final Map<String, Family> families = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files (avatars) and published app packages by path, served back on GET. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** The addresses the cloud hands out in user info: mall, questions, service line, other platforms. */
    private final Map<String, String> addresses = new LinkedHashMap<>();
    /** Devices that joined a home network after pairing, by the random number the app gave them: mac, name, type, family. */
    private final Map<String, String[]> joined = new HashMap<>();
    /** Butler service codes sold with devices, not yet used. */
    private final Set<String> serviceCodes = new HashSet<>();
    private Release release;
    private final List<String> paths = new ArrayList<>();
    private final AtomicLong nextId = new AtomicLong(100001);
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    private CloudStandIn() {
        // 登录页
        route(true, "/AiLinkService/back/getPrivacyPolicyVersion", this::privacyVersion);
        route(true, "/AiLinkService/user/getCaptcha", this::sendSms);
        route(true, "/AiLinkService/user/getTXCaptcha", this::sendSms);
        route(true, "/AiLinkService/user/checkCaptcha", call -> call.param("Captcha").equals(smsCodes.get(call.param("Mobile")))
                ? answer(200, "验证成功") : answer(500, "验证码错误"));
        route(true, "/AiLinkService/user/login", this::login);
        route(true, "/AiLinkService/api/getLastToken", this::lastToken);
        route(true, "/AiLinkService/version/getLastVersion", this::lastVersion);
        // 主页面
        route(false, "/AiLinkService/user/getInfo", this::userInfo);
        route(false, "/AiLinkService/user/saveCID", this::saveCid);
        route(false, "/AiLinkService/user/getUserIdFromIT", this::itUserId);
        route(false, "/AiLinkService/user/getUserTagInfo",
                call -> answer(200, "查询成功").fluentPut("info", obj("voice", call.account.voice)));
        route(false, "/AiLinkService/deviceEnergy/openAPP", call -> appState(call, true));
        route(false, "/AiLinkService/deviceEnergy/closeAPP", call -> appState(call, false));
        route(false, "/AiLinkService/deviceEnergy/refreshDevNetState", this::refreshDevNetState);
        route(false, "/AiLinkService/appDevice/getAntifreeze", this::antifreeze);
        route(false, "/AiLinkService/lock/getAccountInfo", this::ysAccount);
        // 首页
        route(false, "/AiLinkService/family/getFamilyList", this::familyList);
        route(false, "/AiLinkService/user/saveSelectedFamily", this::saveSelectedFamily);
        route(false, "/AiLinkService/appDevice/getHomepageV2", this::homepage);
        route(false, "/AiLinkService/appDevice/getFamilyErrorInfo_splitWarn", this::warnTip);
        route(false, "/AiLinkService/family/getRoomBubbleList", this::roomList);
        route(false, "/acs/context/bindAuthInfo", this::bindVoiceAuth);
        // 场景
        route(false, "/AiLinkService/scene/getAutoScenes", this::sceneList);
        route(false, "/AiLinkService/scene/updateLinkSceneStatus", this::linkSceneSwitch);
        route(false, "/AiLinkService/scene/getSceneExplain", this::sceneExplain);
        route(false, "/new-scene/ss-auto-scene-entity/stopOrStartSchedulerJob", this::autoSceneSwitch);
        route(false, "/new-scene/ss-auto-scene-entity/executeManualScene", this::manualSceneRun);
        // 我的：设置、注销、数据迁移、消息
        route(false, "/AiLinkService/user/updateUserInfo", this::updateUserInfo);
        route(false, "/AiLinkService/news/updateNewsState", this::updateNoticeState);
        route(false, "/AiLinkService/user/logOffTX", this::logOff);
        route(false, "/historydataremove/dataRemove", this::migrate);
        route(false, "/historydataremove/dataRemoveIsFinish", this::migrationState);
        route(false, "/AiLinkService/tsNews/getSummaryInfo", this::messageSummary);
        route(false, "/AiLinkService/news/getNews", this::messageList);
        route(false, "/AiLinkService/news/alreadyRead", this::markRead);
        // 家庭、成员、房间
        route(false, "/AiLinkService/family/getFamilysInfoList", this::familyInfoList);
        route(false, "/AiLinkService/family/addFamily", this::addFamily);
        route(false, "/AiLinkService/family/getFamilyInfo", call -> withCloneState(call, familyInfo(call)));
        route(false, "/AiLinkService/family/updateFamily", this::renameFamily);
        route(false, "/AiLinkService/family/deleteFamily", this::deleteFamily);
        route(false, "/AiLinkService/family/shareFamily", this::shareFamily);
        route(false, "/AiLinkService/family/getSpaceUserRole", this::roles);
        route(false, "/AiLinkService/family/updateSpaceUserRole", this::switchRole);
        route(false, "/AiLinkService/family/getRoomList", this::rooms);
        route(false, "/AiLinkService/family/addRoom", this::addRoom);
        route(false, "/AiLinkService/family/deleteRoom", this::deleteRoom);
        route(false, "/AiLinkService/family/updateRoomOrder", this::sortRooms);
        route(false, "/AiLinkService/family/getRoomInfo", this::roomInfo);
        route(false, "/AiLinkService/family/updateRoomName", this::renameRoom);
        route(false, "/AiLinkService/family/getSecurityUsers", this::securityUsers);
        route(false, "/AiLinkService/family/delSecurityUser", this::removeSecurityUser);
        // 添加设备：配网后上线查询、绑定
        route(false, "/dcm/product/queryProductList", this::productKinds);
        route(false, "/AiLinkService/product/getSecondaryProductList", this::secondaryKinds);
        route(false, "/AiLinkService/device/getCentralInfoByFamilyId", this::centralInfo);
        route(false, "/AiLinkService/device/bindCentralInfo", this::bindCentral);
        route(false, "/AiLinkService/device/addCentralDevice", this::addCentralDevice);
        route(false, "/AiLinkService/deviceOperate/getCentralNetInfo", this::centralNetworks);
        route(false, "/dcm/device/wifiCloudQuery", this::joinedDevice);
        route(false, "/AiLinkService/device/checkWifiSoftener", this::checkServiceCode);
        route(false, "/AiLinkService/device/checkSoftener", this::checkServiceCode);
        route(false, "/AiLinkService/device/bindSoftener", this::activateService);
        route(false, "/AiLinkService/device/addWifiDevice", this::bindDevice);
        // 第一代家庭管理、房间设置、我的家
        route(false, "/AiLinkService/tsDevice/getRoomDevices", this::roomsV1);
        route(false, "/AiLinkService/device/qryCurrCloneInfo",
                call -> call.params.containsKey("familyId") ? cloneSource(call) : familyCentreV1(call));
        route(false, "/AiLinkService/user/updateFamily", this::updateFamilyV1);
        route(false, "/AiLinkService/user/updateRoomOrder", this::sortRoomsV1);
        route(false, "/AiLinkService/user/addRoom", this::addRoomV1);
        route(false, "/AiLinkService/user/shareFamliy", this::shareFamilyV1);
        route(false, "/AiLinkService/tsDevice/getDevicesByRoom", call -> devicesV1(call, true));
        route(false, "/AiLinkService/tsDevice/getDevicesNotInRoom", call -> devicesV1(call, false));
        route(false, "/AiLinkService/tsDevice/setDevicesToRoom", this::moveDevicesV1);
        route(false, "/AiLinkService/tsDevice/updateRoomName", this::renameRoomV1);
        route(false, "/AiLinkService/tsDevice/deleteDevice", this::deleteDeviceV1);
        route(false, "/AiLinkService/device/deleteDevice", this::deleteDeviceV1);
        route(false, "/AiLinkService/device/getUserDeviceList", this::myDevicesV1);
        route(false, "/AiLinkService/device/updateDevice", this::updateDeviceV1);
        route(false, "/AiLinkService/appDevice/getFamilyErrorList", this::deviceFaults);
        // 第一代场景
        route(false, "/AiLinkService/scene/qrySceneList", this::scenesV1);
        route(false, "/AiLinkService/scene/updateSceneStatus", this::switchSceneV1);
        route(false, "/AiLinkService/scene/qryManualSceneList", this::manualScenesV1);
        route(false, "/AiLinkService/scene/qryScene", this::sceneV1);
        route(false, "/AiLinkService/scene/updateSceneTime", this::sceneTimeV1);
        route(false, "/AiLinkService/scene/delSceneDevice", this::removeSceneDeviceV1);
        route(false, "/AiLinkService/scene/delManualSceneDevice", this::removeSceneDeviceV1);
        route(false, "/AiLinkService/device/getDeviceList", this::devicesOfFamilyV1);
        route(false, "/AiLinkService/product/qryDeviceFunction", this::deviceFunctionsV1);
        route(false, "/AiLinkService/scene/addScene", this::addSceneDeviceV1);
        route(false, "/AiLinkService/scene/updateSceneDevice", this::addSceneDeviceV1);
        route(false, "/AiLinkService/scene/qryManualSceneDevices", this::manualSceneDevicesV1);
        route(false, "/AiLinkService/scene/addManualScene", this::addManualSceneV1);
        // 高德行政区域查询(Web服务)：省市选择
        route(true, "/v3/config/district", this::districts);
        // 耗材商城
        route(false, "/AiLinkService/appDevice/getMallInfo", this::mallInfo);
        // H. 设备页面、第一代设备列表、安防
        route(false, "/AiLinkService/tsData/getDeviceList_V2", this::deviceGridV1);
        route(false, "/AiLinkService/tsData/getAllDevsErrors", this::deviceErrorsV1);
        route(false, "/AiLinkService/tsDevice/startRealTimeData", this::realTimeData);
        route(false, "/AiLinkService/tsData/getSecurity", this::security);
        route(false, "/AiLinkService/device/checkSoftenerForWaterPurifier", this::checkServiceCode);
        route(false, "/acs/analyzeFoodsImage", this::recipe);
        // 语音助手：对话记录；语音云的后处理(tpp)，由语音云调用
        route(false, "/acs/voiceLog/queryHistoryDialog", this::voiceHistory);
        route(false, "/acs/voiceLog/clearHistoryDialog", this::clearVoiceHistory);
        route(true, VOICE_TPP, this::voiceTpp);
        // 网关(4G中控)绑定与设备、分室新风与温控器、系统克隆
        route(false, "/AiLinkService/deviceOperate/checkSystemCompatibility", this::checkGateway);
        route(false, "/AiLinkService/deviceOperate/bindCentralTo4G", call -> bindCentralToGateway(call, false));
        route(false, "/AiLinkService/deviceOperate/updateCentralTo4G", call -> bindCentralToGateway(call, true));
        route(false, "/AiLinkService/deviceOperate/getDeviceListByCentralInfo", this::gatewayDevices);
        route(false, "/AiLinkService/deviceOperate/getRoomsByG4Ids", this::gatewayRooms);
        route(false, "/AiLinkService/deviceOperate/setCentralDeviceRoomName", this::gatewayDeviceRoom);
        route(false, "/AiLinkService/deviceOperate/deleteDeviceByDeviceId", this::deleteGatewayDevice);
        route(false, "/AiLinkService/tsDevice/bindCentralToWifi", this::bindCentralToWifi);
        route(false, "/AiLinkService/device/invokeMethod", call -> {
            JSONObject gateway = gatewayCommand(call); // a gateway's device, else a device of the account's families
            return gateway != null ? gateway : invokeDevice(call);
        });
        route(false, "/AiLinkService/fresh/getFreshAirDetail", this::freshAirDetail);
        route(false, "/AiLinkService/fresh/listTcu", this::listTcu);
        route(false, "/AiLinkService/fresh/createTcu", this::createTcu);
        route(false, "/AiLinkService/fresh/deleteTcu", this::deleteTcu);
        route(false, "/AiLinkService/fresh/unBind", this::unbindTcu);
        route(false, "/AiLinkService/fresh/saveRelation", this::saveTcuRelation);
        route(false, "/AiLinkService/fresh/setMainTcu", this::setMainTcu);
        route(false, "/AiLinkService/fresh/complete", this::freshAirComplete);
        route(false, "/AiLinkService/device/updateSystemCloneStatus", this::cloneSwitch);
        route(false, "/AiLinkService/device/startCloneCenterContr", this::startClone);
        route(false, "/AiLinkService/device/qryCloneProgress", this::cloneProgress);
        // L. 第一代首页(NewMainActivity)、首页子页面
        route(false, "/AiLinkService/tsData/getFamilyInfo", this::familyWeatherV1);
        route(false, "/AiLinkService/tsData/getBanner", this::bannersV1);
        route(false, "/AiLinkService/tsData/getErrorCount", this::faultCountV1);
        route(false, "/AiLinkService/tsData/refreshEnergy", this::refreshEnergyV1);
        route(false, "/AiLinkService/tsData/getIndexInfo", this::roomMetricsV1);
        route(false, "/AiLinkService/tsScene/getIndexScenes", this::homeScenesV1);
        route(false, "/AiLinkService/tsScene/useScene", this::useSceneV1);
        route(false, "/AiLinkService/tsScene/updateSceneIndex", this::sceneOnHomeV1);
        route(false, "/AiLinkService/family/checkFamily", this::checkFamilyV1);
        // 摄像头与门锁（萤石）: the app's own camera and lock paths, and the EZVIZ open platform's lock verify
        route(true, "/api/lapp/keylock/local/verify", this::ysLocalVerify);
        route(false, "/AiLinkService/lock/addEzvizDevice", this::ysAuthorise);
        route(false, "/AiLinkService/ys/addDevice", this::ysAddToRoom);
        route(false, "/AiLinkService/ys/getLiveAddressUrl", this::ysReplayAddress);
        route(false, "/AiLinkService/lock/getMessageInfo", this::ysMessages);
        route(false, "/AiLinkService/family/getFamilyAndRoom", this::ysFamiliesAndRooms);
        route(false, "/AiLinkService/lock/acceptSharedEzvizDevice", this::ysAcceptShare);
        route(false, "/AiLinkService/lock/endpointAuth", this::ysEndpointAuth);
        route(false, "/AiLinkService/lock/remoteOp", this::ysRemoteUnlock);
        // O.21.3 燃气/软水H5服务的指令：NFC标签的零冷水开启
        route(false, "/GasSoftWaterH5/invokeMethod", this::invokeDevice);
        // 全屋安防的萤石摄像头 (the account's EZVIZ token and its cameras in the family)
        route(false, "/AiLinkService/ys/getAccountToken", this::ysAccountToken);
        route(false, "/AiLinkService/ys/getDevices", this::ysCameras);
    }

    private void route(boolean open, String path, Handler handler) {
        routes.put(path, handler);
        if (open) {
            openPaths.add(path);
        }
    }

    // region API for the start and the tests

    /**
     * Starts the cloud on 127.0.0.1 at a free port.
     */
    /** The port of -Dsupermanager.server when it names this machine (the tests fix it), else any free port. */
    private static int configuredPort() {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)$")
                .matcher(System.getProperty("supermanager.server", ""));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    public static CloudStandIn start() throws IOException {
        CloudStandIn cloud = new CloudStandIn();
        cloud.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), configuredPort()), 0);
        cloud.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "cloud-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        cloud.server.setExecutor(cloud.executor);
        cloud.server.createContext("/", cloud::serve);
        cloud.server.start();
        for (String[] page : new String[][]{{"AOSMall_Url", "mall"}, {"Q_Url", "questions"}, {"brandUrl", "platforms"}}) {
            cloud.addresses.put(page[0], cloud.baseUrl() + "/h5/" + page[1] + ".html");
        }
        cloud.addresses.put("Phone_Line", "4000000000");
        return cloud;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Creates an account and its first family, named familyName, with the account as owner. Returns the user id.
     */
    public synchronized String addAccount(String mobile, String password, String familyName) {
        Account account = new Account(newId(), mobile, password);
        Family family = new Family(newId(), familyName, account.userId);
        families.put(family.familyId, family);
        account.selectedFamilyId = family.familyId;
        accountsByMobile.put(mobile, account);
        return account.userId;
    }

    /** Adds a family the account creates; returns its id. */
    public synchronized String addFamily(String userId, String name) {
        Family family = new Family(newId(), name, userId);
        families.put(family.familyId, family);
        return family.familyId;
    }

    /** Adds a room at the end of the family's rooms; returns its id. */
    public synchronized String addRoom(String familyId, String name) {
        Room room = new Room(newId(), name);
        families.get(familyId).rooms.add(room);
        return room.roomId;
    }

    /** Adds a device to a room of the family; returns its id. */
    public synchronized String addDevice(String familyId, String roomId, String name) {
        Device device = new Device(newId(), name, roomId);
        families.get(familyId).devices.add(device);
        return device.deviceId;
    }

    /** The names of the families the account belongs to, in order. */
    public synchronized List<String> familyNames(String userId) {
        List<String> names = new ArrayList<>();
        for (Family family : familiesOf(account(userId))) {
            names.add(family.name);
        }
        return names;
    }

    /** The members of the family, the creator first, as "mobile:role" (1 creator, 2 participant); empty once deleted. */
    public synchronized List<String> members(String familyId) {
        List<String> members = new ArrayList<>();
        Family family = families.get(familyId);
        if (family != null) {
            for (Object member : roleList(family)) {
                JSONObject m = (JSONObject) member;
                members.add(m.getString("mobile") + ":" + m.getIntValue("userRole"));
            }
        }
        return members;
    }

    /** The names of the family's rooms, in their order. */
    public synchronized List<String> roomNames(String familyId) {
        List<String> names = new ArrayList<>();
        for (Room room : families.get(familyId).rooms) {
            names.add(room.name);
        }
        return names;
    }

    /** Marks the account's old data as not yet moved: its next login goes to the data migration. */
    public synchronized void markUnmigrated(String mobile) {
        accountsByMobile.get(mobile).migrated = false;
    }

    /** Publishes a newer app, its package served at /app/<versionCode>.apk: getLastVersion answers with it from now on. */
    public synchronized void publishVersion(int versionCode, byte[] apk, String updateContent) throws Exception {
        String path = "/app/" + versionCode + ".apk";
        files.put(path, apk);
        release = new Release(versionCode, baseUrl() + path, updateContent,
                java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(apk)));
    }

    /** Adds a message to the family (kind 0 active service, 1 scene log, 2 activity), unread by all. */
    public synchronized void addMessage(String familyId, int kind, String content, String createTime) {
        families.get(familyId).messages.add(new Message(kind, content, createTime));
    }

    /** The account's nickname as the cloud keeps it, or null when the mobile has no account. */
    public synchronized String nickName(String mobile) {
        Account account = accountsByMobile.get(mobile);
        return account == null ? null : account.nickName;
    }

    /** The address of the account's uploaded avatar ("" before one), or null when the mobile has no account. */
    public synchronized String headImg(String mobile) {
        Account account = accountsByMobile.get(mobile);
        return account == null ? null : account.headImg;
    }

    /** The last SMS code sent to the mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Every path asked for so far, in order, handled or not. */
    public synchronized List<String> requestedPaths() {
        return new ArrayList<>(paths);
    }

    /** The Authorization value the account's current token is sent with ("Bearer ..."), or null before a login. */
    public synchronized String token(String userId) {
        Account account = account(userId);
        return account.token == null ? null : "Bearer " + account.token;
    }

    /** The family the account last selected (saveSelectedFamily), its first family until then. */
    public synchronized String selectedFamilyId(String userId) {
        return account(userId).selectedFamilyId;
    }

    /** The push client id the app uploaded (saveCID), or null. */
    public synchronized String pushCid(String userId) {
        return account(userId).cid;
    }

    /** Whether the app last reported itself open (openAPP) rather than closed (closeAPP). */
    public synchronized boolean appOpen(String userId) {
        return account(userId).appOpen;
    }

    /** The voice auth id the app bound to the family (bindAuthInfo), or null. */
    public synchronized String voiceAuthId(String familyId) {
        return families.get(familyId).voiceAuthId;
    }

    // endregion

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            JSONObject params = readParams(exchange);
            Call call = new Call(params);
            JSONObject answer = null;
            byte[] file;
            synchronized (this) {
                paths.add(path);
                file = files.get(path);
            }
            if (file != null) {
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : "image/jpeg");
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            synchronized (this) {
                Handler handler = routes.get(path);
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (authorization == null) {
                    // the data migration service takes the same token in a "token" header
                    authorization = exchange.getRequestHeaders().getFirst("token");
                }
                if (handler == null) {
                    System.out.println("[cloud] no handler for " + path);
                } else if (!openPaths.contains(path)
                        && (call.account = tokenOwner(authorization)) == null) {
                    answer = answer(401, "登录已失效，请重新登录");
                } else {
                    answer = handler.handle(call);
                }
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (call.issuedToken != null) {
                exchange.getResponseHeaders().set("Authorization", "Bearer " + call.issuedToken);
            }
            byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The query string plus the body: a JSON object, or form fields when the body is not JSON.
     */
    private static JSONObject readParams(HttpExchange exchange) throws IOException {
        JSONObject params = new JSONObject(true);
        putForm(params, exchange.getRequestURI().getRawQuery());
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.startsWith("{") && (type == null || type.contains("json"))) {
            params.putAll(JSON.parseObject(body));
        } else {
            putForm(params, body);
        }
        return params;
    }

    private static void putForm(JSONObject params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Account tokenOwner(String authorization) {
        String raw = stripBearer(authorization);
        Account account = tokens.get(raw);
        return account != null && raw.equals(account.token) ? account : null;
    }

    private static String stripBearer(String authorization) {
        if (authorization == null) {
            return "";
        }
        return authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
    }

    private String newId() {
        return String.valueOf(nextId.getAndIncrement());
    }

    private Account account(String userId) {
        for (Account account : accountsByMobile.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private List<Family> familiesOf(Account account) {
        List<Family> list = new ArrayList<>();
        for (Family family : families.values()) {
            if (family.memberIds.contains(account.userId)) {
                list.add(family);
            }
        }
        return list;
    }

    /** The family the call names in familyId, when the signed-in account belongs to it; null otherwise. */
    private Family family(Call call) {
        return family(call, "familyId");
    }

    /** The family the call names under the key, when the signed-in account belongs to it; null otherwise. */
    private Family family(Call call, String key) {
        Family family = families.get(call.param(key));
        return family != null && family.memberIds.contains(call.account.userId) ? family : null;
    }

    /** The family's devices in the room. */
    private static List<Device> devicesIn(Family family, String roomId) {
        List<Device> devices = new ArrayList<>();
        for (Device device : family.devices) {
            if (roomId.equals(device.roomId)) {
                devices.add(device);
            }
        }
        return devices;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static JSONObject answer(int status, String msg) {
        return obj("msg", msg, "status", status);
    }

    private static JSONObject noFamily() {
        return answer(500, "家庭不存在");
    }

    // region 登录

    private JSONObject privacyVersion(Call call) {
        return answer(200, "查询成功").fluentPut("info", obj("Version", PRIVACY_VERSION));
    }

    /** Login and log-off codes (with a type) go to accounts only; a contact's check code (Mobile) to any number. */
    private JSONObject sendSms(Call call) {
        String mobile = call.params.containsKey("Mobile") ? call.param("Mobile") : call.param("mobile");
        if (call.params.containsKey("ticket") && (call.param("ticket").isEmpty() || call.param("randstr").isEmpty())) {
            return answer(500, "人机验证未通过");
        }
        if (!mobile.matches("1\\d{10}")) {
            return answer(500, "手机号格式错误");
        }
        if (call.params.containsKey("type") && !accountsByMobile.containsKey(mobile)) {
            return answer(500, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[cloud] SMS to " + mobile + ": " + code);
        return answer(200, "验证码已发送");
    }

    private JSONObject login(Call call) {
        String mobile = call.param("mobile");
        Account account = accountsByMobile.get(mobile);
        if (account == null) {
            return answer(500, "账号不存在，请先注册");
        }
        String captcha = call.param("captcha");
        if (!captcha.equals(account.password) && !captcha.equals(smsCodes.get(mobile))) {
            return answer(500, "验证码错误");
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(account.token, account);
        call.issuedToken = account.token;
        List<Family> own = familiesOf(account);
        Family family = own.get(0);
        for (Family f : own) {
            if (f.familyId.equals(account.selectedFamilyId)) {
                family = f;
            }
        }
        return answer(200, "登录成功").fluentPut("info", obj("familyId", family.familyId, "userId", account.userId,
                "familyName", family.name, "uk", family.uk, "isFinish", account.migrated ? 1 : 0));
    }

    /** Token refresh: any token once issued to an account gets that account's current one (sent without "Bearer "). */
    private JSONObject lastToken(Call call) {
        Account account = tokens.get(stripBearer(call.param("token")));
        if (account == null) {
            return answer(500, "登录已失效，请重新登录");
        }
        return answer(200, "查询成功").fluentPut("info", obj("token", account.token));
    }

    // endregion

    // region 主页面与我的

    private JSONObject userInfo(Call call) {
        Account account = call.account;
        return answer(200, "查询成功").fluentPut("info", obj(
                "baseInfo", obj("AOSMall_Url", addresses.get("AOSMall_Url"), "Q_Url", addresses.get("Q_Url"),
                        "Phone_Line", addresses.get("Phone_Line")),
                "userInfo", obj("headImg", account.headImg, "nickName", account.nickName, "mobile", account.mobile,
                        "activeserviceNoticeState", account.serviceNotice, "scenelogNoticeState", account.sceneNotice),
                "projectDeliveryArchiveCount", account.deliveryArchives,
                "brandUrl", addresses.get("brandUrl"),
                "vipInfo", obj("isActive", account.vipEndDate.compareTo(java.time.LocalDate.now().toString()) >= 0,
                        "endDate", account.vipEndDate)));
    }

    private JSONObject saveCid(Call call) {
        call.account.cid = call.param("CID");
        call.account.phoneModel = call.param("Phone_Model");
        call.account.phoneOs = call.param("Phone_OS");
        return answer(200, "保存成功");
    }

    private JSONObject itUserId(Call call) {
        if (!call.account.mobile.equals(call.param("mobile"))) {
            return answer(500, "用户不存在");
        }
        return answer(200, "查询成功").fluentPut("info", obj("itUserId", call.account.userId));
    }

    private JSONObject appState(Call call, boolean open) {
        call.account.appOpen = open;
        return answer(200, "操作成功");
    }

    private JSONObject refreshDevNetState(Call call) {
        return family(call) == null ? noFamily() : answer(200, "刷新成功");
    }

    private JSONObject antifreeze(Call call) {
        return family(call) == null ? noFamily()
                : answer(200, "查询成功").fluentPut("info", obj("isShow", "0", "url", ""));
    }

    // endregion

    // region 首页

    private JSONObject familyList(Call call) {
        JSONArray list = new JSONArray();
        for (Family family : familiesOf(call.account)) {
            list.add(obj("familyId", family.familyId, "familyName", family.name, "roomCount", family.rooms.size(),
                    "devCount", family.devices.size(), "uk", family.uk,
                    // the first-generation main screen reads the same list under the older key names
                    "Family_Id", family.familyId, "Family_Name", family.name));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    private JSONObject saveSelectedFamily(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        call.account.selectedFamilyId = family.familyId;
        return answer(200, "保存成功");
    }

    private JSONObject homepage(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray rooms = new JSONArray();
        for (Room room : family.rooms) {
            JSONArray pictures = new JSONArray();
            for (Device device : devicesIn(family, room.roomId)) {
                pictures.add(obj("productImg", device.productImg));
            }
            rooms.add(obj("roomName", room.name, "devCount", String.valueOf(pictures.size()), "deviceList", pictures));
        }
        JSONArray devices = new JSONArray();
        for (Device device : family.devices) {
            devices.add(obj("deviceId", device.deviceId, "productName", device.name, "roomName", roomName(family, device),
                    "errorCount", device.errorCount, "devState", device.state, "productImg", device.productImg,
                    "deviceCategory", device.category, "statusInfo", statusInfo(device),
                    "toUrl", devicePage(device.deviceId)));
        }
        return answer(200, "查询成功").fluentPut("info", obj("homePageSysInfoList", systemBlocks(family),
                "roomInfoItemInfoList", rooms, "devInfoItemInfoList", devices));
    }

    private static String roomName(Family family, Device device) {
        for (Room room : family.rooms) {
            if (room.roomId.equals(device.roomId)) {
                return room.name;
            }
        }
        return "";
    }

    private JSONObject warnTip(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        int faulty = 0;
        for (Device device : family.devices) {
            if (device.errorCount > 0) {
                faulty++;
            }
        }
        return answer(200, "查询成功").fluentPut("info", obj(
                "errorInfo", obj("isShow", faulty > 0, "text", faulty > 0 ? faulty + "台设备故障" : ""),
                "warnInfo", obj("isShow", false, "text", "")));
    }

    private JSONObject roomList(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        for (Room room : family.rooms) {
            list.add(obj("roomId", room.roomId, "roomName", room.name, "devCount", devicesIn(family, room.roomId).size()));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    private JSONObject bindVoiceAuth(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        family.voiceAuthId = call.param("authId");
        return answer(200, "绑定成功");
    }

    // endregion

    // region 场景

    private JSONObject sceneList(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray links = new JSONArray();
        JSONArray autos = new JSONArray();
        JSONArray manuals = new JSONArray();
        for (Scene scene : family.scenes) {
            if (LINK.equals(scene.kind)) {
                links.add(obj("linkName", scene.name, "Status", scene.status, "LinkType", scene.linkType,
                        "plc_device_id", scene.plcDeviceId, "linkDeviceIds", new JSONArray(), "h5Url", scenePage(scene),
                        "isSec", false, "sceneMsg", ""));
            } else {
                (AUTO.equals(scene.kind) ? autos : manuals).add(obj("sceneId", scene.sceneId, "sceneName", scene.name,
                        "status", scene.status, "h5Url", scenePage(scene), "sceneEco", 0,
                        "devPicList", devicePictures(family, scene)));
            }
        }
        return answer(200, "查询成功").fluentPut("info", obj("IMEI", family.imei, "linkList", links,
                "autoScene", obj("sceneList", autos), "manualScene", obj("sceneList", manuals),
                "sceneUrl", obj("autoScene", baseUrl() + "/h5/scene/auto.html", "manualScene",
                        baseUrl() + "/h5/scene/manual.html", "sceneLogs", baseUrl() + "/h5/scene/logs.html")));
    }

    /** The scene's page on the cloud's scene web app: automatic, manual or recommended (link). */
    private String scenePage(Scene scene) {
        return baseUrl() + "/h5/scene/" + scene.kind + ".html?sceneId=" + scene.sceneId;
    }

    private JSONArray devicePictures(Family family, Scene scene) {
        JSONArray pictures = new JSONArray();
        for (String deviceId : scene.deviceIds) {
            Device device = device(family, deviceId);
            pictures.add(obj("picUrl", device == null ? "" : device.productImg));
        }
        return pictures;
    }

    /** A recommended (link) scene's guide: which of the family's devices it links. */
    private JSONObject sceneExplain(Call call) {
        Family family = family(call);
        for (Scene scene : family == null ? new ArrayList<Scene>() : family.scenes) {
            if (LINK.equals(scene.kind) && scene.linkType == call.params.getIntValue("linkType")) {
                List<String> names = new ArrayList<>();
                for (String deviceId : scene.deviceIds) {
                    names.add(device(family, deviceId).name);
                }
                return answer(200, "查询成功").fluentPut("info", obj("guideText", "「" + scene.name + "」联动："
                        + (names.isEmpty() ? "暂无设备" : String.join("、", names)), "guidePic", "",
                        "type", scene.linkType, "bannerMsg", ""));
            }
        }
        return answer(500, "场景不存在");
    }

    /** Adds a scene of the kind (auto, manual, link) over the family's devices; returns its id. */
    public synchronized String addScene(String familyId, String kind, String name, int status, String... deviceIds) {
        Scene scene = new Scene(newId(), kind, name);
        scene.status = status;
        scene.linkType = families.get(familyId).scenes.size() + 1;
        scene.deviceIds.addAll(java.util.Arrays.asList(deviceIds));
        families.get(familyId).scenes.add(scene);
        return scene.sceneId;
    }

    /** The scene's status (1 on, 0 off). */
    public synchronized int sceneStatus(String familyId, String sceneId) {
        Scene scene = sceneV1(families.get(familyId), sceneId);
        return scene == null ? -1 : scene.status;
    }

    private Scene scene(Family family, String kind, String sceneId) {
        Scene scene = sceneV1(family, sceneId);
        return scene != null && scene.kind.equals(kind) ? scene : null;
    }

    private JSONObject linkSceneSwitch(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        for (Scene scene : family.scenes) {
            if (LINK.equals(scene.kind) && scene.plcDeviceId.equals(call.param("plcDeviceId"))
                    && scene.linkType == call.params.getIntValue("linkType")) {
                scene.status = call.params.getIntValue("status");
                return answer(200, "设置成功");
            }
        }
        return answer(500, "联动不存在");
    }

    /** endFlag is the scene's current state: 1 stops a running scene, 0 starts it. */
    private JSONObject autoSceneSwitch(Call call) {
        Family family = family(call);
        Scene scene = family == null ? null : scene(family, AUTO, call.param("sceneId"));
        if (scene == null) {
            return obj("code", 500, "success", false, "msg", "场景不存在");
        }
        scene.status = call.params.getIntValue("endFlag") == 1 ? 0 : 1;
        return obj("code", 200, "success", true, "msg", scene.status == 1 ? "场景已开启" : "场景已关闭");
    }

    /** Runs a manual scene: each of its devices gets a scene log entry. */
    private JSONObject manualSceneRun(Call call) {
        Family family = family(call);
        Scene scene = family == null ? null : scene(family, MANUAL, call.param("sceneId"));
        if (scene == null) {
            return obj("code", 500, "success", false, "msg", "场景不存在");
        }
        String now = now();
        for (String deviceId : scene.deviceIds) {
            Device device = device(family, deviceId);
            family.messages.add(new Message(1, "「" + scene.name + "」已执行：" + (device == null ? deviceId : device.name), now));
        }
        return obj("code", 200, "success", true, "msg", "场景已执行");
    }

    // endregion

    // region 家庭、成员、房间

    private JSONObject familyInfoList(Call call) {
        JSONArray list = new JSONArray();
        for (Family family : familiesOf(call.account)) {
            list.add(obj("familyId", family.familyId, "familyName", family.name, "roomCount", family.rooms.size(),
                    "devCount", family.devices.size(), "G4_Id", "", "uk", family.uk, "space_features", "",
                    "address", family.location.getString("address"), "city", family.location.getString("city"),
                    "latitude", family.location.get("latitude"), "longitude", family.location.get("longitude")));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    private JSONObject addFamily(Call call) {
        if (call.param("familyName").trim().isEmpty()) {
            return answer(500, "家庭名称不能为空");
        }
        Family family = new Family(newId(), call.param("familyName"), call.account.userId);
        for (String key : new String[]{"address", "city", "province", "district", "street", "country", "adcode",
                "latitude", "longitude"}) {
            family.location.put(key, call.param(key));
        }
        families.put(family.familyId, family);
        return answer(200, "创建成功").fluentPut("info", family.familyId);
    }

    private JSONObject familyInfo(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        return answer(200, "查询成功").fluentPut("info", obj("familyName", family.name,
                "roomCount", String.valueOf(family.rooms.size()), "city", family.location.getString("city"),
                "is_DoubleLink", !family.imei.isEmpty(), "doubleLinkState", family.centralMac.isEmpty() ? 0 : 1,
                "is_SystemClone", false, "IMEI", family.imei)); // double connect: a 4G controller, on once it has Wi-Fi
    }

    private JSONObject renameFamily(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        if (call.param("familyName").trim().isEmpty()) {
            return answer(500, "家庭名称不能为空");
        }
        family.name = call.param("familyName");
        return answer(200, "修改成功");
    }

    /** The creator deletes the family; any other member leaves it. */
    private JSONObject deleteFamily(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        if (family.ownerId.equals(call.account.userId)) {
            families.remove(family.familyId);
        } else {
            family.memberIds.remove(call.account.userId);
        }
        for (Account account : accountsByMobile.values()) {
            if (family.familyId.equals(account.selectedFamilyId) && !familiesOf(account).contains(family)) {
                List<Family> left = familiesOf(account);
                account.selectedFamilyId = left.isEmpty() ? null : left.get(0).familyId;
            }
        }
        return answer(200, "删除成功");
    }

    private JSONObject shareFamily(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        Account member = accountsByMobile.get(call.param("mobile"));
        if (member == null) {
            return answer(500, "该手机号未注册");
        }
        if (family.memberIds.contains(member.userId)) {
            return answer(500, "该用户已是家庭成员");
        }
        family.memberIds.add(member.userId);
        return answer(200, "分享成功");
    }

    private JSONArray roleList(Family family) {
        JSONArray list = new JSONArray();
        for (String userId : family.memberIds) {
            JSONObject member = obj("mobile", account(userId).mobile, "userRole", userId.equals(family.ownerId) ? 1 : 2,
                    "userId", userId);
            list.add(userId.equals(family.ownerId) ? 0 : list.size(), member);
        }
        return list;
    }

    /** The accounts that get the family's security alarms: its members (type 1 the creator, 2 the others). */
    private JSONObject securityUsers(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        for (Object member : roleList(family)) {
            JSONObject m = (JSONObject) member;
            list.add(obj("userId", m.getString("userId"), "mobile", m.getString("mobile"), "type", m.getIntValue("userRole"),
                    "time", ""));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    /** The creator takes a member's phone off the family. */
    private JSONObject removeSecurityUser(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        if (!family.ownerId.equals(call.account.userId) || family.ownerId.equals(call.param("securityUserId"))
                || !family.memberIds.remove(call.param("securityUserId"))) {
            return answer(500, "只有创建者可以解绑其他成员");
        }
        return answer(200, "解绑成功");
    }

    private JSONObject roles(Call call) {
        Family family = family(call);
        return family == null ? noFamily() : answer(200, "查询成功").fluentPut("info", roleList(family));
    }

    /** userRole 1 makes the named member the creator; the creator before becomes a participant. */
    private JSONObject switchRole(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        if (!family.memberIds.contains(call.param("userId")) || call.params.getIntValue("userRole") != 1) {
            return answer(500, "成员不存在");
        }
        family.ownerId = call.param("userId");
        return answer(200, "切换成功");
    }

    private Room room(Family family, String roomId) {
        for (Room room : family.rooms) {
            if (room.roomId.equals(roomId)) {
                return room;
            }
        }
        return null;
    }

    private JSONObject rooms(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        for (Room room : family.rooms) {
            list.add(obj("roomId", room.roomId, "roomName", room.name, "devCount", devicesIn(family, room.roomId).size(),
                    "validDel", true));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    private JSONObject addRoom(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        String name = call.param("roomName").trim();
        if (name.isEmpty() || roomNamed(family, name) != null) {
            return answer(500, name.isEmpty() ? "房间名称不能为空" : "房间名已存在");
        }
        Room room = new Room(newId(), name);
        family.rooms.add(room);
        return answer(200, "添加房间成功").fluentPut("info", room.roomId);
    }

    /** The room's devices stay in the family, in no room. */
    private JSONObject deleteRoom(Call call) {
        Family family = family(call);
        Room room = family == null ? null : room(family, call.param("roomId"));
        if (room == null) {
            return answer(500, "房间不存在");
        }
        family.rooms.remove(room);
        for (Device device : family.devices) {
            device.roomId = room.roomId.equals(device.roomId) ? "" : device.roomId;
        }
        return answer(200, "删除房间成功");
    }

    /** roomIds: every room of the family, comma-separated, in the new order. */
    private JSONObject sortRooms(Call call) {
        Family family = family(call);
        return family == null ? noFamily() : reorder(family, call.param("roomIds"), this::room);
    }

    /** Puts the family's rooms in the order of the list, each found by id or name; every room must be named once. */
    private JSONObject reorder(Family family, String list, java.util.function.BiFunction<Family, String, Room> find) {
        List<Room> sorted = new ArrayList<>();
        for (String key : list.split(",")) {
            Room room = find.apply(family, key);
            if (room == null || sorted.contains(room)) {
                return answer(500, "房间不存在");
            }
            sorted.add(room);
        }
        if (sorted.size() != family.rooms.size()) {
            return answer(500, "房间数量不符");
        }
        family.rooms.clear();
        family.rooms.addAll(sorted);
        return answer(200, "排序成功");
    }

    private JSONObject roomInfo(Call call) {
        Family family = family(call);
        Room room = family == null ? null : room(family, call.param("roomId"));
        if (room == null) {
            return answer(500, "房间不存在");
        }
        JSONArray devices = new JSONArray();
        for (Device device : devicesIn(family, room.roomId)) {
            devices.add(obj("deviceId", device.deviceId, "deviceName", device.name));
        }
        return answer(200, "查询成功").fluentPut("info", obj("roomName", room.name, "deviceList", devices));
    }

    private JSONObject renameRoom(Call call) {
        Family family = family(call);
        Room room = family == null ? null : room(family, call.param("roomId"));
        String name = call.param("roomName").trim();
        if (room == null || name.isEmpty() || roomNamed(family, name) != null) {
            return answer(500, room == null ? "房间不存在" : name.isEmpty() ? "房间名称不能为空" : "房间名已存在");
        }
        room.name = name;
        return answer(200, "房间名称修改成功");
    }

    // endregion

    // region 添加设备

    /**
     * The product catalogue: name, product type, then its second-level models (name, type, link type: 0 Wi-Fi,
     * 1 Bluetooth). 37 is the central controller, 64 a Bluetooth water purifier, 76 the coffee machine, 67 an EZVIZ camera.
     */
    private static final Object[][] PRODUCTS = {
            {"中控器", "37"},
            {"净水器", "64"},
            {"热水器", "2", "燃气热水器", "21", 0, "电热水器", "22", 0},
            {"咖啡机", "76"},
            {"萤石摄像头", "67"}};

    private static JSONArray connectTips(String name) {
        return new JSONArray().fluentAdd(obj("netImg", "", "netContent", "长按" + name + "的配网键，指示灯快闪后点下一步",
                "netType", 0));
    }

    private JSONObject productKinds(Call call) {
        JSONArray kinds = new JSONArray();
        for (Object[] product : PRODUCTS) {
            JSONArray models = new JSONArray();
            for (int i = 2; i + 2 < product.length; i += 3) {
                models.add(obj("productImg", "", "productName", product[i], "productType", product[i + 1],
                        "linkType", product[i + 2], "connectTips", connectTips((String) product[i])));
            }
            kinds.add(obj("productImg", "", "productName", product[0], "productType", product[1],
                    "connectTips", connectTips((String) product[0]), "secondModelList", models));
        }
        return answer(200, "查询成功").fluentPut("info", kinds);
    }

    private JSONObject secondaryKinds(Call call) {
        JSONArray models = new JSONArray();
        for (Object[] product : PRODUCTS) {
            for (int i = 2; i + 2 < product.length && product[1].equals(call.param("Product_Type")); i += 3) {
                models.add(obj("Product_Sec_Name", product[i], "Product_Sec_ImgMin", "", "Product_Sec_Type", product[i + 1],
                        "Link_Type", product[i + 2]));
            }
        }
        return answer(200, "查询成功").fluentPut("list", models);
    }

    private JSONObject centralInfo(Call call) {
        Family family = family(call);
        return family == null ? noFamily() : answer(200, "查询成功").fluentPut("info", obj("imei", family.imei));
    }

    /** Binds the central controller with that IMEI (15 digits) to the family; one family per controller. */
    private JSONObject bindCentral(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        String imei = call.param("imei");
        if (!imei.matches("\\d{15}")) {
            return answer(500, "IMEI号格式错误，请扫描中控器上的二维码");
        }
        for (Family other : families.values()) {
            if (imei.equals(other.imei)) {
                return answer(500, other == family ? "中控器已绑定" : "该中控器已绑定其他家庭");
            }
        }
        family.imei = imei;
        return answer(200, "绑定成功");
    }

    /** The central controller that came online after pairing (by its MAC) joins the family's devices. */
    private JSONObject addCentralDevice(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        for (String[] online : joined.values()) {
            if (online[0].equals(call.param("macAddress")) && online[3].equals(family.familyId)) {
                if (device(family, online[0]) == null) {
                    Device device = new Device(online[0], online[1], "");
                    device.category = online[2];
                    family.devices.add(device);
                }
                return answer(200, "中控器添加成功");
            }
        }
        return answer(500, "中控器未联网，请重新配网");
    }

    /** Issues a butler service code that a device can be bound with once. */
    public synchronized void addServiceCode(String code) {
        serviceCodes.add(code);
    }

    private JSONObject checkServiceCode(Call call) {
        boolean valid = serviceCodes.contains(call.param("softenerCode")) || serviceCodes.contains(call.param("SoftenerCode"));
        return obj("status", valid ? 200 : 500, "valid", valid, "msg", valid ? "服务码有效" : "服务码无效或已使用");
    }

    /** Butler service on a device: the service code is used, the contact phones kept on the device. */
    private JSONObject activateService(Call call) {
        Family family = familyV1(call);
        Device device = family == null ? null : device(family, call.param("Device_Id"));
        if (device == null) {
            return obj("status", 500, "msg", "设备不存在");
        }
        if (!serviceCodes.remove(call.param("SoftenerCode"))) {
            return obj("status", 500, "msg", "服务码无效或已使用");
        }
        device.serviceContacts = call.param("ActiveService_Mobile");
        softenerCodes.put(device.deviceId, call.param("SoftenerCode"));
        return obj("status", 200, "valid", true, "msg", "管家服务已开通");
    }

    /** The contact phones of the device's butler service ("" before it is activated). */
    public synchronized String serviceContacts(String familyId, String deviceId) {
        return device(families.get(familyId), deviceId).serviceContacts;
    }

    /** The family's central controller (bound with that IMEI) reports its networks (double connect: Wi-Fi beside 4G). */
    public synchronized void centralNetworks(String familyId, String imei, String ssid, String mac, String signal) {
        Family family = families.get(familyId);
        family.imei = imei;
        family.centralSsid = ssid;
        family.centralMac = mac;
        family.centralSignal = signal;
    }

    private JSONObject centralNetworks(Call call) {
        Family family = family(call);
        if (family == null || family.imei.isEmpty()) {
            return answer(500, "未绑定中控器");
        }
        JSONObject info = obj("csqDesc", family.centralSignal, "wifiSsid", family.centralSsid,
                "wifiMac", family.centralMac, "wifiConnectStatus", family.centralMac.isEmpty() ? 0 : 1);
        Gateway gateway = gateways.get(family.imei); // its carrier as the controller's 4G module reported it
        if (gateway != null && gateway.operatorName >= 0) {
            info.fluentPut("operatorName", gateway.operatorName).fluentPut("dtu", gateway.dtu)
                    .fluentPut("accessTechnology", gateway.accessTechnology);
        }
        return answer(200, "查询成功").fluentPut("info", info);
    }

    /** The central controller's IMEI the family is bound to, "" when none. */
    public synchronized String centralImei(String familyId) {
        return families.get(familyId).imei;
    }

    /** A paired device reports itself on the home network: under the app's random number, in the family it was given. */
    public synchronized void deviceOnline(String randomNumber, String familyId, String mac, String productName,
                                          String productType) {
        joined.put(randomNumber, new String[]{mac, productName, productType, familyId});
    }

    /** The device that came online under randomNumber in one of the account's families; 500 until then. */
    private JSONObject joinedDevice(Call call) {
        String[] device = joined.get(call.param("randomNumber"));
        Family family = device == null ? null : families.get(device[3]);
        if (family == null || !family.memberIds.contains(call.account.userId)) {
            return obj("status", 500, "errMsg", "设备尚未联网");
        }
        return answer(200, "查询成功").fluentPut("info", obj("mac", device[0], "randomNumber", call.param("randomNumber"),
                "productName", device[1], "productType", device[2], "plcDeviceId", "", "power", ""));
    }

    /** Binds a device that came online (by its MAC) to a room of the family, under the name chosen. */
    private JSONObject bindDevice(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        String[] online = null;
        for (String[] device : joined.values()) {
            boolean ours = device[3].isEmpty() || device[3].equals(family.familyId); // manual pairing names no family
            online = device[0].equals(call.param("macAddress")) && ours ? device : online;
        }
        if (online == null) {
            return answer(500, "设备未联网，请重新配网");
        }
        if (device(family, online[0]) != null) {
            return answer(500, "设备已添加");
        }
        Room room = room(family, call.param("roomId"));
        if (!call.param("softenerCode").isEmpty() && !serviceCodes.remove(call.param("softenerCode"))) {
            return answer(500, "服务码无效或已使用");
        }
        Device device = new Device(online[0], call.param("deviceName").isEmpty() ? online[1] : call.param("deviceName"),
                room == null ? "" : room.roomId);
        device.category = online[2];
        family.devices.add(device);
        softenerCodes.put(device.deviceId, call.param("softenerCode"));
        return answer(200, "添加成功");
    }

    // endregion

    // region 第一代家庭管理、房间设置、我的家 (keys such as Family_Id, answers keyed as the first-generation app reads them)

    /** The family named in Family_Id, when the signed-in account belongs to it; null otherwise. */
    private Family familyV1(Call call) {
        return family(call, "Family_Id");
    }

    private Room roomNamed(Family family, String name) {
        for (Room room : family.rooms) {
            if (room.name.equals(name)) {
                return room;
            }
        }
        return null;
    }

    /** The family's room of that name, made at the end of its rooms when it has none. */
    private Room roomNamedOrNew(Family family, String name) {
        Room room = roomNamed(family, name);
        if (room == null) {
            family.rooms.add(room = new Room(newId(), name));
        }
        return room;
    }

    private JSONObject roomsV1(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        for (Room room : family.rooms) {
            list.add(obj("Room_Id", room.roomId, "Room_Name", room.name, "Num", devicesIn(family, room.roomId).size()));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    private JSONObject familyCentreV1(Call call) {
        Family family = familyV1(call);
        return family == null ? noFamily() : answer(200, "查询成功").fluentPut("info", obj("mobile",
                account(family.ownerId).mobile, "address", family.location.getString("address"), "cloneLastTime", ""));
    }

    /** Family_Name renames; City with Latitude, Longitude and AdCode moves the family. */
    private JSONObject updateFamilyV1(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        if (call.params.containsKey("Family_Name")) {
            if (call.param("Family_Name").trim().isEmpty()) {
                return answer(500, "家庭名称不能为空");
            }
            family.name = call.param("Family_Name");
        } else {
            family.location.put("city", call.param("City"));
            family.location.put("adcode", call.param("AdCode"));
            family.location.put("latitude", call.param("Latitude"));
            family.location.put("longitude", call.param("Longitude"));
        }
        return answer(200, "修改成功");
    }

    /** Rooms: every room name of the family, comma-separated, in the new order. */
    private JSONObject sortRoomsV1(Call call) {
        Family family = familyV1(call);
        return family == null ? noFamily() : reorder(family, call.param("Rooms"), this::roomNamed);
    }

    private JSONObject addRoomV1(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        String name = call.param("Room_Name").trim();
        if (name.isEmpty() || roomNamed(family, name) != null) {
            return answer(500, name.isEmpty() ? "房间名称不能为空" : "房间名已存在");
        }
        family.rooms.add(new Room(newId(), name));
        return answer(200, "添加房间成功");
    }

    private JSONObject shareFamilyV1(Call call) {
        call.params.put("familyId", call.param("Family_Id"));
        call.params.put("mobile", call.param("Mobile"));
        return shareFamily(call);
    }

    /** The devices in the room named Room_Name, or (inRoom false) those of the family's other rooms. */
    private JSONObject devicesV1(Call call, boolean inRoom) {
        Family family = familyV1(call);
        Room room = family == null ? null : roomNamed(family, call.param("Room_Name"));
        if (room == null) {
            return answer(500, "房间不存在");
        }
        JSONArray list = new JSONArray();
        for (Device device : family.devices) {
            if (room.roomId.equals(device.roomId) == inRoom) {
                boolean triple = tripleSupply.contains(device.deviceId); // as the device grid answers it
                list.add(obj("Device_Id", device.deviceId, "Product_Name", device.name, "Product_Model", device.category,
                        "Product_Type", device.category, "G4_Id", triple ? family.imei : "",
                        "Room_Name", roomName(family, device), "Room_Id", device.roomId, "Is_TripleSupply", triple ? 1 : 0));
            }
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    private Device device(Family family, String deviceId) {
        for (Device device : family.devices) {
            if (device.deviceId.equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    private JSONObject moveDevicesV1(Call call) {
        Family family = familyV1(call);
        Room room = family == null ? null : roomNamed(family, call.param("Room_Name"));
        if (room == null) {
            return answer(500, "房间不存在");
        }
        for (String deviceId : call.param("Device_Ids").split(",")) {
            Device device = device(family, deviceId);
            if (device == null) {
                return answer(500, "设备不存在");
            }
            device.roomId = room.roomId;
        }
        return answer(200, "设备已移入" + room.name);
    }

    private JSONObject renameRoomV1(Call call) {
        Family family = familyV1(call);
        Room room = family == null ? null : roomNamed(family, call.param("Room_OldName"));
        call.params.put("familyId", call.param("Family_Id"));
        call.params.put("roomId", room == null ? "" : room.roomId);
        call.params.put("roomName", call.param("Room_NewName"));
        return renameRoom(call);
    }

    /** The account's family that holds the device, or null. */
    private Family familyOfDevice(Call call, String deviceId) {
        for (Family family : familiesOf(call.account)) {
            if (device(family, deviceId) != null) {
                return family;
            }
        }
        return null;
    }

    /** Unbinds the device from the family (Family_Id, or the account's family that holds it). */
    private JSONObject deleteDeviceV1(Call call) {
        Family family = call.params.containsKey("Family_Id") ? familyV1(call) : familyOfDevice(call, call.param("Device_Id"));
        Device device = family == null ? null : device(family, call.param("Device_Id"));
        if (device == null) {
            return answer(500, "设备不存在");
        }
        family.devices.remove(device);
        return answer(200, "删除成功");
    }

    /** Room moves the device to the room of that name (made when missing); Device_Name renames it. */
    private JSONObject updateDeviceV1(Call call) {
        Family family = familyOfDevice(call, call.param("Device_Id"));
        if (family == null) {
            return answer(500, "设备不存在");
        }
        Device device = device(family, call.param("Device_Id"));
        if (call.params.containsKey("Device_Name")) {
            device.name = call.param("Device_Name");
        }
        if (call.params.containsKey("Room")) {
            device.roomId = roomNamedOrNew(family, call.param("Room")).roomId;
        }
        return answer(200, "修改成功");
    }

    /** The faults of the family's devices, newest last, each with its kind and the device's service code. */
    private JSONObject deviceFaults(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        for (Device device : family.devices) {
            for (String[] error : device.errors) {
                list.add(obj("errorCode", error[0], "errorContent", device.name + "：" + error[1], "eventTime", error[2],
                        "errorType", "2".equals(error[3]) ? 1 : 0, "codeType", error[3], "productModel", device.category,
                        "softenerCode", softenerCodes.getOrDefault(device.deviceId, ""),
                        "wxData", ""));
            }
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    /** A device reports a fault of a kind: codeType "1" a fault, "2" a consumable used up. */
    public synchronized void addDeviceFault(String familyId, String deviceId, String code, String content, String time,
                                            String codeType) {
        Device device = device(families.get(familyId), deviceId);
        device.errors.add(new String[]{code, content, time, codeType});
        device.errorCount = device.errors.size();
    }

    /** The devices of every family the account belongs to; the list is keyed "list". */
    private JSONObject myDevicesV1(Call call) {
        JSONArray list = new JSONArray();
        for (Family family : familiesOf(call.account)) {
            for (Device device : family.devices) {
                list.add(obj("Device_Id", device.deviceId, "Device_Name", device.name, "Product_Model", device.category,
                        "Room", roomName(family, device), "Product_Model_Img", device.productImg));
            }
        }
        return answer(200, "查询成功").fluentPut("list", list);
    }

    /** The names of the family's devices in the room, in order. */
    public synchronized List<String> deviceNames(String familyId, String roomId) {
        List<String> names = new ArrayList<>();
        for (Device device : devicesIn(families.get(familyId), roomId)) {
            names.add(device.name);
        }
        return names;
    }

    /** How many devices the family has. */
    public synchronized int familyDeviceCount(String familyId) {
        return families.get(familyId).devices.size();
    }

    /** The family's city, as the app last set it. */
    public synchronized String city(String familyId) {
        return families.get(familyId).location.getString("city");
    }

    // endregion

    // region 第一代场景 (the signed-in account's current family; Scene_Id "" until the first device makes the scene)

    private static final String[] AUTO_SCENE_NAMES = {"起床模式", "离家模式", "回家模式", "睡眠模式"};

    private Family currentFamily(Call call) {
        return families.get(call.account.selectedFamilyId);
    }

    private Scene sceneV1(Family family, String sceneId) {
        for (Scene scene : family == null ? new ArrayList<Scene>() : family.scenes) {
            if (scene.sceneId.equals(sceneId)) {
                return scene;
            }
        }
        return null;
    }

    private JSONObject scenesV1(Call call) {
        JSONArray list = new JSONArray();
        Family family = currentFamily(call);
        for (Scene scene : family == null ? new ArrayList<Scene>() : family.scenes) {
            if (AUTO.equals(scene.kind) && scene.defaultId >= 0) {
                list.add(obj("Create_Time", scene.createTime, "Crontab_Time", scene.jobTime, "Job_Repeat", scene.jobRepeat,
                        "Job_Time", scene.jobTime, "Scene_Id", scene.sceneId, "Scene_Name", scene.name,
                        "Scene_Status", scene.status, "Device_Num", scene.deviceIds.size(), "Default_Id", scene.defaultId));
            }
        }
        return answer(200, "查询成功").fluentPut("list", list);
    }

    private JSONObject switchSceneV1(Call call) {
        Scene scene = sceneV1(currentFamily(call), call.param("Scene_Id"));
        if (scene == null) {
            return answer(500, "场景不存在");
        }
        scene.status = "1".equals(call.param("Scene_Status")) ? 1 : 0;
        return answer(200, scene.status == 1 ? "场景已开启" : "场景已关闭");
    }

    private JSONObject manualScenesV1(Call call) {
        JSONArray list = new JSONArray();
        Family family = currentFamily(call);
        for (Scene scene : family == null ? new ArrayList<Scene>() : family.scenes) {
            if (MANUAL.equals(scene.kind) && scene.defaultId >= 0) {
                list.add(obj("Default_Id", scene.defaultId, "Device_Num", scene.deviceIds.size(), "Scene_Id", scene.sceneId));
            }
        }
        return answer(200, "查询成功").fluentPut("list", list);
    }

    private JSONArray sceneDevicesV1(Family family, Scene scene) {
        JSONArray devices = new JSONArray();
        for (String deviceId : scene.deviceIds) {
            Device device = device(family, deviceId);
            if (device != null) {
                String content = scene.jobContent.getOrDefault(deviceId, "");
                devices.add(obj("Job_Content", content, "Room", roomName(family, device), "Device_Name", device.name,
                        "Device_Id", deviceId, "Product_Model", device.category, "open",
                        content.startsWith("power:1") ? "1" : "0"));
            }
        }
        return devices;
    }

    private JSONObject sceneV1(Call call) {
        Family family = currentFamily(call);
        Scene scene = sceneV1(family, call.param("Scene_Id"));
        if (scene == null) {
            return answer(500, "场景不存在").fluentPut("devices", new JSONArray());
        }
        return answer(200, "查询成功").fluentPut("scene", obj("Default_Id", scene.defaultId, "Job_Repeat", scene.jobRepeat,
                "Job_Time", scene.jobTime, "Scene_Name", scene.name, "Scene_Status", scene.status))
                .fluentPut("devices", sceneDevicesV1(family, scene));
    }

    private JSONObject sceneTimeV1(Call call) {
        Scene scene = sceneV1(currentFamily(call), call.param("Scene_Id"));
        if (scene == null) {
            return answer(500, "场景不存在");
        }
        scene.jobTime = call.param("Job_Time");
        scene.jobRepeat = call.param("Job_Repeat");
        return answer(200, "修改成功");
    }

    private JSONObject removeSceneDeviceV1(Call call) {
        Scene scene = sceneV1(currentFamily(call), call.param("Scene_Id"));
        if (scene == null || !scene.deviceIds.remove(call.param("Device_Id"))) {
            return answer(500, "设备不在场景中");
        }
        scene.jobContent.remove(call.param("Device_Id"));
        return answer(200, "删除成功");
    }

    private JSONObject devicesOfFamilyV1(Call call) {
        Family family = currentFamily(call);
        JSONArray list = new JSONArray();
        JSONArray rooms = new JSONArray();
        for (Room room : family == null ? new ArrayList<Room>() : family.rooms) {
            rooms.add(room.name);
        }
        for (Device device : family == null ? new ArrayList<Device>() : family.devices) {
            list.add(obj("Device_Name", device.name, "Device_Id", device.deviceId, "is_online", "1".equals(device.state),
                    "is_open", switchedOn.contains(device.deviceId), "Product_Model", device.category,
                    "Room", roomName(family, device), "Product_Type", device.category, "Status", onlineText(device),
                    "Product_Model_Img", productImage(device)));
        }
        return answer(200, "查询成功").fluentPut("list", list).fluentPut("rooms", rooms);
    }

    /** Every product has a power switch and a mode; the scene's saved states come back selected. */
    private JSONObject deviceFunctionsV1(Call call) {
        Scene scene = sceneV1(currentFamily(call), call.param("Scene_Id"));
        String saved = scene == null ? "" : scene.jobContent.getOrDefault(call.param("Device_Id"), "");
        String[][] power = {{"开", "1"}, {"关", "0"}};
        String[][] mode = {{"节能", "eco"}, {"舒适", "comfort"}};
        return obj("openFunctions", function("开关", "power", power, saved),
                "functions", new JSONArray().fluentAdd(function("模式", "mode", mode, saved)));
    }

    private static JSONObject function(String name, String key, String[][] states, String saved) {
        JSONArray list = new JSONArray();
        for (String[] state : states) {
            list.add(obj("Status", state[0], "Status_En", state[1],
                    "Is_Select", ("," + saved + ",").contains("," + key + ":" + state[1] + ",")));
        }
        return obj("Method", name, "Method_En", key, "Status_List", list);
    }

    /** A device with its function states joins the automatic scene, which the first device makes. */
    private JSONObject addSceneDeviceV1(Call call) {
        Family family = currentFamily(call);
        Scene scene = sceneV1(family, call.param("Scene_Id"));
        if (scene == null && family != null && call.params.containsKey("Default_Id")) {
            int defaultId = call.params.getIntValue("Default_Id");
            scene = new Scene(newId(), AUTO, call.param("Scene_Name").isEmpty() && defaultId >= 0 && defaultId < 4
                    ? AUTO_SCENE_NAMES[defaultId] : call.param("Scene_Name"));
            scene.defaultId = defaultId;
            scene.status = 1;
            scene.jobTime = call.param("Job_Time");
            scene.jobRepeat = call.param("Job_Repeat");
            scene.createTime = now();
            family.scenes.add(scene);
        }
        if (scene == null || device(family, call.param("Device_Id")) == null) {
            return answer(500, scene == null ? "场景不存在" : "设备不存在");
        }
        if (!scene.deviceIds.contains(call.param("Device_Id"))) {
            scene.deviceIds.add(call.param("Device_Id"));
        }
        scene.jobContent.put(call.param("Device_Id"), call.param("Job_Content"));
        return answer(200, "保存成功").fluentPut("Scene_Id", scene.sceneId);
    }

    private JSONObject manualSceneDevicesV1(Call call) {
        Family family = currentFamily(call);
        Scene scene = sceneV1(family, call.param("Scene_Id"));
        return answer(200, "查询成功").fluentPut("list", scene == null ? new JSONArray() : sceneDevicesV1(family, scene));
    }

    /** The devices ticked join the manual scene, which the first ones make. */
    private JSONObject addManualSceneV1(Call call) {
        Family family = currentFamily(call);
        Scene scene = sceneV1(family, call.param("Scene_Id"));
        if (scene == null && family != null) {
            scene = new Scene(newId(), MANUAL, "一键开关");
            scene.defaultId = call.params.getIntValue("Default_Id");
            family.scenes.add(scene);
        }
        if (scene == null) {
            return answer(500, "场景不存在");
        }
        for (String deviceId : call.param("Device_Ids").split(",")) {
            if (device(family, deviceId) != null && !scene.deviceIds.contains(deviceId)) {
                scene.deviceIds.add(deviceId);
            }
        }
        return answer(200, "保存成功").fluentPut("Scene_Id", scene.sceneId);
    }

    private Scene sceneNamed(String familyId, String sceneName) {
        for (Scene scene : families.get(familyId).scenes) {
            if (scene.name.equals(sceneName)) {
                return scene;
            }
        }
        return null;
    }

    /** The time of the family's scene of that name ("" when none). */
    public synchronized String sceneTime(String familyId, String sceneName) {
        Scene scene = sceneNamed(familyId, sceneName);
        return scene == null ? "" : scene.jobTime;
    }

    /** The names of the devices in the family's scene of that name, in order. */
    public synchronized List<String> sceneDevices(String familyId, String sceneName) {
        List<String> names = new ArrayList<>();
        Scene scene = sceneNamed(familyId, sceneName);
        for (String deviceId : scene == null ? new ArrayList<String>() : scene.deviceIds) {
            names.add(device(families.get(familyId), deviceId).name);
        }
        return names;
    }

    // endregion

    // region 行政区域

    /**
     * Stand-in for AMap's district web service (-Dsupermanager.amap.server points the app here): a small table of
     * provinces and their cities, name/adcode/citycode/center. Without keywords the country with its provinces;
     * keywords=adcode of a province gives that province with its cities.
     */
    private static final String[][] DISTRICTS = {
            // province, adcode, centre; then its cities: name, adcode, citycode, centre
            {"北京市", "110000", "116.407387,39.904179", "北京城区", "110100", "010", "116.405285,39.904989"},
            {"上海市", "310000", "121.473667,31.230525", "上海城区", "310100", "021", "121.472644,31.231706"},
            {"浙江省", "330000", "120.152585,30.266597", "杭州市", "330100", "0571", "120.209789,30.24692",
                    "宁波市", "330200", "0574", "121.622485,29.859971"},
            {"广东省", "440000", "113.266887,23.133306", "广州市", "440100", "020", "113.264499,23.130061",
                    "深圳市", "440300", "0755", "114.057939,22.543527"},
            {"台湾省", "710000", "121.509062,25.044332"}};

    private JSONObject districts(Call call) {
        JSONArray provinces = new JSONArray();
        for (String[] p : DISTRICTS) {
            JSONArray cities = new JSONArray();
            for (int i = 3; i + 3 < p.length; i += 4) {
                cities.add(obj("citycode", p[i + 2], "adcode", p[i + 1], "name", p[i], "center", p[i + 3],
                        "level", "city", "districts", new JSONArray()));
            }
            JSONObject province = obj("citycode", "", "adcode", p[1], "name", p[0], "center", p[2],
                    "level", "province", "districts", cities);
            if (p[1].equals(call.param("keywords"))) {
                return obj("status", "1", "info", "OK", "districts", new JSONArray().fluentAdd(province));
            }
            provinces.add(province.fluentPut("districts", new JSONArray()));
        }
        JSONArray country = new JSONArray().fluentAdd(obj("citycode", "", "adcode", "100000", "name", "中华人民共和国",
                "center", "116.3683244,39.915085", "level", "country", "districts", provinces));
        return obj("status", "1", "info", "OK", "districts", call.param("keywords").isEmpty() ? country : new JSONArray());
    }

    // endregion

    // region 我的

    private JSONObject lastVersion(Call call) {
        if (release == null) {
            return answer(500, "暂无新版本");
        }
        return answer(200, "查询成功").fluentPut("info", obj("appType", call.params.getIntValue("appType"),
                "version", String.valueOf(release.versionCode), "url", release.url,
                "updateContent", release.updateContent, "md5", release.md5));
    }

    /** An avatar (headImg, Base64 JPEG) is kept and served back at the returned filePath; else the nickname. */
    private JSONObject updateUserInfo(Call call) {
        Account account = call.account;
        if (!call.param("headImg").isEmpty()) {
            String path = "/files/head-" + account.userId + "-" + newId() + ".jpg";
            files.put(path, java.util.Base64.getMimeDecoder().decode(call.param("headImg")));
            account.headImg = baseUrl() + path;
            return answer(200, "头像修改成功").fluentPut("info", obj("filePath", account.headImg));
        }
        if (call.param("nickName").isEmpty()) {
            return answer(500, "昵称不能为空");
        }
        account.nickName = call.param("nickName");
        return answer(200, "昵称修改成功");
    }

    /** type 0 active service, 1 scene log with state; the first-generation screen names each status field. */
    private JSONObject updateNoticeState(Call call) {
        Account account = call.account;
        JSONObject p = call.params;
        if (p.containsKey("type")) {
            int state = p.getIntValue("state");
            if ("0".equals(call.param("type"))) {
                account.serviceNotice = state;
            } else {
                account.sceneNotice = state;
            }
        }
        account.serviceNotice = p.containsKey("ActiveService_NoticeStatus") ? p.getIntValue("ActiveService_NoticeStatus")
                : account.serviceNotice;
        account.sceneNotice = p.containsKey("SceneLog_NoticeStatus") ? p.getIntValue("SceneLog_NoticeStatus")
                : account.sceneNotice;
        keepNewsNotice(call);
        return answer(200, "设置成功");
    }

    /** Removes the signed-in account after the SMS code sent to its mobile; families it created go with it. */
    private JSONObject logOff(Call call) {
        Account account = call.account;
        String mobile = call.param("mobile");
        if (!account.mobile.equals(mobile) || !call.param("captcha").equals(smsCodes.get(mobile))) {
            return answer(500, "验证码错误");
        }
        accountsByMobile.remove(mobile);
        smsCodes.remove(mobile);
        tokens.values().removeIf(owner -> owner == account);
        families.values().removeIf(family -> family.ownerId.equals(account.userId));
        for (Family family : families.values()) {
            family.memberIds.remove(account.userId);
        }
        return answer(200, "注销成功");
    }

    /** The stand-in holds no first-generation data: the order moves nothing and completes at once. */
    private JSONObject migrate(Call call) {
        Account account = call.account;
        if (!account.mobile.equals(call.param("mobile"))) {
            return answer(500, "用户不存在");
        }
        account.migrationOrdered = true;
        account.migrated = true;
        return answer(200, "迁移已开始");
    }

    private JSONObject migrationState(Call call) {
        Account account = call.account;
        Family family = families.get(account.selectedFamilyId);
        boolean finished = account.migrationOrdered && account.migrated;
        return answer(200, "查询成功").fluentPut("isFinish", finished ? 1 : 0)
                .fluentPut("familyName", finished && family != null ? family.name : "");
    }

    private JSONObject messageSummary(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        JSONObject info = new JSONObject(true);
        String[][] names = {{"unReadErrorCount", "Error_LastTime"}, {"unReadSceneLogCount", "SceneLog_LastTime"},
                {"unReadActivityCount", "Activity_LastTime"}};
        for (int kind = 0; kind < names.length; kind++) {
            int unread = 0;
            String last = "";
            for (Message message : family.messages) {
                if (message.kind == kind) {
                    unread += message.readBy.contains(call.account.userId) ? 0 : 1;
                    last = message.createTime.compareTo(last) > 0 ? message.createTime : last;
                }
            }
            info.put(names[kind][0], unread);
            info.put(names[kind][1], last);
        }
        return answer(200, "查询成功").fluentPut("info", info);
    }

    private JSONObject messageList(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        for (Message message : family.messages) {
            if (String.valueOf(message.kind).equals(call.param("type"))) {
                list.add(obj("Type", message.kind, "content", message.content, "createTime", message.createTime,
                        "Is_Read", message.readBy.contains(call.account.userId) ? 1 : 0,
                        // the scene log list reads the same entry under the older key names
                        "Log_Content", message.content, "Create_Time", message.createTime));
            }
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    private JSONObject markRead(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        for (Message message : family.messages) {
            if (String.valueOf(message.kind).equals(call.param("type"))) {
                message.readBy.add(call.account.userId);
            }
        }
        return answer(200, "已读");
    }

    // endregion

    private JSONObject mallInfo(Call call) {
        return family(call) == null ? noFamily() : answer(200, "查询成功").fluentPut("info", new JSONArray());
    }

    // region 语音助手 (AIUI): the voice flag, the dialogue records, the voice cloud's post-processing (tpp)

    /** The path the voice cloud hands each understood request to (-Dsupermanager.aiui.tpp names it). */
    public static final String VOICE_TPP = "/acs/aiui/tpp";
    private static final int VOICE_PAGE = 20;

    /** A dialogue the voice cloud handled for a user in a family: the words heard and the answer given. */
    private static class VoiceLog {
        final String voiceLogId, userId, familyId, originalText, answerText, createTime = now();

        VoiceLog(String voiceLogId, String userId, String familyId, String originalText, String answerText) {
            this.voiceLogId = voiceLogId;
            this.userId = userId;
            this.familyId = familyId;
            this.originalText = originalText;
            this.answerText = answerText;
        }
    }

    private final List<VoiceLog> voiceLogs = new ArrayList<>();
    /** The functions voice requests set on devices ("power", "temperature"), by device id. */
    private final Map<String, Map<String, String>> voicedFunctions = new HashMap<>();
    /** Requests in a row that named none of the family's devices, by dialogue context. */
    private final Map<String, Integer> voiceMisses = new HashMap<>();

    /** Turns the voice assistant on for the account: getUserTagInfo answers voice 1 from now on. */
    public synchronized void grantVoice(String mobile) {
        accountsByMobile.get(mobile).voice = 1;
    }

    /** Keeps a dialogue of the user in the family, as the voice cloud does after answering. */
    public synchronized void addVoiceLog(String userId, String familyId, String question, String answer) {
        voiceLogs.add(new VoiceLog(newId(), userId, familyId, question, answer));
    }

    /** The user's dialogues in the family, oldest first, as "question=answer". */
    public synchronized List<String> voiceLogs(String userId, String familyId) {
        List<String> list = new ArrayList<>();
        for (VoiceLog log : voiceLogs) {
            if (log.userId.equals(userId) && log.familyId.equals(familyId)) {
                list.add(log.originalText + "=" + log.answerText);
            }
        }
        return list;
    }

    /** The functions voice requests set on the device, as "power:1,temperature:50" ("" before any). */
    public synchronized String voicedFunctions(String deviceId) {
        StringBuilder functions = new StringBuilder();
        for (Map.Entry<String, String> f : voicedFunctions.getOrDefault(deviceId, new HashMap<>()).entrySet()) {
            functions.append(functions.length() == 0 ? "" : ",").append(f.getKey()).append(':').append(f.getValue());
        }
        return functions.toString();
    }

    /** A page of the user's dialogues in the family, oldest first, after the record lastId ("" from the start). */
    private JSONObject voiceHistory(Call call) {
        if (family(call) == null) {
            return obj("success", false, "msg", "家庭不存在");
        }
        long after = call.param("lastId").isEmpty() ? 0 : Long.parseLong(call.param("lastId"));
        JSONArray data = new JSONArray();
        for (VoiceLog log : voiceLogs) {
            if (log.userId.equals(call.account.userId) && log.familyId.equals(call.param("familyId"))
                    && Long.parseLong(log.voiceLogId) > after && data.size() < VOICE_PAGE) {
                data.add(obj("voiceLogId", log.voiceLogId, "createTime", log.createTime,
                        "originalText", log.originalText, "answerText", log.answerText));
            }
        }
        return obj("success", true, "msg", "查询成功", "data", data);
    }

    /** Clears the user's dialogues in the family up to the record lastId, the last one the user saw. */
    private JSONObject clearVoiceHistory(Call call) {
        if (family(call) == null) {
            return obj("success", false, "msg", "家庭不存在");
        }
        long last = Long.parseLong(call.param("lastId"));
        voiceLogs.removeIf(log -> log.userId.equals(call.account.userId)
                && log.familyId.equals(call.param("familyId")) && Long.parseLong(log.voiceLogId) <= last);
        return obj("success", true, "msg", "清除成功");
    }

    /**
     * The voice cloud's request: an understood intent with the user's params (Base64 JSON under userparams.mobile).
     * A request naming one of the family's devices acts on it and answers with its card; a question a skill of the
     * voice cloud answered needs nothing more; any other request is a miss: noise at first, and at the third in a
     * row the dialogue is ended with no answer of ours. Each request is kept as a dialogue of the user.
     */
    private JSONObject voiceTpp(Call call) {
        JSONObject intent = call.params.getJSONObject("intent");
        JSONObject user = call.params.getJSONObject("userparams");
        JSONObject param = JSON.parseObject(new String(java.util.Base64.getDecoder().decode(
                user == null ? "" : user.getString("mobile")), StandardCharsets.UTF_8));
        Family family = param == null ? null : families.get(param.getString("familyId"));
        String userId = param == null ? "" : param.getString("userId");
        String context = param == null ? "" : param.getString("contextIdBefore");
        if (intent == null || family == null || !family.memberIds.contains(userId)) {
            return voiceReply(context, "", "0", "1", new JSONArray());
        }
        String text = intent.getString("text");
        Device device = voicedDevice(family, text);
        if (device != null) {
            voiceMisses.remove(context);
            String answer = actByVoice(family, device, intent);
            addVoiceLog(userId, family.familyId, text, answer);
            String room = roomName(family, device);
            return voiceReply(context, answer, "0", "0", new JSONArray().fluentAdd(obj("deviceId", device.deviceId,
                    "productType", device.category, "deviceName", device.name, "roomName", room,
                    "productImageUrl", device.productImg,
                    "appJumpUrl", devicePage(device.deviceId))));
        }
        if (intent.getIntValue("rc") == 0 && intent.getString("category").startsWith("IFLYTEK.")) {
            voiceMisses.remove(context);
            JSONObject answer = intent.getJSONObject("answer");
            addVoiceLog(userId, family.familyId, text, answer == null ? "" : answer.getString("text"));
            return voiceReply(context, "", "0", "0", new JSONArray());
        }
        int misses = voiceMisses.getOrDefault(context, 0) + 1;
        addVoiceLog(userId, family.familyId, text, "");
        if (misses >= 3) {
            voiceMisses.remove(context);
            return voiceReply(context, "", "0", "1", new JSONArray());
        }
        voiceMisses.put(context, misses);
        return voiceReply(context, "", "1", "0", new JSONArray());
    }

    private static JSONObject voiceReply(String context, String answer, String noise, String quit, JSONArray cards) {
        return obj("contextId", context, "answerCode", "0", "isNoise", noise, "currentAnswer", answer,
                "quiteVoice", quit, "isVoicePlay", "0", "cardInfoList", cards);
    }

    /** The family's device the words name: the longest name heard, the one whose room is heard too first. */
    private static Device voicedDevice(Family family, String text) {
        Device found = null;
        for (Device device : family.devices) {
            if (device.name.isEmpty() || !text.contains(device.name)) {
                continue;
            }
            boolean roomHeard = !roomName(family, device).isEmpty() && text.contains(roomName(family, device));
            if (found == null || device.name.length() > found.name.length()
                    || device.name.length() == found.name.length() && roomHeard) {
                found = device;
            }
        }
        return found;
    }

    /** Sets the function the intent asks for on the device and says what was done (or what it is at). */
    private String actByVoice(Family family, Device device, JSONObject intent) {
        String place = roomName(family, device).isEmpty() ? device.name : roomName(family, device) + "的" + device.name;
        Map<String, String> functions = voicedFunctions.computeIfAbsent(device.deviceId, id -> new LinkedHashMap<>());
        JSONArray semantic = intent.getJSONArray("semantic");
        JSONObject first = semantic == null || semantic.isEmpty() ? new JSONObject() : semantic.getJSONObject(0);
        String temperature = "";
        for (Object slot : first.getJSONArray("slots") == null ? new JSONArray() : first.getJSONArray("slots")) {
            if ("temperature".equals(((JSONObject) slot).getString("name"))) {
                temperature = ((JSONObject) slot).getString("normValue");
            }
        }
        switch (String.valueOf(first.getString("intent"))) {
            case "turnOn":
                functions.put("power", "1");
                return "已为您打开" + place;
            case "turnOff":
                functions.put("power", "0");
                return "已为您关闭" + place;
            case "setTemperature":
                functions.put("power", "1");
                functions.put("temperature", temperature);
                return "已将" + place + "调到" + temperature + "℃";
            default:
                if (!functions.containsKey("power")) {
                    return "请告诉我要对" + place + "做什么";
                }
                return place + ("1".equals(functions.get("power")) ? "已开启" : "已关闭")
                        + (functions.containsKey("temperature") ? "，温度" + functions.get("temperature") + "℃" : "");
        }
    }

    // endregion

    // region push, live updates, local network

    /** The activity-message switch (News_NoticeStatus) of each account by user id; on until switched off. */
    private final Map<String, Integer> newsNotices = new HashMap<>();

    /** Central controllers' profiles as they report them, by device id: Wi-Fi MAC, cloud switch ("0": local only). */
    private final Map<String, String[]> centralProfiles = new HashMap<>();

    private void keepNewsNotice(Call call) {
        if (call.params.containsKey("News_NoticeStatus")) {
            newsNotices.put(call.account.userId, call.params.getIntValue("News_NoticeStatus"));
        }
    }

    /** The account's push switches as kept: active service, activity messages, scene log (1 on, 0 off). */
    public synchronized int[] noticeStates(String mobile) {
        Account account = accountsByMobile.get(mobile);
        return new int[] {account.serviceNotice, newsNotices.getOrDefault(account.userId, 1), account.sceneNotice};
    }

    /** Adds a central controller (category 37) to a room, reporting its Wi-Fi MAC and cloud switch; returns its id. */
    public synchronized String addCentralController(String familyId, String roomId, String name, String wifiMac,
            String cloudSwitch) {
        String deviceId = addDevice(familyId, roomId, name);
        device(families.get(familyId), deviceId).category = "37";
        centralProfiles.put(deviceId, new String[] {wifiMac, cloudSwitch});
        return deviceId;
    }

    /** A controller's status as the home page carries it: its profile as JSON text, "" for other devices. */
    private String statusInfo(Device device) {
        String[] profile = centralProfiles.get(device.deviceId);
        return profile == null ? "" : obj("profile", obj("wifiMac", profile[0], "cloudSwitch", profile[1])).toJSONString();
    }

    // endregion

    // region 网关(4G中控)绑定与设备、分室新风与温控器、系统克隆 (gateways keyed by their IMEI, G4_ID)

    /** A thermostat's (TCU's) node kind: its device id is the gateway's IMEI, "20" and its TCU id (two hex digits). */
    private static final String TCU_KIND = "20";
    /** How long the cloud takes to copy a controller's backup onto another controller. */
    private static final long CLONE_MILLIS = 5000;

    /** A device a gateway reports: its id, kind (product type), node (PLC id: two-digit kind, two-digit number), name, room. */
    static class GatewayDevice {
        final String deviceId, productType, node;
        String name, roomName = "", version = "";
        int calibrations;
        /** A fresh-air unit (43): its configuration saved. */
        boolean configSaved;
        /** A thermostat: made in the app (virtual), the fresh-air unit it is bound to, its valves, fresh-air master, custom functions. */
        boolean virtual, freshMaster;
        String fncuId = "";
        final List<String> valves = new ArrayList<>();
        final JSONObject cusFun = obj("mist", "0", "dh", "0", "anion", "0");

        GatewayDevice(String deviceId, String productType, String node, String name) {
            this.deviceId = deviceId;
            this.productType = productType;
            this.node = node;
            this.name = name;
        }

        boolean isTcu() {
            return node.startsWith(TCU_KIND);
        }

        String tcuId() {
            return node.substring(TCU_KIND.length());
        }
    }

    /** A 4G gateway that is online: its network (dtu 0 2G, 1 4G) and signal, the central controller bound to it, devices, rooms. */
    static class Gateway {
        final String imei, csqInfo;
        final int dtu, csq;
        String centralCode = "", quietLevel = "0";
        /** Its carrier (0 China Mobile, 1 China Telecom; -1 not reported) and access technology (3GPP AcT, 7 LTE). */
        int operatorName = -1, accessTechnology = -1;
        final List<GatewayDevice> devices = new ArrayList<>();
        final List<String> rooms = new ArrayList<>();

        Gateway(String imei, int dtu, int csq, String csqInfo) {
            this.imei = imei;
            this.dtu = dtu;
            this.csq = csq;
            this.csqInfo = csqInfo;
        }
    }

    /** A central controller the cloud knows by the code on its label: its version, the gateway and Wi-Fi device it is bound to. */
    static class Central {
        final String code, version;
        String imei = "", wifiMac = "";

        Central(String code, String version) {
            this.code = code;
            this.version = version;
        }
    }

    /** A family's system clone: authorised, butler service on, the controller's last backup, the clone under way. */
    static class Clone {
        boolean allowed, activeService;
        String backupTime = "", target = "";
        long startedAt;
    }

    private final Map<String, Gateway> gateways = new LinkedHashMap<>();
    private final Map<String, Central> centrals = new LinkedHashMap<>();
    private final Map<String, Clone> clones = new HashMap<>();

    /** A 4G gateway comes online: dtu 0 (2G) or 1 (4G), its signal (csq) and the signal text at power-up. */
    public synchronized void gatewayOnline(String imei, int dtu, int csq, String csqInfo) {
        gateways.put(imei, new Gateway(imei, dtu, csq, csqInfo));
    }

    /** A central controller, by the code on its label, with its firmware version, is known to the cloud. */
    public synchronized void centralController(String code, String version) {
        centrals.put(code, new Central(code, version));
    }

    /** The gateway reports a device of that kind, node (two-digit kind, two-digit number; a thermostat "20" + TCU id) and name; returns its id. */
    public synchronized String gatewayDevice(String imei, String productType, String node, String name) {
        GatewayDevice device = new GatewayDevice(imei + node, productType, node, name);
        gateways.get(imei).devices.add(device);
        return device.deviceId;
    }

    /** The family's central controller backed itself up to the cloud at that time. */
    public synchronized void centralBackup(String familyId, String time) {
        clone(families.get(familyId)).backupTime = time;
    }

    /** The code of the central controller bound to the gateway, "" when none. */
    public synchronized String gatewayCentral(String imei) {
        return gateways.get(imei).centralCode;
    }

    /** The Wi-Fi device the central controller is bound to, "" when none. */
    public synchronized String centralWifi(String code) {
        return centrals.get(code).wifiMac;
    }

    /** The gateway's rooms in order, then each device's room as "name:room". */
    public synchronized List<String> gatewayRooms(String imei) {
        Gateway gateway = gateways.get(imei);
        List<String> rooms = new ArrayList<>(gateway.rooms);
        for (GatewayDevice device : gateway.devices) {
            rooms.add(device.name + ":" + device.roomName);
        }
        return rooms;
    }

    /** The air conditioners' quiet level the gateway's controller keeps (0 off, 1 auto, 2 to 4 levels). */
    public synchronized String quietLevel(String imei) {
        return gateways.get(imei).quietLevel;
    }

    /** A thermostat as the fresh-air screens set it, "room|valves|fresh-air unit|main|mist,dh,anion", or null when gone. */
    public synchronized String tcu(String imei, String tcuId) {
        GatewayDevice tcu = tcu(gateways.get(imei), tcuId);
        return tcu == null ? null : tcu.roomName + "|" + String.join(",", tcu.valves) + "|" + tcu.fncuId + "|"
                + (tcu.freshMaster ? 1 : 0) + "|" + tcu.cusFun.getString("mist") + "," + tcu.cusFun.getString("dh")
                + "," + tcu.cusFun.getString("anion");
    }

    /** How often the device was told to calibrate, and whether a fresh-air unit's configuration was saved. */
    public synchronized String freshAirUnit(String deviceId) {
        GatewayDevice unit = deviceIn(gatewayHolding(deviceId), deviceId);
        return "calibrations=" + unit.calibrations + ",saved=" + unit.configSaved;
    }

    /** Whether the family authorised the system clone, and whether its butler service is on. */
    public synchronized String cloneState(String familyId) {
        Clone clone = clone(families.get(familyId));
        return "allowed=" + clone.allowed + ",butler=" + clone.activeService;
    }

    private Gateway gatewayHolding(String deviceId) {
        for (Gateway gateway : gateways.values()) {
            if (deviceIn(gateway, deviceId) != null) {
                return gateway;
            }
        }
        return null;
    }

    private static GatewayDevice deviceIn(Gateway gateway, String deviceId) {
        for (GatewayDevice device : gateway == null ? new ArrayList<GatewayDevice>() : gateway.devices) {
            if (device.deviceId.equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    private static GatewayDevice tcu(Gateway gateway, String tcuId) {
        return gateway == null ? null : deviceIn(gateway, gateway.imei + TCU_KIND + tcuId);
    }

    private JSONObject checkGateway(Call call) {
        String imei = call.param("imei");
        if (!imei.matches("\\d{15}")) {
            return answer(500, "IMEI号格式错误").fluentPut("info", "网关IMEI号为15位数字，请扫描网关上的二维码或核对后输入");
        }
        if (!gateways.containsKey(imei)) {
            return answer(500, "网关未上线").fluentPut("info", "请确认网关已通电联网后重试");
        }
        return answer(200, "系统兼容");
    }

    /** Binds the central controller (by its code) to the gateway; a rebind moves it from the gateway it was bound to. */
    private JSONObject bindCentralToGateway(Call call, boolean rebind) {
        Gateway gateway = gateways.get(call.param("imei"));
        Central central = centrals.get(call.param("centralId"));
        if (gateway == null) {
            return answer(500, "网关未上线");
        }
        if (central == null) {
            return answer(603, "中控码无效，请核对中控器上的条码");
        }
        if (!gateway.centralCode.isEmpty() && !gateway.centralCode.equals(central.code)) {
            return answer(602, "该网关已绑定其他中控器，请先解绑");
        }
        Gateway old = gateways.get(central.imei);
        if (!rebind && old != null && old != gateway) {
            return answer(601, "该中控器已绑定其他网关").fluentPut("info", obj("imei", old.imei));
        }
        if (old != null && old != gateway) {
            old.centralCode = "";
            old.devices.removeIf(device -> device.deviceId.equals(central.code));
        }
        if (deviceIn(gateway, central.code) == null) {
            GatewayDevice device = new GatewayDevice(central.code, "37", "2500", "中控器");
            device.version = central.version;
            gateway.devices.add(0, device);
        }
        central.imei = gateway.imei;
        gateway.centralCode = central.code;
        return answer(200, "绑定成功").fluentPut("info", obj("imei", gateway.imei));
    }

    private JSONObject gatewayDevices(Call call) {
        Gateway gateway = gateways.get(call.param("imei"));
        if (gateway == null || gateway.centralCode.isEmpty()) {
            return answer(500, "网关未绑定中控器");
        }
        JSONArray list = new JSONArray();
        for (GatewayDevice device : gateway.devices) {
            list.add(obj("deviceId", device.deviceId, "deviceName", device.name, "productType", device.productType,
                    "productModel", "", "productImage", "", "plcDeviceIdHex", device.node, "roomName", device.roomName,
                    "version", device.version, "dtu", gateway.dtu, "csq", gateway.csq, "csqInfo", gateway.csqInfo,
                    "acMute", gateway.quietLevel));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    private JSONObject gatewayRooms(Call call) {
        Gateway gateway = gateways.get(call.param("imei"));
        if (gateway == null) {
            return answer(500, "网关未上线");
        }
        JSONArray list = new JSONArray();
        for (String room : gateway.rooms) {
            list.add(obj("roomName", room));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    /** Puts the gateway's device in the room of that name, a new room of the gateway when none has it yet. */
    private JSONObject gatewayDeviceRoom(Call call) {
        String name = call.param("roomName").trim();
        Gateway gateway = gatewayHolding(call.param("deviceId"));
        if (gateway == null) {
            return answer(500, "设备不存在");
        }
        if (name.isEmpty()) {
            return answer(500, "房间名称不能为空");
        }
        deviceIn(gateway, call.param("deviceId")).roomName = name;
        if (!gateway.rooms.contains(name)) {
            gateway.rooms.add(name);
        }
        return answer(200, "房间设置成功");
    }

    private JSONObject deleteGatewayDevice(Call call) {
        Gateway gateway = gatewayHolding(call.param("deviceId"));
        if (gateway == null) {
            return answer(500, "设备不存在");
        }
        if (gateway.centralCode.equals(call.param("deviceId"))) {
            return answer(500, "中控器设备不可删除");
        }
        gateway.devices.remove(deviceIn(gateway, call.param("deviceId")));
        return answer(200, "删除成功");
    }

    /** Binds the central controller (by its code) to a Wi-Fi device: one Wi-Fi device per controller and the other way round. */
    private JSONObject bindCentralToWifi(Call call) {
        Central central = centrals.get(call.param("Central_Id"));
        String wifi = call.param("Wifi_Mac");
        if (central == null) {
            return answer(500, "中控器条码无效，请核对中控器上的条码");
        }
        if (wifi.isEmpty()) {
            return answer(500, "设备不存在");
        }
        if (!central.wifiMac.isEmpty() && !central.wifiMac.equals(wifi)) {
            return answer(601, "该中控器已绑定其他Wi-Fi设备");
        }
        for (Central other : centrals.values()) {
            if (other != central && wifi.equals(other.wifiMac)) {
                return answer(602, "该设备已绑定其他中控器");
            }
        }
        central.wifiMac = wifi;
        return answer(200, "绑定成功");
    }

    /** A command to a gateway's device (payLoad: profile.deviceId, service.identifier and inputData); null for other devices. */
    private JSONObject gatewayCommand(Call call) {
        JSONObject payLoad = JSON.parseObject(call.param("payLoad"));
        JSONObject profile = payLoad == null ? null : payLoad.getJSONObject("profile");
        Gateway gateway = profile == null ? null : gatewayHolding(profile.getString("deviceId"));
        if (gateway == null) {
            return null;
        }
        JSONObject service = payLoad.getJSONObject("service");
        JSONObject input = service.getJSONObject("inputData");
        switch (service.getString("identifier")) {
            case "QuietLevelSet":
                gateway.quietLevel = input.getString("powerStatus");
                return answer(200, "静音模式设置成功");
            case "fncuCalibration":
                deviceIn(gateway, profile.getString("deviceId")).calibrations++;
                return answer(200, "风机标定已开始");
            default:
                return answer(500, "设备不支持该指令");
        }
    }

    /** The thermostats of the fresh-air unit's gateway that are free or bound to this unit, with their rooms, valves and functions. */
    private JSONObject freshAirDetail(Call call) {
        String fncuId = call.param("deviceId");
        Gateway gateway = gatewayHolding(fncuId);
        if (gateway == null) {
            return answer(500, "新风设备不存在");
        }
        JSONArray tcus = new JSONArray();
        for (GatewayDevice tcu : gateway.devices) {
            if (tcu.isTcu() && (tcu.fncuId.isEmpty() || tcu.fncuId.equals(fncuId))) {
                JSONArray valves = new JSONArray();
                for (String valve : tcu.valves) {
                    valves.add(obj("fanValveId", valve, "fanValveName", "风阀" + valve));
                }
                tcus.add(obj("fncuId", tcu.fncuId, "tcuId", tcu.tcuId(), "deviceName", tcu.name, "roomId", "",
                        "roomName", tcu.roomName, "virtual", tcu.virtual ? "1" : "0", "isFreshMaster", tcu.freshMaster ? "1" : "0",
                        "fanValveArr", valves, "cusFun", tcu.cusFun));
            }
        }
        return answer(200, "查询成功").fluentPut("info", obj("tcuArray", tcus));
    }

    private JSONObject listTcu(Call call) {
        Gateway gateway = gateways.get(call.param("imei"));
        if (gateway == null) {
            return answer(500, "网关未上线");
        }
        JSONArray list = new JSONArray();
        for (GatewayDevice tcu : gateway.devices) {
            if (tcu.isTcu()) {
                list.add(obj("deviceId", tcu.deviceId, "tcuId", tcu.tcuId(), "devState", 1, "deviceCategory", tcu.productType,
                        "virtual", tcu.virtual ? "1" : "0", "deviceName", tcu.name));
            }
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    /** A virtual thermostat under a TCU id the gateway does not use yet. */
    private JSONObject createTcu(Call call) {
        Gateway gateway = gateways.get(call.param("imei"));
        String tcuId = call.param("tcuId");
        if (gateway == null) {
            return answer(500, "网关未上线");
        }
        if (!tcuId.matches("[0-9A-F]{2}") || tcu(gateway, tcuId) != null) {
            return answer(500, "温控器编号已被占用");
        }
        if (call.param("tcuName").trim().isEmpty()) {
            return answer(500, "温控器名称不能为空");
        }
        GatewayDevice tcu = new GatewayDevice(gateway.imei + TCU_KIND + tcuId, TCU_KIND, TCU_KIND + tcuId, call.param("tcuName"));
        tcu.virtual = true;
        gateway.devices.add(tcu);
        return answer(200, "创建成功");
    }

    private JSONObject deleteTcu(Call call) {
        Gateway gateway = gatewayHolding(call.param("deviceId"));
        GatewayDevice tcu = deviceIn(gateway, call.param("deviceId"));
        if (tcu == null || !tcu.isTcu() || !tcu.virtual) {
            return answer(500, "实体温控器不支持删除");
        }
        gateway.devices.remove(tcu);
        return answer(200, "删除成功");
    }

    /** The thermostat (by TCU id) on the fresh-air unit's gateway when it is bound to that unit; null otherwise. */
    private GatewayDevice boundTcu(Call call) {
        GatewayDevice tcu = tcu(gatewayHolding(call.param("fncuId")), call.param("tcuId"));
        return tcu != null && tcu.fncuId.equals(call.param("fncuId")) ? tcu : null;
    }

    private JSONObject unbindTcu(Call call) {
        GatewayDevice tcu = boundTcu(call);
        if (tcu == null) {
            return answer(500, "温控器未绑定该新风设备");
        }
        tcu.fncuId = "";
        tcu.valves.clear();
        tcu.freshMaster = false;
        return answer(200, "解绑成功");
    }

    /** Binds each thermostat of tcuArray to the fresh-air unit in its room, with its valves; a valve serves one thermostat. */
    private JSONObject saveTcuRelation(Call call) {
        String fncuId = call.param("fncuId");
        Gateway gateway = gatewayHolding(fncuId);
        JSONArray array = call.params.getJSONArray("tcuArray");
        if (gateway == null || array == null) {
            return answer(500, "新风设备不存在");
        }
        for (Object item : array) {
            JSONObject entry = (JSONObject) item;
            GatewayDevice tcu = tcu(gateway, entry.getString("tcuId"));
            if (tcu == null) {
                return answer(500, "温控器不存在");
            }
            List<String> valves = new ArrayList<>();
            for (Object valve : entry.getJSONArray("fanValveArr")) {
                valves.add(((JSONObject) valve).getString("fanValveId"));
            }
            for (GatewayDevice other : gateway.devices) {
                if (other != tcu && other.isTcu() && fncuId.equals(other.fncuId) && !java.util.Collections.disjoint(other.valves, valves)) {
                    return answer(500, "风阀已绑定到" + other.name);
                }
            }
            tcu.fncuId = fncuId;
            tcu.roomName = entry.getString("roomName") == null ? tcu.roomName : entry.getString("roomName");
            tcu.valves.clear();
            tcu.valves.addAll(valves);
        }
        return answer(200, "保存成功");
    }

    /** The bound thermostat becomes the fresh-air unit's master, with the custom functions (mist, dh, anion) chosen. */
    private JSONObject setMainTcu(Call call) {
        GatewayDevice tcu = boundTcu(call);
        if (tcu == null) {
            return answer(500, "温控器未绑定该新风设备");
        }
        for (GatewayDevice other : gatewayHolding(call.param("fncuId")).devices) {
            other.freshMaster = other.isTcu() && other.fncuId.equals(tcu.fncuId) ? false : other.freshMaster;
        }
        tcu.freshMaster = "1".equals(call.param("isFreshMaster"));
        JSONObject functions = call.params.getJSONObject("cusFun");
        for (String function : new String[]{"mist", "dh", "anion"}) {
            tcu.cusFun.put(function, functions != null && "1".equals(functions.getString(function)) ? "1" : "0");
        }
        return answer(200, "设置成功");
    }

    private JSONObject freshAirComplete(Call call) {
        GatewayDevice unit = deviceIn(gatewayHolding(call.param("fncuId")), call.param("fncuId"));
        if (unit == null) {
            return answer(500, "新风设备不存在");
        }
        unit.configSaved = true;
        return answer(200, "保存成功");
    }

    private Clone clone(Family family) {
        return clones.computeIfAbsent(family.familyId, id -> new Clone());
    }

    /** systemCloneState 1 or 0 authorises or withdraws the clone of the family's controller; ActiveService_Status (Family_Id) switches its butler service. */
    private JSONObject cloneSwitch(Call call) {
        boolean butler = call.params.containsKey("ActiveService_Status");
        Family family = butler ? familyV1(call) : family(call);
        if (family == null) {
            return noFamily();
        }
        if (family.imei.isEmpty()) {
            return answer(500, "家庭未绑定中控器");
        }
        Clone clone = clone(family);
        if (butler) {
            clone.activeService = "1".equals(call.param("ActiveService_Status"));
            return answer(200, clone.activeService ? "管家服务已开启" : "管家服务已关闭");
        }
        if (!family.imei.equals(call.param("imei"))) {
            return answer(500, "中控器与家庭不匹配");
        }
        clone.allowed = "1".equals(call.param("systemCloneState"));
        return answer(200, clone.allowed ? "系统克隆已开启" : "系统克隆已关闭");
    }

    /** The controller's backup to clone from: the family creator's mobile, the address and the backup time. */
    private JSONObject cloneSource(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        Clone clone = clone(family);
        if (!clone.allowed) {
            return answer(500, "请先开启系统克隆");
        }
        if (clone.backupTime.isEmpty()) {
            return answer(500, "云端暂无中控器备份");
        }
        String mobile = account(family.ownerId).mobile;
        return answer(200, "查询成功").fluentPut("info", obj("mobile", mobile, "address", family.location.getString("address"),
                "cloneLastTime", clone.backupTime)).fluentPut("userInfo", obj("Mobile", mobile));
    }

    /** Starts copying the family controller's backup (imei) onto the controller toIMEI, which must be online. */
    private JSONObject startClone(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        Clone clone = clone(family);
        String target = call.param("toIMEI");
        if (!clone.allowed) {
            return answer(500, "请先开启系统克隆");
        }
        if (!family.imei.equals(call.param("imei")) || clone.backupTime.isEmpty()) {
            return answer(500, "云端暂无该中控器的备份");
        }
        if (!target.matches("\\d{15}")) {
            return answer(500, "IMEI号格式错误，请扫描中控器上的二维码");
        }
        if (target.equals(family.imei)) {
            return answer(500, "不能克隆到备份的中控器本身");
        }
        if (!gateways.containsKey(target)) {
            return answer(500, "目标中控器未上线，请通电联网后重试");
        }
        clone.target = target;
        clone.startedAt = System.currentTimeMillis();
        return answer(200, "开始克隆");
    }

    /** The clone's progress in percent; at 100 the target controller is the family's controller. */
    private JSONObject cloneProgress(Call call) {
        Family family = family(call);
        Clone clone = family == null ? null : clone(family);
        if (clone == null || clone.target.isEmpty() || !clone.target.equals(call.param("imei"))) {
            return answer(500, "没有进行中的克隆");
        }
        int progress = (int) Math.min(100, (System.currentTimeMillis() - clone.startedAt) * 100 / CLONE_MILLIS);
        if (progress == 100) {
            family.imei = clone.target;
        }
        return answer(200, "查询成功").fluentPut("info", progress);
    }

    /** The family info with the system clone: offered once a controller is bound, and whether it is authorised. */
    private JSONObject withCloneState(Call call, JSONObject answer) {
        Family family = family(call);
        JSONObject info = answer.getJSONObject("info");
        if (family != null && info != null) {
            info.put("is_SystemClone", !family.imei.isEmpty());
            info.put("sysCloneState", clone(family).allowed ? 1 : 0);
        }
        return answer;
    }

    // endregion

    // region L. 第一代首页(NewMainActivity)、首页子页面 (keys such as Family_Id; a banner per device, the home's
    // scenes are the family's scenes but those taken off the home page)

    /** The weather the run reports per city ("晴 25℃"): this cloud asks no weather service. */
    private final Map<String, String> weatherByCity = new HashMap<>();
    /** The banner kind per device (blockType: "wifiGas", "wifiWater", "humity", ...), as the run sets it. */
    private final Map<String, String> blockTypes = new HashMap<>();
    /** The scenes taken off the home page (updateSceneIndex Is_Index 0). */
    private final Set<String> offHomeScenes = new HashSet<>();
    /** How often each family asked its devices for their energy use (refreshEnergy). */
    private final Map<String, Integer> energyRefreshes = new HashMap<>();

    /** The weather the stand-in reports for the city. */
    public synchronized void setWeather(String city, String weather) {
        weatherByCity.put(city, weather);
    }

    /** The kind of banner the device shows on the first-generation home page (its category until set). */
    public synchronized void setBlockType(String deviceId, String blockType) {
        blockTypes.put(deviceId, blockType);
    }

    /** Whether the scene is still shown on the first-generation home page. */
    public synchronized boolean sceneOnHome(String sceneId) {
        return !offHomeScenes.contains(sceneId);
    }

    /** How often the family's devices were asked for their energy use. */
    public synchronized int energyRefreshes(String familyId) {
        return energyRefreshes.getOrDefault(familyId, 0);
    }

    /**
     * The device's product picture: the one it has, else a plain one this cloud serves (the real cloud gives every
     * product a picture; the first-generation device grid loads it as given).
     */
    private String productImage(Device device) {
        if (!device.productImg.isEmpty()) {
            return device.productImg;
        }
        String path = "/files/product-" + device.deviceId + ".png";
        files.computeIfAbsent(path, p -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0x607D8B));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return png.toByteArray();
        });
        return baseUrl() + path;
    }

    private static String onlineText(Device device) {
        return "1".equals(device.state) ? "在线" : "离线";
    }

    /** 204 makes the first-generation home page log out: the family is gone or not the account's. */
    private static JSONObject familyGoneV1() {
        return answer(204, "家庭不存在，请重新登录");
    }

    private JSONObject familyWeatherV1(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return familyGoneV1();
        }
        String city = family.location.getString("city") == null ? "" : family.location.getString("city");
        return answer(200, "查询成功").fluentPut("url", "/energy?Family_Id=" + family.familyId).fluentPut("info",
                obj("Family_Name", family.name, "City", city, "AdCode", family.location.getString("adcode"),
                        "weather", weatherByCity.getOrDefault(city, "")));
    }

    /** A banner per device: its name, room and state; a controller makes the family a three-supply one. */
    private JSONObject bannersV1(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return familyGoneV1();
        }
        JSONArray list = new JSONArray();
        for (Device device : family.devices) {
            list.add(obj("blockType", blockTypes.getOrDefault(device.deviceId, device.category), "blockName", device.name,
                    "url", "/device?Device_Id=" + device.deviceId, "Device_Id", device.deviceId,
                    "Connect_Status", "1".equals(device.state) ? 1 : 0, "blockData", new JSONArray()
                            .fluentAdd(obj("metricTitle", "房间", "metricNum", roomName(family, device), "metricUnit", ""))
                            .fluentAdd(obj("metricTitle", "状态", "metricNum", onlineText(device), "metricUnit", ""))));
        }
        return answer(200, "查询成功").fluentPut("Is_TripleSupply", family.imei.isEmpty() ? "0" : "1")
                .fluentPut("list", list);
    }

    private JSONObject faultCountV1(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        int count = 0;
        for (Device device : family.devices) {
            count += device.errors.size();
        }
        return answer(200, "查询成功").fluentPut("count", count);
    }

    private JSONObject refreshEnergyV1(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        energyRefreshes.merge(family.familyId, 1, Integer::sum);
        return answer(200, "已下发");
    }

    /** Each room with one entry per device: its name and state. */
    private JSONObject roomMetricsV1(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        for (Room room : family.rooms) {
            JSONArray devices = new JSONArray();
            for (Device device : devicesIn(family, room.roomId)) {
                devices.add(obj("Device_Id", device.deviceId, "metricTitle", device.name, "metricNum", onlineText(device),
                        "metricUnit", "", "Product_Type", device.category, "Room_Id", room.roomId));
            }
            list.add(obj("roomName", room.name, "roomDevices", devices));
        }
        return answer(200, "查询成功").fluentPut("list", list);
    }

    private JSONObject homeScenesV1(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        for (Scene scene : family.scenes) {
            if (!offHomeScenes.contains(scene.sceneId)) {
                list.add(obj("Scene_Id", scene.sceneId, "Name", scene.name,
                        "Type", MANUAL.equals(scene.kind) ? 1 : LINK.equals(scene.kind) ? 2 : 0, "Logo", "",
                        "Is_Open", scene.status));
            }
        }
        return answer(200, "查询成功").fluentPut("url", "/scene?Family_Id=" + family.familyId)
                .fluentPut("deviceCount", family.devices.size()).fluentPut("list", list);
    }

    /** Switches the scene: on when it was off, off when it was on. */
    private JSONObject useSceneV1(Call call) {
        Scene scene = sceneV1(familyV1(call), call.param("Scene_Id"));
        if (scene == null) {
            return answer(500, "场景不存在");
        }
        scene.status = scene.status == 1 ? 0 : 1;
        return answer(200, "「" + scene.name + "」已" + (scene.status == 1 ? "开启" : "关闭"));
    }

    private JSONObject sceneOnHomeV1(Call call) {
        Scene scene = sceneV1(familyV1(call), call.param("Scene_Id"));
        if (scene == null) {
            return answer(500, "场景不存在");
        }
        if ("0".equals(call.param("Is_Index"))) {
            offHomeScenes.add(scene.sceneId);
            return answer(200, "已从首页移除");
        }
        offHomeScenes.remove(scene.sceneId);
        return answer(200, "已添加到首页");
    }

    private JSONObject checkFamilyV1(Call call) {
        return familyV1(call) == null ? answer(500, "家庭不存在，请重新登录") : answer(200, "家庭存在");
    }

    // endregion

    // region 摄像头与门锁（萤石） (devices, records and alarms are the camera cloud's: EZCameraCloud in stubs/lib)

    /** EZVIZ accounts opened for users: userId to accountId and access token. */
    private final Map<String, String[]> ysAccounts = new HashMap<>();
    /** Devices whose local verify the EZVIZ platform sent, by serial: the access token that asked. */
    private final Map<String, String> ysVerified = new HashMap<>();
    /** Locks' unlock passwords, by serial. */
    private final Map<String, String> lockPasswords = new HashMap<>();
    /** The phones (endpoint ids) authorised to unlock each lock from afar, by serial. */
    private final Map<String, Set<String>> lockEndpoints = new HashMap<>();
    /** Locks shared with a user and not yet accepted: serial, device name, sharer's mobile, userId shared with. */
    private final List<String[]> lockShares = new ArrayList<>();

    /** Opens an EZVIZ account for the user; returns its access token. */
    public synchronized String openYsAccount(String userId) {
        String[] account = {"ys" + newId(), UUID.randomUUID().toString().replace("-", "")};
        ysAccounts.put(userId, account);
        return account[1];
    }

    /** Sets the lock's unlock password, the one typed for a terminal authorisation. */
    public synchronized void lockPassword(String serial, String password) {
        lockPasswords.put(serial, password);
    }

    /** The sharer (mobile) shares the lock under that name with the user, who may accept it into a family. */
    public synchronized void shareLock(String serial, String deviceName, String fromMobile, String toUserId) {
        lockShares.add(new String[]{serial, deviceName, fromMobile, toUserId});
    }

    /** The phones (endpoint ids) authorised to unlock the lock from afar. */
    public synchronized List<String> lockEndpoints(String serial) {
        return new ArrayList<>(lockEndpoints.getOrDefault(serial, new HashSet<>()));
    }

    /**
     * For the start: opens an EZVIZ account for every account so far and gives the camera cloud the devices of the
     * spec, "serial:validateCode:online|offline:cameras:levels[:lock password[:sharer's mobile]]" separated by ";",
     * levels as digits (e.g. 0123); a lock password makes it a lock, a sharer shares it with the first account.
     */
    public synchronized void startCameras(String spec) {
        for (Account account : accountsByMobile.values()) {
            openYsAccount(account.userId);
        }
        for (String device : spec.split(";")) {
            String[] d = device.split(":");
            int[] levels = new int[d[4].length()];
            for (int i = 0; i < levels.length; i++) {
                levels[i] = d[4].charAt(i) - '0';
            }
            com.videogo.openapi.EZCameraCloud.putDevice(d[0], d[1], "online".equals(d[2]), Integer.parseInt(d[3]), levels);
            if (d.length > 5) {
                lockPassword(d[0], d[5]);
                com.videogo.openapi.EZCameraCloud.putLock(d[0], "门锁" + d[0]);
            }
            if (d.length > 6) {
                shareLock(d[0], "门锁" + d[0], d[6], accountsByMobile.values().iterator().next().userId);
            }
        }
    }

    private String[] ysAccountOfToken(String accessToken) {
        for (String[] account : ysAccounts.values()) {
            if (account[1].equals(accessToken)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject ysAccount(Call call) {
        String[] account = ysAccounts.get(call.account.userId);
        return account == null ? answer(500, "未开通萤石账号")
                : answer(200, "查询成功").fluentPut("info", obj("accountId", account[0], "accessToken", account[1]));
    }

    /** EZVIZ open platform: asks the lock (or camera) on the platform to verify the user locally. */
    private JSONObject ysLocalVerify(Call call) {
        String serial = call.param("deviceSerial");
        if (ysAccountOfToken(call.param("accessToken")) == null) {
            return obj("code", "10002", "msg", "accessToken异常或过期");
        }
        if (com.videogo.openapi.EZCameraCloud.validateCode(serial) == null) {
            return obj("code", "20002", "msg", "设备不存在");
        }
        if (!com.videogo.openapi.EZCameraCloud.isOnline(serial)) {
            return obj("code", "20007", "msg", "设备不在线");
        }
        ysVerified.put(serial, call.param("accessToken"));
        return obj("code", "200", "msg", "操作成功");
    }

    /** Adds the verified device to the user's EZVIZ account when its validate code is right; it can then be bound. */
    private JSONObject ysAuthorise(Call call) {
        String serial = call.param("deviceSerial");
        String[] account = ysAccountOfToken(call.param("accessToken"));
        if (account == null || !account[0].equals(call.param("accountId"))) {
            return answer(500, "未开通萤石账号");
        }
        if (!call.param("accessToken").equals(ysVerified.get(serial))) {
            return answer(500, "设备尚未完成身份认证");
        }
        if (!call.param("validateCode").equals(com.videogo.openapi.EZCameraCloud.validateCode(serial))) {
            return answer(500, "设备验证码错误");
        }
        String owner = com.videogo.openapi.EZCameraCloud.accountOf(serial);
        if (!owner.isEmpty() && !owner.equals(account[0])) {
            return answer(500, "设备已被其他账号添加");
        }
        com.videogo.openapi.EZCameraCloud.addToAccount(serial, account[0]);
        // on the platform and in the account: the family binding (addWifiDevice) takes it by its serial
        String[] listing = ezvizListing(serial);
        joined.put("ezviz:" + serial, new String[]{serial, listing[0], listing[1], ""});
        return answer(200, "授权成功");
    }

    /** Registers a camera on the platform in the family, in the room of that name (made when missing). */
    private JSONObject ysAddToRoom(Call call) {
        Family family = family(call, "Family_Id");
        String serial = call.param("deviceSerial");
        if (family == null) {
            return noFamily();
        }
        if (!com.videogo.openapi.EZCameraCloud.isOnline(serial)) {
            return answer(500, "设备不在线，请重新配网");
        }
        if (device(family, serial) != null) {
            return answer(500, "设备已添加");
        }
        addEzvizDevice(family, serial, call.param("Room_Name"), new String[]{"萤石摄像头", "67"});
        return answer(200, "添加成功");
    }

    /** The replay address of the device's records of that type between startTime and stopTime. */
    private JSONObject ysReplayAddress(Call call) {
        String serial = call.param("deviceSerial");
        if (ysAccountOfToken(call.param("accessToken")) == null) {
            return answer(200, "查询成功").fluentPut("info", obj("code", "10002", "msg", "accessToken异常或过期"));
        }
        List<String[]> records = com.videogo.openapi.EZCameraCloud.records(serial, call.param("startTime"),
                call.param("stopTime"), call.param("type"));
        if (records.isEmpty()) {
            return answer(200, "查询成功").fluentPut("info", obj("code", "20020", "msg", "该时间段内没有录像"));
        }
        String from = records.get(0)[0].replaceAll("\\D", "");
        String to = records.get(records.size() - 1)[1].replaceAll("\\D", "");
        String url = "ezopen://open.ys7.com/" + serial + "/1" + ("3".equals(call.param("type")) ? ".cloud" : "")
                + ".rec?begin=" + from + "&end=" + to;
        return answer(200, "查询成功").fluentPut("info", obj("code", "200", "msg", "操作成功", "data", obj("url", url)));
    }

    /** The alarm messages of a device of the family, newest first. */
    private JSONObject ysMessages(Call call) {
        Family family = family(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        List<String[]> alarms = com.videogo.openapi.EZCameraCloud.alarms(call.param("deviceSerial"));
        for (int i = alarms.size() - 1; i >= 0; i--) {
            list.add(obj("id", i + 1, "messageInfo", alarms.get(i)[1], "messageTime", alarms.get(i)[0]));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    /** The user's families, each with its rooms, for placing a shared lock. */
    private JSONObject ysFamiliesAndRooms(Call call) {
        JSONArray list = new JSONArray();
        for (Family family : familiesOf(call.account)) {
            JSONArray rooms = new JSONArray();
            for (Room room : family.rooms) {
                rooms.add(obj("roomId", room.roomId, "roomName", room.name, "roomOrder", family.rooms.indexOf(room) + 1));
            }
            list.add(obj("familyId", family.familyId, "familyName", family.name, "roomList", rooms));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    /** Accepts a lock shared with the user into a family and room of theirs. */
    private JSONObject ysAcceptShare(Call call) {
        Family family = family(call);
        String serial = call.param("deviceSerial");
        String[] share = null;
        for (String[] s : lockShares) {
            share = s[0].equals(serial) && s[3].equals(call.account.userId) ? s : share;
        }
        if (share == null) {
            return answer(500, "没有该门锁的分享");
        }
        Room room = family == null ? null : room(family, call.param("roomId"));
        if (room == null) {
            return answer(500, "房间不存在");
        }
        if (!"true".equals(call.param("acceptShared"))) {
            lockShares.remove(share);
            return answer(200, "已拒绝分享");
        }
        Device device = new Device(serial, share[1], room.roomId);
        device.category = "67";
        family.devices.add(device);
        lockShares.remove(share);
        return answer(200, "已接受" + share[2] + "分享的门锁");
    }

    /** Authorises the phone (endpoint) to unlock the lock from afar when the lock's password is typed right. */
    private JSONObject ysEndpointAuth(Call call) {
        String serial = call.param("deviceSerial");
        if (ysAccountOfToken(call.param("accessToken")) == null) {
            return answer(500, "未开通萤石账号");
        }
        if (!lockPasswords.containsKey(serial)) {
            return answer(500, "门锁不存在");
        }
        if (call.param("password").isEmpty() && !lockConfirmations.remove(serial)) {
            return answer(500, "请在门锁上确认授权后再试");
        }
        if (!call.param("password").isEmpty() && !lockPasswords.get(serial).equals(call.param("password"))) {
            return answer(500, "门锁密码错误");
        }
        lockEndpoints.computeIfAbsent(serial, k -> new HashSet<>()).add(call.param("endpointId"));
        return answer(200, "终端授权成功");
    }

    /** Unlocks from afar: the phone must be authorised and watching the lock's running stream. */
    private JSONObject ysRemoteUnlock(Call call) {
        String serial = call.param("deviceSerial");
        if (!lockEndpoints.getOrDefault(serial, new HashSet<>()).contains(call.param("endpointId"))) {
            return answer(500, "本机未授权，请先进行终端授权");
        }
        String token = com.videogo.openapi.EZCameraCloud.streamToken(serial);
        if (token.isEmpty() || !token.equals(call.param("streamToken"))) {
            return answer(500, "请先开启实时视频");
        }
        com.videogo.openapi.EZCameraCloud.putAlarm(serial, now(), "远程开锁");
        return answer(200, "开锁成功");
    }

    // endregion

    // region H. 设备页面、第一代设备列表、安防 (a device's page address, its on/off state, triple-supply devices, the
    // security devices' CO and gas readings; the alarms are worked out from the readings)

    /** Devices switched on (Is_Open 1); every other device is off. */
    private final Set<String> switchedOn = new HashSet<>();
    /** Devices of the triple supply (central controller's tunnel): their page opens in the list's dialog. */
    private final Set<String> tripleSupply = new HashSet<>();
    /** Security devices' readings by device id: CO, gas (0 no such sensor, 1 normal, 2 alarm). */
    private final Map<String, int[]> securityReadings = new LinkedHashMap<>();
    /** The real-time data command a family's screens last sent (1 start, 0 stop). */
    private final Map<String, String> realTimeCommands = new HashMap<>();

    /** The address of the device's page on this cloud, without the session parameters the app adds. */
    public String devicePage(String deviceId) {
        return baseUrl() + "/dist/index.html#/device?deviceId=" + deviceId;
    }

    /** Makes the device one of the triple supply: the first-generation list opens its page in a dialog. */
    public synchronized void markTripleSupply(String deviceId) {
        tripleSupply.add(deviceId);
    }

    /** Whether the device was last switched on. */
    public synchronized boolean switchedOn(String deviceId) {
        return switchedOn.contains(deviceId);
    }

    /** A security device reports its CO and gas readings (0 no such sensor, 1 normal, 2 alarm). */
    public synchronized void securityReading(String deviceId, int co, int gas) {
        securityReadings.put(deviceId, new int[]{co, gas});
    }

    /** Keeps a picture (a JPEG) that pages show, served back on GET; returns its address. */
    public synchronized String addPicture(byte[] jpeg) {
        String path = "/files/picture-" + newId() + ".jpg";
        files.put(path, jpeg);
        return baseUrl() + path;
    }

    /** Whether the butler service code is still unused. */
    public synchronized boolean serviceCodeUnused(String code) {
        return serviceCodes.contains(code);
    }

    /** The real-time data command the family's screens last sent, or null. */
    public synchronized String realTimeCommand(String familyId) {
        return realTimeCommands.get(familyId);
    }

    /** The family's devices for the first-generation device grid. */
    private JSONObject deviceGridV1(Call call) {
        return deviceRowsV1(call, (family, device) -> {
            boolean triple = tripleSupply.contains(device.deviceId);
            String[] fault = device.errors.isEmpty() ? new String[]{"0", "", ""} : device.errors.get(device.errors.size() - 1);
            return List.of(obj("Device_Id", device.deviceId, "Product_Name", device.name, "Room_Name", roomName(family, device),
                    "Product_Type", device.category, "Product_Model_Img", device.productImg,
                    "dev_Status", "1".equals(device.state) ? 1 : 0, "Is_Open", switchedOn.contains(device.deviceId) ? 1 : 0,
                    "Is_TripleSupply", triple ? 1 : 0, "G4_Id", triple ? family.imei : "",
                    // a triple-supply device's page is a route of the bundled page; the others' a whole address
                    "Url", triple ? "/device?deviceId=" + device.deviceId : devicePage(device.deviceId),
                    "Error_Code", fault[0], "Error_Content", fault[1], "Error_Type", 0));
        });
    }

    /** Every fault of the family's devices. */
    private JSONObject deviceErrorsV1(Call call) {
        return deviceRowsV1(call, (family, device) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String[] fault : device.errors) {
                rows.add(obj("Error_Code", fault[0], "Error_Content", fault[1], "Type", 0, "Product_Name", device.name,
                        "Room_Name", roomName(family, device)));
            }
            return rows;
        });
    }

    /** The rows the function makes of each device of the family in Family_Id, as the list under "info". */
    private JSONObject deviceRowsV1(Call call, java.util.function.BiFunction<Family, Device, List<JSONObject>> rows) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        for (Device device : family.devices) {
            list.addAll(rows.apply(family, device));
        }
        return answer(200, "查询成功").fluentPut("info", list);
    }

    private JSONObject realTimeData(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        realTimeCommands.put(family.familyId, call.param("CommandValue"));
        return answer(200, "1".equals(call.param("CommandValue")) ? "已开始实时查询" : "已停止实时查询");
    }

    /**
     * A command to a device: the payload's key=value pairs (or payLoad's JSON keys); SetDeviceOnOff switches it,
     * SetCruiseOnOff its zero-cold-water cruise (an offline one answers 500).
     */
    private JSONObject invokeDevice(Call call) {
        Map<String, String> payload = new HashMap<>();
        JSONObject json = JSON.parseObject(call.param("payLoad")); // the gas and soft-water H5 service's: JSON
        if (json != null) {
            json.forEach((key, value) -> payload.put(key, String.valueOf(value)));
        }
        for (String pair : call.param("payload").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                payload.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String deviceId = payload.getOrDefault("DeviceId", "");
        Family family = familyOfDevice(call, deviceId);
        Device device = family == null ? null : device(family, deviceId);
        if (device == null || !"1".equals(device.state)) {
            return obj("Status", 500, "msg", "设备离线");
        }
        Set<String> on = "SetDeviceOnOff".equals(payload.get("Command")) ? switchedOn
                : "SetCruiseOnOff".equals(payload.get("Command")) ? cruiseOn : null;
        if (on != null && "1".equals(payload.get("CommandValue"))) {
            on.add(deviceId);
        } else if (on != null) {
            on.remove(deviceId);
        }
        return obj("Status", 200, "msg", "指令已发送");
    }

    /** The family's security devices with their readings, and an alarm for each reading in alarm. */
    private JSONObject security(Call call) {
        Family family = familyV1(call);
        if (family == null) {
            return noFamily();
        }
        JSONArray list = new JSONArray();
        JSONArray alarms = new JSONArray();
        int co = 0, gas = 0;
        for (Device device : family.devices) {
            int[] reading = securityReadings.get(device.deviceId);
            if (reading == null) {
                continue;
            }
            String room = roomName(family, device);
            list.add(obj("Device_Id", device.deviceId, "Product_Name", device.name, "Model_Series", device.category,
                    "Product_Type", device.category, "Room", room, "CO", reading[0], "gas", reading[1],
                    "Is_TripleSupply", tripleSupply.contains(device.deviceId) ? 1 : 0, "Error_Code", "0"));
            if (reading[0] == 2) {
                alarms.add(room + device.name + "：一氧化碳浓度超标");
            }
            if (reading[1] == 2) {
                alarms.add(room + device.name + "：燃气泄漏");
            }
            co = Math.max(co, reading[0]);
            gas = Math.max(gas, reading[1]);
        }
        return answer(200, "查询成功").fluentPut("info", obj("CO", co, "gas", gas, "water", 0, "list", list,
                "alarmMsg", alarms));
    }

    /**
     * What the recipe recognition makes of a picture: its dominant colour (the mean of its pixels) names the food;
     * then the cooking method, temperature, time and the steps separated by "|".
     */
    private static final Map<String, String[]> RECIPES = Map.of(
            "red", new String[]{"牛排", "煎烤", "200℃", "15分钟", "牛排两面抹油撒盐|烤箱预热至200℃|烤15分钟后静置5分钟"},
            "green", new String[]{"西兰花", "清蒸", "100℃", "8分钟", "西兰花切小朵洗净|水开后放入蒸箱|蒸8分钟出锅"},
            "yellow", new String[]{"玉米", "蒸煮", "100℃", "20分钟", "玉米去皮洗净|放入蒸箱|蒸20分钟"});

    /** Recognises the food in the uploaded picture (Base64) from its dominant colour and answers its recipe. */
    private JSONObject recipe(Call call) {
        String colour;
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                    java.util.Base64.getMimeDecoder().decode(call.param("imgBase64"))));
            colour = image == null ? "" : dominantColour(image);
        } catch (IOException | IllegalArgumentException e) {
            colour = "";
        }
        String[] recipe = RECIPES.get(colour);
        if (recipe == null) {
            return obj("success", false, "errCode", "404", "msg", "未识别到食材，请换一张照片");
        }
        String picture = addPicture(java.util.Base64.getMimeDecoder().decode(call.param("imgBase64")));
        return obj("success", true, "msg", "识别成功", "errCode", "", "data", obj("imgUrl", picture, "foods", recipe[0],
                "cookingMethod", recipe[1], "temperature", recipe[2], "remainingTime", recipe[3]),
                "step", JSONArray.parseArray(JSON.toJSONString(recipe[4].split("\\|"))));
    }

    /** "red", "green" or "yellow" when the picture's mean colour leans that way clearly; "" otherwise. */
    private static String dominantColour(java.awt.image.BufferedImage image) {
        long r = 0, g = 0, b = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
            }
        }
        long n = (long) image.getWidth() * image.getHeight();
        r /= n;
        g /= n;
        b /= n;
        if (r > b + 60 && g > b + 60 && Math.abs(r - g) < 40) {
            return "yellow";
        }
        if (r > g + 60 && r > b + 60) {
            return "red";
        }
        return g > r + 60 && g > b + 60 ? "green" : "";
    }

    // endregion

    // region O.21.3 NFC标签的零冷水开启 (the devices whose zero-cold-water cruise is on)

    /** Devices whose zero-cold-water cruise was last switched on (SetCruiseOnOff 1). */
    private final Set<String> cruiseOn = new HashSet<>();

    /** Whether the device's zero-cold-water cruise was last switched on. */
    public synchronized boolean cruiseOn(String deviceId) {
        return cruiseOn.contains(deviceId);
    }

    // endregion

    // region N. 交付档案、会员、首页系统板块 (as the back office publishes them), a device's product type

    /** The system blocks the back office published on each family's home page, by family id. */
    private final Map<String, List<JSONObject>> systemBlocks = new HashMap<>();

    /** The back office archives project deliveries for the account: the me tab's badge shows how many. */
    public synchronized void deliveryArchives(String mobile, int count) {
        accountsByMobile.get(mobile).deliveryArchives = count;
    }

    /** The account is a member through that day (yyyy-MM-dd): active until it has passed. */
    public synchronized void grantVip(String mobile, String endDate) {
        accountsByMobile.get(mobile).vipEndDate = endDate;
    }

    /**
     * The back office publishes a system block on the family's home page (JSON): type, bannerName, bannerMsg, url
     * (its banner), bannerNameUrl, guidePic, guideText, h5Url, bannerContentList [{num, unit, title}], and
     * productTypes, the device kinds of that system: the block has devices when the family has one of them.
     */
    public synchronized void publishSystemBlock(String familyId, String block) {
        systemBlocks.computeIfAbsent(familyId, id -> new ArrayList<>()).add(JSON.parseObject(block));
    }

    /**
     * A 4G controller comes online reporting its carrier too: operator (0 China Mobile, 1 China Telecom), dtu (0 2G,
     * 1 4G), access technology (3GPP AcT: 0 GSM, 7 LTE), signal (csq) and the signal text.
     */
    public synchronized void gatewayOnline(String imei, int operatorName, int dtu, int accessTechnology, int csq,
                                           String csqInfo) {
        gatewayOnline(imei, dtu, csq, csqInfo);
        gateways.get(imei).operatorName = operatorName;
        gateways.get(imei).accessTechnology = accessTechnology;
    }

    /** A device reports its product type (its kind, such as 37 a central controller). */
    public synchronized void deviceKind(String familyId, String deviceId, String productType) {
        device(families.get(familyId), deviceId).category = productType;
    }

    private JSONArray systemBlocks(Family family) {
        JSONArray list = new JSONArray();
        for (JSONObject published : systemBlocks.getOrDefault(family.familyId, new ArrayList<>())) {
            JSONObject block = published.clone();
            JSONArray given = (JSONArray) block.remove("productTypes");
            List<String> kinds = given == null ? new ArrayList<>() : given.toJavaList(String.class);
            boolean hasDev = family.devices.stream().anyMatch(device -> kinds.contains(device.category));
            list.add(block.fluentPut("hasDev", hasDev ? 1 : 0));
        }
        return list;
    }

    // endregion

    // region 设备故障 (the faults list names each device's service code)

    /** The service code each device was bound or its butler service activated with, by device id. */
    private final Map<String, String> softenerCodes = new HashMap<>();

    // endregion

    // region 萤石门锁的名称、类别与门锁端授权; 全屋安防的萤石摄像头

    /** The category a lock is classed under; a camera is the catalogue's EZVIZ camera (萤石摄像头, 67). */
    private static final String LOCK_CATEGORY = "71";
    /** Locks on which their user confirmed the authorisation of a phone, by serial: each serves one request. */
    private final Set<String> lockConfirmations = new HashSet<>();

    /** The lock's user confirms on the lock the authorisation of the phone that asks next ("authorise on the lock"). */
    public synchronized void confirmOnLock(String serial) {
        lockConfirmations.add(serial);
    }

    /** The user added the device before: it is in their EZVIZ account and in their family's room of that name. */
    public synchronized void cameraAdded(String userId, String serial, String roomName) {
        com.videogo.openapi.EZCameraCloud.addToAccount(serial, ysAccounts.get(userId)[0]);
        addEzvizDevice(families.get(account(userId).selectedFamilyId), serial, roomName, ezvizListing(serial));
    }

    /** The EZVIZ device joins the family in its room of that name, listed under that name and category. */
    private void addEzvizDevice(Family family, String serial, String roomName, String[] listing) {
        Device device = new Device(serial, listing[0], roomNamedOrNew(family, roomName).roomId);
        device.category = listing[1];
        family.devices.add(device);
    }

    /** The name and category of the EZVIZ device: a lock's as the camera cloud holds it, else the camera's. */
    private static String[] ezvizListing(String serial) {
        String lock = com.videogo.openapi.EZCameraCloud.lockName(serial);
        return lock.isEmpty() ? new String[]{"萤石摄像头", "67"} : new String[]{lock, LOCK_CATEGORY};
    }

    private JSONObject ysAccountToken(Call call) {
        String[] account = ysAccounts.get(call.account.userId);
        return account == null ? answer(500, "未开通萤石账号") : answer(200, "查询成功").fluentPut("token", account[1]);
    }

    /** The cameras of the token's EZVIZ account that are the family's devices, each with its room and level. */
    private JSONObject ysCameras(Call call) {
        String[] account = ysAccountOfToken(call.param("accessToken"));
        Family family = family(call, "Family_Id");
        if (account == null || family == null) {
            return answer(200, "查询成功").fluentPut("devices", obj("code", "10002", "msg", "accessToken异常或过期"));
        }
        JSONArray cameras = new JSONArray();
        for (String serial : com.videogo.openapi.EZCameraCloud.devicesOf(account[0])) {
            Device device = device(family, serial);
            for (int no = 1; device != null && no <= com.videogo.openapi.EZCameraCloud.cameras(serial); no++) {
                cameras.add(obj("deviceSerial", serial, "channelNo", no, "channelName", device.name,
                        "Room_Name", roomName(family, device), "picUrl", productImage(device),
                        "videoLevel", com.videogo.openapi.EZCameraCloud.videoLevel(serial, no)));
            }
        }
        return answer(200, "查询成功").fluentPut("devices", obj("code", "200", "msg", "操作成功", "data", cameras));
    }

    /** The category of the family's device ("" when it has none). */
    public synchronized String deviceCategory(String familyId, String deviceId) {
        return device(families.get(familyId), deviceId).category;
    }

    // endregion

    // region a device bound with a service code (start.faults)

    /** The device was bound with that service code, kept as its bind keeps it. */
    public synchronized void boundWithServiceCode(String deviceId, String code) {
        softenerCodes.put(deviceId, code);
    }

    // endregion
}
