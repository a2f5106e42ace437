/*
 * Tests the double-connect settings page of a family's central controller, identified by the
 * "G4ID" extra. openFor creates an account and seeds the cloud with the controller's network
 * state: no SSID or MAC, signal -71dBm. It then logs in, sets the current family and opens the
 * page. The first test waits for that signal, changes the cloud's networks, and waits for the new
 * network name and signal. This shows the page fetches again after opening. With Bluetooth
 * allowed, the set button then opens the Wi-Fi input page. The second test continues into that
 * page: with the other-product page stored and credentials entered, next opens the cloud Bluetooth
 * guide.
 */
package com.ao.supermanager.doubleconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.CloudBleGuideActivity;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.blenetlink.BleInputWifiActivity;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubleConnectSettingActivityTest {

    @Test
    public void theControllersNetworksArePolledAndItsButtonStartsTheWifiSetup() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        DoubleConnectSettingActivity page = openFor(cloud, "13900000171", "860123456789171");
        // The family id is read back from the page's stored state, so the cloud update targets the
        // family the page is showing.
        String family = SpUtils.getCurrFamilyId(page);
        View screen = page.getWindow().getDecorView();
        // -71dBm is the signal seeded by openFor, before any network is known.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(screen, "信号强度：-71dBm") != null));

        // Changed after the page has opened, so the new values can only appear if the page asks
        // the cloud again.
        cloud.centralNetworks(family, "860123456789171", "HomeWiFi", "A0B1C2D3E4F5", "-65dBm");
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(screen, "连接网络：HomeWiFi") != null
                && AppFlow.withText(screen, "信号强度：-65dBm") != null));

        allowBluetooth(page);
        AppFlow.tap(page.findViewById(R.id.tv_set));
        Intent[] setup = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (setup[0] = AppFlow.nextStarted(page)) != null));
        assertEquals(BleInputWifiActivity.class.getName(), setup[0].getComponent().getClassName());
    }

    @Test
    public void theWifiPageItOpensGoesOnToTheBluetoothGuideWhenTheStoredPageIsAnOtherProduct() throws Exception {
        DoubleConnectSettingActivity page = openFor(AppFlow.cloud(), "13900000172", "860123456789172");
        allowBluetooth(page);
        AppFlow.tap(page.findViewById(R.id.tv_set));
        Intent[] setup = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (setup[0] = AppFlow.nextStarted(page)) != null));
        BleInputWifiActivity wifi = AppFlow.open(setup[0]);
        // Stored after the Wi-Fi page opens and before next is tapped; this stored page value
        // decides that next leads to the Bluetooth guide.
        SpUtils.setBleMcuPage(wifi, CONSTANT.OTHER_PRD);
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("HomeWiFi");
        ((EditText) wifi.findViewById(R.id.et_wifi_secret)).setText("12345678");
        AppFlow.tap(wifi.findViewById(R.id.tv_next));
        Intent[] guide = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (guide[0] = AppFlow.nextStarted(wifi)) != null));
        assertEquals(CloudBleGuideActivity.class.getName(), guide[0].getComponent().getClassName());
    }

    /** Signs a new account in and opens the double-connect page of its family's controller (no network yet). */
    private static DoubleConnectSettingActivity openFor(CloudStandIn cloud, String mobile, String imei) throws Exception {
        String family = cloud.selectedFamilyId(cloud.addAccount(mobile, "246810", "我的家"));
        // Empty SSID and MAC describe a controller that has no network yet, while the signal field
        // still reads -71dBm.
        cloud.centralNetworks(family, imei, "", "", "-71dBm");
        MainActivity_V2 main = MainActivityV2Test.logInAs(mobile);
        // Makes this account's family the current one, so the page looks up this controller under
        // the right family.
        SpUtils.setCurrFamilyId(main, family);
        return AppFlow.open(new Intent(main, DoubleConnectSettingActivity.class).putExtra("G4ID", imei));
    }

    /** Location and Bluetooth allowed, and Bluetooth on, as the Wi-Fi setup over Bluetooth needs. */
    private static void allowBluetooth(Activity page) {
        // Coarse and fine location plus both newer Bluetooth permissions, so every check the
        // Bluetooth Wi-Fi setup may make is satisfied.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }
}
