/*
 * Robolectric tests for AiLinkActivity, the list of the selected family's devices. Each test puts
 * an account, a room, devices and a fault into the cloud object from AppFlow.cloud(), logs in
 * through MainActivityV2Test.logInAs and opens the list on top of the main screen. The first test
 * covers four things: the fault banner's dialog, a device's switch behind a confirm dialog, a
 * full-screen page for an ordinary device and an in-list WebView dialog for a triple-supply
 * device. The second test shows that the "flag" extra set to "1" hides the fault bar even though
 * the fault text still loads.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.net.AHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AiLinkActivityTest {

    @Test
    public void theFamilysDevicesAndFaultsAreListedSwitchedAndOpenTheirPages() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // addAccount returns the user id, and selectedFamilyId turns it into the family that every
        // room, device and fault below is attached to.
        String family = cloud.selectedFamilyId(cloud.addAccount("13520000111", "246810", "我的家"));
        String kitchen = cloud.addRoom(family, "厨房");
        String heater = cloud.addDevice(family, kitchen, "热水器");
        cloud.addDeviceFault(family, heater, "E1", "点火失败", "2026-12-16 07:10:00", "1");
        String freshAir = cloud.addDevice(family, kitchen, "新风系统");
        // The mark is what sends the second row to the in-list dialog path below instead of a new
        // activity.
        cloud.markTripleSupply(freshAir);
        MainActivity_V2 main = MainActivityV2Test.logInAs("13520000111");
        AiLinkActivity list = AppFlow.open(new Intent(main, AiLinkActivity.class));
        View screen = list.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(screen, "热水器") != null
                && AppFlow.withText(screen, "新风系统") != null && AppFlow.withText(screen, "您的热水器 E1 点火失败") != null));
        RecyclerView grid = list.findViewById(R.id.rv);

        // a tap on the fault banner holds it and shows the fault in full until confirmed
        list.findViewById(R.id.filpper).performClick();
        // The tap on the banner only counts once the newest dialog is showing and carries the same
        // full fault sentence.
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的热水器 E1 点火失败") != null));
        android.app.Dialog fault = ShadowDialog.getLatestDialog();
        AppFlow.withText(fault.getWindow().getDecorView(), "确定").performClick();
        // The dialog must close on its own confirm button; no further wait is needed.
        assertFalse(fault.isShowing());

        // the heater's switch: asked, then sent to the device
        AppFlow.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_button));
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The switch reaches the cloud only after the confirm dialog's 确定 is tapped.
        assertTrue(AppFlow.runUntil(() -> cloud.switchedOn(heater)));

        // the heater's page opens full screen; the triple-supply device's page in the list's own dialog
        AppFlow.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent page = AppFlow.nextStarted(list);
        assertEquals(AirCleanWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL comes from the cloud's devicePage for that device, and the device id
        // travels as its own extra.
        assertEquals(cloud.devicePage(heater), page.getStringExtra("url"));
        assertEquals(heater, page.getStringExtra("device_id"));
        AppFlow.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(AppFlow.runUntil(() -> list.itemDialog != null && list.itemDialog.isShowing()));
        WebView web = list.itemDialog.findViewById(R.id.wb);
        // The dialog's WebView loads AHttp.PICURL plus the device route with the fresh-air
        // device's id as the deviceId query.
        assertEquals(AHttp.PICURL + "/dist/index.html#/device?deviceId=" + freshAir, shadowOf(web).getLastLoadedUrl());
        // Opening the dialog is also expected to set the family's real-time command to "1" in the
        // cloud.
        assertTrue(AppFlow.runUntil(() -> "1".equals(cloud.realTimeCommand(family))));
        // The object the page calls is the one registered on the WebView under the name
        // "callNative", cast to AiLinkActivity.JSHook.
        AiLinkActivity.JSHook callNative = (AiLinkActivity.JSHook) shadowOf(web).getJavascriptInterface("callNative");
        WebLoadingActivityTest.fromPage(callNative::close);
        // The close from the page is not applied at once, so the looper runs briefly before the
        // dialog is checked.
        AppFlow.runFor(300);
        assertFalse(list.itemDialog.isShowing());
    }

    @Test
    public void withTheFaultModuleLeftOutTheFaultBarStaysHidden() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13520000112", "246810", "我的家"));
        String heater = cloud.addDevice(family, cloud.addRoom(family, "厨房"), "热水器");
        cloud.addDeviceFault(family, heater, "E1", "点火失败", "2026-12-16 07:10:00", "1");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13520000112");
        // The "1" in "flag" is what leaves the fault module out.
        AiLinkActivity list = AppFlow.open(new Intent(main, AiLinkActivity.class).putExtra("flag", "1"));
        // Waiting for the fault text first shows that the fault still loads, so the hidden bar
        // below is caused by the flag and not by missing data.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list.getWindow().getDecorView(), "您的热水器 E1 点火失败") != null));
        assertEquals(View.GONE, list.findViewById(R.id.rl_filpper_wrap).getVisibility());
    }
}
