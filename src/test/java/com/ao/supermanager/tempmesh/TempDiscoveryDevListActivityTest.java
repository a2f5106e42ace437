/*
 * Exercises the discovered-device list reached after binding a gateway. Tests register a gateway,
 * a controller and devices in the cloud, bind them through
 * TempScanAndInputActivityTest.typeAndBind, and open the screen that call starts. Helpers find a
 * device card by its shown name, climb to the card's rl_wrap container and press it. A tap on the
 * air conditioner opens the quiet-level dialog, and a long press asks whether to delete. The first
 * test sets and re-sends the quiet level and deletes a thermostat while the controller's card
 * refuses deletion. The second checks that a real long press opens only the delete question.
 */
package com.ao.supermanager.tempmesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TempDiscoveryDevListActivityTest {

    private static final String IMEI = "860000000000015";

    /** Long-presses the device card that shows the name and confirms the deletion. */
    private static void delete(View page, String name) throws Exception {
        ((View) AppFlow.withText(page, name).getParent()).findViewById(R.id.rl_wrap).performLongClick();
        // dialogShowing returns null until the confirmation is shown, so the wait comes before the
        // lookup by button text.
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing("确定") != null));
        AppFlow.tapText(AppFlow.dialogShowing("确定").getWindow().getDecorView(), "确定");
    }

    /** Taps the air conditioner's card and returns the quiet-level dialog it opens. */
    private static Dialog quietLevels(View page) throws Exception {
        // Taps the same rl_wrap container that delete long-presses, so a tap and a long press on
        // one view lead to different dialogs.
        AppFlow.tap(((View) AppFlow.withText(page, "空调01").getParent()).findViewById(R.id.rl_wrap));
        // The quiet-level dialog is recognised by its second-level check view.
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.iv_check_two_level) != null));
        return AppFlow.dialogShowing(R.id.iv_check_two_level);
    }

    /** Holds a finger on the view past the long-press time and lifts it, as a user does (past the fast-tap guard). */
    private static void longPress(View view) throws Exception {
        // isFastClick2 is polled, advancing the clock 500 ms each time, until it no longer reports
        // a recent click, so the press is not dropped as a repeat.
        while (Util.isFastClick2()) {
            AppFlow.runFor(500);
        }
        // A further second separates the gesture from the last guard check.
        AppFlow.runFor(1000);
        long down = SystemClock.uptimeMillis();
        // The down event at (1,1) starts Android's long-press timer on the view.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // One second held is longer than Android's default long-press timeout, so the long click
        // fires before the up event.
        AppFlow.runFor(1000);
        // The up event reuses the down time so it ends the same gesture; after a handled long
        // press, Android does not also treat it as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppFlow.runFor(500);
    }

    @Test
    public void anAirConditionersQuietLevelIsSetAndAFoundDeviceIsDeletedButNotTheController() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13500000015", "246810", "我的家");
        cloud.gatewayOnline(IMEI, 1, 25, "-67dBm");
        cloud.centralController("ZK20261216015", "V3.2.1");
        cloud.gatewayDevice(IMEI, "33", "2101", "空调");
        cloud.gatewayDevice(IMEI, "20", "2041", "温控器");
        TempScanAndInputActivity bind = AppFlow.open(new Intent(MainActivityV2Test.logInAs("13500000015"),
                TempScanAndInputActivity.class));
        TempDiscoveryDevListActivity devices = AppFlow.open(TempScanAndInputActivityTest.typeAndBind(bind, IMEI, "ZK20261216015"));
        View page = devices.getWindow().getDecorView();
        // Both cards must show before any dialog is opened, since the list fills in after the
        // bind.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "空调01") != null && AppFlow.withText(page, "温控器41") != null));

        Dialog quiet = quietLevels(page);
        // Choosing the second level and confirming makes the cloud record 3 for the gateway,
        // followed by a success toast.
        quiet.findViewById(R.id.iv_check_two_level).performClick();
        quiet.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppFlow.runUntil(() -> "3".equals(cloud.quietLevel(IMEI))));
        assertTrue(AppFlow.runUntil(() -> "静音模式设置成功".equals(ShadowToast.getTextOfLatestToast())));

        // a level picked and then cancelled is not what a later 确定 sends: the highlighted level is
        Dialog cancelled = quietLevels(page);
        cancelled.findViewById(R.id.iv_check_three_level).performClick();
        cancelled.findViewById(R.id.tv_cancel).performClick();
        // The toast count is taken before 确定, so the wait detects the new toast even though its
        // text equals the earlier one.
        int toasts = ShadowToast.shownToastCount();
        quietLevels(page).findViewById(R.id.tv_sure).performClick();
        assertTrue(AppFlow.runUntil(() -> ShadowToast.shownToastCount() > toasts));
        // Still 3: the cancelled third-level pick did not change what 确定 sends.
        assertEquals("3", cloud.quietLevel(IMEI));

        delete(page, "温控器41");
        // Only the controller's and the air conditioner's room entries remain, so the thermostat
        // is gone from the gateway.
        assertTrue(AppFlow.runUntil(() -> cloud.gatewayRooms(IMEI).equals(Arrays.asList("中控器:", "空调:"))));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "温控器41") == null));
        delete(page, "中控器00");
        // The controller's card is refused with a toast checked without waiting, and the room
        // entries stay unchanged.
        assertEquals("中控器设备不可删除！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("中控器:", "空调:"), cloud.gatewayRooms(IMEI));
    }

    @Test
    public void aLongPressOnAnAirConditionerOnlyAsksWhetherToDeleteIt() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13500000017", "246810", "我的家");
        cloud.gatewayOnline("860000000000017", 1, 25, "-67dBm");
        cloud.centralController("ZK20261216017", "V3.2.1");
        cloud.gatewayDevice("860000000000017", "33", "2101", "空调");
        TempScanAndInputActivity bind = AppFlow.open(new Intent(MainActivityV2Test.logInAs("13500000017"),
                TempScanAndInputActivity.class));
        TempDiscoveryDevListActivity devices = AppFlow.open(TempScanAndInputActivityTest.typeAndBind(bind,
                "860000000000017", "ZK20261216017"));
        View page = devices.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "空调01") != null));

        // A real held gesture is used instead of performLongClick, to check that the held finger
        // is not also taken as a tap.
        longPress(((View) AppFlow.withText(page, "空调01").getParent()).findViewById(R.id.rl_wrap));
        assertNotNull(AppFlow.dialogShowing(devices.getString(R.string.isdelete)));
        // No quiet-level dialog appears, so the tap handler did not run as well.
        assertNull(AppFlow.dialogShowing(R.id.iv_check_two_level));
    }
}
