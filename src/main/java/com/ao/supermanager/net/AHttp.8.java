package com.ao.supermanager.net;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.v2.AntiFreezing;
import com.ao.supermanager.bean.v2.CheckAblilityRes;
import com.ao.supermanager.bean.v2.CoffeeBean;
import com.ao.supermanager.bean.v2.HomeErrorTip;
import com.ao.supermanager.bean.v2.IsNeedMigration;
import com.ao.supermanager.bean.v2.LocalGetConnStrRep;
import com.ao.supermanager.bean.v2.MaintenanceTip;
import com.ao.supermanager.bean.v2.NFCBean;
import com.ao.supermanager.bean.v2.RoleData;
import com.ao.supermanager.bean.v2.SceneCommonRes;
import com.ao.supermanager.bean.v2.ShoppingBanner;
import com.ao.supermanager.bean.v2.SmartRecipe;
import com.ao.supermanager.bean.v2.SmartRecipeStep;
import com.ao.supermanager.bean.v2.updateTokenRes;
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
 */
public class AHttp {

    public static final String getShoppingMallList;
    /**
     * 解析主页家庭提示信息
     */
    public static CResult getHomeEntryTip(String json) {
        // Every parser in this class returns its result object even on bad input. JSONException is
        // printed and swallowed, so fields set before the failing read stay set and later ones are
        // never set.
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            // getInt throws when status is missing or not numeric. Both tips are then skipped and
            // the result comes back with nothing set.
            int status = jb.getInt("status");
            cResult.setStatus(status);
            if (jb.has("info")) {
                JSONObject info = jb.getJSONObject("info");
                if (info.has("errorInfo")) {
                    JSONObject errorInfo = info.getJSONObject("errorInfo");
                    HomeErrorTip homeErrorTip = new HomeErrorTip();
                    homeErrorTip.setText(errorInfo.optString("text"));
                    homeErrorTip.setShow(errorInfo.optBoolean("isShow"));
                    homeErrorTip.setType(errorInfo.optInt("type"));
                    cResult.setHomeErrorTip(homeErrorTip);
                }
                if (info.has("warnInfo")) {
                    // This reads the warnInfo object into a MaintenanceTip, even though the local
                    // is named errorInfo.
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
        IsNeedMigration isNeedMigration = new IsNeedMigration();
        try {
            JSONObject jb = new JSONObject(json);
            // opt reads never throw, so a missing key leaves 0 or an empty string, which looks the
            // same as a real 0 or "" sent by the server.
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
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            // Status and msg are only written when present; absent keys keep whatever CResult
            // starts with.
            if (jb.has("status")) {
                cResult.setStatus(jb.getInt("status"));
            }
            if (jb.has("msg")) {
                cResult.setMsg(jb.getString("msg"));
            }
            if (jb.has("info")) {
                List<RoleData> roleDataList = new ArrayList<>();
                // Info must be an array here. An object or other value throws, and the role list
                // is never set.
                JSONArray jsonArray = jb.getJSONArray("info");
                // One non-object element aborts the loop. The list is assigned only after the
                // loop, so a partial list is never published.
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
            // The bean is attached even without info, so callers get a bean with unset fields
            // rather than no bean.
            NFCBean nfcBean = new NFCBean();
            if (jb.has("info")) {
                JSONObject jsonObject = jb.getJSONObject("info");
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
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            // Status, msg and info are all required. A missing info throws after status and msg
            // are set, so no itUserId is stored.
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
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            cResult.setStatus(jb.getInt("status"));
            cResult.setMsg(jb.getString("msg"));
            // optJSONObject gives null for a missing or non-object info, so this never throws on
            // info. The AntiFreezing bean is attached whenever status and msg parse.
            JSONObject jobInfo = jb.optJSONObject("info");
            AntiFreezing antiFreezing = new AntiFreezing();
            if (jobInfo != null) {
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
        updateTokenRes res = new updateTokenRes();
        try {
            JSONObject jb = new JSONObject(json);
            res.setStatus(jb.getInt("status"));
            res.setMsg(jb.getString("msg"));

            // A missing info throws after status and msg are set. A result can therefore carry a
            // good status with no token, so check the token itself.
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
        YsPlatformRes ysPlatformRes = new YsPlatformRes();
        try {
            JSONObject jb = new JSONObject(json);
            // This reply carries its code as a string rather than an integer status.
            ysPlatformRes.setCode(jb.optString("code"));
            ysPlatformRes.setMsg(jb.optString("msg"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ysPlatformRes;
    }

    //轮询绑定手机状态
    public static CResult getLockAuthPollingRes(String json) {
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            // optInt gives 0 for a missing status, so a polling reply without status reads as
            // status 0.
            cResult.setStatus(jb.optInt("status"));
            cResult.setMsg(jb.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    //获取app一级页面基础数据，包括accountId, accessToken
    public static CResult getYsBasicMessage(String json) {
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
                // Both values fall back to an empty string when info lacks them.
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
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            if (jb.has("info")) {
                List<YsShareDev> ysShareDevList = new ArrayList<>();
                // If info is present but not an array, JSON null included, this is null and the
                // device list is left unset rather than empty.
                JSONArray jsonArray = jb.optJSONArray("info");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        YsShareDev ysShareDev = new YsShareDev();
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
                        // RoomList is required for every family. One family without it throws, and
                        // no family list is set at all. An empty roomList gives an empty room
                        // list.
                        JSONArray jsonArrayRoom = jsonArrayFamily.getJSONObject(i).getJSONArray("roomList");
                        for (int j = 0; j < jsonArrayRoom.length(); j++) {
                            YsShareRoom ysShareRoom = new YsShareRoom();
                            ysShareRoom.setRoomId(jsonArrayRoom.getJSONObject(j).optString("roomId"));
                            ysShareRoom.setRoomName(jsonArrayRoom.getJSONObject(j).optString("roomName"));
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
                        // Id falls back to 0 when missing.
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
        SceneCommonRes res = new SceneCommonRes();
        try {
            JSONObject jb = new JSONObject(json);
            // Scene replies use msg, success and code instead of status; each field keeps its
            // default when its key is absent.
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
        CheckAblilityRes cResult = new CheckAblilityRes();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            // Whatever info holds is kept as text. An absent key gives an empty string.
            cResult.setInfo(jb.optString("info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cResult;
    }

    //解析房间新风信息
    public static RoomFreshAirInfo getRoomFreshAirInfo(String json) {
        RoomFreshAirInfo roomFreshAirInfo = new RoomFreshAirInfo();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                roomFreshAirInfo.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                roomFreshAirInfo.setMsg(jb.getString("msg"));
            // Info must be an object when present. Anything else throws, and tcuArray stays unset.
            if (jb.has("info")) {
                JSONObject jsonObject = jb.getJSONObject("info");
                if (jsonObject.has("tcuArray")) {
                    JSONArray tcuArray = jsonObject.optJSONArray("tcuArray");
                    if (null != tcuArray) {
                        List<FncuTcuInfo> tcuArrays = new ArrayList<>();
                        for (int i = 0; i < tcuArray.length(); i++) {
                            FncuTcuInfo fncuTcuInfo = new FncuTcuInfo();
                            JSONObject jsonObject1 = tcuArray.getJSONObject(i);
                            // Each field is copied only when its key exists; absent keys leave the
                            // setter uncalled.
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
                                // A fanValveArr that is not an array is ignored for this entry
                                // only. A non-object element inside it throws and aborts the whole
                                // parse.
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
                                // getJSONObject throws when cusFun is not an object. That discards
                                // every entry, including ones already parsed, because tcuArray is
                                // set only after the loop.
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
                        // Assigned only once every entry has parsed; any throw above leaves it
                        // unset.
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
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            if (jb.has("info")) {
                // Voice is set only when info is an object holding it; otherwise the CResult
                // default stays.
                JSONObject jsonObject = jb.optJSONObject("info");
                if (jsonObject != null && jsonObject.has("voice"))
                    cResult.setVoice(jsonObject.optInt("voice"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    public static CResult getCommonResult(String json) {
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            // A missing status reads as 0 and a missing msg as an empty string. Only a body that
            // is not a JSON object fails here.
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
        LocalGetConnStrRep rep = new LocalGetConnStrRep();
        try {
            JSONObject jb = new JSONObject(json);
            // This reply uses code and data instead of status and info. Without a data object the
            // connection string and secret stay unset.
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
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            if (jb.has("status"))
                cResult.setStatus(jb.getInt("status"));
            if (jb.has("msg"))
                cResult.setMsg(jb.getString("msg"));
            // ErrCode is always set, to an empty string when absent.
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
            // The coffee bean is attached even when info is missing or not an object, with its
            // fields unset.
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
        CResult cResult = new CResult();
        try {
            JSONObject jb = new JSONObject(json);
            // Recipe replies report success as a boolean instead of an integer status.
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
                    JSONArray jsonArrays = jb.optJSONArray("step");
                    List<SmartRecipeStep> steps = new ArrayList<>();
                    if (null != jsonArrays) {
                        for (int i = 0; i < jsonArrays.length(); i++) {
                            SmartRecipeStep recipeStep = new SmartRecipeStep();
                            // Steps are numbered from 1 with no separator. For example, element 0
                            // "A" becomes "步骤1A" and element 1 "B" becomes "步骤2B".
                            recipeStep.setContent("步骤" + (i + 1) + jsonArrays.optString(i));
                            steps.add(recipeStep);
                        }
                    }
                    // Steps are always set once data is an object, and the list is empty when step
                    // is absent.
                    recipe.setSteps(steps);
                }
            }
            // The recipe is attached even without a data object, with its fields unset.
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
                    // Assigned only after every element has been read as an object; one bad
                    // element leaves the list unset.
                    cResult.setShoppingBannerList(shoppingBannerList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return cResult;
    }


}
