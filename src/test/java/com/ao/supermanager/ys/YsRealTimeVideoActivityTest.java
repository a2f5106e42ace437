/*
 * Drives the EZVIZ live view for a camera held by EZCameraCloud. tabs and touch reach the QMUI tab
 * bar: tab views are found by walking the view tree and are tapped with raw down and up events.
 * The first test checks that the stream starts, that the quality popup offers no super-HD choice,
 * and that choosing fluent changes both the label and the level EZCameraCloud reports. It then
 * leaves full screen, opens the second tab and expects both alarms listed. The second test enters
 * a wrong verify code, types the right one into the dialog and expects play to begin.
 */
package com.ao.supermanager.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;
import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.videogo.openapi.EZCameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YsRealTimeVideoActivityTest {

    /** The tab views of a QMUI tab bar, in order. */
    private static List<View> tabs(View view) {
        // Searches depth first in child order, so the list follows the order of the views in the
        // tree. A QMUITabView's own children are not searched.
        List<View> found = new ArrayList<>();
        if (view instanceof QMUITabView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(tabs(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** A finger's tap on the view (the tab views take touches, not clicks). */
    private static void touch(View view) {
        // Both events share one down time, and the up comes 50 ms later at the same point (5, 5)
        // inside the view, so the pair makes a tap rather than a move.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void theLiveViewPlaysTheFirstCameraChangesItsVideoLevelAndListsTheAlarms() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        EZCameraCloud.putDevice("E13540011", "HIJKLM", true, 2, 0, 1, 2);
        EZCameraCloud.putAlarm("E13540011", "2026-12-15 08:30:00", "有人按门铃");
        EZCameraCloud.putAlarm("E13540011", "2026-12-15 09:10:00", "指纹开门");
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13540000011", "我的家");
        YsRealTimeVideoActivity live = AppFlow.open(new Intent(main, YsRealTimeVideoActivity.class)
                .putExtra("mSerialNoStr", "E13540011").putExtra("serial_very_code", "HIJKLM"));
        View page = live.getWindow().getDecorView();
        // playing: the stream started (nothing is drawn), the camera's level shown, its serial on the monitor tab
        assertTrue(AppFlow.runUntil(() -> live.findViewById(R.id.realplay_loading_rl).getVisibility() == View.INVISIBLE));
        TextView quality = live.findViewById(R.id.realplay_quality_btn);
        assertEquals("高清", quality.getText().toString());
        assertTrue(AppFlow.withText(page, "E13540011") != null);

        AppFlow.tap(quality);
        // The popup is read right after the tap, so the quality popup must be shown by the click
        // itself.
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Button fluent = levels.getContentView().findViewById(R.id.quality_flunet_btn);
        // Super HD is GONE for this camera, so only the levels it offers can be chosen.
        assertEquals(View.GONE, levels.getContentView().findViewById(R.id.quality_super_hd_btn).getVisibility());
        fluent.performClick();
        assertTrue(AppFlow.runUntil(() -> "流畅".contentEquals(quality.getText())));
        // After choosing fluent, the level EZCameraCloud records for the camera must be 0.
        assertEquals(0, EZCameraCloud.videoLevel("E13540011", 1));

        AppFlow.tap(live.findViewById(R.id.fullscreen_button)); // the video leaves full screen: the tabs show below it
        touch(tabs(live.findViewById(R.id.top_tab)).get(1)); // the second tab, 消息列表 (drawn, not a text view)
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "指纹开门") != null
                && AppFlow.withText(page, "有人按门铃") != null));
    }

    @Test
    public void aWrongVerifyCodeIsAskedForAgainAndTheCodeTypedStartsThePlay() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        EZCameraCloud.putDevice("E13540012", "HIJKLM", true, 1, 0, 1, 2);
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13540000012", "我的家");
        YsRealTimeVideoActivity live = AppFlow.open(new Intent(main, YsRealTimeVideoActivity.class)
                .putExtra("mSerialNoStr", "E13540012").putExtra("serial_very_code", "ZZZZZZ"));
        // The one-element array carries the dialog found inside the lambda out to the test.
        android.app.Dialog[] ask = new android.app.Dialog[1];
        assertTrue(AppFlow.runUntil(() -> (ask[0] = AppFlow.dialogShowing("确定")) != null));
        View dialog = ask[0].getWindow().getDecorView(); // the verify-code dialog
        ((EditText) AppFlow.withEditText(dialog)).setText("HIJKLM");
        AppFlow.withText(dialog, "确定").performClick();
        // The same loading-view check as in the first test shows that play began with the typed
        // code.
        assertTrue(AppFlow.runUntil(() -> live.findViewById(R.id.realplay_loading_rl).getVisibility() == View.INVISIBLE));
    }
}
