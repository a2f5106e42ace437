/*
 * Collects in one Serializable object the fields that responses of the program can carry: a
 * status, message and success flag, tokens and ids, and many optional lists and nested objects for
 * families, rooms, devices, scenes, errors, versions and sharing. Each caller reads only the
 * fields its own response fills, and the rest keep their defaults. Those defaults are null for
 * most objects, 0 or false for primitives, and an empty string or empty list where an initializer
 * is given. Every accessor reads or writes one field directly, with no checks or copying, so any
 * code holding the same instance sees values exactly as another part set them.
 */
package com.ao.supermanager.bean;

import com.ao.supermanager.bean.v2.AntiFreezing;
import com.ao.supermanager.bean.v2.CoffeeBean;
import com.ao.supermanager.bean.v2.HomeErrorTip;
import com.ao.supermanager.bean.v2.MaintenanceTip;
import com.ao.supermanager.bean.v2.NFCBean;
import com.ao.supermanager.bean.v2.RoleData;
import com.ao.supermanager.bean.v2.SceneSecTip;
import com.ao.supermanager.bean.v2.ShoppingBanner;
import com.ao.supermanager.bean.v2.SmartRecipe;
import com.ao.supermanager.tempmesh.InternetDev;
import com.ao.supermanager.tempmesh.TempSelectRoom;
import com.ao.supermanager.tempmesh.roomfreshair.bean.TcuInfo;
import com.ao.supermanager.ys.httpbean.YsMessage;
import com.ao.supermanager.ys.httpbean.YsShareDev;
import com.ao.supermanager.ys.httpbean.YsShareFamily;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance requires the runtime type of each non-null field to be Serializable too.
 * Otherwise Java serialization fails with NotSerializableException when it reaches that field.
 */
public class CResult implements Serializable {
    private String token;
    /**
     * status, success and errCode are three separate fields, and nothing here keeps them
     * consistent, so check the one your response actually fills. For example, a response that only
     * sets success to true still leaves status at 0.
     */
    private int status;
    /**
     * These list fields have no initializer and are null until set, so callers must null-check
     * them. The lists further down differ because they start empty.
     */
    private List<SomeFamilyRoom> lists;
    private List<RoomUndDevice> roomUndDeviceList;
    private List<OtherRoomDevice> otherRoomDeviceList;
    private String msg;
    private List<HomeScene> homeSceneList;
    private String url;
    private int deviceCount;
    private List<ActiviteMessage> activiteMessageList;
    private SecurityInfo securityInfo;
    private List<InternetDev> internetDevs;
    private List<TempSelectRoom> tempSelectRooms;
    private int errorCount;
    private List<DevErrors> devErrorsList;
    /**
     * G4Obj starts as an empty string rather than null, so an unset value reads as "".
     */
    private String G4Obj = "";
    private List<DeviceState> deviceStates;
    private List<SceneLog> sceneLogs;
    private SercetVersion sercetVersion;
    private String family_Id;
    private List<OtherUser> otherUsers;
    private CenterInfo centerInfo;
    private int progress;
    private G4Info g4Info;
    private NetWorkInfo netWorkInfo;
    /**
     * _deviceInfo is exposed through get_deviceInfo and set_deviceInfo, which keep the leading
     * underscore in their names.
     */
    private deviceInfo _deviceInfo;
    private SceneSecTip sceneSecTip;
    private UserInfo userInfo;
    private YSDevices ysDevices;
    private YsLiveData ysLiveData;
    private cameraSupportInfo cameraSupportInfo;
    private centerContr _centerContr;
    /**
     * Because the field is a String, compare the "-1" default with equals, not ==.
     */
    private String ACMutem = "-1"; // "-1" if none
    private String version = "";
    /**
     * productVersions and the later lists with initializers start as empty ArrayLists, so a caller
     * can iterate them without a null check until a setter replaces them with null.
     */
    private List<ProductVersion> productVersions = new ArrayList<ProductVersion>();
    /**
     * _center has the same type as _centerContr but is a separate field with its own accessors, so
     * setting one leaves the other unchanged.
     */
    private centerContr _center;
    /**
     * homeErrorTip backs two accessor pairs, getHomeWarnTip/setHomeWarnTip and
     * getHomeErrorTip/setHomeErrorTip. Writing through either pair changes what both getters
     * return.
     */
    private HomeErrorTip homeErrorTip;
    private String orderStatusCode;
    private String orderMessage;
    /**
     * imei starts as an empty string, so an unset value reads as "" rather than null.
     */
    private String imei = "";
    /**
     * roleDataList starts empty, as do the share, message, TcuInfo and banner lists below. For
     * these fields, a response that never sets them yields an empty list rather than null.
     */
    private List<RoleData> roleDataList = new ArrayList<>();
    private NFCBean nfcBean;
    private MaintenanceTip maintenanceTip;
    private String itUserId = "";
    private String errCode;
    private String info;
    /**
     * accessToken, token and itUserId are separate fields, and nothing here links them. Of the
     * three, only itUserId starts as an empty string; the others start as null.
     */
    private String accessToken;
    private String accountId;
    private List<YsShareDev> ysShareDevList = new ArrayList<>();
    private List<YsShareFamily> ysShareFamilyList = new ArrayList<>();
    private List<YsMessage> ysMessageList = new ArrayList<>();
    private List<TcuInfo> tcuInfoList = new ArrayList<>();
    /**
     * voice is an int that starts at 0, and no range is enforced here.
     */
    private int voice = 0;
    private List<ShoppingBanner> shoppingBannerList = new ArrayList<>();

