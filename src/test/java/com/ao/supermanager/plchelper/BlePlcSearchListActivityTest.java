/*
 * Robolectric tests of the BLE PLC search list and its detail screen, using BlePlcStandIn
 * peripherals that advertise and report bytes. openSearch gets the cloud ready, turns Bluetooth
 * on, grants coarse location and opens the search screen. The tests cover listing and connecting
 * to an ET07 device while an ET08 device advertises alongside, showing its reports as hex,
 * refusing to scan with Bluetooth off, and a device that is no longer linked.
 */
package com.ao.supermanager.plchelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.blenetlink.BleLinkingActivityTest;
import com.ao.supermanager.host.BlePlcStandIn;
import com.clj.fastble.data.BleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlePlcSearchListActivityTest {

    private static BlePlcSearchListActivity openSearch() throws Exception {
        // Called only for its effect; the returned cloud is not used.
        AppFlow.cloud();
        BleLinkingActivityTest.bluetoothOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), BlePlcSearchListActivity.class));
    }

    @Test
    public void theEt07DeviceIsListedConnectedAndItsReadingsShown() throws Exception {
        // try-with-resources closes both peripherals even when an assertion fails.
        try (BlePlcStandIn plc = new BlePlcStandIn("E7:07:00:00:00:01", "ET07_0001");
             BlePlcStandIn other = new BlePlcStandIn("E7:08:00:00:00:02", "ET08_0002")) {
            BlePlcSearchListActivity search = openSearch();
            View list = search.findViewById(R.id.rv);
            AppFlow.tap(search.findViewById(R.id.btn_scan));
            assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list, "ET07_0001") != null));
            // Waits a further second so that the ET08 device not being listed is not just a matter
            // of timing.
            AppFlow.runFor(1000); // both advertise several times meanwhile
            assertNull(AppFlow.withText(list, "ET08_0002"));
            AppFlow.tap(list.findViewById(R.id.btn_connect));
            // A one-element array lets the polling lambda store the started intent for use after
            // the poll.
            Intent[] next = new Intent[1];
            assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(search)) != null));
            assertEquals(BlePlcDetailActivity.class.getName(), next[0].getComponent().getClassName());

            BlePlcDetailActivity detail = AppFlow.open(next[0]);
            plc.report(new byte[]{0x3A, 0x01, 0x00, (byte) 0xFE});
            TextView content = detail.findViewById(R.id.tv_content);
            // Bytes are shown as lowercase hex with no separators: 0x3A, 0x01, 0x00, 0xFE becomes
            // "3a0100fe".
            assertTrue(AppFlow.runUntil(() -> "3a0100fe".contentEquals(content.getText())));
            plc.report(new byte[]{0x3A, 0x02});
            // The second report replaces the text rather than adding to it.
            assertTrue(AppFlow.runUntil(() -> "3a02".contentEquals(content.getText())));
        }
    }

    @Test
    public void withBluetoothOffNoScanStarts() throws Exception {
        BlePlcSearchListActivity search = openSearch();
        // Bluetooth is turned off after the screen has opened, so the check happens when scan is
        // tapped.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AppFlow.tap(search.findViewById(R.id.btn_scan));
        assertTrue(AppFlow.runUntil(() -> "请打开蓝牙！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aDeviceNoLongerLinkedIsReportedDisconnected() throws Exception {
        openSearch();
        BleDevice gone = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("E7:07:00:00:00:03"));
        AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), BlePlcDetailActivity.class).putExtra("device", gone));
        // No polling is used: the toast is expected as soon as the detail screen opens with an
        // unlinked device.
        assertEquals("设备已断开连接", ShadowToast.getTextOfLatestToast());
    }
}
