package com.ao.supermanager.hkws.scan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.SpUtils;
import com.videogo.openapi.EZCameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YsReplayActivityTest {

    /** Picks the day in the date dialog and sets it. */
    public static void pickDay(YsReplayActivity replay, int year, int month, int day) throws Exception {
        // Tapping btn_select shows the date dialog, which is then taken as the latest dialog and
        // must be an androidx AlertDialog.
        AppFlow.tap(replay.findViewById(R.id.btn_select));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
        // The positive button sets the chosen day; the caller passes a 1-based month, and the
        // method passes month - 1 because DatePicker months count from 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The replay address the screen keeps once the cloud gave it (null if none came). */
    public static Object replayAddress(YsReplayActivity replay) throws Exception {
        java.lang.reflect.Field address = YsReplayActivity.class.getDeclaredField("replay_url");
        address.setAccessible(true);
        // The poll's lambda wraps IllegalAccessException in an unchecked exception. The result of
        // runUntil is ignored, so if no address arrives the field's null is returned.
        AppFlow.runUntil(() -> {
            try {
                return address.get(replay) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return address.get(replay);
    }

    @Test
    public void aDayWithCloudRecordsGivesTheirReplayAddressADayWithoutIsRefused() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        EZCameraCloud.putDevice("E13540021", "NOPQRS", true, 1, 1, 2);
        // Two records fall on the picked day and one on the day before; the day before must not
        // widen the address.
        EZCameraCloud.putRecord("E13540021", "2026-12-14 07:58:00", "2026-12-14 08:03:00", CONSTANT.YS_CLOUD_REPLAY_SAVE);
        EZCameraCloud.putRecord("E13540021", "2026-12-14 21:40:10", "2026-12-14 21:42:00", CONSTANT.YS_CLOUD_REPLAY_SAVE);
        EZCameraCloud.putRecord("E13540021", "2026-12-13 10:00:00", "2026-12-13 10:05:00", CONSTANT.YS_CLOUD_REPLAY_SAVE);
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13540000021", "我的家");
        String accessToken = cloud.openYsAccount(SpUtils.getUserId(main));
        YsReplayActivity replay = AppFlow.open(new Intent(main, YsReplayActivity.class)
                .putExtra("at", accessToken).putExtra("ds", "E13540021").putExtra("type", CONSTANT.YS_CLOUD_REPLAY_SAVE));

        pickDay(replay, 2026, 12, 14);
        // begin is the first record's start and end is the later record's end, each with its
        // separators removed, so a time of 07:58:00 becomes 075800.
        assertEquals("ezopen://open.ys7.com/E13540021/1.cloud.rec?begin=20261214075800&end=20261214214200",
                replayAddress(replay));

        pickDay(replay, 2026, 12, 15);
        // A day with no record leads to a toast carrying that error code.
        assertTrue(AppFlow.runUntil(() -> "该时间段内没有录像ErrorCode=20020".equals(ShadowToast.getTextOfLatestToast())));
    }
}
