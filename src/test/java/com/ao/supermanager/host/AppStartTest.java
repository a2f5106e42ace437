/*
 * Robolectric tests that run the whole app start through AppStart.Screens, with BesideScreens
 * delivering push messages meanwhile. Everything the run prints to System.out is captured, and the
 * tests check the printed screen, finished and toast lines. They also check log counts and the
 * ACTIVITY_STATE values that States collects from the default EventBus. The outer start sets each
 * "key=value" as a system property only for that run; the inner start builds the account and home,
 * logs in, registers States and runs for the given seconds.
 */
package com.ao.supermanager.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.bean.EventBusCarrier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The app's foreground/background states (ACTIVITY_STATE) as MyApplication posts them. */
    public static class States {
        final List<Integer> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusCarrier carrier) {
            // Only ACTIVITY_STATE carriers are kept; every other event on the bus is ignored.
            if ("ACTIVITY_STATE".equals(carrier.getEventType())) {
                posted.add(carrier.getApp_state());
            }
        }
    }

    private final States states = new States();

    /**
     * Runs the start as with start.login and start.activity=MainActivity_V2 (the home of start.devices, ...) and the
     * run's push messages for that many seconds; returns what it printed. The states posted from the first screen on
     * are kept.
     */
    private String start(String mobile, String pushes, int seconds, String... properties) throws Exception {
        for (String property : properties) { // key=value, as -Dkey=value on the start's command
            // Splits at the first '=', so a value may itself contain '=':
            // "supermanager.scan.code=bm90IGpzb24=" keeps the trailing '=' in its value. An entry
            // with no '=' throws StringIndexOutOfBoundsException before the run.
            System.setProperty(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
        }
        try {
            return start(mobile, pushes, seconds);
        } finally {
            for (String property : properties) {
                // Cleared in finally so that later tests do not see these properties; only the
                // keys passed here are cleared.
                System.clearProperty(property.substring(0, property.indexOf('=')));
            }
        }
    }

    private String start(String mobile, String pushes, int seconds) throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount(mobile, "246810", "我的家");
        AppStart.homeOf(cloud, cloud.selectedFamilyId(userId));
        AppStart.logIn(mobile, "246810"); // agreed on the login screen: the push client initialised there
        // States is registered after logIn, so only states posted from the first screen of the run
        // on are collected.
        EventBus.getDefault().register(states);
        BesideScreens beside = new BesideScreens(cloud, userId, pushes);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output goes to an auto-flushing UTF-8 buffer. In finally, the real stream is restored
        // and the push sender is stopped even when the run throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new AppStart.Screens().run(new Intent().setClassName("com.ao.supermanager", MainActivity_V2.class.getName()),
                    seconds, beside);
        } finally {
            System.setOut(out);
            beside.stop();
        }
        // The captured text is also written to the real output, so it still shows in the test log.
        out.print(printed.toString("UTF-8"));
        return printed.toString("UTF-8");
    }

    private static long logged(String tag, String msg) {
        // Counts the log entries under that tag whose message is exactly msg.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    private static String doorCall() {
        // callingTime is taken when the message is built, so each door call carries the current
        // time.
        return "{\"type\":4,\"mark\":\"401\",\"title\":\"有访客按门铃\",\"deviceSerial\":"
                + "\"E12345678\",\"validateCode\":\"ABCDEF\",\"callingTime\":" + System.currentTimeMillis() + "}";
    }

    @Test
    public void aDoorCallTransmittedAfterLogInOpensItsLiveVideoOnceTheScreenIsUp() throws Exception {
        String printed = start("13530000301", doorCall(), 6);
        assertTrue(printed, printed.contains("screen 2: com.ao.supermanager.ys.YsRealTimeVideoActivity"));
    }

    @Test
    public void theLoginScreenStopsOnceTheNextIsUpSoTheMainScreenFetchesTheEzvizAccountOnce() throws Exception {
        start("13530000303", null, 3);
        assertTrue(states.posted.toString(), states.posted.isEmpty());
        assertEquals(1, logged("MyApplication", "getYsAccount status=500 msg=未开通萤石账号"));
    }

    @Test
    public void screensStartedAtOnceOpenInTheOrderTheAppStartedThem() throws Exception {
        // Two pushes are sent as one JSON array: the door call and a delivery notice. The notice
        // is tapped through start.notification.
        String printed = start("13530000304", "[" + doorCall() + ",{\"type\":2,\"mark\":\"301\",\"title\":"
                + "\"您的净水器已发货\",\"url\":\"http://127.0.0.1/h5/d.html\"}]", 6,
                "start.notification=您的净水器已发货"); // tapped as the door call starts its video
        assertTrue(printed, printed.contains("screen 2: com.ao.supermanager.ys.YsRealTimeVideoActivity"));
        assertTrue(printed, printed.contains("screen 4: com.ao.supermanager.activity.AiLinkDeliverWebViewActivity"));
    }

    @Test
    public void aPermissionTheKindsScreenAsksForIsAllowedAndItGoesOn() throws Exception {
        // start.tap is a comma-separated list tapped in order, mixing view id names and texts
        // shown on screen.
        String printed = start("13530000305", null, 12, "start.tap=iv_add_device,cl_add_device,热水器,燃气热水器,确定");
        assertTrue(printed, printed.contains("com.ao.supermanager.activity.v2.InputWifiActivity_V2"));
    }

    @Test
    public void aCodeScannedOnceTheCameraIsAllowedComesBackToTheScreenThatAskedForIt() throws Exception {
        String printed = start("13530000311", null, 15, "start.tap=iv_add_device,cl_auth_scan,确定",
                "supermanager.scan.code=bm90IGpzb24="); // Base64 of "not json"
        assertTrue(printed, printed.contains("toast: 数据格式有误！"));
    }

    @Test
    public void aPushReopeningTheMainScreenIsNoTripToTheBackgroundAndStartsTheRunningServiceAgain() throws Exception {
        String printed = start("13530000302", "{\"type\":1,\"mark\":\"402\",\"title\":\"热水器已完成保养\"}", 8,
                "start.notification=热水器已完成保养");
        assertTrue(printed, printed.contains("screen 3: com.ao.supermanager.activity.v2.MainActivity_V2"));
        // No 0 state may be posted while the push reopens the main screen. The service must be
        // created once and started twice.
        assertFalse(states.posted.toString(), states.posted.contains(0));
        assertEquals(1, logged("AoSmithSignalRService", "onCreate"));
        assertEquals(2, logged("AoSmithSignalRService", "onStartCommand"));
    }

    @Test
    public void aTapNamingAHomeTabsTitleSelectsThatTab() throws Exception {
        String printed = start("13530000306", null, 5, "start.devices=客厅:空调", "start.tap=产品");
        assertTrue(printed, printed.contains("空调, 客厅, 在线"));
    }

    @Test
    public void picturesPickedInTurnEachComeBackFromTheAlbumSoTheSecondBecomesTheAvatar() throws Exception {
        // Each picture file is filled with a single colour; the album returns them in the order
        // joined by '|'. The taps set the head picture twice, so the second picture is the one
        // uploaded.
        String red = AppFlow.picture(File.createTempFile("red", ".jpg"), Color.RED);
        String green = AppFlow.picture(File.createTempFile("green", ".jpg"), Color.GREEN);
        String printed = start("13530000307", null, 15, "start.album=" + red + "|" + green,
                "start.tap=我的,iv_setting,rl_sethead,确定,rl_sethead,确定,rl_left");
        assertTrue(printed, printed.contains("finished: com.ao.supermanager.activity.v2.SettingActivity"));
        byte[] avatar;
        try (java.io.InputStream in = new java.net.URL(AppFlow.cloud().headImg("13530000307")).openStream()) {
            avatar = in.readAllBytes();
        }
        Bitmap uploaded = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        int centre = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        // Only the centre pixel is checked, with margins (green above 200, red below 50) that
        // allow for JPEG loss.
        assertTrue(Integer.toHexString(centre), Color.green(centre) > 200 && Color.red(centre) < 50);
    }
}
