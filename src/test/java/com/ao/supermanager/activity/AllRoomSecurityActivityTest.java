/*
 * Robolectric tests for AllRoomSecurityActivity. The first test puts two alarm devices and one
 * ordinary device in the family and sets their readings. It then checks the list, the alarm banner
 * and the real-time command. It also checks that the screen keeps polling /tsData/getSecurity
 * after a pause and resume, and stops polling once stopped. The second test adds a camera and one
 * recording to EZCameraCloud, opens SD-card replay from the camera row and checks the replay
 * address that YsReplayActivity builds for the chosen day.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.hkws.scan.main.YsReplayActivity;
import com.ao.supermanager.hkws.scan.main.YsReplayActivityTest;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.CONSTANT;
import com.videogo.openapi.EZCameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AllRoomSecurityActivityTest {

    /**
     * Counts requests to the cloud whose path ends with /tsData/getSecurity. The tests compare
     * this count before and after a stretch of time to see whether polling goes on.
     */
    static long securityPolls(CloudStandIn cloud) {
        return cloud.requestedPaths().stream().filter(p -> p.endsWith("/tsData/getSecurity")).count();
    }

    @Test
    public void theFamilysSecurityDevicesAndAlarmsAreShownAndFollowedWhileInTheForeground() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13520000121", "246810", "我的家"));
        String gasAlarm = cloud.addDevice(family, cloud.addRoom(family, "厨房"), "燃气报警器");
        String coAlarm = cloud.addDevice(family, cloud.addRoom(family, "客厅"), "一氧化碳报警器");
        cloud.addDevice(family, cloud.addRoom(family, "卧室"), "空调"); // no sensor: not a security device
        cloud.securityReading(gasAlarm, 0, 2);
        cloud.securityReading(coAlarm, 1, 0);
        MainActivity_V2 main = MainActivityV2Test.logInAs("13520000121");
        // An ActivityController is used instead of AppFlow.open so the test can drive pause,
        // resume and stop itself later.
        ActivityController<AllRoomSecurityActivity> controller = Robolectric.buildActivity(AllRoomSecurityActivity.class,
                new Intent(main, AllRoomSecurityActivity.class)).setup();
        View screen = controller.get().getWindow().getDecorView();
        // The rows' texts are matched with a trailing space after the device name and a "| "
        // prefix before the room. The banner text joins the room, the device name and the alarm.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(screen, "燃气报警器 ") != null
                && AppFlow.withText(screen, "| 厨房") != null && AppFlow.withText(screen, "一氧化碳报警器 ") != null
                && AppFlow.withText(screen, "厨房燃气报警器：燃气泄漏") != null));
        assertEquals(null, AppFlow.withText(screen, "空调 "));
        // Loading the screen is expected to set the family's real-time command to "1".
        assertEquals("1", cloud.realTimeCommand(family));

        // the kitchen's gas comes back to normal: the next round shows it and the alarm goes
        cloud.securityReading(gasAlarm, 0, 1);
        assertTrue(AppFlow.runUntil(() -> controller.get().findViewById(R.id.rl_filpper_wrap).getVisibility() == View.GONE));
        // Clearing the alarm hides the banner but keeps both security rows.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) controller.get().findViewById(R.id.rv_security))
                .getAdapter().getItemCount());

        // a pause that ends in a resume, without a stop, asks again
        controller.pause().resume();
        long beforeResume = securityPolls(cloud);
        // 7000 ms is the window in which at least one more poll must be seen after the resume.
        AppFlow.runFor(7000);
        assertTrue(securityPolls(cloud) > beforeResume);

        // out of the foreground it stops asking
        controller.pause().stop();
        long polls = securityPolls(cloud);
        AppFlow.runFor(7000);
        // After stop, the count must be exactly the same once the same window has passed.
        assertEquals(polls, securityPolls(cloud));
    }

    @Test
    public void theAccountsCamerasAreListedAndOneOpensTheReplayOfTheDayChosen() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        EZCameraCloud.putDevice("E13520122", "ABCDEF", true, 1, 0, 1);
        // One SD-card recording for the camera; its start and end times become the replay range.
        EZCameraCloud.putRecord("E13520122", "2026-12-14 07:58:00", "2026-12-14 08:03:00", CONSTANT.YS_SDCARD_REPLAY_SAVE);
        String user = cloud.addAccount("13520000122", "246810", "我的家");
        // The account's Ys side is opened before the camera is added under the room name "门厅".
        cloud.openYsAccount(user);
        cloud.cameraAdded(user, "E13520122", "门厅");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13520000122");
        AllRoomSecurityActivity security = AppFlow.open(new Intent(main, AllRoomSecurityActivity.class));
        View screen = security.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(screen, "门厅") != null));

        AppFlow.tapText(screen, "SD卡回放");
        // The replay screen is opened from the intent the security screen started, not built by
        // the test.
        YsReplayActivity replay = AppFlow.open(AppFlow.nextStarted(security));
        YsReplayActivityTest.pickDay(replay, 2026, 12, 14);
        // Begin and end are the record's start and end times written as digits only (year, month,
        // day, hour, minute, second), on channel 1.
        assertEquals("ezopen://open.ys7.com/E13520122/1.rec?begin=20261214075800&end=20261214080300",
                YsReplayActivityTest.replayAddress(replay));
    }
}
