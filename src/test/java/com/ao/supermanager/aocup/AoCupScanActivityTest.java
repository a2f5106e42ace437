/*
 * Covers finding and connecting to the cup over Bluetooth. While a BleCupStandIn advertises under
 * a name, the scan list shows it. Its connect button opens the cup screen and closes the scan. The
 * cup screen queries status once after opening and again when the speed-heat icon is tapped, with
 * no toast shown. With no cup in range, the empty result is shown instead. Opening the cup screen
 * directly for an address no cup answers gives an offline toast, then a write-failure toast.
 */
package com.ao.supermanager.aocup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.blenetlink.BleLinkingActivityTest;
import com.ao.supermanager.host.BleCupStandIn;
import com.clj.fastble.data.BleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AoCupScanActivityTest {

    /**
     * Cloud and Bluetooth are prepared before the scan screen opens.
     */
    private static AoCupScanActivity openScan() throws Exception {
        AppFlow.cloud();
        BleLinkingActivityTest.bluetoothOn();
        return AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AoCupScanActivity.class));
    }

    @Test
    public void theCupFoundIsConnectedAndQueriedForItsStatus() throws Exception {
        // The cup is closed when the block exits, whether the assertions pass or throw.
        try (BleCupStandIn cup = new BleCupStandIn("C0:FF:EE:00:00:01", "AOCUP_0001")) {
            AoCupScanActivity scan = openScan();
            View list = scan.findViewById(R.id.rv);
            assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list, "AOCUP_0001") != null));
            AppFlow.tap(list.findViewById(R.id.btn_connect));
            // A one-element array lets the polling lambda store the intent it found, since a
            // lambda cannot assign a local variable; the poll repeats until that slot is non-null.
            Intent[] next = new Intent[1];
            assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(scan)) != null));
            assertEquals(AoCupActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(AppFlow.runUntil(scan::isFinishing));

            AoCupActivity screen = AppFlow.open(next[0]);
            // Exactly one query must arrive before the tap, so the tap's single extra query brings
            // the count to exactly 2.
            assertTrue(AppFlow.runUntil(() -> cup.statusQueries() == 1)); // the query 3 s after the screen opens
            AppFlow.tap(screen.findViewById(R.id.iv_speed_heated)); // asks again
            assertTrue(AppFlow.runUntil(() -> cup.statusQueries() == 2));
            // No toast at all means neither the offline message nor the write failure from the
            // third test appeared.
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noCupInRangeShowsTheEmptyResult() throws Exception {
        AoCupScanActivity scan = openScan();
        assertTrue(AppFlow.runUntil(() -> scan.findViewById(R.id.rl_no_result).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, scan.findViewById(R.id.nestview).getVisibility());
    }

    @Test
    public void aCupNotLinkedIsReportedOfflineAndItsQueryFails() throws Exception {
        AppFlow.cloud();
        BleLinkingActivityTest.bluetoothOn();
        // No BleCupStandIn exists for this address, so nothing answers the connection.
        BleDevice gone = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:02"));
        AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AoCupActivity.class)
                .putExtra("device", gone).putExtra("type", 0));
        // The offline toast is already there when the screen has opened, while the write failure
        // comes later, which is why only the second is polled.
        assertEquals("该设备已经离线！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppFlow.runUntil(() -> "写入失败！".equals(ShadowToast.getTextOfLatestToast())));
    }
}
