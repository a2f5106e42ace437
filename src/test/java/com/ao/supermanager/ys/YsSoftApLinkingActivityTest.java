/*
 * Walks through adding an EZVIZ camera. openScan makes an account with an EZVIZ account, logs in,
 * grants location and camera, and picks 萤石摄像头 among the device kinds. It then passes the guide and
 * opens the scan screen with a label supplied through a system property. startLinking continues
 * through the serial page, the Wi-Fi form and into YsSoftApLinkingActivity. The tests check that a
 * known camera takes the Wi-Fi, is authorised and is bound to a room, that an unknown serial ends
 * on the hotspot error page, and that an illegal serial is refused with no tip dialog left open.
 */
package com.ao.supermanager.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.activity.v2.AOSoftApActivityTest;
import com.ao.supermanager.activity.v2.AllDeviceSelectActivity_V2;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;
import com.videogo.openapi.EZCameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class YsSoftApLinkingActivityTest {
    /**
     * Set by openScan so the first test can check the home tab after binding. Each openScan call
     * replaces it.
     */
    private static MainActivity_V2 main;

    /** Logs in, opens the device kinds and picks the EZVIZ camera: its guide, then the scan of its label. */
    private static YsScanGetMessageActivity openScan(CloudStandIn cloud, String mobile, String label) throws Exception {
        String userId = cloud.addAccount(mobile, "246810", "我的家");
        cloud.openYsAccount(userId);
        main = MainActivityV2Test.logInAs(mobile);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        AllDeviceSelectActivity_V2 kinds = AppFlow.open(new Intent(main, AllDeviceSelectActivity_V2.class));
        View page = kinds.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "萤石摄像头") != null));
        AppFlow.tapText(page, "萤石摄像头");
        // Confirms the dialog that picking the kind shows. It relies on that being the newest
        // dialog.
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent[] guide = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (guide[0] = AppFlow.nextStarted(kinds)) != null));
        YsDevGuideActivity guidePage = AppFlow.open(guide[0]);
        AppFlow.tap(guidePage.findViewById(R.id.ll_content));
        AppFlow.tap(guidePage.findViewById(R.id.btn_next));
        // The label is set only while the scan screen opens and is cleared in finally, so it
        // cannot carry over into another screen or test.
        System.setProperty("supermanager.scan.code", label);
        try {
            return AppFlow.open(AppFlow.nextStarted(guidePage));
        } finally {
            System.clearProperty("supermanager.scan.code");
        }
    }

    /** From the scan: the serial page, the probe, the router's Wi-Fi typed, and the hotspot linking started. */
    private static YsSoftApLinkingActivity startLinking(YsScanGetMessageActivity scan) throws Exception {
        YsInputSNActivity input = AppFlow.open(AppFlow.nextStarted(scan));
        // Saves with et_sn as the scan left it. The third test edits it before saving instead.
        AppFlow.tap(input.findViewById(R.id.qrb_save));
        Intent[] wifi = new Intent[1];
        // Polled rather than read once, because the Wi-Fi screen follows the probe and not the tap
        // itself.
        assertTrue(AppFlow.runUntil(() -> (wifi[0] = AppFlow.nextStarted(input)) != null));
        YsInputWifiActivity_V2 router = AppFlow.open(wifi[0]);
        ((EditText) router.findViewById(R.id.et_wifi_name)).setText("HomeWiFi");
        ((EditText) router.findViewById(R.id.et_wifi_secret)).setText("12345678");
        AppFlow.tap(router.findViewById(R.id.tv_next));
        return AppFlow.open(AppFlow.nextStarted(router));
    }

    @Test
    public void aScannedCameraTakesTheWifiIsAuthorisedAndBoundToTheRoomChosen() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        EZCameraCloud.putDevice("E13540001", "ABCDEF", false, 1, 0, 1, 2);
        // The label's lines carry the same serial and validate code given to putDevice, so
        // EZCameraCloud knows this camera.
        YsScanGetMessageActivity scan = openScan(cloud, "13540000001", "www.ys7.com\nE13540001\nABCDEF\nCS-C6CN");
        YsSoftApLinkingActivity linking = startLinking(scan);

        Intent[] auth = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (auth[0] = AppFlow.nextStarted(linking)) != null));
        // The Wi-Fi name typed in startLinking is what EZCameraCloud must now hold for the camera.
        assertEquals("HomeWiFi", EZCameraCloud.wifiOf("E13540001"));
        assertEquals(YsIdentityAuthActivity.class.getName(), auth[0].getComponent().getClassName());
        YsIdentityAuthActivity identity = AppFlow.open(auth[0]);
        Intent[] bindIntent = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (bindIntent[0] = AppFlow.nextStarted(identity)) != null));
        assertEquals(SelectRoomActivity.class.getName(), bindIntent[0].getComponent().getClassName());

        SelectRoomActivity bind = AppFlow.open(bindIntent[0]);
        // The room is made in the family the bind screen reads from SpUtils.
        String familyId = com.ao.supermanager.utils.SpUtils.getFamilyId(bind);
        String study = cloud.addRoom(familyId, "书房");
        AOSoftApActivityTest.bindToRoom(bind, "书房", study);
        assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(familyId, study).equals(Collections.singletonList("萤石摄像头"))));
        // the home tab lists it among the family's devices
        MainActivityV2Test.showsProduct(main, "萤石摄像头");
    }

    @Test
    public void aSerialTheCameraCloudDoesNotKnowEndsOnTheHotspotErrorPage() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // No putDevice is made for E13549999, so EZCameraCloud does not know this serial.
        YsScanGetMessageActivity scan = openScan(cloud, "13540000002", "www.ys7.com\nE13549999\nQWERTY\nCS-C6CN");
        YsSoftApLinkingActivity linking = startLinking(scan);
        Intent[] next = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(linking)) != null));
        assertEquals(YsSoftApErrorPageActivity.class.getName(), next[0].getComponent().getClassName());
        YsSoftApErrorPageActivity error = AppFlow.open(next[0]);
        // The error page shows the hotspot name built from the serial: EZVIZ_ followed by
        // E13549999.
        assertTrue(AppFlow.withText(error.getWindow().getDecorView(), "EZVIZ_E13549999") != null);
    }

    @Test
    public void aSerialOfIllegalCharactersIsRefusedAndThePageIsNotLeftBlocked() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        EZCameraCloud.putDevice("E13540003", "ABCDEF", false, 1, 0, 1, 2);
        YsScanGetMessageActivity scan = openScan(cloud, "13540000003", "www.ys7.com\nE13540003\nABCDEF\nCS-C6CN");
        YsInputSNActivity input = AppFlow.open(AppFlow.nextStarted(scan));
        ((EditText) input.findViewById(R.id.et_sn)).setText("AB-12");
        AppFlow.tap(input.findViewById(R.id.qrb_save));
        assertTrue(AppFlow.runUntil(() -> "验证码有误！".equals(ShadowToast.getTextOfLatestToast())));
        // tipDialog must be closed after the refusal, or the page would stay covered by it.
        assertFalse(input.tipDialog.isShowing());
    }
}
