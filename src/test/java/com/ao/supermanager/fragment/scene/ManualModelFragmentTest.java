/*
 * Edits the manual 一键开关 scene through the first-generation pages, with ManualModelFragment shown
 * in a bare host activity. The add screen lists the family's devices; addAllBut unticks the named
 * ones, and every device left ticked is added when the screen finishes. The first test adds two of
 * three devices, removes one and checks the count on the scene list. The second test unbinds the
 * scene's only device from its room's settings, the way another member's phone could. Reopening
 * the add screen afterwards must empty the scene's list.
 */
package com.ao.supermanager.fragment.scene;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.AddOperaSelManualSceneDevActivity;
import com.ao.supermanager.activity.FamilyManageActivity;
import com.ao.supermanager.activity.KindManualActivity;
import com.ao.supermanager.activity.RoomSettingActivity;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.host.AppStart;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ManualModelFragmentTest {

    @Test
    public void devicesAreAddedToTheManualSceneOneIsRemovedAndTheListCountsThem() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000131", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String living = cloud.addRoom(family, "客厅");
        cloud.addDevice(family, living, "净水器");
        cloud.addDevice(family, living, "空调");
        cloud.addDevice(family, living, "加湿器");
        MainActivityV2Test.logInAs("13900000131");

        ManualModelFragment scenes = showScenes();
        KindManualActivity scene = openOneSwitch(scenes);

        addAllBut(scene, "加湿器");
        // The scene holds the devices left ticked, in the order they were added to the room,
        // without the unticked 加湿器.
        assertTrue(AppFlow.runUntil(() -> cloud.sceneDevices(family, "一键开关").equals(Arrays.asList("净水器", "空调"))));

        RecyclerView chosen = scene.findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(chosen, "空调") != null));
        // Waits for the chosen list to lay out its rows before reaching into position 1.
        AppFlow.runFor(500);
        // Position 1 is 空调, the second device kept. Its operation button asks for confirmation,
        // and 确定 removes it from the cloud scene.
        chosen.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.device_operation).performClick();
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(AppFlow.runUntil(() -> cloud.sceneDevices(family, "一键开关").equals(Collections.singletonList("净水器"))));
        View list = scenes.getView();
        // The manual list shows the scene's device count, which is now 1.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list, "1") != null));
    }

    @Test
    public void aSceneWhoseDevicesAreGoneListsNoneOnceTheAddScreenCloses() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13900000132", "246810", "我的家"));
        String living = cloud.addRoom(family, "客厅");
        cloud.addDevice(family, living, "净水器");
        cloud.addDevice(family, living, "空调");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000132");
        KindManualActivity scene = openOneSwitch(showScenes());
        addAllBut(scene, "空调");
        RecyclerView chosen = scene.findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(chosen, "净水器") != null));

        // meanwhile the scene's only device is unbound in its room's settings (as on another member's phone)
        MyFamily mine = new MyFamily();
        mine.setFamily_Id(family);
        FamilyManageActivity manage = AppFlow.open(new Intent(main, FamilyManageActivity.class).putExtra("family", mine));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(manage.getWindow().getDecorView(), "客厅") != null));
        AppFlow.tapText(manage.getWindow().getDecorView(), "客厅");
        RoomSettingActivity room = AppFlow.open(AppFlow.nextStarted(manage));
        RecyclerView roomDevices = room.findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(roomDevices, "净水器") != null));
        AppFlow.runFor(500);
        // The right button on the 净水器 row unbinds the device, and the dialog's yes confirms it.
        roomDevices.findContainingItemView(AppFlow.withText(roomDevices, "净水器")).findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The family drops from two devices to one, leaving only 空调.
        assertTrue(AppFlow.runUntil(() -> cloud.familyDeviceCount(family) == 1));

        // The add screen now lists only 空调, and unticking it means nothing is added. Closing the
        // screen still refreshes the scene, which drops 净水器 now that it is gone.
        addAllBut(scene, "空调");
        assertTrue(AppFlow.runUntil(() -> chosen.getAdapter().getItemCount() == 0));
    }

    /** No code of the app shows the first-generation scene pages: a bare activity shows the manual one. */
    private static ManualModelFragment showScenes() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppStart.FragmentHost.class).setup().get();
        // The fragment is shown by class name in the host activity, and the one-second run lets it
        // load its scene list from the cloud.
        ManualModelFragment scenes = (ManualModelFragment) AppStart.FragmentHost.show(host, ManualModelFragment.class.getName());
        AppFlow.runFor(1000);
        return scenes;
    }

    /** Taps the manual list's 一键开关 and opens the scene page it starts. */
    private static KindManualActivity openOneSwitch(ManualModelFragment scenes) throws Exception {
        AppFlow.tapText(scenes.getView(), "一键开关");
        // The scene page is started from the hosting activity, so the started intent is read from
        // requireActivity().
        return AppFlow.open(AppFlow.nextStarted(scenes.requireActivity()));
    }

    /** Taps the scene's add row and, on the add screen, unticks the devices named before tapping finish. */
    private static void addAllBut(KindManualActivity scene, String... unticked) throws Exception {
        AppFlow.tap(scene.findViewById(R.id.rl_add_operation));
        AddOperaSelManualSceneDevActivity pick = AppFlow.open(AppFlow.nextStarted(scene));
        RecyclerView devices = pick.findViewById(R.id.rv);
        for (String name : unticked) {
            // Waits for each named device before clicking the checkbox in its row, and pauses
            // briefly after each click so the tick registers.
            assertTrue(AppFlow.runUntil(() -> AppFlow.withText(devices, name) != null));
            devices.findContainingItemView(AppFlow.withText(devices, name)).findViewById(R.id.cb).performClick();
            AppFlow.runFor(300);
        }
        AppFlow.tap(pick.findViewById(R.id.btn_finish));
    }
}
