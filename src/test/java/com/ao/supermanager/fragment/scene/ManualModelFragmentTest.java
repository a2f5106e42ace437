package com.ao.supermanager.fragment.scene;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.AddOperaSelManualSceneDevActivity;
import com.ao.supermanager.activity.KindManualActivity;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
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

        // no code of the app shows the first-generation scene pages: a bare activity shows the manual one
        AppCompatActivity host = Robolectric.buildActivity(AppStart.FragmentHost.class).setup().get();
        ManualModelFragment scenes = (ManualModelFragment) AppStart.FragmentHost.show(host, ManualModelFragment.class.getName());
        AppFlow.runFor(1000);
        AppFlow.tapText(scenes.getView(), "一键开关");
        KindManualActivity scene = AppFlow.open(AppFlow.nextStarted(host));

        AppFlow.tap(scene.findViewById(R.id.rl_add_operation));
        AddOperaSelManualSceneDevActivity pick = AppFlow.open(AppFlow.nextStarted(scene));
        RecyclerView devices = pick.findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(devices, "加湿器") != null));
        devices.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb).performClick(); // 加湿器 not
        AppFlow.tap(pick.findViewById(R.id.btn_finish));
        assertTrue(AppFlow.runUntil(() -> cloud.sceneDevices(family, "一键开关").equals(Arrays.asList("净水器", "空调"))));

        RecyclerView chosen = scene.findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(chosen, "空调") != null));
        AppFlow.runFor(500);
        chosen.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.device_operation).performClick();
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(AppFlow.runUntil(() -> cloud.sceneDevices(family, "一键开关").equals(Collections.singletonList("净水器"))));
        View list = scenes.getView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list, "1") != null));
    }
}
