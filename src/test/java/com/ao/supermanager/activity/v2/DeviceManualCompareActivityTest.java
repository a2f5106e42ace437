package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.content.Intent;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.NewBulterServiceActivity;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.host.SoftApDeviceStandIn;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceManualCompareActivityTest {

    @Test
    public void manualPairingHandsTheNetworkOverHearsTheDeviceAndBindsIt() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000111", "我的家");
        String family = SpUtils.getFamilyId(main);
        String bathroom = cloud.addRoom(family, "卫生间");
        try (SoftApDeviceStandIn device = new SoftApDeviceStandIn(cloud, 2050, "B0C1D2E3F4A5", "燃气热水器", "2")) {
            DeviceManualCompareActivity pairing = pairHeater(main);
            Intent[] next = new Intent[1];
            assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(pairing)) != null));
            // Unlike EasyLink, this device receives the password under "pwd".
            assertEquals("12345678", device.received().getString("pwd"));
            assertEquals(NewBulterServiceActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("B0C1D2E3F4A5", next[0].getStringExtra("mac"));

            // the butler service code: a wrong one typed is refused, the one on the card is scanned
            NewBulterServiceActivity service = AppFlow.open(next[0]);
            EditText code = service.findViewById(R.id.et_code);
            // This code was never registered with the cloud, so it is refused with the
            // invalid-or-used toast.
            code.setText("SV000000");
            AppFlow.tap(service.findViewById(R.id.tv_next));
            assertTrue(AppFlow.runUntil(() -> "服务码无效或已使用".equals(ShadowToast.getTextOfLatestToast())));
            // The code is registered only after the refusal, so the same screen then accepts it.
            cloud.addServiceCode("SV20261215001");
            // Taps rescan and delivers this code as the scan result into et_code.
            AppFlow.scanInto(service, service.findViewById(R.id.iv_rescan), "SV20261215001");
            assertEquals("SV20261215001", code.getText().toString());
            AppFlow.tap(service.findViewById(R.id.tv_next));
            Intent[] room = new Intent[1];
            assertTrue(AppFlow.runUntil(() -> (room[0] = AppFlow.nextStarted(service)) != null));
            // The accepted code travels to the room screen as the "code" extra.
            assertEquals("SV20261215001", room[0].getStringExtra("code"));
            SelectRoomActivity bind = AppFlow.open(room[0]);
            AOSoftApActivityTest.bindToRoom(bind, "卫生间", bathroom);
            assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, bathroom).equals(Collections.singletonList("燃气热水器"))));
        }
    }

    @Test
    public void aHubCheckTheDeviceFailsEndsPairingWithTheHubError() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000112", "我的家");
        DeviceManualCompareActivity pairing;
        try (SoftApDeviceStandIn device = new SoftApDeviceStandIn(cloud, 2050, "B0C1D2E3F4A6", "燃气热水器", "2")) {
            pairing = pairHeater(main);
            assertTrue(AppFlow.runUntil(() -> device.received() != null));
        }
        // on the home network the device answers the app's IoT hub check with a failure
        try (ServerSocket hub = new ServerSocket()) {
            hub.setReuseAddress(true);
            hub.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 2050));
            // Answers a single connection with the failure reply and then closes it.
            Thread answer = new Thread(() -> {
                try (Socket socket = hub.accept()) {
                    // The reply's code "500" is what makes pairing fail; its message text is not
                    // what is checked.
                    socket.getOutputStream().write("{\"code\":\"500\",\"connectString\":\"\",\"msg\":\"fail\"}"
                            .getBytes(StandardCharsets.UTF_8));
                } catch (IOException closed) {
                    // the test ended first
                }
            });
            // As a daemon, a thread still blocked in accept cannot keep the JVM alive, and closing
            // the server socket makes accept throw the IOException caught below.
            answer.setDaemon(true);
            answer.start();
            assertTrue(AppFlow.runUntil(pairing::isFinishing));
            // The toast text is the app's own string for this failure.
            assertEquals("连接IOTHob失败", ShadowToast.getTextOfLatestToast());
            // The failed pairing starts no service code screen.
            assertNull(AppFlow.nextStarted(pairing));
        }
    }

    /** Opens the pairing of a gas water heater on the home Wi-Fi, its hotspot joined by hand. */
    private static DeviceManualCompareActivity pairHeater(MainActivity_V2 main) throws Exception {
        // Only the product type and name are set, while the network and banner go in as extras.
        DeviceTypeDetail heater = new DeviceTypeDetail();
        heater.setProduct_Type("2");
        heater.setDeviceName("燃气热水器");
        return AppFlow.open(new Intent(main, DeviceManualCompareActivity.class)
                .putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, heater).putExtra("ssid", "HomeWiFi")
                .putExtra("pwd", "12345678").putExtra("banner_url", ""));
    }
}
