/*
 * Drives the home tab's voice assistant under Robolectric against a CloudStandIn. logInWithVoice
 * turns the assistant on for the account, logs in, grants the microphone and waits for the voice
 * ball. The first test speaks two requests through the AIUIAgent.SPEECH system property. It checks
 * the device functions the cloud records, the dialogue shown, the audio written, the stored
 * dialogue logs and the page a device card opens. The second test types requests in keyboard mode,
 * and the third refuses the microphone and expects no voice dialog.
 */
package com.ao.supermanager.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;
import com.iflytek.aiui.AIUIAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HomeAiVoiceDialogTest {

    /** Logs in an account with the voice assistant on and grants the microphone; the home tab shows. */
    public static MainActivity_V2 logInWithVoice(CloudStandIn cloud, String mobile) throws Exception {
        // Granted on the cloud before logInAs, so the account's voice setting is already there
        // when the app logs in.
        cloud.grantVoice(mobile);
        MainActivity_V2 main = MainActivityV2Test.logInAs(mobile);
        // Granted on the application after login, so a tap on the ball finds the permission held.
        // aRefusedMicrophoneOpensNoVoiceDialog leaves this step out so that it reaches the
        // permission prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View ball = main.findViewById(R.id.lav_ball_voice);
        // The ball being shown marks the home tab as up. The assertion fails if runUntil gives up
        // before that.
        assertTrue(AppFlow.runUntil(ball::isShown));
        return main;
    }

    @Test
    public void aSpokenRequestActsOnTheDeviceItNamesAndIsAnsweredWithItsCard() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13550000001", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String heater = cloud.addDevice(family, cloud.addRoom(family, "客厅"), "热水器");
        String purifier = cloud.addDevice(family, cloud.addRoom(family, "厨房"), "净水器");
        MainActivity_V2 main = logInWithVoice(cloud, "13550000001");
        AtomicInteger spoken = new AtomicInteger();
        // Adds up the bytes of every buffer written to any AudioTrack, so spoken.get() > 0 later
        // shows that an answer was played as sound.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> spoken.addAndGet(data.length));

        AppFlow.tap(main.findViewById(R.id.lav_ball_voice));
        // On first use a dialog with btn_agree comes first. The typed-request test sets the
        // use-dialog tag to "1" beforehand, and then this dialog does not appear.
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.btn_agree) != null));
        AppFlow.tap(AppFlow.dialogShowing(R.id.btn_agree).findViewById(R.id.btn_agree));
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.lav_talk) != null));
        // The decor view is kept so that later text lookups search the whole voice dialog,
        // including messages added after this point.
        View voice = AppFlow.dialogShowing(R.id.lav_talk).getWindow().getDecorView();
        AppFlow.tap(voice.findViewById(R.id.lav_talk));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(voice, "正在聆听…") != null));
        assertTrue(AppFlow.runUntil(() -> cloud.voiceAuthId(family) != null)); // the agent's uid bound to the family

        // The text the agent hears is set through this property before each request.
        System.setProperty(AIUIAgent.SPEECH, "把客厅热水器调到50度");
        // Compared as one exact string, so both the order and the format of the functions the
        // cloud records for the heater matter.
        assertTrue(AppFlow.runUntil(() -> "power:1,temperature:50".equals(cloud.voicedFunctions(heater))));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(voice, "把客厅热水器调到50度") != null
                && AppFlow.withText(voice, "已将客厅的热水器调到50℃") != null
                && AppFlow.withText(voice, "热水器") != null && spoken.get() > 0));

        // the answer spoken, the assistant listens again: a second request
        System.setProperty(AIUIAgent.SPEECH, "关闭厨房的净水器");
        // The property is changed without tapping lav_talk again, so this depends on the assistant
        // listening again after its spoken answer.
        assertTrue(AppFlow.runUntil(() -> "power:0".equals(cloud.voicedFunctions(purifier))));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(voice, "已为您关闭厨房的净水器") != null));

        // Each entry is request=answer, listed in the order the requests were spoken.
        assertEquals(java.util.Arrays.asList("把客厅热水器调到50度=已将客厅的热水器调到50℃", "关闭厨房的净水器=已为您关闭厨房的净水器"),
                cloud.voiceLogs(userId, family)); // kept as the user's dialogue records

        // a device's card opens its page
        AppFlow.tapText(voice, "净水器");
        // nextStarted gives the intent the main activity started from the card tap. Its url must
        // equal the page the cloud gives for the purifier.
        Intent page = AppFlow.nextStarted(main);
        assertEquals(WebLoadingActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(cloud.devicePage(purifier), page.getStringExtra("url")); // the page the home tab opens
    }

    @Test
    public void typedRequestsNamingNoDeviceGetTheAppsAnswers() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13550000002", "246810", "我的家");
        MainActivity_V2 main = logInWithVoice(cloud, "13550000002");
        SpUtils.setAIUIUseDialogTag(main, "1"); // agreed to before: no use dialog

        AppFlow.tap(main.findViewById(R.id.lav_ball_voice));
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.lav_talk) != null));
        View voice = AppFlow.dialogShowing(R.id.lav_talk).getWindow().getDecorView();
        // Switches the dialog to typing. et_input must be shown before send can fill it.
        AppFlow.tap(voice.findViewById(R.id.iv_keyboard_switch));
        assertTrue(AppFlow.runUntil(() -> voice.findViewById(R.id.et_input).isShown()));

        // Both the current minute and the next one are accepted, so the check still passes if the
        // clock turns over before the answer comes, e.g. now 09:59 and next 10:00.
        SimpleDateFormat minute = new SimpleDateFormat("HH:mm");
        String now = minute.format(new Date()), next = minute.format(new Date(System.currentTimeMillis() + 60000));
        send(voice, "现在几点");
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(voice, "现在几点") != null
                && (AppFlow.withText(voice, "现在是" + now) != null || AppFlow.withText(voice, "现在是" + next) != null)));

        // three requests in a row that name nothing: the assistant takes its leave and closes
        for (int i = 0; i < 3; i++) {
            // Each request gets 1000 ms of run time before the next one is sent, so the three are
            // handled one after another.
            send(voice, "讲个笑话");
            AppFlow.runFor(1000);
        }
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(voice, "我好像没听清，先退下了，有需要再叫我哦") != null));
        // After the leave-taking line, lav_talk is no longer found in any showing dialog, which
        // means the voice dialog has closed.
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.lav_talk) == null));
    }

    @Test
    public void aRefusedMicrophoneOpensNoVoiceDialog() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13550000003", "246810", "我的家");
        // The voice grant is made, but RECORD_AUDIO is left ungranted, unlike in logInWithVoice,
        // so tapping the ball leads to the permission prompt.
        cloud.grantVoice("13550000003");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13550000003");
        // Skips the use dialog so that the permission prompt is the first thing shown.
        SpUtils.setAIUIUseDialogTag(main, "1");
        View ball = main.findViewById(R.id.lav_ball_voice);
        assertTrue(AppFlow.runUntil(ball::isShown));
        AppFlow.tap(ball);
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing("使用语音功能，\n请开启录音使用权限！") != null));
        AppFlow.tapText(AppFlow.dialogShowing("使用语音功能，\n请开启录音使用权限！").getWindow().getDecorView(), "确定");
        // Robolectric records the request the 确定 tap made. The test answers it with DENIED through
        // onRequestPermissionsResult, as the system dialog would.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(AppFlow.runUntil(() -> "请打开录音权限".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal must end in the toast only, with no voice dialog left showing.
        assertNull(AppFlow.dialogShowing(R.id.lav_talk));
    }

    /**
     * Fills et_input and taps qrb_send. Keyboard mode must already be on, or et_input is not
     * shown.
     */
    private static void send(View voice, String words) throws InterruptedException {
        ((EditText) voice.findViewById(R.id.et_input)).setText(words);
        AppFlow.tap(voice.findViewById(R.id.qrb_send));
    }
}
