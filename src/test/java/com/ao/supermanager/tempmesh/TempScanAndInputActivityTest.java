/*
 * Checks binding a gateway, identified by its IMEI, to a central controller identified by its
 * code. typeAndBind, shared with TempDiscoveryDevListActivityTest, fills both fields, taps next
 * and waits until either a screen is started or a dialog with a yes button shows. It returns the
 * started intent, or null in the dialog case. One test covers a malformed IMEI, a scanned IMEI,
 * the bind recorded in the cloud and naming a room for a found device. The other moves a
 * controller already bound to another gateway once the user confirms.
 */
package com.ao.supermanager.tempmesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TempScanAndInputActivityTest {

    /**
     * The first test registers these IMEI and controller values in the cloud.
     */
    private static final String IMEI = "860000000000011", CENTRAL = "ZK20261216011";

    /** Types the gateway's IMEI and the controller's code on the binding screen, taps next: the screen it opens, or null. */
    static Intent typeAndBind(TempScanAndInputActivity bind, String imei, String central) throws Exception {
        ((EditText) bind.findViewById(R.id.et_code)).setText(imei);
        ((EditText) bind.findViewById(R.id.et_code1)).setText(central);
        AppFlow.tap(bind.findViewById(R.id.tv_next));
        Intent[] next = new Intent[1];
        // The wait result is not asserted, so a timeout also returns null, just like the dialog
        // case.
        AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(bind)) != null || AppFlow.dialogShowing(R.id.yes) != null);
        return next[0];
    }

    @Test
    public void theScannedGatewayIsBoundToTheTypedControllerAndItsDevicesArePutInRooms() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13500000011", "246810", "我的家");
        cloud.gatewayOnline(IMEI, 1, 25, "-67dBm");
        cloud.centralController(CENTRAL, "V3.2.1");
        cloud.gatewayDevice(IMEI, "33", "2101", "空调");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13500000011");
        TempScanAndInputActivity bind = AppFlow.open(new Intent(main, TempScanAndInputActivity.class));
        EditText imei = bind.findViewById(R.id.et_code);

        // an IMEI of the wrong form: the cloud refuses it and the screen shows why
        imei.setText("86000000011");
        ((EditText) bind.findViewById(R.id.et_code1)).setText(CENTRAL);
        AppFlow.tap(bind.findViewById(R.id.tv_next));
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing("网关IMEI号为15位数字，请扫描网关上的二维码或核对后输入") != null));
        // The error dialog is found by its title and dismissed so the next tap acts on the bare
        // screen.
        AppFlow.dialogShowing("IMEI号格式错误").dismiss();

        AppFlow.scanInto(bind, bind.findViewById(R.id.iv_rescan), IMEI); // the code on the gateway
        assertEquals(IMEI, imei.getText().toString());
        AppFlow.tap(bind.findViewById(R.id.tv_next));
        Intent[] found = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (found[0] = AppFlow.nextStarted(bind)) != null));
        // By the time the next screen is started, the cloud holds the controller against the
        // gateway.
        assertEquals(CENTRAL, cloud.gatewayCentral(IMEI));

        TempDiscoveryDevListActivity devices = AppFlow.open(found[0]);
        View page = devices.getWindow().getDecorView();
        // The list shows the air conditioner, the controller as device 00, and the power-up signal
        // strength given to gatewayOnline.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "空调01") != null && AppFlow.withText(page, "中控器00") != null
                && AppFlow.withText(page, "上电时4G信号强度:-67dBm") != null));
        View row = (View) AppFlow.withText(page, "空调01").getParent();
        AppFlow.tap(row.findViewById(R.id.btn_selected));
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.et_room) != null));
        Dialog rooms = AppFlow.dialogShowing(R.id.et_room);
        ((EditText) rooms.findViewById(R.id.et_room)).setText("客厅");
        rooms.findViewById(R.id.tv_sure).performClick();
        // The room list puts the new room first, then one name:room entry per device, with the
        // controller still having no room.
        assertTrue(AppFlow.runUntil(() -> cloud.gatewayRooms(IMEI).equals(Arrays.asList("客厅", "中控器:", "空调:客厅"))));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "客厅") != null));
    }

    @Test
    public void aControllerBoundToAnotherGatewayMovesOnceTheUserConfirms() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13500000012", "246810", "我的家");
        cloud.gatewayOnline("860000000000012", 1, 25, "-67dBm");
        // A second gateway registered with different status values; the controller will be moved
        // to it.
        cloud.gatewayOnline("860000000000013", 0, 18, "-80dBm");
        cloud.centralController("ZK20261216012", "V3.2.1");
        TempScanAndInputActivity bind = AppFlow.open(new Intent(MainActivityV2Test.logInAs("13500000012"),
                TempScanAndInputActivity.class));
        // The first bind succeeds and returns a started intent.
        assertNotNull(typeAndBind(bind, "860000000000012", "ZK20261216012"));

        // Binding the same controller to the second gateway starts nothing and leaves a
        // confirmation dialog, so typeAndBind returns null.
        assertNull(typeAndBind(bind, "860000000000013", "ZK20261216012"));
        // The dialog is found by the text naming the gateway the controller is currently bound to.
        Dialog rebind = AppFlow.dialogShowing("IMEI：860000000000012"); // the gateway it is bound to
        rebind.findViewById(R.id.yes).performClick();
        Intent[] found = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (found[0] = AppFlow.nextStarted(bind)) != null));
        assertEquals("860000000000013", found[0].getStringExtra("g4_id"));
        assertEquals("ZK20261216012", cloud.gatewayCentral("860000000000013"));
        // After the move the first gateway no longer has a controller.
        assertEquals("", cloud.gatewayCentral("860000000000012"));
    }
}
