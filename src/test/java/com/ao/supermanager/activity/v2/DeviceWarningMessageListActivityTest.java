/*
 * Robolectric tests of the device fault list and the mini program pages its row buttons open. The
 * first test seeds a heater fault, binds a purifier with service code PW20261216151 and reports
 * its filter fault. The heater row then offers only the date button, while the purifier row offers
 * date and buy. The second test builds the home through AppStart from system properties. opened()
 * taps a button, agrees in the dialog that appears and returns the last "req.path:" line the list
 * logged.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.SelectRoomActivity;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.host.AppStart;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceWarningMessageListActivityTest {

    @Test
    public void eachKindOfFaultOffersWhatItsCodeOpensInTheServiceMiniProgram() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // addAccount returns the user id, which selectedFamilyId turns into the family to seed.
        String userId = cloud.addAccount("13900000151", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String kitchen = cloud.addRoom(family, "厨房");
        // addDevice returns the device id, which the fault is attached to.
        cloud.addDeviceFault(family, cloud.addDevice(family, kitchen, "热水器"), "E1", "点火失败", "2026-12-14 07:10:00", "1");
        cloud.addServiceCode("PW20261216151");
        // Puts the purifier online under this MAC, so the room screen below can bind it.
        cloud.deviceOnline("151", family, "A0B1C2D3E151", "净水器", "64");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000151");
        // the purifier is bound with its service code, then reports its filter used up
        DeviceTypeDetail purifier = new DeviceTypeDetail();
        purifier.setProduct_Type("64");
        purifier.setDeviceName("净水器");
        // Opens the room screen as pairing would, with the service code in "code", so the bind
        // links that code to the device.
        SelectRoomActivity bind = AppFlow.open(new Intent(main, SelectRoomActivity.class).putExtra("deviceTypeDetail", purifier)
                .putExtra("mac", "A0B1C2D3E151").putExtra("productSeries", "").putExtra("power", "")
                .putExtra("smallName", "").putExtra("code", "PW20261216151"));
        AOSoftApActivityTest.bindToRoom(bind, "厨房", kitchen);
        // The kitchen now holds the heater and the purifier.
        assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, kitchen).size() == 2));
        // The fault is reported only after the bind, so its row can carry the bound service code.
        cloud.addDeviceFault(family, "A0B1C2D3E151", "F3", "滤芯寿命到期", "2026-12-15 09:00:00", "2");

        DeviceWarningMessageListActivity faults = AppFlow.open(new Intent(main, DeviceWarningMessageListActivity.class));
        View page = faults.getWindow().getDecorView();
        // Both rows show device name and fault text joined by a full-width colon.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "热水器：点火失败") != null
                && AppFlow.withText(page, "净水器：滤芯寿命到期") != null));
        RecyclerView rows = faults.findViewById(R.id.rv);
        // Row 0 is the heater's fault and row 1 the purifier's; holders exist only once the rows
        // are laid out, which the wait above ensures.
        View fault = rows.findViewHolderForAdapterPosition(0).itemView, filter = rows.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(fault.findViewById(R.id.tv_date).isShown());
        assertEquals(View.GONE, fault.findViewById(R.id.tv_buy).getVisibility());
        assertTrue(filter.findViewById(R.id.tv_date).isShown() && filter.findViewById(R.id.tv_buy).isShown());

        // agreed, each opens the mini program's page for its code: a repair booked, filters bought for the purifier
        assertEquals("/serveHome/appoint-all/appoint-all?cur=1&barcode=&model=&wxData=", opened(fault.findViewById(R.id.tv_date)));
        // The purifier's path carries its service code as the barcode and its type 64 as the
        // model.
        assertEquals("/serveHome/buyFilters/purchasePackageListView?barcode=PW20261216151&model=64",
                opened(filter.findViewById(R.id.tv_buy)));
    }

    @Test
    public void aFaultOfADeviceTheStartBoundWithAServiceCodeBuysWithThatCode() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13900000152", "246810", "我的家"));
        System.setProperty("start.devices", "厨房:净水器"); // the home as the start gives it
        System.setProperty("start.faults", "净水器:F3:滤芯寿命到期:2:PW20261216001");
        // The properties are read during homeOf, and finally clears them so later tests do not see
        // them.
        try {
            AppStart.homeOf(cloud, family);
        } finally {
            System.clearProperty("start.devices");
            System.clearProperty("start.faults");
        }
        DeviceWarningMessageListActivity faults = AppFlow.open(new Intent(MainActivityV2Test.logInAs("13900000152"),
                DeviceWarningMessageListActivity.class));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(faults.getWindow().getDecorView(), "净水器：滤芯寿命到期") != null));
        View filter = ((RecyclerView) faults.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView;
        // The barcode is the code given in start.faults, followed by the next parameter's "&".
        assertTrue(opened(filter.findViewById(R.id.tv_buy)).contains("barcode=PW20261216001&"));
    }

    /** The mini program page that a tap on the bar's button opens once the user agrees. */
    private static String opened(View button) throws Exception {
        // The tap first shows an agreement dialog, and the page is opened only after btn_agree is
        // tapped.
        AppFlow.tap(button);
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.btn_agree) != null));
        AppFlow.tap(AppFlow.dialogShowing(R.id.btn_agree).findViewById(R.id.btn_agree));
        // Gives the tap half a second of looper time to log the path it opens.
        AppFlow.runFor(500);
        // reduce keeps the last matching line, so a second call returns its own path and not the
        // earlier tap's; orElseThrow throws NoSuchElementException if nothing was logged.
        ShadowLog.LogItem path = ShadowLog.getLogsForTag("DeviceWarningMessageListActivity").stream()
                .filter(l -> l.msg.startsWith("req.path:")).reduce((a, b) -> b).orElseThrow();
        return path.msg.substring("req.path:".length());
    }
}
