package com.ao.supermanager.net;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.ManualScene;
import com.ao.supermanager.bean.v2.AutoScene;
import com.ao.supermanager.bean.v2.AutoSceneDevPic;
import com.ao.supermanager.bean.v2.HomeBeanRes;
import com.ao.supermanager.bean.v2.HomeProductBean;
import com.ao.supermanager.bean.v2.HomeRoomBean;
import com.ao.supermanager.bean.v2.HomeSysBean;
import com.ao.supermanager.bean.v2.HomeSysContent;
import com.ao.supermanager.bean.v2.ManualScenePic;
import com.ao.supermanager.bean.v2.RoomBubble;
import com.ao.supermanager.bean.v2.SceneBean;
import com.ao.supermanager.bean.v2.SceneLinkDev;
import com.ao.supermanager.bean.v2.SceneSecTip;
import com.ao.supermanager.bean.v2.SceneV2Res;
import com.ao.supermanager.bean.v2.UserFamilyInfo;
import com.ao.supermanager.bean.v2.addRoomRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn a server response string into a bean. Each one catches JSONException,
 * prints it and returns whatever it filled in before the failure. Callers always get the object
 * created at the start, never null, so they must check its fields rather than expect an exception.
 */
public class AHttp {

    /**
     * 首页
     */
    public static HomeBeanRes getHomeData(String jsonStr){
        HomeBeanRes homeBeanRes = new HomeBeanRes();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Every top-level key is optional here. An empty or malformed string throws before
            // anything is set, so the bean keeps only its defaults.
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
                        // Types 6 and 9 are left out of the per-entry list. Their data is merged
                        // below into a single combined bean.
                        if (array.getJSONObject(i).optInt("type") == 6 || array.getJSONObject(i).optInt("type") == 9) {
                            continue;
                        }
                        HomeSysBean homeSysBean = new HomeSysBean();
                        if (array.getJSONObject(i).has("bannerName")) {
                            homeSysBean.setBlockName(array.getJSONObject(i).getString("bannerName"));
                        }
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
                        homeSysBean.setBannerNameUrl(array.getJSONObject(i).optString("bannerNameUrl"));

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
                    // The merge runs only when the list has more than two entries, and the 6 and 9
                    // entries count toward that. With exactly two entries of types 6 and 9, both
                    // are dropped by the loop above and no combined bean is made.
                    if (array.length() > 2) {
                        HomeSysBean homeSysBean = new HomeSysBean();
                        for (int i = 0; i < array.length(); i++) {
                            // optInt gives 0 when type is missing, so such an entry fills neither
                            // the type 9 nor the type 6 fields. The check further down treats a
                            // block type of 0 as not yet seen.
                            int type = array.getJSONObject(i).optInt("type");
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
                            // Combined cook/connect block once both types have been seen
                            if (homeSysBean.getSmartConnBlockType() != 0 && homeSysBean.getSmartCookBlockType() != 0) {
                                homeSysBean.setBlockSmartType(998);
                                homeSysBeans.add(homeSysBean);
                            }
                        }
                    }
                }

