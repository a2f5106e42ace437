/*
 * Checks the scene tab of the main screen, with a kind segment for recommended, automatic and
 * manual scenes, against scenes seeded on the cloud. A recommended scene opens its introduction.
 * An automatic scene is switched off and on and opens its web page. Running a manual scene writes
 * a log entry for each device. The add button's dialog leads to the automatic scene page. shown
 * finds a scene page among the main screen's fragments and their children, and firstRow waits for
 * a page to list a scene and returns its first row.
 */
package com.ao.supermanager.fragment.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.activity.v2.SceneIntroduceActivity;
import com.ao.supermanager.activity.v2.SceneLogListActivity;
import com.ao.supermanager.host.CloudStandIn;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SceneWrapFragmentTest {

    /**
     * Checks each top-level fragment's children before the fragment itself and returns the first
     * fragment of the wanted type. getChildFragmentManager throws on a fragment that is not added,
     * hence the isAdded guard. If nothing matches, an AssertionError fails the test.
     */
    private static <T extends Fragment> T shown(MainActivity_V2 main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of()) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
            }
            if (type.isInstance(tab)) {
                return type.cast(tab);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first row of a scene page's list, once it shows the scene. */
    private static View firstRow(MainActivity_V2 main, Class<? extends Fragment> page, String name) throws Exception {
        View list = shown(main, page).getView();
        // The manual page uses a different list id from the recommended and automatic pages.
        RecyclerView rows = list.findViewById(page == ManualSceneFragment.class ? R.id.rv_manual_scene : R.id.rv_scene);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(rows, name) != null));
        // Each kind has only one seeded scene, so once the name is shown, position 0 is that
        // scene's row.
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theFamilysScenesAreListedRunSwitchedAndOpenTheirPages() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000121", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String living = cloud.addRoom(family, "客厅");
        String purifier = cloud.addDevice(family, living, "净水器");
        String aircon = cloud.addDevice(family, living, "空调");
        // The arguments after the name are the scene's status followed by its devices. 早安 starts
        // at status 1, which the switch taps later move to 0 and back.
        cloud.addScene(family, "link", "离家安防", 1, purifier);
        String morning = cloud.addScene(family, "auto", "早安", 1, aircon);
        cloud.addScene(family, "manual", "回家", 0, purifier, aircon);
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000121");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppFlow.runFor(1500);
        View tab = shown(main, SceneWrapFragment.class).getView();
        QMUITabSegment2 kinds = tab.findViewById(R.id.top_tab);

        // recommended: opens its introduction
        AppFlow.tap(firstRow(main, RecommendSceneFragment.class, "离家安防").findViewById(R.id.tv_scene_name));
        SceneIntroduceActivity guide = AppFlow.open(AppFlow.nextStarted(main));
        // The introduction names the scene and the device linked to it.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(guide.getWindow().getDecorView(), "「离家安防」联动：净水器") != null));

        // automatic: off and on again; a tap opens its page
        kinds.selectTab(1);
        AppFlow.runFor(1000);
        // The row is looked up afresh before each tap, because the list can rebind after a status
        // change.
        AppFlow.tap(firstRow(main, AutoSceneFragment.class, "早安").findViewById(R.id.iv_switch));
        assertTrue(AppFlow.runUntil(() -> cloud.sceneStatus(family, morning) == 0));
        AppFlow.tap(firstRow(main, AutoSceneFragment.class, "早安").findViewById(R.id.iv_switch));
        assertTrue(AppFlow.runUntil(() -> cloud.sceneStatus(family, morning) == 1));
        AppFlow.tap(firstRow(main, AutoSceneFragment.class, "早安").findViewById(R.id.tv_scene_name));
        Intent page = AppFlow.nextStarted(main);
        assertEquals(WebLoadingActivity.class.getName(), page.getComponent().getClassName());
        // An automatic scene's page is a web page whose URL carries the scene id the cloud
        // returned.
        assertEquals(cloud.baseUrl() + "/h5/scene/auto.html?sceneId=" + morning, page.getStringExtra("url"));

        // manual: run it; the scene log has an entry per device
        kinds.selectTab(2);
        AppFlow.runFor(1000);
        // Running the manual scene executes both of its devices. The log screen is then opened
        // directly and must list one entry for each device.
        AppFlow.tap(firstRow(main, ManualSceneFragment.class, "回家").findViewById(R.id.qrb_done));
        SceneLogListActivity log = AppFlow.open(new Intent(main, SceneLogListActivity.class));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(log.getWindow().getDecorView(), "「回家」已执行：净水器") != null
                && AppFlow.withText(log.getWindow().getDecorView(), "「回家」已执行：空调") != null));

        // add scene: the automatic scene page the cloud gives
        AppFlow.tap(tab.findViewById(R.id.iv_add_scene));
        AppFlow.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.rl_add_auto_scene));
        // The add dialog's automatic entry opens the cloud's automatic scene page without a scene
        // id.
        assertEquals(cloud.baseUrl() + "/h5/scene/auto.html", AppFlow.nextStarted(main).getStringExtra("url"));
    }
}
