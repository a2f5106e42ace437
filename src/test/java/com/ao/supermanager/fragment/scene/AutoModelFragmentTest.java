/*
 * Builds the automatic 离家模式 scene through the first-generation pages, with AutoModelFragment shown
 * in a bare host activity. The fragment first refuses to enable a scene that has no devices.
 * KindAutoActivity sets a trigger time, and the device picker and function screen add the air
 * conditioner with its 开 state. The test then checks the cloud and the scene list, changes the
 * time, and deletes the device again. pickTime drives whichever time dialog the tapped entry
 * opens.
 */
package com.ao.supermanager.fragment.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.AddOperateSelectFuncActivity;
import com.ao.supermanager.activity.AddOperationSelectDeviceActivity;
import com.ao.supermanager.activity.KindAutoActivity;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.host.AppStart;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AutoModelFragmentTest {

    /** Sets the time in the time dialog the tap opened and confirms it. */
    private static void pickTime(View entry, int hour, int minute) throws Exception {
        AppFlow.tap(entry);
        // Relies on the tap having opened an androidx AlertDialog as the latest dialog; any other
        // dialog makes the cast fail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        // The positive button confirms the picked time, and the short run lets the page apply it
        // before the caller reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.runFor(300);
    }

    @Test
    public void aDeviceWithItsStateMakesTheAutomaticSceneWhichIsTimedAndEmptiedAgain() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000141", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String living = cloud.addRoom(family, "客厅");
        cloud.addDevice(family, living, "空调");
        MainActivityV2Test.logInAs("13900000141");

        // no code of the app shows the first-generation scene pages: a bare activity shows the automatic one
        AppCompatActivity host = Robolectric.buildActivity(AppStart.FragmentHost.class).setup().get();
        AutoModelFragment scenes = (AutoModelFragment) AppStart.FragmentHost.show(host, AutoModelFragment.class.getName());
        AppFlow.runFor(1000);
        RecyclerView rows = scenes.getView().findViewById(R.id.rv);
        // Row 1's radio button turns the scene on. Because no device has been added to it yet,
        // only the please_add_scene_device_first toast appears.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radio_button).performClick();
        assertEquals(host.getString(R.string.please_add_scene_device_first), ShadowToast.getTextOfLatestToast());

        AppFlow.tapText(scenes.getView(), "离家模式");
        KindAutoActivity scene = AppFlow.open(AppFlow.nextStarted(host));
        pickTime(scene.findViewById(R.id.rel_if_time), 7, 5);
        // Hour 7 and minute 5 are shown zero-padded as 07:05.
        assertEquals("07:05", ((TextView) scene.findViewById(R.id.tv_if_time)).getText().toString());

        AppFlow.tap(scene.findViewById(R.id.rl_add_operation));
        AddOperationSelectDeviceActivity devices = AppFlow.open(AppFlow.nextStarted(scene));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(devices.getWindow().getDecorView(), "空调") != null));
        AppFlow.tapText(devices.getWindow().getDecorView(), "空调");
        AddOperateSelectFuncActivity functions = AppFlow.open(AppFlow.nextStarted(devices));
        AppFlow.runFor(1000);
        AppFlow.tap(functions.findViewById(R.id.rl_top));
        AppFlow.runFor(500);
        // The top row of the function screen opens a dialog of states, and 开 is chosen there
        // before finishing.
        AppFlow.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开");
        AppFlow.tap(functions.findViewById(R.id.btn_finish));
        // Finishing saves the scene on the cloud with exactly the one device and the time picked
        // earlier.
        assertTrue(AppFlow.runUntil(() -> cloud.sceneDevices(family, "离家模式").equals(Collections.singletonList("空调"))));
        assertEquals("07:05", cloud.sceneTime(family, "离家模式"));
        View list = scenes.getView(); // the scene page counts the device now
        // The scene page updates its row to a device count of 1 and the time 07:05.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list, "1") != null && AppFlow.withText(list, "07:05") != null));

        ListView chosen = scene.findViewById(R.id.rv_leave_home);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(chosen, "空调") != null));
        pickTime(scene.findViewById(R.id.rel_if_time), 8, 30);
        // Once the scene holds a device, changing the time on its page saves the new time to the
        // cloud directly.
        assertTrue(AppFlow.runUntil(() -> "08:30".equals(cloud.sceneTime(family, "离家模式"))));

        // The chosen list's 删除 asks for confirmation, and only 确定 removes the device from the
        // cloud scene.
        AppFlow.tap(AppFlow.withText(chosen, "删除"));
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(AppFlow.runUntil(() -> cloud.sceneDevices(family, "离家模式").isEmpty()));
    }
}