                List<HomeRoomBean> homeRoomBeans = new ArrayList<>();
                if (infoObj.has("roomInfoItemInfoList")) {
                    JSONArray array = infoObj.getJSONArray("roomInfoItemInfoList");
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
                        if (array.getJSONObject(i).has("deviceList")) {
                            JSONArray array2 = array.getJSONObject(i).getJSONArray("deviceList");
                            for (int j = 0; j < array2.length(); j++) {
                                // Only the images of the first two devices are kept, as device 1
                                // and device 2. Later devices are passed over, and a list with a
                                // single device leaves device 2 unset.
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
                            // has() is followed by optInt, so a present but non-numeric errorCount
                            // becomes 0. getInt, as used for hasDev above, would throw instead.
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
                      // optString gives "" when desc or virtualState is absent, so these two are
                      // always set.
                      homeProductBean.setDesc(array.getJSONObject(i).optString("desc"));
                      homeProductBean.setVirtualState(array.getJSONObject(i).optString("virtualState"));

                    // Only entries of category "37" have their statusInfo read. statusInfo is JSON
                    // text held inside a string, so it is parsed a second time, and an empty
                    // string skips it.
                    if(homeProductBean.getDeviceCategory().equals("37")) {
                        if(array.getJSONObject(i).has("statusInfo")) {
                            String statusInfo = array.getJSONObject(i).getString("statusInfo");
                            if(!"".equals(statusInfo)) {
                                JSONObject statusInfoObj = new JSONObject(statusInfo);
                                String centerMac = statusInfoObj.optJSONObject("profile").optString("wifiMac");
                                String cloudSwitch = statusInfoObj.optJSONObject("profile").optString("cloudSwitch");
                                // A missing or empty cloudSwitch in the profile is taken as "1".
                                if("".equals(cloudSwitch)) {
                                    cloudSwitch = "1";
                                }
                                // These values go on the response, not on the device bean, so if
                                // several category "37" entries carry statusInfo, the last one in
                                // the list wins.
                                homeBeanRes.setCenterMac(centerMac);
                                homeBeanRes.setCloudSwitch(cloudSwitch);
                            }
                        }
                    }
                     // An absent mainWenKongFlag reads as 0.
                     homeProductBean.setMainWenKongFlag(array.getJSONObject(i).optInt("mainWenKongFlag"));
                        homeProductBeans.add(homeProductBean);
                    }
                }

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
                    // roomBubbleList is attached only when its key is present; otherwise the
                    // response keeps its own default.
                    List<RoomBubble> roomBubbles = new ArrayList<>();
                    if (bubbleInfo.has("roomBubbleList")) {
                        JSONArray bubbleInfoArray = bubbleInfo.getJSONArray("roomBubbleList");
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
                // The three lists are attached only here, after all of info has been read. If an
                // exception is thrown anywhere inside info, they stay unset, while status, msg and
                // errCode, read first, are kept. When info is present but a list key is missing,
                // an empty list is attached.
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
        UserFamilyInfo bean = new UserFamilyInfo();

        try {
            JSONObject json = new JSONObject(jsonStr);

            if (json.has("status"))
                bean.setStatus(json.getInt("status"));

            // info must hold familyName. If it does not, status has already been set but
            // familyName stays unset.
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
        addRoomRes res = new addRoomRes();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The room id is the info value, read as a string. Fields are read in this order: a
            // missing info leaves everything unset, while a missing msg still keeps the room id
            // but leaves status unset.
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
        SceneV2Res sceneV2Res = new SceneV2Res();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // msg and status are required. If msg is missing nothing is set; if status is missing
            // only msg is set. In both cases all of info is skipped.
            sceneV2Res.setMsg(jsonObject.getString("msg"));
            sceneV2Res.setStatus(jsonObject.getInt("status"));

            if (jsonObject.has("info")){
                JSONObject infoObj = jsonObject.getJSONObject("info");
                // IMEI is read once from info and copied into every scene. It is "" when absent.
                String IMEI = infoObj.optString("IMEI");
                if (infoObj.has("linkList")) {
                    List<SceneBean> sceneBeans = new ArrayList<>();
                    JSONArray linkListArr = infoObj.getJSONArray("linkList");
                    for (int i = 0; i < linkListArr.length(); i++) {
                        SceneBean sceneBean = new SceneBean();
                        // The key here is "Status" with a capital S, unlike "status" in the auto
                        // and manual scene lists.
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
                        // An absent isSec reads as false.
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
                            // At most four linked devices are kept. With six devices, the first
                            // four remain. subList returns a view backed by the full list, not a
                            // copy.
                            if (sceneLinkDevs.size() > 4) {
                                sceneBean.setSceneLinkDevs(sceneLinkDevs.subList(0,4));
                            }else {
                                sceneBean.setSceneLinkDevs(sceneLinkDevs);
                            }

                        }

                        sceneBeans.add(sceneBean);
                    }
                    sceneV2Res.setSceneBeanList(sceneBeans);
                }
                if (infoObj.has("autoScene")) {
                    // autoScene is read through opt calls but then used directly, so it and its
                    // sceneList are expected whenever the key is present.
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
                        for (int j = 0; j < devPicListArr.length(); j++) {
                            AutoSceneDevPic autoSceneDevPic = new AutoSceneDevPic();
                            autoSceneDevPic.setPicUrl(devPicListArr.optJSONObject(j).optString("picUrl"));
                            autoSceneDevPicList.add(autoSceneDevPic);
                        }
                        // Same limit of four pictures as for linked devices, also kept as a
                        // subList view.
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
                    // The name is fully qualified because the imported
                    // com.ao.supermanager.bean.ManualScene has the same simple name.
                    List<com.ao.supermanager.bean.v2.ManualScene> manualSceneList = new ArrayList<>();
                    JSONArray manualSceneListArr = manualScene.optJSONArray("sceneList");
                    for (int i = 0; i < manualSceneListArr.length(); i++) {
                        com.ao.supermanager.bean.v2.ManualScene manualScene1 = new com.ao.supermanager.bean.v2.ManualScene();
                        manualScene1.setSceneId(manualSceneListArr.optJSONObject(i).optString("sceneId"));
                        manualScene1.setSceneName(manualSceneListArr.optJSONObject(i).optString("sceneName"));
                        manualScene1.setH5Url(manualSceneListArr.optJSONObject(i).optString("h5Url"));
                        manualScene1.setStatus(manualSceneListArr.optJSONObject(i).optInt("status"));
                        // The server keys sceneEco, ecoName and ecoPicUrl map to sceneType,
                        // sceneDetail and bg_url.
                        manualScene1.setSceneType(manualSceneListArr.optJSONObject(i).optInt("sceneEco"));
                        manualScene1.setSceneDetail(manualSceneListArr.optJSONObject(i).optString("ecoName"));
                        manualScene1.setBg_url(manualSceneListArr.optJSONObject(i).optString("ecoPicUrl"));
                        List<ManualScenePic> manualScenePics = new ArrayList<>();
                        JSONArray devPicListArr = manualSceneListArr.optJSONObject(i).optJSONArray("devPicList");
                        for (int j = 0; j < devPicListArr.length(); j++) {
                            ManualScenePic manualScenePic = new ManualScenePic();
                            manualScenePic.setPicUrl(devPicListArr.optJSONObject(j).optString("picUrl"));
                            manualScenePics.add(manualScenePic);
                        }
                        // Same limit of four pictures as for auto scenes.
                        if (manualScenePics.size() > 4) {
                            manualScene1.setManualScenePicList(manualScenePics.subList(0,4));
                        }else {
                            manualScene1.setManualScenePicList(manualScenePics);
                        }
                        manualSceneList.add(manualScene1);
                    }
                    sceneV2Res.setManualSceneList(manualSceneList);
                }
                // sceneUrl holds the links for the auto scene, manual scene and scene log pages.
                // Each missing link reads as "".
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
        CResult cResult = new CResult();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            cResult.setMsg(jsonObject.getString("msg"));
            // As with the scene list, msg and status must be present, or info is never read.
            cResult.setStatus(jsonObject.getInt("status"));
            if (jsonObject.has("info")) {
                SceneSecTip sceneSecTip = new SceneSecTip();
                JSONObject info = jsonObject.getJSONObject("info");
                sceneSecTip.setGuideText(info.optString("guideText"));
                sceneSecTip.setGuidePic(info.optString("guidePic"));
                // An absent type reads as 0, and absent texts read as "".
                sceneSecTip.setType(info.optInt("type"));
                sceneSecTip.setBannerMsg(info.optString("bannerMsg"));
                cResult.setSceneSecTip(sceneSecTip);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }


}
