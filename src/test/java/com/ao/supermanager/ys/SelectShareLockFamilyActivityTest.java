/*
 * Accepts a lock shared from another mobile into a chosen family and room. The cloud gets two
 * families, each with a 客厅 room, plus a 玄关 room in the second, and a lock share addressed to the
 * user. The YsShareDev extra carries the same device id, name and sharer as the cloud's share. The
 * family page leads through qrb_next to the room page. Tapping qrb_sure there must place the lock
 * in the chosen room, finish both pages and toast the sharer's mobile.
 */
package com.ao.supermanager.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.ys.httpbean.YsShareDev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SelectShareLockFamilyActivityTest {

    @Test
    public void aSharedLockIsAcceptedIntoTheFamilyAndRoomChosen() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13540000051", "246810", "我的家");
        // Both families have a 客厅, but only 爸妈家 has 玄关, so the lock can only land there if that
        // family was picked.
        cloud.addRoom(cloud.selectedFamilyId(userId), "客厅");
        String parents = cloud.addFamily(userId, "爸妈家");
        cloud.addRoom(parents, "客厅");
        String hall = cloud.addRoom(parents, "玄关");
        cloud.openYsAccount(userId);
        cloud.shareLock("L13540051", "大门门锁", "13540000052", userId);
        MainActivity_V2 main = MainActivityV2Test.logInAs("13540000051");
        // Built by hand to match the cloud's share: the same device id, name and sharer mobile.
        YsShareDev shared = new YsShareDev();
        shared.setDeviceId("L13540051");
        shared.setDeviceName("大门门锁");
        shared.setMobile("13540000052");

        SelectShareLockFamilyActivity families = AppFlow.open(new Intent(main, SelectShareLockFamilyActivity.class)
                .putExtra("dev", shared));
        View familyPage = families.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(familyPage, "爸妈家") != null));
        AppFlow.tapText(familyPage, "爸妈家");
        AppFlow.tap(families.findViewById(R.id.qrb_next));
        SelectShareLockRoomActivity rooms = AppFlow.open(AppFlow.nextStarted(families));
        View roomPage = rooms.getWindow().getDecorView();
        AppFlow.tapText(roomPage, "玄关");
        AppFlow.tap(rooms.findViewById(R.id.qrb_sure));

        // Equality with a singleton list means the hall holds exactly this one device.
        assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(parents, hall).equals(Collections.singletonList("大门门锁"))));
        assertTrue(AppFlow.runUntil(() -> rooms.isFinishing() && families.isFinishing()));
        assertEquals("已接受13540000052分享的门锁", ShadowToast.getTextOfLatestToast());
    }
}