    public SceneSecTip getSceneSecTip() {
        return sceneSecTip;
    }

    public void setSceneSecTip(SceneSecTip sceneSecTip) {
        this.sceneSecTip = sceneSecTip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SomeFamilyRoom> getLists() {
        // Returns the stored list itself, not a copy, so adding to or removing from the returned
        // list also changes this result's contents.
        return lists;
    }

    /**
     * Stores the given reference directly, so passing null clears the list and later getters
     * return null.
     */
    public void setLists(List<SomeFamilyRoom> lists) {
        this.lists = lists;
    }

    public List<RoomUndDevice> getRoomUndDeviceList() {
        return roomUndDeviceList;
    }

    public void setRoomUndDeviceList(List<RoomUndDevice> roomUndDeviceList) {
        this.roomUndDeviceList = roomUndDeviceList;
    }

    public List<OtherRoomDevice> getOtherRoomDeviceList() {
        return otherRoomDeviceList;
    }

    public void setOtherRoomDeviceList(List<OtherRoomDevice> otherRoomDeviceList) {
        this.otherRoomDeviceList = otherRoomDeviceList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<HomeScene> getHomeSceneList() {
        return homeSceneList;
    }

    public void setHomeSceneList(List<HomeScene> homeSceneList) {
        this.homeSceneList = homeSceneList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public List<ActiviteMessage> getActiviteMessageList() {
        return activiteMessageList;
    }

    public void setActiviteMessageList(List<ActiviteMessage> activiteMessageList) {
        this.activiteMessageList = activiteMessageList;
    }

    public SecurityInfo getSecurityInfo() {
        return securityInfo;
    }

    public void setSecurityInfo(SecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
    }

    public List<InternetDev> getInternetDevs() {
        return internetDevs;
    }

    public void setInternetDevs(List<InternetDev> internetDevs) {
        this.internetDevs = internetDevs;
    }

    public List<TempSelectRoom> getTempSelectRooms() {
        return tempSelectRooms;
    }

    public void setTempSelectRooms(List<TempSelectRoom> tempSelectRooms) {
        this.tempSelectRooms = tempSelectRooms;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public List<DevErrors> getDevErrorsList() {
        return devErrorsList;
    }

    public void setDevErrorsList(List<DevErrors> devErrorsList) {
        this.devErrorsList = devErrorsList;
    }

    public List<DeviceState> getDeviceStates() {
        return deviceStates;
    }

    public void setDeviceStates(List<DeviceState> deviceStates) {
        this.deviceStates = deviceStates;
    }

    public List<SceneLog> getSceneLogs() {
        return sceneLogs;
    }

    public void setSceneLogs(List<SceneLog> sceneLogs) {
        this.sceneLogs = sceneLogs;
    }

    public SercetVersion getSercetVersion() {
        return sercetVersion;
    }

    /**
     * The parameter is named version, but it is assigned to sercetVersion. The String version
     * field is untouched here and is set only through setVersion.
     */
    public void setSercetVersion(SercetVersion version) {
        sercetVersion = version;
    }

    public String getG4Obj() {
        return G4Obj;
    }

    public void setG4Obj(String g4Obj) {
        G4Obj = g4Obj;
    }

    public String getFamily_Id() {
        return family_Id;
    }

    public void setFamily_Id(String family_Id) {
        this.family_Id = family_Id;
    }

    public List<OtherUser> getOtherUsers() {
        return otherUsers;
    }

    public void setOtherUsers(List<OtherUser> otherUsers) {
        this.otherUsers = otherUsers;
    }

    public CenterInfo getCenterInfo() {
        return centerInfo;
    }

    public void setCenterInfo(CenterInfo centerInfo) {
        this.centerInfo = centerInfo;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public G4Info getG4Info() {
        return g4Info;
    }

    public void setG4Info(G4Info g4Info) {
        this.g4Info = g4Info;
    }

    public NetWorkInfo getNetWorkInfo() {
        return netWorkInfo;
    }

    public void setNetWorkInfo(NetWorkInfo netWorkInfo) {
        this.netWorkInfo = netWorkInfo;
    }

    public deviceInfo get_deviceInfo() {
        return _deviceInfo;
    }

    public void set_deviceInfo(deviceInfo _deviceInfo) {
        this._deviceInfo = _deviceInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public YSDevices getYsDevices() {
        return ysDevices;
    }

    public void setYsDevices(YSDevices ysDevices) {
        this.ysDevices = ysDevices;
    }

    public YsLiveData getYsLiveData() {
        return ysLiveData;
    }

    public void setYsLiveData(YsLiveData ysLiveData) {
        this.ysLiveData = ysLiveData;
    }

    public cameraSupportInfo getCameraSupportInfo() {
        return cameraSupportInfo;
    }

    public void setCameraSupportInfo(cameraSupportInfo cameraSupportInfo) {
        this.cameraSupportInfo = cameraSupportInfo;
    }

    /**
     * Reads _centerContr only; get_center reads the other field of the same type.
     */
    public centerContr get_centerContr() {
        return _centerContr;
    }

    public void set_centerContr(centerContr _centerContr) {
        this._centerContr = _centerContr;
    }

    public String getACMutem() {
        return ACMutem;
    }

    public void setACMutem(String ACMutem) {
        this.ACMutem = ACMutem;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ProductVersion> getProductVersions() {
        // Returns the live list. It is non-null unless setProductVersions was given null, because
        // it starts as an empty ArrayList.
        return productVersions;
    }

    public void setProductVersions(List<ProductVersion> productVersions) {
        this.productVersions = productVersions;
    }

    public centerContr get_center() {
        return _center;
    }

    public void set_center(centerContr _center) {
        this._center = _center;
    }

    /**
     * Returns the same homeErrorTip field as getHomeErrorTip; the Warn name does not refer to a
     * separate value.
     */
    public HomeErrorTip getHomeWarnTip() {
        return homeErrorTip;
    }

    /**
     * Writes homeErrorTip, so it overwrites anything set earlier through setHomeErrorTip, and the
     * other way round.
     */
    public void setHomeWarnTip(HomeErrorTip homeErrorTip) {
        this.homeErrorTip = homeErrorTip;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }

    public List<RoleData> getRoleDataList() {
        return roleDataList;
    }

    public void setRoleDataList(List<RoleData> roleDataList) {
        this.roleDataList = roleDataList;
    }

    public NFCBean getNfcBean() {
        return nfcBean;
    }

    public void setNfcBean(NFCBean nfcBean) {
        this.nfcBean = nfcBean;
    }

    public MaintenanceTip getMaintenanceTip() {
        return maintenanceTip;
    }

    public void setMaintenanceTip(MaintenanceTip maintenanceTip) {
        this.maintenanceTip = maintenanceTip;
    }

    /**
     * Reads the same field as getHomeWarnTip, so both getters always return the same object.
     */
    public HomeErrorTip getHomeErrorTip() {
        return homeErrorTip;
    }

    public void setHomeErrorTip(HomeErrorTip homeErrorTip) {
        this.homeErrorTip = homeErrorTip;
    }

    public String getItUserId() {
        return itUserId;
    }

    public void setItUserId(String itUserId) {
        this.itUserId = itUserId;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public List<YsShareDev> getYsShareDevList() {
        return ysShareDevList;
    }

    /**
     * Replaces the initial empty list with the given reference, null included; the other setters
     * for initialized lists behave the same way.
     */
    public void setYsShareDevList(List<YsShareDev> ysShareDevList) {
        this.ysShareDevList = ysShareDevList;
    }

    public List<YsShareFamily> getYsShareFamilyList() {
        return ysShareFamilyList;
    }

    public void setYsShareFamilyList(List<YsShareFamily> ysShareFamilyList) {
        this.ysShareFamilyList = ysShareFamilyList;
    }

    public List<YsMessage> getYsMessageList() {
        return ysMessageList;
    }

    public void setYsMessageList(List<YsMessage> ysMessageList) {
        this.ysMessageList = ysMessageList;
    }

    public List<TcuInfo> getTcuInfoList() {
        return tcuInfoList;
    }

    public void setTcuInfoList(List<TcuInfo> tcuInfoList) {
        this.tcuInfoList = tcuInfoList;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public CoffeeBean getCoffeeBean() {
        return coffeeBean;
    }

    public void setCoffeeBean(CoffeeBean coffeeBean) {
        this.coffeeBean = coffeeBean;
    }

    /**
     * coffeeBean, like antiFreezing, smartRecipe and success below, is declared after its
     * accessors. Field order does not affect their use in Java, and all four start as null or
     * false.
     */
    private CoffeeBean coffeeBean;

    public AntiFreezing getAntiFreezing() {
        return antiFreezing;
    }

    public void setAntiFreezing(AntiFreezing antiFreezing) {
        this.antiFreezing = antiFreezing;
    }

    public SmartRecipe getSmartRecipe() {
        return smartRecipe;
    }

    public void setSmartRecipe(SmartRecipe smartRecipe) {
        this.smartRecipe = smartRecipe;
    }

    private AntiFreezing antiFreezing;
    private SmartRecipe smartRecipe;
    /**
     * success starts as false, so a result whose response never sets it reads as unsuccessful.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ShoppingBanner> getShoppingBannerList() {
        return shoppingBannerList;
    }

    public void setShoppingBannerList(List<ShoppingBanner> shoppingBannerList) {
        this.shoppingBannerList = shoppingBannerList;
    }
}
