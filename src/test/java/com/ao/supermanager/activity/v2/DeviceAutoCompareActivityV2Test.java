/*
 * Robolectric tests of EasyLink pairing with an EasyLinkDeviceStandIn that records what the app
 * sends and answers with its MAC, name and type. The first test runs from step 1 through pairing,
 * the butler service code and room choice, until the cloud lists the heater in the kitchen. The
 * second test shows that a device whose type differs from the chosen one ends pairing with a toast
 * and starts no next screen.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.NewBulterServiceActivity;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.host.EasyLinkDeviceStandIn;
import com.ao.supermanager.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceAutoCompareActivityV2Test {

    @Test
    public void aHeaterInRangeTakesTheNetworkByEasyLinkAndIsBoundToItsRoom() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000121", "我的家");
        String family = SpUtils.getFamilyId(main);
        // addRoom returns the room's id, which bindToRoom and deviceNames need.
        String kitchen = cloud.addRoom(family, "厨房");
        // The service code is registered first, so the butler step accepts it on the first try.
        cloud.addServiceCode("SV20261216001");
        DeviceTypeDetail heater = new DeviceTypeDetail();
        heater.setProduct_Type("2");
        heater.setProduct_Sec_Type("21");
        heater.setDeviceName("燃气热水器");
        try (EasyLinkDeviceStandIn device = new EasyLinkDeviceStandIn(cloud, "C0D1E2F3A4B5", "燃气热水器", "2")) {
            // The Wi-Fi name and password go in as extras and are passed on to pairing, where the
            // device must receive them.
            AddDeviceStep1Activity_V2 step1 = AppFlow.open(new Intent(main, AddDeviceStep1Activity_V2.class)
                    .putExtra("deviceTypeDetail", heater).putExtra("ssid", "HomeWiFi").putExtra("pwd", "12345678"));
            AppFlow.tap(step1.findViewById(R.id.ll_content)); // the device's light blinks fast
            AppFlow.tap(step1.findViewById(R.id.btn_next));
            // Opens whatever step 1 started next, which is the pairing screen.
            DeviceAutoCompareActivity_V2 pairing = AppFlow.open(AppFlow.nextStarted(step1));
            Intent[] next = new Intent[1];
            assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(pairing)) != null));
            // The EasyLink device received the network under the keys "ssid" and "password".
            assertEquals("HomeWiFi", device.received().getString("ssid"));
            assertEquals("12345678", device.received().getString("password"));
            assertEquals(NewBulterServiceActivity.class.getName(), next[0].getComponent().getClassName());
            // The MAC the device answered with is passed to the service code screen.
            assertEquals("C0D1E2F3A4B5", next[0].getStringExtra("mac"));

            NewBulterServiceActivity service = AppFlow.open(next[0]);
            ((EditText) service.findViewById(R.id.et_code)).setText("SV20261216001");
            AppFlow.tap(service.findViewById(R.id.tv_next));
            Intent[] room = new Intent[1];
            assertTrue(AppFlow.runUntil(() -> (room[0] = AppFlow.nextStarted(service)) != null));
            SelectRoomActivity bind = AppFlow.open(room[0]);
            // Picks the kitchen in the room screen and confirms it, using the helper from
            // AOSoftApActivityTest.
            AOSoftApActivityTest.bindToRoom(bind, "厨房", kitchen);
            // The bind is complete only when the cloud lists exactly this one device in the room.
            assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, kitchen).equals(Collections.singletonList("燃气热水器"))));
        }
        MainActivityV2Test.showsProduct(main, "燃气热水器");
    }

    @Test
    public void aDeviceOfAnotherKindIsRefused() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000122", "我的家");
        DeviceTypeDetail heater = new DeviceTypeDetail();
        heater.setProduct_Type("2");
        // The device reports type "64" while the chosen kind is "2", which is the mismatch under
        // test.
        try (EasyLinkDeviceStandIn purifier = new EasyLinkDeviceStandIn(cloud, "C0D1E2F3A4B6", "净水器", "64")) {
            DeviceAutoCompareActivity_V2 pairing = AppFlow.open(new Intent(main, DeviceAutoCompareActivity_V2.class)
                    .putExtra("deviceTypeDetail", heater).putExtra("ssid", "HomeWiFi").putExtra("pwd", "12345678"));
            assertTrue(AppFlow.runUntil(pairing::isFinishing));
            assertEquals("产品大类别选择有误，请重新选择", ShadowToast.getTextOfLatestToast());
            // Nothing is started after the refusal, so the flow stops at this screen.
            assertEquals(null, AppFlow.nextStarted(pairing));
        }
    }
}
