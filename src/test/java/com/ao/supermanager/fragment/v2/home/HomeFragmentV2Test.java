package com.ao.supermanager.fragment.v2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.activity.v2.CommonIntroduceActivity;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CentralControllerStandIn;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.localNetWorking.LocalNetData;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


@RunWith(RobolectricTestRunner.class)
public class HomeFragmentV2Test {

    /** A signed-in user whose family has a central controller that keeps to the local network (cloud switch 0). */
    private static MainActivity_V2 homeWithLocalController(String mobile, String mac) throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String familyId = cloud.selectedFamilyId(cloud.addAccount(mobile, "246810", "我的家"));
        // The last argument, "0", is the cloud switch that the helper's doc gives for a controller
        // kept to the local network. The mac must be the one the discovery test builds its
        // CentralControllerStandIn with, or the controller that answers is not the family's.
        cloud.addCentralController(familyId, cloud.addRoom(familyId, "客厅"), "中控器", mac, "0");
        // the phone is on the home's Wi-Fi, and has its Android id as every phone does
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Both the Wi-Fi network and this id are written before logInAs, so the main screen finds
        // them set from its first start.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5a1b2c3d4e5f6071");
        return MainActivityV2Test.logInAs(mobile);
    }

    /** The state the home tab's product page shows for the device of that name. */
    private static String stateOf(Activity page, String device) {
        QMUITabSegment2 pages = page.findViewById(R.id.top_tab);
        // The tab bar may be missing or have a different number of tabs. Only when it has exactly
        // three tabs and the third is not selected is index 2 selected; otherwise the page already
        // showing is searched.
        if (pages != null && pages.getTabCount() == 3 && pages.getSelectedIndex() != 2) {
            pages.selectTab(2); // 产品
        }
        View view = AppFlow.withText(page.getWindow().getDecorView(), device);
        // Climbs from the view showing the device name to the first ancestor whose subtree holds
        // tv_device_state, which is that device's row. If the name is not on screen, view starts
        // as null and the method returns "".
        while (view != null && view.findViewById(R.id.tv_device_state) == null) {
            view = (View) view.getParent();
        }
        return view == null ? "" : ((TextView) view.findViewById(R.id.tv_device_state)).getText().toString();
    }

    /** A WebView that keeps every script handed to it, not only the last. */
    @Implements(WebView.class)
    public static class KeptScripts extends ShadowWebView {
        /**
         * A copy-on-write list, so the polling checks can iterate over it without failing even
         * when a script is added during the iteration.
         */
        final List<String> scripts = new CopyOnWriteArrayList<>();

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded before calling super, so getLastEvaluatedJavascript keeps
            // working for the checks that use only the last script.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    @Config(shadows = KeptScripts.class)
    public void theControllerFoundBySsdpConnectsItsBrokerAndItsPageGetsItsStatusMessagesAndAnswers() throws Exception {
        CentralControllerStandIn controller = new CentralControllerStandIn("A1B2C3D4E5F6");
        // Points the search at the controller's group before homeWithLocalController logs in, so
        // the search that starts after login reaches it.
        System.setProperty("supermanager.ssdp.group", controller.group());
        try {
            MainActivity_V2 main = homeWithLocalController("13530000006", "A1B2C3D4E5F6");
            // Both conditions must hold in the same poll: the local MQTT connection state is "1"
            // and the controller's row shows "在线".
            assertTrue(AppFlow.runUntil(() -> "1".equals(LocalNetData.getInstance().getLocalMqttConnState())
                    && "在线".equals(stateOf(main, "中控器"))));

            // the controller's page hands each status message that comes over the local network to its script
            AppFlow.tapText(main.getWindow().getDecorView(), "中控器");
            // nextStarted returns the intent that the tap started, and open builds the
            // WebLoadingActivity from it.
            WebLoadingActivity page = AppFlow.open(AppFlow.nextStarted(main));
            for (String status : new String[] {"{\"deviceId\":\"D1\",\"devState\":\"1\",\"workStatus\":\"heating\"}",
                    "{\"deviceId\":\"D2\",\"devState\":\"0\"}"}) {
                controller.publishStatus(status);
                // Each status is published and checked before the next one, because only the last
                // evaluated script is compared. JSONObject.quote wraps the status in quotes and
                // escapes its inner quotes, so the status reaches getMqttLocalMsg as a single
                // string argument.
                assertTrue(AppFlow.runUntil(() -> ("javascript:getMqttLocalMsg(" + JSONObject.quote(status) + ")")
                        .equals(shadowOf((WebView) page.findViewById(R.id.webview)).getLastEvaluatedJavascript())));
            }

            // its script's request to the controller's HTTP service: the answer reaches its callback, the change made
            // also comes over the local network
            KeptScripts webView = Shadow.extract(page.findViewById(R.id.webview));
            // The param value is a JSON string, not a nested object, so it is carried as escaped
            // text inside the request.
            String request = new JSONObject().put("path", "/api/v1/device/control").put("callbackName", "onAnswer")
                    .put("param", "{\"deviceId\":\"D1\",\"workStatus\":\"standby\"}").toString();
            // The interface method runs on its own thread named "JavaBridge", the thread on which
            // a WebView calls JavaScript interfaces. join makes the test wait until
            // localHttpRequest has returned before it starts polling.
            Thread bridge = new Thread(() -> ((WebLoadingActivity.JSHook) webView.getJavascriptInterface("callNative"))
                    .localHttpRequest(request), "JavaBridge");
            bridge.start();
            bridge.join();
            String changed = "{\"deviceId\":\"D1\",\"devState\":\"1\",\"workStatus\":\"standby\"}";
            // The kept list is searched rather than the last script, because the local change
            // message and the onAnswer callback can arrive in either order. The answer wraps the
            // changed device as data with code 200.
            assertTrue(AppFlow.runUntil(() -> webView.scripts.contains("javascript:getMqttLocalMsg("
                    + JSONObject.quote(changed) + ")") && webView.scripts.contains("javascript:onAnswer("
                    + JSONObject.quote("{\"code\":200,\"data\":" + changed + "}") + ")")));
        } finally {
            // Stopping the controller in finally ends it even when an assertion fails.
            controller.stop();
        }
    }

    @Test
    public void withNoControllerAnsweringTheSearchGoesOnAndTheControllerShowsDiscovering() throws Exception {
        System.setProperty("supermanager.ssdp.group", "127.0.0.1:9"); // nothing answers there
        MainActivity_V2 main = homeWithLocalController("13530000007", "B1B2C3D4E5F6");
        assertTrue(AppFlow.runUntil(() -> "发现中".equals(stateOf(main, "中控器"))));
        // a search every 15 s, each waiting for an answer that does not come
        for (long end = System.currentTimeMillis() + 16_000; System.currentTimeMillis() < end; ) {
            AppFlow.runFor(500);
        }
        assertEquals(2, ShadowLog.getLogsForTag("AOSSDPManager").stream()
                .filter(l -> l.msg.equals("SendMSearchMessage")).count());
        assertEquals("发现中", stateOf(main, "中控器"));
        // With no answer the local MQTT state stays "0", and the row keeps showing the discovering
        // text.
        assertEquals("0", LocalNetData.getInstance().getLocalMqttConnState());
    }

    @Test
    public void theSystemBlocksTheBackOfficePublishedAreListedAndOpenTheirPagesOrIntroductions() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13530000008", "246810", "我的家"));
        // Device kind "12" matches the productTypes of the type 1 block. No device of kind "54"
        // exists, so the type 2 block shows its bannerMsg.
        cloud.deviceKind(family, cloud.addDevice(family, cloud.addRoom(family, "卫生间"), "热水器"), "12");
        String hotWater = cloud.baseUrl() + "/h5/hot-water.html";
        cloud.publishSystemBlock(family, "{\"type\":1,\"bannerName\":\"热水系统\",\"h5Url\":\"" + hotWater
                + "\",\"productTypes\":[\"12\"],\"bannerContentList\":[{\"num\":\"55\",\"unit\":\"℃\",\"title\":\"出水温度\"}]}");
        cloud.publishSystemBlock(family, "{\"type\":2,\"bannerName\":\"净水系统\",\"bannerMsg\":\"添加净水设备，畅饮好水\","
                + "\"guideText\":\"净水器与软水机组成全屋净水\",\"productTypes\":[\"54\"]}");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13530000008");
        View home = main.getWindow().getDecorView();
        // Both blocks must be on screen in the same poll before the taps below.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(home, "出水温度") != null
                && AppFlow.withText(home, "添加净水设备，畅饮好水") != null)); // the family has no water purifier

        AppFlow.tapText(home, "出水温度");
        Intent page = AppFlow.nextStarted(main);
        // Tapping a content title of the type 1 block opens WebLoadingActivity with the block's
        // h5Url as the "url" extra.
        assertEquals(WebLoadingActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(hotWater, page.getStringExtra("url"));
        AppFlow.tapText(home, "添加净水设备，畅饮好水");
        Intent intro = AppFlow.nextStarted(main);
        // Tapping the type 2 message opens CommonIntroduceActivity, with bannerName as "title" and
        // guideText as "content".
        assertEquals(CommonIntroduceActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("净水系统", intro.getStringExtra("title"));
        assertEquals("净水器与软水机组成全屋净水", intro.getStringExtra("content"));
    }

    @Test
    public void aScannedCodeThatIsNotARequestIsRefusedWithoutAskingToApprove() throws Exception {
        AppFlow.cloud().addAccount("13530000009", "246810", "我的家");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13530000009");
        // Camera permission is granted before the scan entry is tapped, so the scan can start
        // after the confirm dialog.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AppFlow.tap(main.findViewById(R.id.iv_add_device));
        AppFlow.tap(AppFlow.dialogShowing(R.id.cl_auth_scan).findViewById(R.id.cl_auth_scan));
        AppFlow.withText(AppFlow.dialogShowing("确定").getWindow().getDecorView(), "确定").performClick();
        // The scanned text is "not json" in Base64 with NO_WRAP, so it has no line breaks. No
        // approval dialog may appear, and the format-error toast must be shown.
        AppFlow.scanned(main, android.util.Base64.encodeToString("not json".getBytes(), android.util.Base64.NO_WRAP));
        assertNull(AppFlow.dialogShowing(main.getString(R.string.shenqing_tip)));
        assertTrue(AppFlow.runUntil(() -> "数据格式有误！".equals(ShadowToast.getTextOfLatestToast())));
    }
}
