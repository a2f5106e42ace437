/*
 * Tests Bluetooth network setup for a water purifier. pickDevice opens the scan list with a
 * purifier kind and Wi-Fi credentials, waits for the named device, taps connect and opens the
 * linking screen the scan starts. In the success path, BleDeviceStandIn records the JSON the app
 * writes: SSID, password and family id. The linking screen then starts the room picker, and
 * binding to the kitchen makes the cloud list the device in that room. In the damaged-frame path
 * the app shows a reply-code failure, no network is recorded, and the linking screen stays open.
 * bluetoothOn is also used by the cup scan tests.
 */
package com.ao.supermanager.blenetlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.activity.v2.AOSoftApActivityTest;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.host.BleDeviceStandIn;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BleLinkingActivityTest {

    /** The user lets the app use Bluetooth and location, and Bluetooth is on. */
    public static void bluetoothOn() {
        // Grants both newer Bluetooth permissions and fine location, so scanning is allowed
        // whichever of them the platform checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The scan list as the Bluetooth guide opens it, for a water purifier (type 64), the device picked. */
    static BleLinkingActivity pickDevice(MainActivity_V2 main, String name) throws Exception {
        SpUtils.setBleMcuPage(main, CONSTANT.OTHER_PRD); // a single product, as the kind list marks it
        DeviceTypeDetail purifier = new DeviceTypeDetail();
        purifier.setDeviceName("净水器");
        purifier.setProduct_Type("64");
        BleScanListActivity scan = AppFlow.open(new Intent(main, BleScanListActivity.class)
                .putExtra("deviceTypeDetail", purifier).putExtra("ssid", "HomeWiFi").putExtra("pwd", "12345678"));
        View list = scan.findViewById(R.id.rv);
        // The expected advertised name combines product type 64 with the last four characters of
        // the device's MAC; A0B1C2D3E4F7 gives the suffix 64_E4F7.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list, name) != null));
        AppFlow.tap(list.findViewById(R.id.btn_connect));
        Intent[] next = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(scan)) != null));
        assertEquals(BleLinkingActivity.class.getName(), next[0].getComponent().getClassName());
        // The scan screen must close once it has handed over to the linking screen.
        assertTrue(AppFlow.runUntil(scan::isFinishing));
        return AppFlow.open(next[0]);
    }

    @Test
    public void theDeviceTakesTheNetworkComesOnlineAndIsBoundToTheRoomChosen() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000095", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String kitchen = cloud.addRoom(family, "厨房");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000095");
        bluetoothOn();
        try (BleDeviceStandIn device = new BleDeviceStandIn(cloud, "A0B1C2D3E4F7", "厨下净水器", "64")) {
            BleLinkingActivity linking = pickDevice(main, "AOSMITH_64_E4F7");
            // Polls until the device has recorded the network JSON the app sent over Bluetooth.
            assertTrue(AppFlow.runUntil(() -> device.received() != null));
            JSONObject network = device.received();
            assertEquals("HomeWiFi", network.getString("ssid"));
            assertEquals("12345678", network.getString("password"));
            // "fd" carries the account's selected family id, which ties the device to that family.
            assertEquals(family, network.getString("fd"));

            Intent[] next = new Intent[1];
            // The room picker is only started after the device has taken the network, so this is
            // polled as well.
            assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(linking)) != null));
            assertEquals(SelectRoomActivity.class.getName(), next[0].getComponent().getClassName());
            SelectRoomActivity bind = AppFlow.open(next[0]);
            assertEquals("厨下净水器", ((TextView) bind.findViewById(R.id.tv_device_name)).getText().toString());
            // Reuses the soft-AP test's room-binding steps with the kitchen's name and its cloud
            // id.
            AOSoftApActivityTest.bindToRoom(bind, "厨房", kitchen);
            // Equality with a single-item list means the kitchen holds exactly one device, and it
            // has this name.
            assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, kitchen).equals(Collections.singletonList("厨下净水器"))));
        }
    }

    @Test
    public void aDamagedFrameIsRefusedAndTheDeviceDoesNotComeOnline() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000096", "246810", "我的家");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000096");
        bluetoothOn();
        try (BleDeviceStandIn device = new BleDeviceStandIn(cloud, "A0B1C2D3E4F8", "厨下净水器", "64")) {
            // Set before the linking screen opens, so the frame that gets damaged is one this link
            // sends.
            device.damageNextDataFrame();
            BleLinkingActivity linking = pickDevice(main, "AOSMITH_64_E4F8");
            assertTrue(AppFlow.runUntil(() -> "回复码0X05失败".equals(ShadowToast.getTextOfLatestToast())));
            // Lets five seconds of simulated time pass, so any late send or navigation would
            // already have happened before the checks that nothing did.
            AppFlow.runFor(5000);
            assertEquals(null, device.received());
            assertEquals(null, AppFlow.nextStarted(linking));
            // After the failure the linking screen stays open instead of finishing.
            assertTrue(!linking.isFinishing());
        }
    }
}
