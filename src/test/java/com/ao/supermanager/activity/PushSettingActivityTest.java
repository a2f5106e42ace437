package com.ao.supermanager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

    /**
     * The order here matters: shown() maps these ids in this sequence, so every array compared
     * with cloud.noticeStates must hold the same three switches in the same positions.
     */
    private static final int[] SWITCHES = {R.id.iv_activeservice_switch, R.id.iv_activity_switch, R.id.iv_scene_switch};

    /** The switches as shown, in the cloud's order (active service, activity messages, scene log): 1 on, 0 off. */
    private static int[] shown(PushSettingActivity page) {
        // A switch counts as 1 only when its drawable was built from the open-switch mipmap; a
        // drawable from any other resource counts as 0.
        return Arrays.stream(SWITCHES).map(id -> shadowOf(((ImageView) page.findViewById(id)).getDrawable())
                .getCreatedFromResId() == R.mipmap.xia_switch_open ? 1 : 0).toArray();
    }

    private static PushSettingActivity open() throws Exception {
        return AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), PushSettingActivity.class));
    }

    @Test
    public void eachKindIsSwitchedOffAndOnAndKeptOnTheCloud() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // The settings screen is opened only after a login and the main screen, so it has an
        // account whose states it can fetch.
        MainActivityV2Test.logInAndOpenMain(cloud, "13530000003", "我的家");
        PushSettingActivity page = open();
        // the cloud's user info carries the service and scene switches, not the activity one
        assertTrue(AppFlow.runUntil(() -> Arrays.equals(new int[] {1, 0, 1}, shown(page))));

        // Each tap flips one switch, so {1, 0, 1} becomes {0, 1, 0}. The check below polls with
        // runUntil because the cloud update and the redraw do not finish within the tap.
        AppFlow.tap(page.findViewById(R.id.iv_activeservice_switch));
        AppFlow.tap(page.findViewById(R.id.iv_activity_switch));
        AppFlow.tap(page.findViewById(R.id.iv_scene_switch));
        assertTrue(AppFlow.runUntil(() -> Arrays.equals(new int[] {0, 1, 0}, cloud.noticeStates("13530000003"))
                && Arrays.equals(new int[] {0, 1, 0}, shown(page))));

        PushSettingActivity again = open();
        // A fresh screen shows {0, 0, 0} although the cloud holds {0, 1, 0}. The user info the
        // screen loads leaves out the activity switch, so that switch starts off.
        assertTrue(AppFlow.runUntil(() -> Arrays.equals(new int[] {0, 0, 0}, shown(again))));
        for (int id : SWITCHES) {
            AppFlow.tap(again.findViewById(id));
        }
        // From all off, one tap on each switch gives all on. The cloud is then compared directly,
        // with no further polling, once the screen shows that state.
        assertTrue(AppFlow.runUntil(() -> Arrays.equals(new int[] {1, 1, 1}, shown(again))));
        assertArrayEquals(new int[] {1, 1, 1}, cloud.noticeStates("13530000003"));
        AppFlow.tap(again.findViewById(R.id.iv_activity_switch)); // it was on already: now it goes off
        assertTrue(AppFlow.runUntil(() -> Arrays.equals(new int[] {1, 0, 1}, cloud.noticeStates("13530000003"))
                && Arrays.equals(new int[] {1, 0, 1}, shown(again))));
    }
}
