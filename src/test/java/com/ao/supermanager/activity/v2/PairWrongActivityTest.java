/*
 * Checks that both pairing-failure screens pass the same device detail on to whatever they open
 * next. The Wi-Fi failure screen opens the manual guide or finishes for a retry. The Bluetooth
 * failure screen opens SoftAP input or starts BleInputWifiActivity again, carrying the network
 * name and password. waterHeater builds the detail put into each intent, and sameDevice reads it
 * back from the next intent under PRO_DETAIL_ENTITY_KEY.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.blenetlink.BleInputWifiActivity;
import com.ao.supermanager.utils.CONSTANT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PairWrongActivityTest {

    /**
     * Only the product type, sub-type and name are set; sameDevice checks two of these.
     */
    private static DeviceTypeDetail waterHeater() {
        DeviceTypeDetail detail = new DeviceTypeDetail();
        detail.setProduct_Type("2");
        detail.setProduct_Sec_Type("21");
        detail.setDeviceName("燃气热水器");
        return detail;
    }

    private static void sameDevice(Intent next) {
        // If the extra were missing, carried would be null and the next assertion would throw.
        DeviceTypeDetail carried = (DeviceTypeDetail) next.getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
        assertEquals("21", carried.getProduct_Sec_Type());
        assertEquals("燃气热水器", carried.getDeviceName());
    }

    @Test
    public void retryAndTheOtherPairingMethodCarryTheSameDevice() throws Exception {
        AppFlow.cloud();
        Intent failed = new Intent(RuntimeEnvironment.getApplication(), PairWrongActivity.class)
                .putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, waterHeater()).putExtra("banner_url", "");
        // The empty banner_url is passed as an extra alongside the device detail.
        PairWrongActivity wifiFailed = AppFlow.open(failed);
        AppFlow.tap(wifiFailed.findViewById(R.id.tv_manual));
        // nextStarted yields the intent the manual link started; its target and extras are checked
        // next.
        Intent manual = AppFlow.nextStarted(wifiFailed);
        assertEquals(ManualPairGuideActivity.class.getName(), manual.getComponent().getClassName());
        sameDevice(manual);
        AppFlow.tap(wifiFailed.findViewById(R.id.btn_retry));
        assertTrue(wifiFailed.isFinishing()); // back to the automatic pairing it came from

        // Location permissions are granted before the Bluetooth failure screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // ssid and pwd are given so the later assertions can confirm they are passed on.
        BlePairWrongActivity bleFailed = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(),
                BlePairWrongActivity.class).putExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY, waterHeater())
                .putExtra("ssid", "HomeWiFi").putExtra("pwd", "12345678"));
        AppFlow.tap(bleFailed.findViewById(R.id.tv_manual));
        Intent softAp = AppFlow.nextStarted(bleFailed);
        assertEquals(SingleProSoftApWiFiInputActivity.class.getName(), softAp.getComponent().getClassName());
        sameDevice(softAp);
        // The network name must reach the SoftAP input screen.
        assertEquals("HomeWiFi", softAp.getStringExtra("ssid"));
        AppFlow.tap(bleFailed.findViewById(R.id.btn_retry));
        Intent[] again = new Intent[1];
        // The retry start is waited for rather than read at once.
        assertTrue(AppFlow.runUntil(() -> (again[0] = AppFlow.nextStarted(bleFailed)) != null));
        assertEquals(BleInputWifiActivity.class.getName(), again[0].getComponent().getClassName());
        sameDevice(again[0]);
        // The password is carried back to the Wi-Fi input step on retry.
        assertEquals("12345678", again[0].getStringExtra("pwd"));
    }
}
