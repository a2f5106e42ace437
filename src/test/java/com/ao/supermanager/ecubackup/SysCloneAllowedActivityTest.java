/*
 * Walks the system clone from the family settings screen to the finished clone under Robolectric,
 * against a cloud seeded with an account, its controller SOURCE, a backup and an online gateway
 * TARGET. Each screen is opened from the intent the one before it started. The allow page enforces
 * the policy box, the start page shows the backup and refuses an offline target, the waiting page
 * reports progress, and the complete page closes itself. Between screens the test checks the clone
 * state and controller that the cloud records, and next() bridges the screens that move on only
 * after polling.
 */
package com.ao.supermanager.ecubackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.FamilySettingActivity;
import com.ao.supermanager.activity.v2.FamilySettingActivityTest;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SysCloneAllowedActivityTest {

    /**
     * SOURCE is registered as the family's controller and TARGET as an online gateway. Once the
     * clone completes, the cloud must report TARGET as the family's controller.
     */
    private static final String SOURCE = "860000000000051", TARGET = "860000000000053";

    /** Waits for the screen to start the next one; the clone's progress is polled every 8 s. */
    private static Intent next(android.app.Activity from) throws Exception {
        // A one-element array lets the lambda store the intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Calls runUntil up to four times and stops as soon as a started intent is caught. If all
        // four rounds catch none, null is returned and the caller's next step fails on it.
        for (int round = 0; round < 4 && next[0] == null; round++) {
            AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(from)) != null);
        }
        return next[0];
    }

    @Test
    public void theCloneIsAllowedStartedFromTheBackupOntoAnOnlineControllerAndCompletes() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13500000051", "246810", "我的家"));
        cloud.centralNetworks(family, SOURCE, "", "", "-70dBm"); // the family's controller
        cloud.centralBackup(family, "2026-12-15 22:00:00");
        cloud.gatewayOnline(TARGET, 1, 22, "-75dBm");
        FamilySettingActivity settings = FamilySettingActivityTest.openSettings("13500000051", "我的家");
        // The clone entry only becomes visible once the settings screen has loaded the family's
        // controller, so the tap waits for it.
        assertTrue(AppFlow.runUntil(() -> settings.findViewById(R.id.rl_fs_system_cloe).getVisibility() == View.VISIBLE));
        AppFlow.tap(settings.findViewById(R.id.rl_fs_system_cloe));
        SysCloneAllowedActivity allow = AppFlow.open(AppFlow.nextStarted(settings));

        // A first tap without the policy box ticked must start nothing and only show the
        // please_cir_policy toast.
        AppFlow.tap(allow.findViewById(R.id.btn_next));
        assertEquals(allow.getString(R.string.please_cir_policy), ShadowToast.getTextOfLatestToast());
        ((CheckBox) allow.findViewById(R.id.cb)).setChecked(true);
        AppFlow.tap(allow.findViewById(R.id.btn_next));
        Intent started = next(allow);
        // Passing the allow page records the clone as allowed on the cloud, with butler left
        // false.
        assertEquals("allowed=true,butler=false", cloud.cloneState(family));

        SysCloneStartActivity start = AppFlow.open(started);
        View page = start.getWindow().getDecorView();
        // The start page shows the backup time given to centralBackup and the account phone masked
        // in the middle, so 13500000051 appears as 135****0051.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "备份时间：2026-12-15 22:00:00") != null
                && AppFlow.withText(page, "用户：135****0051") != null));
        // a controller that is not online is refused
        EditText target = start.findViewById(R.id.et_code);
        // This number was never reported through gatewayOnline, so starting the clone with it must
        // only produce the offline toast.
        target.setText("860000000000059");
        AppFlow.tap(start.findViewById(R.id.btn_startclone));
        assertTrue(AppFlow.runUntil(() -> "目标中控器未上线，请通电联网后重试".equals(ShadowToast.getTextOfLatestToast())));
        target.setText(TARGET);
        AppFlow.tap(start.findViewById(R.id.btn_startclone));

        SysCloneWaittingActivity waiting = AppFlow.open(next(start));
        android.widget.TextView percent = waiting.findViewById(R.id.tv_number);
        // The percentage becomes non-zero after the first progress poll, which proves the page
        // reads progress before the completion screen starts.
        assertTrue(AppFlow.runUntil(() -> Integer.parseInt(percent.getText().toString()) > 0)); // the first poll's progress
        Intent complete = next(waiting);
        // The completion screen is started with cloneType 0, and by then the cloud has moved the
        // family onto TARGET.
        assertEquals(0, complete.getIntExtra("cloneType", -1));
        assertEquals(TARGET, cloud.centralImei(family));
        SysCloneCompleteActivity done = AppFlow.open(complete);
        assertTrue(AppFlow.withText(done.getWindow().getDecorView(), "克隆成功!") != null);
        AppFlow.tap(done.findViewById(R.id.btn_next));
        // The complete page's button finishes the activity instead of starting another screen.
        assertTrue(done.isFinishing());
    }
}
