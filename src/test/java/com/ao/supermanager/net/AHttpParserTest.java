package com.ao.supermanager.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.v2.HomeBeanRes;
import com.ao.supermanager.bean.v2.HomeSysBean;
import com.ao.supermanager.bean.v2.SceneV2Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The response parsers on a full answer and on one that is cut short: each keeps what it read
 * before the failure and leaves the rest at the bean's defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class AHttpParserTest {

    private static final String LOGIN = "{\"msg\":\"登录成功\",\"status\":200,\"info\":{\"familyId\":\"f-1\","
            + "\"userId\":\"u-1\",\"familyName\":\"我的家\",\"uk\":\"uk-1\",\"isFinish\":1}}";

    @Test
    public void sendLoginReadsTheWholeAnswer() {
        BResult r = AHttp.sendLogin(LOGIN);
        assertEquals(200, r.getStatus());
        assertEquals("登录成功", r.getMsg());
        assertEquals("f-1", r.getFamily_Id());
        assertEquals("u-1", r.getUser_Id());
        assertEquals("我的家", r.getFamily_Name());
        assertEquals("uk-1", r.getUk());
        assertEquals(1, r.getIsFinish());
    }

    @Test
    public void sendLoginCutShortKeepsNothingOrWhatCameBeforeTheBreak() {
        // text that ends in the middle is no JSON at all: nothing is set
        BResult cut = AHttp.sendLogin(LOGIN.substring(0, 60));
        assertNull(cut.getMsg());
        assertNull(cut.getUser_Id());
        // info that is not an object: msg and status are kept, no info field
        BResult noInfo = AHttp.sendLogin("{\"msg\":\"m\",\"status\":500,\"info\":\"x\"}");
        assertEquals("m", noInfo.getMsg());
        assertEquals(500, noInfo.getStatus());
        assertNull(noInfo.getUser_Id());
        // msg missing: getString throws before status is read
        BResult noMsg = AHttp.sendLogin("{\"status\":200,\"info\":{\"userId\":\"u\"}}");
        assertNull(noMsg.getUser_Id());
        assertFalse(noMsg.getStatus() == 200);
    }

    private static final String HOME = "{\"status\":200,\"msg\":\"ok\",\"info\":{"
            + "\"homePageSysInfoList\":["
            + "{\"type\":1,\"bannerName\":\"净水\",\"bannerContentList\":[{\"num\":\"3\",\"unit\":\"L\",\"title\":\"用水\"}]},"
            + "{\"type\":9,\"bannerName\":\"智能烹饪\"},{\"type\":6,\"bannerName\":\"智能互联\"},{\"type\":2,\"bannerName\":\"空气\"}],"
            + "\"roomInfoItemInfoList\":[{\"roomName\":\"客厅\",\"devCount\":\"2\",\"deviceList\":[{\"productImg\":\"a.png\"},{\"productImg\":\"b.png\"}]}],"
            + "\"devInfoItemInfoList\":[{\"deviceId\":\"d-1\",\"productName\":\"热水器\",\"deviceCategory\":\"37\","
            + "\"statusInfo\":\"{\\\"profile\\\":{\\\"wifiMac\\\":\\\"AA:BB\\\"}}\"}],"
            + "\"roomBubbleInfo\":{\"roomId\":\"r-1\",\"roomName\":\"客厅\",\"showBubble\":true,\"roomBubbleList\":[{\"type\":1,\"num\":\"26\"}]}}}";

    @Test
    public void getHomeDataReadsTheWholeAnswer() {
        HomeBeanRes r = AHttp.getHomeData(HOME);
        assertEquals(200, r.getStatus());
        List<HomeSysBean> sys = r.getHomeSysBeanList();
        // types 1 and 2 each make a block; 9 and 6 together make one combined block (998), once
        assertEquals(3, sys.size());
        assertEquals(1, sys.get(0).getBlockType());
        assertEquals("用水", sys.get(0).getHomeSysContentList().get(0).getTitle());
        assertEquals(2, sys.get(1).getBlockType());
        assertEquals(998, sys.get(2).getBlockSmartType());
        assertEquals("智能烹饪", sys.get(2).getSmartCookBlockName());
        assertEquals("b.png", r.getHomeRoomBeanList().get(0).getDevice2Url());
        assertEquals("d-1", r.getHomeProductBeanList().get(0).getDeviceId());
        // category 37 carries the central controller's mac; an absent cloudSwitch reads as "1"
        assertEquals("AA:BB", r.getCenterMac());
        assertEquals("1", r.getCloudSwitch());
        assertTrue(r.isShowBubble());
        assertEquals("26", r.getRoomBubbleList().get(0).getNum());
    }

    @Test
    public void getHomeDataCutShortKeepsTheHeadOnly() {
        // a room whose device list is not a list: status and msg stay, the three lists are never attached
        HomeBeanRes r = AHttp.getHomeData("{\"status\":200,\"msg\":\"ok\",\"info\":{"
                + "\"roomInfoItemInfoList\":[{\"roomName\":\"客厅\",\"deviceList\":\"x\"}]}}");
        assertEquals(200, r.getStatus());
        assertEquals("ok", r.getMsg());
        assertNull(r.getHomeProductBeanList());
        assertNull(r.getHomeRoomBeanList());
        // text that ends in the middle: nothing at all
        HomeBeanRes cut = AHttp.getHomeData(HOME.substring(0, HOME.length() / 2));
        assertEquals(0, cut.getStatus());
        assertNull(cut.getHomeSysBeanList());
    }

    @Test
    public void getHomeDataMergesTheCookAndConnectBlocksAloneAndReadsAControllerWithoutProfile() {
        HomeBeanRes r = AHttp.getHomeData("{\"status\":200,\"msg\":\"ok\",\"info\":{"
                + "\"homePageSysInfoList\":[{\"type\":9,\"bannerName\":\"智能烹饪\"},{\"type\":6,\"bannerName\":\"智能互联\"}],"
                + "\"devInfoItemInfoList\":[{\"deviceId\":\"d-1\",\"deviceCategory\":\"37\",\"statusInfo\":\"{}\"}]}}");
        assertEquals(200, r.getStatus());
        assertEquals(1, r.getHomeSysBeanList().size());
        assertEquals(998, r.getHomeSysBeanList().get(0).getBlockSmartType());
        assertEquals("d-1", r.getHomeProductBeanList().get(0).getDeviceId());
    }

    @Test
    public void getSceneListReadsScenesWithoutPictures() {
        SceneV2Res r = AHttp.getSceneList("{\"status\":200,\"msg\":\"ok\",\"info\":{"
                + "\"autoScene\":{\"sceneList\":[{\"sceneId\":\"a-1\"}]},\"manualScene\":{\"sceneList\":[{\"sceneId\":\"m-1\"}]}}}");
        assertEquals("a-1", r.getAutoSceneList().get(0).getSceneId());
        assertTrue(r.getAutoSceneList().get(0).getAutoSceneDevPics().isEmpty());
        assertEquals("m-1", r.getManualSceneList().get(0).getSceneId());
        assertTrue(r.getManualSceneList().get(0).getManualScenePicList().isEmpty());
    }
}
