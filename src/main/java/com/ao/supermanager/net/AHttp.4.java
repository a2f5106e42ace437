package com.ao.supermanager.net;

import android.text.TextUtils;
import com.ao.supermanager.bean.AiDeviceRes;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.CheckCodeRes;
import com.ao.supermanager.bean.HasSoftenerRes;
import com.ao.supermanager.bean.HomeBanner;
import com.ao.supermanager.bean.HomeBannerChild;
import com.ao.supermanager.bean.HomeBannerRes;
import com.ao.supermanager.bean.HomeDevices;
import com.ao.supermanager.bean.HomeGasRes;
import com.ao.supermanager.bean.NewDeviceInfo;
import com.ao.supermanager.bean.NewHomeRes;
import com.ao.supermanager.bean.PushMessage;
import com.ao.supermanager.bean.RoomDevices;
import com.ao.supermanager.bean.SecurityAcc;
import com.ao.supermanager.bean.SecurityAccountRes;
import com.ao.supermanager.bean.Version;
import com.ao.supermanager.bean.VersionRes;
import com.ao.supermanager.bean.WeatherRes;
import com.ao.supermanager.bean.WifiTcpData;
import com.ao.supermanager.bean.YsAccessTokenRes;
import com.ao.supermanager.bean.YsAlarmData;
import com.ao.supermanager.bean.YsResultRes;
import com.ao.supermanager.bean.deviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser builds its response object first and returns it even when the JSON is malformed or a
 * required key is missing. A JSONException stops parsing at that point, so fields read before it
 * keep their values and the rest stay unset. Key names are case-sensitive and differ between
 * endpoints.
 */
public class AHttp {

