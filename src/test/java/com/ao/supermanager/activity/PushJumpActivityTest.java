package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.ys.YsRealTimeVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushJumpActivityTest {

    private static List<Notification> raised() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification that shows the text, if raised. */
    private static Notification showing(String text) {
        for (Notification n : raised()) {
            if (text.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                return n;
            }
        }
        return null;
    }

    /** Taps the notification: its pending intent opens the push jump screen. */
    private static PushJumpActivity tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushJumpActivity.class.getName(), jump.getComponent().getClassName());
        return AppFlow.open(jump);
    }

    private static boolean fedBack(PushJumpActivity jump, int action) {
        String taskId = jump.getIntent().getStringExtra("taskId");
        String messageId = jump.getIntent().getStringExtra("messageId");
        return ShadowLog.getLogsForTag("PushManager").stream().anyMatch(l -> l.msg.equals("sendFeedbackMessage taskId="
                + taskId + " messageId=" + messageId + " actionId=" + action));
    }

    @Test
    public void aTransmittedMessageRaisesItsNotificationWhoseTapOpensItsScreenWithFeedback() throws Exception {
        System.setProperty("supermanager.push.transmit", "[{\"type\":1,\"mark\":\"101\",\"title\":\"热水器已完成保养\","
                + "\"content\":\"保养记录已更新\",\"time\":\"2026-12-16 08:00:00\"},{\"type\":2,\"mark\":\"102\","
                + "\"title\":\"您的净水器已发货\",\"url\":\"http://127.0.0.1/h5/deliver.html?order=77\"}]");
        MainActivityV2Test.logInAndOpenMain(AppFlow.cloud(), "13530000001", "我的家");
        assertTrue(AppFlow.runUntil(() -> showing("热水器已完成保养") != null && showing("您的净水器已发货") != null));
        assertEquals("[艾欧史密斯]", showing("热水器已完成保养").extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        PushJumpActivity jump = tap(showing("热水器已完成保养"));
        Intent home = AppFlow.nextStarted(jump);
        assertEquals(MainActivity_V2.class.getName(), home.getComponent().getClassName());
        assertTrue(jump.isFinishing());
        assertTrue(fedBack(jump, 60001) && fedBack(jump, 60002));

        PushJumpActivity delivery = tap(showing("您的净水器已发货"));
        Intent page = AppFlow.nextStarted(delivery);
        assertEquals(AiLinkDeliverWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/deliver.html?order=77", page.getStringExtra("url"));
        assertTrue(fedBack(delivery, 60001) && fedBack(delivery, 60002));
    }

    @Test
    public void aMessageOfUnknownTypeStaysOnTheJumpScreenAndADoorCallTappedTooLateGoesHome() throws Exception {
        long rang = System.currentTimeMillis() - 45_000; // the visitor rang 45 s ago; a call is over after a minute
        System.setProperty("supermanager.push.transmit", "[{\"type\":7,\"mark\":\"201\",\"title\":\"新版本活动上线\"},"
                + "{\"type\":4,\"mark\":\"202\",\"title\":\"有访客按门铃\",\"deviceSerial\":\"E12345678\","
                + "\"validateCode\":\"ABCDEF\",\"callingTime\":" + rang + "}]");
        MainActivityV2Test.logInAndOpenMain(AppFlow.cloud(), "13530000002", "我的家");
        assertTrue(AppFlow.runUntil(() -> showing("新版本活动上线") != null && showing("有访客按门铃") != null));
        // a door call that rings in time opens the camera at once
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YsRealTimeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("E12345678", video.getStringExtra("mSerialNoStr"));

        PushJumpActivity unknown = tap(showing("新版本活动上线"));
        assertNull(AppFlow.nextStarted(unknown));
        assertFalse(unknown.isFinishing());
        assertTrue(fedBack(unknown, 60002));

        while (System.currentTimeMillis() - rang <= 60_000) {
            AppFlow.runFor(500);
        }
        PushJumpActivity late = tap(showing("有访客按门铃"));
        assertEquals("消息已超时！", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity_V2.class.getName(), AppFlow.nextStarted(late).getComponent().getClassName());
    }
}
