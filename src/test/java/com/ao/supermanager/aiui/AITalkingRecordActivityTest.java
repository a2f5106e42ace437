/*
 * Seeds the cloud with two voice exchanges for a new account, logs in with voice, and sets the
 * dialog tag to "1". Tapping the voice ball then opens a dialog with a record icon. The test taps
 * that icon to open the record list and waits until both questions and both replies appear. It
 * then taps the title's right button and confirms the delete dialog. Finally it checks that the
 * cloud log is empty, and that the screen shows its empty-state text with the button hidden.
 */
package com.ao.supermanager.aiui;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.view.HomeAiVoiceDialogTest;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AITalkingRecordActivityTest {

    @Test
    public void theSavedDialoguesAreListedFromTheVoiceDialogAndCleared() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13550000003", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        cloud.addVoiceLog(userId, family, "打开客厅的热水器", "已为您打开客厅的热水器");
        cloud.addVoiceLog(userId, family, "现在几点", "现在是08:30");
        MainActivity_V2 main = HomeAiVoiceDialogTest.logInWithVoice(cloud, "13550000003");
        // Set after login and before the ball is tapped, which is when the tag takes effect in
        // this flow.
        SpUtils.setAIUIUseDialogTag(main, "1");

        AppFlow.tap(main.findViewById(R.id.lav_ball_voice));
        // The voice dialog appears asynchronously, so the test polls until a showing dialog holds
        // the record icon.
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.iv_record) != null));
        AppFlow.tap(AppFlow.dialogShowing(R.id.iv_record).findViewById(R.id.iv_record));
        AITalkingRecordActivity records = AppFlow.open(AppFlow.nextStarted(main));
        View screen = records.getWindow().getDecorView();
        // All four strings must be present: each question the user asked and each reply to it.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(screen, "打开客厅的热水器") != null
                && AppFlow.withText(screen, "已为您打开客厅的热水器") != null
                && AppFlow.withText(screen, "现在几点") != null && AppFlow.withText(screen, "现在是08:30") != null));

        AppFlow.tap(records.findViewById(R.id.tv_right));
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除") != null));
        AppFlow.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // The cloud is checked first and the screen afterwards, in separate polls, because the
        // screen updates only after the delete has been carried out.
        assertTrue(AppFlow.runUntil(() -> cloud.voiceLogs(userId, family).isEmpty()));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(screen, "打开客厅的热水器") == null
                && records.findViewById(R.id.tv_right).getVisibility() == View.GONE
                && AppFlow.withText(screen, "暂无对话记录") != null));
    }
}
