package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceWarningMessageListActivityTest {

    @Test
    public void theFamilysDeviceFaultsAreListedAndATapOffersTheServiceMiniProgram() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000151", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String kitchen = cloud.addRoom(family, "厨房");
        cloud.addDeviceFault(family, cloud.addDevice(family, kitchen, "热水器"), "E1", "点火失败", "2026-12-14 07:10:00");
        cloud.addDeviceFault(family, cloud.addDevice(family, kitchen, "净水器"), "F3", "滤芯寿命到期", "2026-12-15 09:00:00");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000151");
        DeviceWarningMessageListActivity faults = AppFlow.open(new Intent(main, DeviceWarningMessageListActivity.class));
        View page = faults.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "热水器：点火失败") != null
                && AppFlow.withText(page, "净水器：滤芯寿命到期") != null));

        RecyclerView rows = faults.findViewById(R.id.rv);
        AppFlow.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date));
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }
}
