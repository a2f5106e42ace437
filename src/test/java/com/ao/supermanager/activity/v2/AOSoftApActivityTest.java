package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.activity.SoftApWifiScanResultActivity;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.host.SoftApDeviceStandIn;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AOSoftApActivityTest {

    /** The phone joins the Wi-Fi network of that name. */
    static void joinWifi(Activity activity, String ssid) {
        // Only the SSID is set on a fresh WifiInfo, and the application's WifiManager then reports
        // it as the current connection.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(activity.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Picks the room on the bind screen as its room picker would hand it back, and finishes the binding. */
    public static void bindToRoom(SelectRoomActivity bind, String roomName, String roomId) throws Exception {
        AppFlow.tap(bind.findViewById(R.id.ll_room_name));
        // Tapping the room row must start AddAndSelectRoomActivity for a result. Its reply is then
        // faked with roomName and roomId extras before finish is tapped.
        ShadowActivity.IntentForResult forRoom = AppFlow.startedForResult(bind);
        assertEquals(AddAndSelectRoomActivity.class.getName(), forRoom.intent.getComponent().getClassName());
        shadowOf(bind).receiveResult(forRoom.intent, Activity.RESULT_OK,
                new Intent().putExtra("roomName", roomName).putExtra("roomId", roomId));
        AppFlow.tap(bind.findViewById(R.id.tv_finish));
    }

    /** Logs a new account in, with a single product chosen as the kind list marks it, on the phone joined to that Wi-Fi. */
    static MainActivity_V2 singleProductOn(CloudStandIn cloud, String mobile, String ssid) throws Exception {
        cloud.addAccount(mobile, "246810", "我的家");
        MainActivity_V2 main = MainActivityV2Test.logInAs(mobile);
        // CONSTANT.OTHER_PRD is stored before any pairing screen opens, so those screens treat the
        // choice as a single product.
        SpUtils.setBleMcuPage(main, CONSTANT.OTHER_PRD);
        joinWifi(main, ssid);
        return main;
    }

    @Test
    public void theDeviceGetsTheHomeNetworkComesOnlineAndIsBoundToTheRoomChosen() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000091", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String kitchen = cloud.addRoom(family, "厨房");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000091");
        SpUtils.setBleMcuPage(main, CONSTANT.OTHER_PRD); // a single product, as the kind list marks it
        try (SoftApDeviceStandIn device = new SoftApDeviceStandIn(cloud, 2050, "A0B1C2D3E4F5", "厨下净水器", "64")) {
            joinWifi(main, "AOSMITH-E4F5");
            AOSoftApActivity pairing = AppFlow.open(new Intent(main, AOSoftApActivity.class)
                    .putExtra("ssid", "HomeWiFi").putExtra("pwd", "12345678"));
            assertTrue(AppFlow.runUntil(() -> device.received() != null));
            JSONObject network = device.received();
            assertEquals("HomeWiFi", network.getString("ssid"));
            assertEquals("12345678", network.getString("password"));
            assertEquals(family, network.getString("fd"));

            // Rejoining the home network is what lets the screen move on to the bind screen.
            joinWifi(main, "HomeWiFi");
            // The started intent is stored in a one-element array because the lambda cannot assign
            // a local variable.
            Intent[] next = new Intent[1];
            assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(pairing)) != null
                    && SelectRoomActivity.class.getName().equals(next[0].getComponent().getClassName())));
            SelectRoomActivity bind = AppFlow.open(next[0]);
            assertEquals("厨下净水器", ((TextView) bind.findViewById(R.id.tv_device_name)).getText().toString());

            // Finishing with no room chosen is refused with a toast. Only after bindToRoom does
            // the cloud list the device in the kitchen.
            AppFlow.tap(bind.findViewById(R.id.tv_finish));
            assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
            bindToRoom(bind, "厨房", kitchen);
            assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, kitchen).equals(Collections.singletonList("厨下净水器"))));
        }
        // the home tab shows it, in the kitchen
        MainActivityV2Test.showsProduct(main, "厨下净水器");
    }

    @Test
    public void aDeviceThatAnswersOnlyARetriedConnectIsNotFailedByTheTimeOutOfTheTryBefore() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = singleProductOn(cloud, "13900000094", "AOSMITH-E4F8");
        long opened = System.currentTimeMillis();
        AOSoftApActivity pairing = AppFlow.open(new Intent(main, AOSoftApActivity.class)
                .putExtra("ssid", "HomeWiFi").putExtra("pwd", "12345678"));
        AppFlow.runFor(4000); // the first try finds nothing listening yet
        try (SoftApDeviceStandIn device = new SoftApDeviceStandIn(cloud, 2050, "A0B1C2D3E4F8", "热水器", "64")) {
            assertTrue(AppFlow.runUntil(() -> device.received() != null));
            // Runs the looper in one-second steps until 63 s after opening, past the first try's
            // 60 s time-out, so a leftover time-out would have fired by then.
            while (System.currentTimeMillis() - opened < 63000) { // the first try's 60 s time-out
                AppFlow.runFor(1000);
            }
            ImageView sent = pairing.findViewById(R.id.iv_step2);
            // The send step's icon must not be the failure icon, which shows the earlier try's
            // time-out did not override the retried success.
            assertNotEquals(R.mipmap.ico_fail, shadowOf(sent.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void onAnotherNetworkThanTheDevicesHotspotNothingIsSent() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13900000092", "246810", "我的家");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000092");
        try (SoftApDeviceStandIn device = new SoftApDeviceStandIn(cloud, 2050, "A0B1C2D3E4F6", "热水器", "64")) {
            // On the home network instead of a hotspot, the screen only shows a toast asking to
            // join the hotspot first. The device gets nothing in the extra second, and the screen
            // stays open.
            joinWifi(main, "HomeWiFi");
            AOSoftApActivity pairing = AppFlow.open(new Intent(main, AOSoftApActivity.class)
                    .putExtra("ssid", "HomeWiFi").putExtra("pwd", "12345678"));
            assertTrue(AppFlow.runUntil(() -> "请先连接AOSMITH开头的热点网络".equals(ShadowToast.getTextOfLatestToast())));
            AppFlow.runFor(1000);
            assertEquals(null, device.received());
            assertTrue(!pairing.isFinishing());
        }
    }

    @Test
    public void leavingTheHotspotListBeforeThePairingEndsGivesTheHotspotNetworkRequestBack() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = singleProductOn(cloud, "13900000093", "HomeWiFi");
        // A single scan result with a hotspot name is fed to the shadow WifiManager, so the list
        // shows exactly one row.
        shadowOf(main.getApplicationContext().getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("AOSMITH_E4F7", "a0:b1:c2:d3:e4:f7", "[ESS]", -40, 2437)));
        ActivityController<SoftApWifiScanResultActivity> hotspots = Robolectric.buildActivity(SoftApWifiScanResultActivity.class,
                new Intent(main, SoftApWifiScanResultActivity.class).putExtra("ssid", "HomeWiFi").putExtra("pwd", "12345678")).setup();
        RecyclerView list = hotspots.get().findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> list.getChildCount() == 1));
        AppFlow.tap(list.getChildAt(0).findViewById(R.id.btn_connect));
        ConnectivityManager connectivity = main.getApplicationContext().getSystemService(ConnectivityManager.class);
        // Connecting registers exactly one network callback with ConnectivityManager. Destroying
        // the list screen mid-pairing must unregister it, leaving none.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        hotspots.pause().stop().destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }
}