    /**
     * Every key is optional here, so a missing field never stops parsing of the others; only
     * unparsable text leaves the whole object empty.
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


    public static BResult getPowerResult(String result) {
        BResult response = new BResult();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            // This endpoint uses "Status" with a capital S, unlike the lowercase "status" read
            // elsewhere.
            response.setStatus(obj.getInt("Status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static HasSoftenerRes getHasSoftener(String result) {
        HasSoftenerRes response = new HasSoftenerRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            // "status" is required: if it is missing, getInt throws and SoftenerCode is not read.
            response.setStatus(obj.getInt("status"));
            if (obj.has("SoftenerCode")) {
                response.setSoftenerCode(obj.getString("SoftenerCode"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static CheckCodeRes getCheckCodeResult(String result) {
        CheckCodeRes response = new CheckCodeRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            // "status" is required; when it is absent, "valid" and "msg" are skipped as well.
            response.setStatus(obj.getInt("status"));
            if (obj.has("valid")) {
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
     * "status", "msg" and "info" are all required, and the list is only set after the whole array
     * parses. One bad entry therefore leaves the list unset rather than partly filled.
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
                // optString returns an empty string for a missing key, so userId may be empty
                // while the entry is still kept.
                String userId = device.optString("userId");
                String mobile = device.optString("mobile");
                // Entries without a usable mobile are dropped. Three entries with one empty mobile
                // yield a list of two.
                if (!TextUtils.isEmpty(mobile)) {
                    deviceInfo.setMobile(mobile);
                    deviceInfo.setUser_Id(userId);
                    list.add(deviceInfo);
                }
            }
            response.setLists(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static PushMessage getPushMessage(String result) {
        PushMessage response = new PushMessage();
        JSONObject obj;
        try {
            // Only the constructor can throw here. All reads use opt*, so missing keys give
            // defaults instead of aborting.
            obj = new JSONObject(result);
            // A missing or non-numeric "type" becomes "0", not an empty string.
            response.setType(String.valueOf(obj.optInt("type")));
            response.setTime(obj.optString("time"));
            response.setTitle(obj.optString("title"));
            response.setMark(obj.optString("mark"));
            response.setContent(obj.optString("content"));
            response.setUrl(obj.optString("url"));
            response.setDeviceSerial(obj.optString("deviceSerial"));
            response.setValidateCode(obj.optString("validateCode"));
            // A missing "callingTime" is stored as "0".
            response.setCallingTime("" + obj.optLong("callingTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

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
            // The version details are parsed only for status 200. Any other status, including one
            // that was never set, leaves the version unset even if "info" is present.
            if (response.getStatus() == 200) {
                if (obj.has("info")) {
                    JSONObject info = obj.getJSONObject("info");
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
     * The error text comes from "errMsg" here, not "msg".
     */
    public static CResult getWifiCloudMessage(String result) {
        CResult response = new CResult();

        JSONObject obj;
        try {
            deviceInfo deviceInfo = new deviceInfo();
            obj = new JSONObject(result);
            if (obj.has("status")) {
                response.setStatus(obj.getInt("status"));
            }
            if (obj.has("errMsg")) {
                response.setMsg(obj.getString("errMsg"));
            }
            // When "info" is present, every device field missing from it is set to an empty string
            // rather than left unset.
            if (obj.has("info")) {
                JSONObject info = obj.getJSONObject("info");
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
            // The device object is attached even when "info" is absent, so callers always get one
            // back, possibly with no fields filled.
            response.set_deviceInfo(deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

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
     * "status", "list", and each room's "roomName" and "roomDevices" are required. A failure
     * anywhere skips setDevices, so callers see no rooms at all rather than a partial list.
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

                // setHomeDevices is only reached inside this loop. A room with an empty
                // "roomDevices" array never has its device list set.
                for (int j = 0; j < ary2.length(); j++) {
                    HomeDevices homeDevices = new HomeDevices();
                    JSONObject deviceObj = ary2.getJSONObject(j);
                    if (deviceObj.has("Device_Id")) {
                        homeDevices.setDevice_Id(deviceObj.getString("Device_Id"));
                    }
                    if (deviceObj.has("metricTitle")) {
                        homeDevices.setMetricTitle(deviceObj.getString("metricTitle"));
                    }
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
                    list1.add(homeDevices);
                    // The same list instance is set on every pass, so after the loop the room
                    // holds all of its devices.
                    roomDevice.setHomeDevices(list1);
                }
                list.add(roomDevice);

            }
            response.setDevices(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static HomeBannerRes getHomeBannerData(String result) {
        HomeBannerRes response = new HomeBannerRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            // "status" and "list" are required, and each banner must carry "blockType",
            // "blockName" and "url". One banner missing any of them discards the whole banner
            // list.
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
                banner.setBlockType(ary1.getJSONObject(i).getString("blockType"));
                banner.setBlockName(ary1.getJSONObject(i).getString("blockName"));
                banner.setUrl(ary1.getJSONObject(i).getString("url"));
                if (ary1.getJSONObject(i).has("Device_Id")) {
                    banner.setDevice_Id(ary1.getJSONObject(i).getString("Device_Id"));
                }
                if (ary1.getJSONObject(i).has("Connect_Status")) {
                    banner.setConnect_Status(ary1.getJSONObject(i).getInt("Connect_Status"));
                }
                // "blockData" is optional. As with rooms, an empty array never reaches
                // setBannerChilds, so that banner's child list stays unset.
                if (ary1.getJSONObject(i).has("blockData")) {
                    JSONArray ary2 = ary1.getJSONObject(i).getJSONArray("blockData");
                    List<HomeBannerChild> list1 = new ArrayList<>();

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
            response.setBanners(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static YsAccessTokenRes getYsAccessToken(String result) {
        YsAccessTokenRes response = new YsAccessTokenRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            // Both keys are required; a missing "status" also leaves the token unset.
            response.setStatus(obj.getInt("status"));
            response.setToken(obj.getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static YsResultRes getYsAlarmData(String result) {
        YsResultRes response = new YsResultRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            if (obj.has("status")) {
                response.setStatus(obj.getInt("status"));
            }
            // "msg" is required even though "status" is optional. Alarms are only read after it.
            response.setMsg(obj.getString("msg"));
            List<YsAlarmData> list = new ArrayList<>();
            // The list is set only when "list" is present and every entry carries all seven
            // fields. A single incomplete alarm leaves the list unset.
            if (obj.has("list")) {

                JSONArray ary1 = obj.getJSONArray("list");
                for (int i = 0; i < ary1.length(); i++) {
                    YsAlarmData ysAlarm = new YsAlarmData();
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

    public static HomeGasRes getNewHomeGas(String result) {
        HomeGasRes response = new HomeGasRes();
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            // "status", "num" and "url" are required in this order. A missing "num" also skips
            // "url" and "msg".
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
                // "Device_Id" is required per device. A device without it aborts the array, and
                // setNewDevices is not reached.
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
                // The Is_MasterTempContr flag is read only for devices whose Product_Type is
                // exactly the string "32". For other devices it keeps whatever the bean starts
                // with.
                if (devices.getJSONObject(i).has("Product_Type")) {
                    deviceInfo.setProduct_Type(devices.getJSONObject(i).getString("Product_Type"));
                    if (devices.getJSONObject(i).getString("Product_Type").equals("32") && devices.getJSONObject(i).has("Is_MasterTempContr")) {
                        deviceInfo.setIs_MasterTempContr(devices.getJSONObject(i).getInt("Is_MasterTempContr"));
                    }
                }

                list.add(deviceInfo);
            }
            response.setNewDevices(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
//        一体机主从机处理
        boolean isOne = false;
        // First pass. isOne becomes true if any type-"32" slave has an error code other than "" or
        // "0" and an error type of 0 or 1. For example, a slave with Error_Code "E5" and
        // Error_Type 1 sets it; one with Error_Code "0" does not.
        for (int i = 0; i < response.getNewDevices().size(); i++) {
            if (((NewDeviceInfo) response.getNewDevices().get(i)).getProduct_Type().equals("32") && (((NewDeviceInfo) response.getNewDevices().get(i)).getIs_MasterTempContr() == 0)) {
                if (!"".equals(((NewDeviceInfo) response.getNewDevices().get(i)).getError_Code()) && !"0".equals(((NewDeviceInfo) response.getNewDevices().get(i)).getError_Code())
                        && (((NewDeviceInfo) response.getNewDevices().get(i)).getError_Type() == 0 || ((NewDeviceInfo) response.getNewDevices().get(i)).getError_Type() == 1)) {
                    isOne = true;
                }
            }
        }
        // Second pass. When isOne is set, every type-"32" master is marked with error code "1" and
        // type 0, whatever its own error was. This must run before the slaves are removed, because
        // the flag is read from them.
        for (int j = 0; j < response.getNewDevices().size(); j++) {
            if (((NewDeviceInfo) response.getNewDevices().get(j)).getProduct_Type().equals("32") && (((NewDeviceInfo) response.getNewDevices().get(j)).getIs_MasterTempContr() == 1) && isOne) {
                ((NewDeviceInfo) response.getNewDevices().get(j)).setError_Code("1");
                ((NewDeviceInfo) response.getNewDevices().get(j)).setError_Type(0);
            }
        }
        // Third pass. All type-"32" slaves are removed, whether or not they carried an error.
        for (int k = 0; k < response.getNewDevices().size(); k++) {
            if (((NewDeviceInfo) response.getNewDevices().get(k)).getProduct_Type().equals("32") && (((NewDeviceInfo) response.getNewDevices().get(k)).getIs_MasterTempContr() == 0)) {
                response.getNewDevices().remove(k);
                // Stepping back keeps the element that shifted into slot k after the removal from
                // being skipped. For example, two adjacent slaves at indices 2 and 3 are both
                // removed.
                k--;
            }
        }
        return response;
    }

}
