/*
 * Checks the EZVIZ identity step for a lock serial held by EZCameraCloud. With a validate code
 * that differs from the stored one, the activity reaches the cloud's addEzvizDevice path but
 * starts no next screen and leaves the device without an account. After the countdown it shows the
 * retry and timeout views. With the matching code and a device kind extra, it opens
 * SelectRoomActivity. Binding there must record category 71, not the 67 of the kind passed in.
 */
package com.ao.supermanager.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.activity.v2.AOSoftApActivityTest;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;
import com.videogo.openapi.EZCameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YsIdentityAuthActivityTest {

    @Test
    public void aWrongValidateCodeIsNotAuthorisedAndTheScreenTimesOut() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // The stored validate code is ZABCDE while the intent passes ZZZZZZ, so the two differ.
        EZCameraCloud.putDevice("L13540041", "ZABCDE", true, 1, 1);
        cloud.openYsAccount(cloud.addAccount("13540000041", "246810", "我的家"));
        MainActivity_V2 main = MainActivityV2Test.logInAs("13540000041");
        YsIdentityAuthActivity identity = AppFlow.open(new Intent(main, YsIdentityAuthActivity.class)
                .putExtra("mSerialNoStr", "L13540041").putExtra("serial_very_code", "ZZZZZZ"));
        assertTrue(AppFlow.runUntil(() -> cloud.requestedPaths().contains("/AiLinkService/lock/addEzvizDevice")));
        // A further 2 s of running gives any screen that should not start a chance to appear
        // before nextStarted is checked.
        AppFlow.runFor(2000);
        assertEquals(null, AppFlow.nextStarted(identity));
        // An empty account means the device was not taken onto any EZVIZ account.
        assertEquals("", EZCameraCloud.accountOf("L13540041"));

        // 122 s is the 120 s countdown plus 2 s, so its last tick has run before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(122)); // the two minutes of the countdown
        assertEquals(View.VISIBLE, identity.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(View.VISIBLE, identity.findViewById(R.id.ll_timeout).getVisibility());
    }

    @Test
    public void aLockVerifiedOnItselfIsAuthorisedAndBoundAsTheLockTheCameraCloudHolds() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        EZCameraCloud.putDevice("L13540042", "ZABCDF", true, 1, 1);
        // Marks the serial as a lock on EZCameraCloud. The last assertion expects the bound
        // category to follow from this rather than from the kind extra.
        EZCameraCloud.putLock("L13540042", "入户门锁");
        cloud.openYsAccount(cloud.addAccount("13540000042", "246810", "我的家"));
        MainActivity_V2 main = MainActivityV2Test.logInAs("13540000042");
        DeviceTypeDetail kind = new DeviceTypeDetail(); // the EZVIZ kind picked among the device kinds
        kind.setDeviceName("萤石摄像头");
        kind.setProduct_Type("67");
        YsIdentityAuthActivity identity = AppFlow.open(new Intent(main, YsIdentityAuthActivity.class)
                .putExtra("mSerialNoStr", "L13540042").putExtra("serial_very_code", "ZABCDF").putExtra("device_type", "CS-DL30")
                .putExtra("deviceTypeDetail", kind));
        // The one-element array lets the lambda hand out the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] bindIntent = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (bindIntent[0] = AppFlow.nextStarted(identity)) != null));
        SelectRoomActivity bind = AppFlow.open(bindIntent[0]);
        String familyId = SpUtils.getFamilyId(bind);
        // The room is made in the family the bind screen reads from SpUtils, so the device and the
        // room belong to the same family.
        String hall = cloud.addRoom(familyId, "门厅");
        AOSoftApActivityTest.bindToRoom(bind, "门厅", hall);
        assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(familyId, hall).size() == 1));
        assertEquals("71", cloud.deviceCategory(familyId, "L13540042"));
    }
}
