/*
 * Robolectric tests for choosing a product kind and for binding a central controller by its code.
 * The first test lists the cloud's kinds and follows taps to the screens they start. A gas heater
 * is picked through its sub-kind list and a confirm dialog, and it reaches Wi-Fi input carrying
 * its DeviceTypeDetail. The other two tests check the controller's code, first when typed and then
 * when scanned. One of them delivers a scan result after the scan page was paused and resumed.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.scan.DiscoveryScanActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllDeviceSelectActivityV2Test {

    @Test
    public void theCloudsKindsAreListedAndAKindOpensItsNextScreen() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000101", "我的家");
        // Location permissions are granted on the shadow application before the kinds page opens.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        AllDeviceSelectActivity_V2 kinds = AppFlow.open(new Intent(main, AllDeviceSelectActivity_V2.class));
        View page = kinds.getWindow().getDecorView();
        // Both kinds come from the cloud after the page opens, so the test waits until both labels
        // are on screen.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "热水器") != null && AppFlow.withText(page, "中控器") != null));

        AppFlow.tapText(page, "中控器");
        // Each tap's result is read with nextStarted right away, so the following tap's intent is
        // not mixed up with this one.
        assertEquals(UserScanAndInputActivity_V2.class.getName(), AppFlow.nextStarted(kinds).getComponent().getClassName());

        AppFlow.tapText(page, "咖啡机");
        assertEquals(CoffeeGuideActivity.class.getName(), AppFlow.nextStarted(kinds).getComponent().getClassName());

        AppFlow.tapText(page, "热水器");
        // The water heater kind does not start a screen; it expands its sub-kinds, so the test
        // waits for one of them to appear.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "电热水器") != null));
        AppFlow.tapText(page, "燃气热水器");
        // Picking the gas heater shows a dialog, and the Wi-Fi screen starts only after its
        // confirm button is clicked.
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent[] wifi = new Intent[1];
        // The one-element array lets the lambda store the intent it finds, because a lambda may
        // only capture effectively final locals.
        assertTrue(AppFlow.runUntil(() -> (wifi[0] = AppFlow.nextStarted(kinds)) != null));
        assertEquals(InputWifiActivity_V2.class.getName(), wifi[0].getComponent().getClassName());
        DeviceTypeDetail picked = (DeviceTypeDetail) wifi[0].getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
        // The picked kind travels as a serialized DeviceTypeDetail under PRO_DETAIL_ENTITY_KEY,
        // with type "2" and second type "21".
        assertEquals("2", picked.getProduct_Type());
        assertEquals("21", picked.getProduct_Sec_Type());
    }

    @Test
    public void aScannedCentralControllerCodeBindsItAMalformedOneIsRefused() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000102", "我的家");
        String family = SpUtils.getFamilyId(main);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserScanAndInputActivity_V2 bind = AppFlow.open(new Intent(main, UserScanAndInputActivity_V2.class));
        // Lets the bind page finish starting up before text is typed into it.
        AppFlow.runFor(1000);
        EditText code = bind.findViewById(R.id.et_code);
        // Eight digits are refused with the IMEI format toast, while the fifteen-digit code
        // scanned below is accepted.
        code.setText("86012345");
        AppFlow.tap(bind.findViewById(R.id.btn_next));
        assertTrue(AppFlow.runUntil(() -> "IMEI号格式错误，请扫描中控器上的二维码".equals(ShadowToast.getTextOfLatestToast())));

        AppFlow.tap(bind.findViewById(R.id.iv_rescan));
        // The rescan tap must have started DiscoveryScanActivity, and the scanned code then fills
        // et_code.
        assertEquals(DiscoveryScanActivity.class.getName(),
                AppFlow.scanned(bind, "860123456789012").getClass().getName()); // the code on the controller
        assertEquals("860123456789012", code.getText().toString());
        AppFlow.tap(bind.findViewById(R.id.btn_next));
        // Success means the cloud records the code as the family's central IMEI; the page then
        // finishes.
        assertTrue(AppFlow.runUntil(() -> "860123456789012".equals(cloud.centralImei(family))));
        assertTrue(AppFlow.runUntil(bind::isFinishing));
    }

    @Test
    public void theScanPageStillReadsACodeAfterItWasPausedAndResumed() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000103", "我的家");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserScanAndInputActivity_V2 bind = AppFlow.open(new Intent(main, UserScanAndInputActivity_V2.class));
        AppFlow.runFor(1000);
        AppFlow.tap(bind.findViewById(R.id.iv_rescan));
        // The intent the page started for a result is used both to build the real scan page and to
        // route its result back.
        Intent forScan = AppFlow.startedForResult(bind).intent;
        ActivityController<DiscoveryScanActivity> scan = Robolectric.buildActivity(DiscoveryScanActivity.class, forScan).setup();
        scan.pause(); // a dialog over the scan page
        // The scan page gets its code from this property, set only around the resume and cleared
        // in finally so no later test sees it.
        System.setProperty("supermanager.scan.code", "860123456789013");
        try {
            scan.resume();
            // The scan page finishing after the resume shows it still read a code once paused.
            assertTrue(AppFlow.runUntil(scan.get()::isFinishing));
        } finally {
            System.clearProperty("supermanager.scan.code");
        }
        // Robolectric does not pass results between activities built separately, so the scan
        // page's result code and intent are handed to the bind page by hand.
        shadowOf(bind).receiveResult(forScan, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        assertEquals("860123456789013", ((EditText) bind.findViewById(R.id.et_code)).getText().toString());
    }
}
