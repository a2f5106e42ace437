/*
 * Covers creating a family and switching families from the home tab. openFamilySwitch taps the
 * family name and returns the root view of the switch dialog. That dialog is the showing one that
 * holds cl_family_manager. The first test walks from home to the family list and the create
 * screen. There it feeds a location straight to the screen's listener, names the family, and
 * checks the cloud, the list and the switch. The second test seeds a second family with rooms and
 * a device, switches to it, and checks the home pages, the cloud's selection and SpUtils.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyFamilyListActivityV2Test {

    /** The home tab's family name; tapping it opens the family switch. */
    static View openFamilySwitch(MainActivity_V2 main) throws Exception {
        AppFlow.tap(main.findViewById(R.id.tv_change_family));
        // the home's own loading dialog may come and go meanwhile: the switch is the one with the family manager entry
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.cl_family_manager) != null));
        // A further 500 ms lets the switch fill its family list before callers search it for
        // names.
        AppFlow.runFor(500);
        return AppFlow.dialogShowing(R.id.cl_family_manager).getWindow().getDecorView();
    }

    @Test
    public void aFamilyCreatedWithANameAndAnAddressShowsInTheListAndTheHomeSwitch() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000051", "我的家");
        AppFlow.runFor(1000);
        // The family manager entry in the switch opens the family list screen.
        AppFlow.tap(openFamilySwitch(main).findViewById(R.id.cl_family_manager));
        MyFamilyListActivity_V2 list = AppFlow.open(AppFlow.nextStarted(main));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list.getWindow().getDecorView(), "我的家") != null));

        AppFlow.tap(list.findViewById(R.id.tv_right));
        CreateFamilyActivity_V2 create = AppFlow.open(AppFlow.nextStarted(list));
        AppFlow.tap(create.findViewById(R.id.tv_right));
        // Saving with no name is refused with a toast before anything else is filled in.
        assertEquals(create.getString(R.string.family_name_no_empty), ShadowToast.getTextOfLatestToast());

        // the address as the location client reports it
        AMapLocation here = new AMapLocation("");
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setCountry("中国");
        here.setProvince("上海市");
        here.setCity("上海市");
        here.setDistrict("浦东新区");
        here.setStreet("世纪大道");
        here.setAddress("上海市浦东新区世纪大道100号");
        here.setAdCode("310115");
        // Calling the listener directly gives the screen this location without a location client;
        // the city label shows the city field.
        create.mLocationListener.onLocationChanged(here);
        assertEquals("上海市", ((TextView) create.findViewById(R.id.tv_city_name)).getText().toString());

        AppFlow.tap(create.findViewById(R.id.cl_modify_family_name));
        // The latest dialog is the name editor opened by the tap above.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_dialog)).setText("海边的家");
        name.findViewById(R.id.yes).performClick();
        AppFlow.tap(create.findViewById(R.id.tv_right));
        String userId = SpUtils.getUserId(create);
        // The cloud lists families in creation order, the account's first family then the new one.
        assertTrue(AppFlow.runUntil(() -> cloud.familyNames(userId).equals(Arrays.asList("我的家", "海边的家"))));
        // After a successful save, the create screen closes itself.
        assertTrue(AppFlow.runUntil(create::isFinishing));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list.getWindow().getDecorView(), "海边的家") != null));
        // Reopening the switch must show the new family as well as the list screen.
        assertNotNull(AppFlow.withText(openFamilySwitch(main), "海边的家"));
    }

    @Test
    public void switchingTheFamilyOnTheHomeTabShowsItsRoomsAndDevicesAndTheCloudKeepsIt() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000052", "246810", "我的家");
        // addFamily and addRoom return ids, so the room and device below are seeded into the
        // second family.
        String beach = cloud.addFamily(userId, "海边的家");
        cloud.addDevice(beach, cloud.addRoom(beach, "观海客厅"), "空气净化器");
        cloud.addRoom(beach, "主卧");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000052");
        AppFlow.runFor(1000);
        View home = main.getWindow().getDecorView();
        // Before switching, the second family's room must not appear anywhere on the home screen.
        assertEquals(null, AppFlow.withText(home, "观海客厅"));

        AppFlow.tapText(openFamilySwitch(main), "海边的家");
        // Tapping the family name in the switch makes the cloud record it as the user's selected
        // family.
        assertTrue(AppFlow.runUntil(() -> beach.equals(cloud.selectedFamilyId(userId))));
        QMUITabSegment2 pages = main.findViewById(R.id.top_tab);
        assertTrue(AppFlow.runUntil(() -> pages.getTabCount() == 3));
        pages.selectTab(1); // 房间
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(home, "观海客厅") != null));
        pages.selectTab(2); // 产品
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(home, "空气净化器") != null));
        assertEquals("海边的家", ((TextView) main.findViewById(R.id.tv_change_family)).getText().toString());
        // The switch also stores the new family id locally.
        assertEquals(beach, SpUtils.getFamilyId(main));
    }
}
