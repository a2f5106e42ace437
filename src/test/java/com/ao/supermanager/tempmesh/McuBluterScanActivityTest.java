/*
 * Checks the screen that binds a central controller to a Wi-Fi device. An empty code is refused at
 * once with a toast, and a code one digit short is refused after asynchronous work. A scanned code
 * the cloud knows binds the device id passed in the intent and opens centerLinkCompleteActivity
 * carrying that id.
 */
package com.ao.supermanager.tempmesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.centerLinkCompleteActivity;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class McuBluterScanActivityTest {

    @Test
    public void theScannedControllerIsBoundToTheWifiDeviceAndAnUnknownCodeIsRefused() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13500000021", "246810", "我的家");
        // Only this code exists as a controller in the cloud, so any other code is unknown.
        cloud.centralController("ZK20261216021", "V3.2.1");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13500000021");
        McuBluterScanActivity bind = AppFlow.open(new Intent(main, McuBluterScanActivity.class)
                .putExtra("device_id", "A0B1C2D3E421"));

        AppFlow.tap(bind.findViewById(R.id.tv_next));
        // Asserted right after the tap with no wait, so the empty check runs before any request.
        assertEquals("中控器条码不能为空", ShadowToast.getTextOfLatestToast());
        EditText code = bind.findViewById(R.id.et_code);
        code.setText("ZK2026121602"); // a digit short
        AppFlow.tap(bind.findViewById(R.id.tv_next));
        // This refusal is awaited because it arrives asynchronously rather than on the tap itself.
        assertTrue(AppFlow.runUntil(() -> "中控器条码无效，请核对中控器上的条码".equals(ShadowToast.getTextOfLatestToast())));

        // scanInto fills the field through the rescan button, replacing the short code typed
        // before.
        AppFlow.scanInto(bind, bind.findViewById(R.id.iv_rescan), "ZK20261216021"); // the code on the controller
        assertEquals("ZK20261216021", code.getText().toString());
        AppFlow.tap(bind.findViewById(R.id.tv_next));
        Intent[] complete = new Intent[1];
        // The single-element array lets the lambda keep the intent it found while runUntil polls.
        assertTrue(AppFlow.runUntil(() -> (complete[0] = AppFlow.nextStarted(bind)) != null));
        assertEquals(centerLinkCompleteActivity.class.getName(), complete[0].getComponent().getClassName());
        assertEquals("A0B1C2D3E421", complete[0].getStringExtra("device_id"));
        // The cloud now records the device id against the controller code.
        assertEquals("A0B1C2D3E421", cloud.centralWifi("ZK20261216021"));
        assertTrue(bind.isFinishing());
    }
}
