package com.ao.supermanager.net;

import android.text.TextUtils;
import android.util.Log;

import com.ao.supermanager.bean.ActiviteMessage;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.Family;
import com.ao.supermanager.bean.FamilyListRes;
import com.ao.supermanager.bean.HomeScene;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.bean.MyFamilyListRes;
import com.ao.supermanager.bean.OtherRoomDevice;
import com.ao.supermanager.bean.RoomUndDevice;
import com.ao.supermanager.bean.SecurityData;
import com.ao.supermanager.bean.SecurityInfo;
import com.ao.supermanager.bean.SomeFamilyRoom;
import com.ao.supermanager.bean.centerContr;
import com.ao.supermanager.bean.messageRes;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.ao.supermanager.tempmesh.InternetDev;
import com.ao.supermanager.tempmesh.TempSelectRoom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn server JSON responses into beans. Except getRoomList, each returns a
 * result object even when parsing fails. Status is read first. Later fields are filled only up to
 * the point where a JSONException stopped parsing, so a list setter that was never reached leaves
 * that list unset.
 */
public class AHttp {

    /**
     * 获取家庭列表
     *
     * @param res
     * @return
     */
    public static FamilyListRes getFamilyList(String res) {
        List<Family> lists = null;
        FamilyListRes familyRes = new FamilyListRes();
        try {
            JSONObject json = new JSONObject(res);
            // Status is set before "info" is read, so a response without an info array still
            // reports its status but has no families set.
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
        try {
            JSONObject json = new JSONObject(jsonStr);
            int status = json.getInt("status");
            if (status != 200) {
                return false;
            }
            JSONArray array = json.getJSONArray("info");
            // The list is cleared only after status is 200 and "info" parses as an array. On
            // either failure the caller's list keeps its old contents. An element that fails later
            // leaves the list holding only the rooms added before it, and false is returned.
            datas.clear();

            for (int i = 0; i < array.length(); i++) {
                RoomManagerBean roomManagerBean = new RoomManagerBean();
                JSONObject tmp = array.getJSONObject(i);
                if (tmp.has("roomId")) {
                    roomManagerBean.setRoomId(get(tmp, "roomId"));
                }
                if (tmp.has("roomName")) {
                    roomManagerBean.setRoomName(get(tmp, "roomName"));
                }
                // The room order is the element's position in the response array, not a value sent
                // by the server.
                roomManagerBean.setRoomOrder(i);
                if (tmp.has("devCount")) {
                    // optInt gives 0 when devCount cannot be read as a number.
                    roomManagerBean.setDeviceCount(tmp.optInt("devCount"));
                }
                // A missing validDel defaults to true.
                roomManagerBean.setValidDel(tmp.optBoolean("validDel", true));
                datas.add(roomManagerBean);
            }
        } catch (JSONException e) {
            Log.e("AHttp", "get room list json exception");
            return false;
        }
        return true;
    }

    /**
     * Returns "" for an absent key. Android's org.json getString turns a non-string value such as
     * a number into its text.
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
        List<MyFamily> lists = null;
        MyFamilyListRes myfamilyRes = new MyFamilyListRes();
        try {
            JSONObject json = new JSONObject(res);
            // msg is optional here (optString gives ""), while "info" must be an array or the
            // family list stays unset.
            myfamilyRes.setStatus(json.getInt("status"));
            myfamilyRes.setMessage(json.optString("msg"));
            JSONArray array = json.getJSONArray("info");
            lists = new ArrayList<MyFamily>();
            for (int i = 0; i < array.length(); i++) {
                MyFamily myFamily = new MyFamily();

                JSONObject tmp = array.getJSONObject(i);

                // These keys are camelCase ("familyId"), unlike the Family_Id keys in
                // getFamilyList. Missing strings become "" and missing counts become 0.
                myFamily.setFamily_Id(tmp.optString("familyId"));
                myFamily.setFamily_Name(tmp.optString("familyName"));
                myFamily.setRoom_Count(tmp.optInt("roomCount"));
                myFamily.setDevCount(tmp.optInt("devCount"));
                myFamily.setG4_Id(tmp.optString("G4_Id"));
                myFamily.setUk(tmp.optString("uk"));

                // optString returns a nested object as its JSON text, so the field may arrive as
                // an object or as a string holding JSON. Both are parsed here. A value that is not
                // an object throws into the outer catch, which ends the loop and leaves the family
                // list unset.
                String spaceFatureJson = tmp.optString("space_features");
                if (!TextUtils.isEmpty(spaceFatureJson)) {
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
        // Any failure here is swallowed, so a family with bad space_features is still added to the
        // list. Address and city are set first and survive a later failure. If the longitude fails
        // to parse, the latitude may already be set.
        try {
            family.setAddress(tmp.optString("address"));
            family.setCity(tmp.optString("city"));

            // Latitude and longitude are stored only when both keys exist. Numbers and numeric
            // strings both parse, because each value goes through its text form. An empty string
            // becomes 0.0f. A JSON null becomes the text "null", fails to parse and is swallowed
            // below.
            Object latitude = tmp.opt("latitude");
            Object longitude = tmp.opt("longitude");

            if (null != latitude && null != longitude) {
                if (latitude instanceof String && TextUtils.isEmpty((String) latitude)) {
                    family.setLatitude(0.0f);
                } else {
                    // Narrowing to float keeps about 7 significant digits. For values between 64
                    // and 128 a float step is about 0.0000076 degrees, so 116.397128 is stored
                    // only to within about 0.000004.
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
                // Num is read with getInt. Android's org.json accepts numeric strings here, but
                // other text throws and ends the parse.
                if (array.getJSONObject(i).has("Num"))
                    someFamilyRoom.setNum(array.getJSONObject(i).getInt("Num"));
                if (array.getJSONObject(i).has("Room_Name"))
                    someFamilyRoom.setRoom_Name(array.getJSONObject(i).getString("Room_Name"));
                lists.add(someFamilyRoom);
            }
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
                // Keys are read one by one, so a missing key leaves that field at its default. A
                // key whose value has the wrong type, for example a non-numeric Is_TripleSupply,
                // ends the whole parse and leaves the list unset.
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
        CResult result = new CResult();
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            if (json.has("msg"))
                result.setMsg(json.getString("msg"));
            if (json.has("Family_Id"))
                result.setFamily_Id(json.getString("Family_Id"));
            // Here "info" is a single object, not an array. The center object is attached only
            // when info is present, and its G4_Id comes from the "imei" key.
            if (json.has("info")) {
                JSONObject deviceInfo = json.getJSONObject("info");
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
        CResult result = new CResult();
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            if (json.has("msg"))
                result.setMsg(json.getString("msg"));
            if (json.has("Family_Id"))
                result.setFamily_Id(json.getString("Family_Id"));
            // errCode and info are read with optString, so a missing key gives "". An object or
            // array in "info" is kept as its JSON text for the caller to parse.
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
        List<HomeScene> lists = null;
        CResult result = new CResult();
        HomeScene homeScene = null;
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            // msg is required here. Without it the parse stops after status, and neither url,
            // deviceCount nor the scene list is set.
            result.setMsg(json.getString("msg"));
            if (json.has("url"))
                result.setUrl(json.getString("url"));
            if (json.has("deviceCount"))
                result.setDeviceCount(json.getInt("deviceCount"));
            // Scenes come from "list", not "info".
            JSONArray array = json.getJSONArray("list");
            lists = new ArrayList<HomeScene>();
            for (int i = 0; i < array.length(); i++) {
                homeScene = new HomeScene();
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
        messageRes result = new messageRes();
        try {
            JSONObject json = new JSONObject(res);
            // msg and the "info" object are both required. If either is missing, only the status
            // is set, and all counts and times keep their defaults.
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
        List<ActiviteMessage> lists = null;
        CResult result = new CResult();
        ActiviteMessage activiteMessage = null;
        try {
            JSONObject json = new JSONObject(res);
            // msg and the info array are required. If either is missing, the message list is not
            // set.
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
                // The server key "content" fills Error_Content, and "createTime" fills
                // Create_Time.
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
                // This response uses camelCase keys ("errorCode", "eventTime"), unlike
                // getActivite. Fields read with opt* default to "" or 0 when missing, so a missing
                // errorType reads as type 0.
                if (array.getJSONObject(i).has("errorCode"))
                    activiteMessage.setError_Code(array.getJSONObject(i).getString("errorCode"));
                if (array.getJSONObject(i).has("errorContent"))
                    activiteMessage.setError_Content(array.getJSONObject(i).getString("errorContent"));
                activiteMessage.setCreate_Time(array.getJSONObject(i).optString("eventTime"));
                activiteMessage.setType(array.getJSONObject(i).optInt("errorType"));
                activiteMessage.setCodeType(array.getJSONObject(i).optString("codeType"));
                activiteMessage.setProductModel(array.getJSONObject(i).optString("productModel"));
                activiteMessage.setSoftenerCode(array.getJSONObject(i).optString("softenerCode"));
                activiteMessage.setWxData(array.getJSONObject(i).optString("wxData"));
                lists.add(activiteMessage);
            }
            result.setActiviteMessageList(lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static CResult getSecurityInfo(String res) {
        // Both lists start empty, so on a successful parse the warnings and device data are empty
        // lists, never null, when "list" or "alarmMsg" is absent.
        List<String> theList = new ArrayList<String>();
        List<SecurityData> datas = new ArrayList<SecurityData>();
        CResult result = new CResult();
        SecurityInfo si;
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            JSONObject info = json.getJSONObject("info");
            // The security info is attached only if the whole block parses. Any JSONException
            // leaves the result with just its status.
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
                    // Each alarm entry is read as text. Non-string entries are turned into their
                    // text by Android's org.json.
                    theList.add(warnings.getString(i));
                }
            }
            si.setWarnings(theList);
            si.setSecurityDataList(datas);
            si.setWarnings(theList);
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
        CResult result = new CResult();
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            result.setMsg(json.getString("msg"));
            // "info" is optional. Without it the device list is never set on the result, which
            // differs from an empty array, which sets an empty list.
            if (json.has("info")) {
                JSONArray array = json.getJSONArray("info");
                List<InternetDev> devices = new ArrayList<InternetDev>();
                for (int i = 0; i < array.length(); i++) {
                    InternetDev idev = new InternetDev();
                    // Every field is read with opt*, so a missing or unreadable value gives 0 or
                    // "" instead of stopping the parse.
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
                    // The server key "plcDeviceIdHex" fills PlcDeviceId16.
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
        CResult result = new CResult();
        try {
            JSONObject json = new JSONObject(res);
            result.setStatus(json.getInt("status"));
            result.setMsg(json.getString("msg"));
            // Only roomName is kept from each entry. An entry without it is still added, with no
            // name set.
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
}
