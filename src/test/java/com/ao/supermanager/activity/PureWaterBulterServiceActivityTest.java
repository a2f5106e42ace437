/*
 * Walks the purifier's butler-service screen through to binding. A code typed by hand is checked
 * against the cloud and refused. A scanned code fills the field, passes the check and is forwarded
 * in the "code" extra to SelectRoomActivity. Binding the purifier to a room then marks the code as
 * used on the cloud.
 */
package com.ao.supermanager.activity;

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
import com.ao.supermanager.activity.v2.AOSoftApActivityTest;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.scan.PureWaterScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PureWaterBulterServiceActivityTest {

    @Test
    public void aScannedServiceCodeIsCheckedAndUsedWhenThePurifierIsBoundABadCodeIsRefused() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addServiceCode("PW20261216131"); // the code on the purifier's service card
        String family = cloud.selectedFamilyId(cloud.addAccount("13520000131", "246810", "我的家"));
        String kitchen = cloud.addRoom(family, "厨房");
        cloud.deviceOnline("31", family, "A0B1C2D3E431", "厨下净水器", "64");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13520000131");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceTypeDetail purifier = new DeviceTypeDetail();
        purifier.setProduct_Type("64");
        purifier.setDeviceName("厨下净水器");
        PureWaterBulterServiceActivity service = AppFlow.open(new Intent(main, PureWaterBulterServiceActivity.class)
                .putExtra("deviceTypeDetail", purifier).putExtra("mac", "A0B1C2D3E431")
                .putExtra("productSeries", "").putExtra("power", "").putExtra("smallName", ""));
        EditText code = service.findViewById(R.id.et_code);

        code.setText("PW000");
        AppFlow.tap(service.findViewById(R.id.tv_next));
        // An unknown code gives the 服务码无效或已使用 toast and makes the tv_checkounot hint visible.
        assertTrue(AppFlow.runUntil(() -> "服务码无效或已使用".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, service.findViewById(R.id.tv_checkounot).getVisibility());

        AppFlow.tap(service.findViewById(R.id.iv_rescan));
        // AppFlow.scanned answers the scan started by iv_rescan with the given text and returns
        // the scanner, which must be a PureWaterScanActivity. The code field then holds that text.
        assertEquals(PureWaterScanActivity.class.getName(), AppFlow.scanned(service, "PW20261216131").getClass().getName());
        assertEquals("PW20261216131", code.getText().toString());
        AppFlow.tap(service.findViewById(R.id.tv_next));
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture an effectively final variable.
        assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(service)) != null));
        assertEquals("PW20261216131", next[0].getStringExtra("code"));
        // The service screen finishes as it hands over to the room screen.
        assertTrue(service.isFinishing());

        // binding the purifier to its room uses the code
        SelectRoomActivity bind = AppFlow.open(next[0]);
        // bindToRoom from AOSoftApActivityTest picks the kitchen. One device in the kitchen plus a
        // code no longer unused show that the code went along with the bind.
        AOSoftApActivityTest.bindToRoom(bind, "厨房", kitchen);
        assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, kitchen).size() == 1));
        assertFalse(cloud.serviceCodeUnused("PW20261216131"));
    }
}
