/*
 * Drives the family, room and device management screens against the in-memory cloud from
 * AppFlow.cloud(). Each test seeds an account, family, rooms and devices there, logs in through
 * MainActivityV2Test and opens a screen with an Intent. It then taps or answers views and waits
 * with AppFlow.runUntil until the cloud's recorded state and the visible rows agree. openRoom()
 * bundles the login, the family screen and the tap on a room, so the room tests start on
 * RoomSettingActivity. Conditions are polled because the screens show results only after their
 * requests return.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.city.SelectCityListActivityTest;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FamilyManageActivityTest {

    @Test
    public void theFamilyIsRenamedMovedAndItsRoomsTakeInOrUnbindDevices() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000081", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String living = cloud.addRoom(family, "客厅");
        String bedroom = cloud.addRoom(family, "卧室");
        cloud.addDevice(family, living, "净水器");
        // Marking the heater and registering a central network for the family gives the living
        // room a device of the central controller. The test later expects that device to lack a
        // delete control and the add row to be shown.
        cloud.markTripleSupply(cloud.addDevice(family, living, "热水器")); // on the family's central controller
        cloud.centralNetworks(family, "860000000000081", "", "", "");
        cloud.addDevice(family, bedroom, "空调");
        cloud.addDevice(family, bedroom, "加湿器");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000081");
        MyFamily mine = new MyFamily();
        mine.setFamily_Id(family);
        mine.setFamily_Name("我的家");
        mine.setCity("上海市");
        // The screen takes its family from the "family" extra, a MyFamily carrying id, name and
        // city.
        FamilyManageActivity manage = AppFlow.open(new Intent(main, FamilyManageActivity.class).putExtra("family", mine));
        View page = manage.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "卧室") != null));

        AppFlow.answer(manage.findViewById(R.id.rl_family_name), "新家");
        assertTrue(AppFlow.runUntil(() -> cloud.familyNames(userId).equals(Collections.singletonList("新家"))));

        AppFlow.tap(manage.findViewById(R.id.rl_family_address));
        // Picks Hangzhou in the city list opened by the address tap. Both the cloud's city and the
        // tv_familyaddress text must then change.
        SelectCityListActivityTest.hangzhouPicked(manage);
        assertTrue(AppFlow.runUntil(() -> "杭州市".equals(cloud.city(family))));
        assertEquals("杭州市", ((TextView) manage.findViewById(R.id.tv_familyaddress)).getText().toString());

        // the living room, renamed twice, takes in the bedroom's air conditioner, then its water purifier is unbound;
        // the controller's heater has no delete
        AppFlow.tapText(page, "客厅");
        RoomSettingActivity room = AppFlow.open(AppFlow.nextStarted(manage));
        View roomPage = room.getWindow().getDecorView();
        RecyclerView devices = room.findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(roomPage, "热水器") != null));
        // Row 0 is the water purifier and shows its delete control. Row 1 is the heater on the
        // central controller, whose control is GONE.
        assertEquals(View.VISIBLE, devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right).getVisibility());
        assertEquals(View.GONE, devices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.right).getVisibility());
        AppFlow.answer(room.findViewById(R.id.tv_title), "起居室");
        assertTrue(AppFlow.runUntil(() -> cloud.roomNames(family).equals(Arrays.asList("起居室", "卧室"))));
        // A second answer on the same screen must rename the same room again rather than add one,
        // so the list stays two names long and in the same order.
        AppFlow.answer(room.findViewById(R.id.tv_title), "起居间"); // renamed again on the same screen
        assertTrue(AppFlow.runUntil(() -> cloud.roomNames(family).equals(Arrays.asList("起居间", "卧室"))));
        assertTrue(room.findViewById(R.id.ll_add).isShown());
        AppFlow.tap(room.findViewById(R.id.ll_add));
        // The add sheet is a dialog. Waiting for 空调 in it means the bedroom's air conditioner is
        // offered to move in.
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "空调") != null));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView others = sheet.findViewById(R.id.mhrv);
        // Position 0 is the air conditioner, as the cloud list checked below shows. Checking it
        // and confirming with tv_sure moves it, so the living room then holds three devices in
        // this order.
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check).performClick();
        sheet.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, living).equals(Arrays.asList("净水器", "热水器", "空调"))));

        // Gives the list 500 ms to rebind after the move, so position 0 has a holder before its
        // delete control is clicked.
        AppFlow.runFor(500);
        devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right).performClick();
        // The confirm dialog's yes button sends the unbind. Afterwards the cloud, the adapter
        // count and the page must all drop the water purifier.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, living).equals(Arrays.asList("热水器", "空调"))
                && devices.getAdapter().getItemCount() == 2 && AppFlow.withText(roomPage, "净水器") == null));
        // After the unbind the air conditioner sits at position 1 and, having been moved in from
        // another room, keeps a visible delete control.
        assertEquals(View.VISIBLE, devices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.right).getVisibility());
    }

    /** Logs the account in, opens its family's management (the host opens it) and there the room of that name. */
    private static RoomSettingActivity openRoom(String mobile, String family, String roomName) throws Exception {
        // Only the family id is set on the MyFamily; the rooms come from the cloud. Waiting for
        // the room's name keeps the tap from missing a row that has not loaded yet.
        MainActivity_V2 main = MainActivityV2Test.logInAs(mobile);
        MyFamily mine = new MyFamily();
        mine.setFamily_Id(family);
        FamilyManageActivity manage = AppFlow.open(new Intent(main, FamilyManageActivity.class).putExtra("family", mine));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(manage.getWindow().getDecorView(), roomName) != null));
        AppFlow.tapText(manage.getWindow().getDecorView(), roomName);
        return AppFlow.open(AppFlow.nextStarted(manage));
    }

    @Test
    public void aRoomIsRenamedFromItsEditButton() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13900000087", "246810", "我的家"));
        cloud.addRoom(family, "卧室");
        RoomSettingActivity room = openRoom("13900000087", family, "卧室");
        // The edit icon opens the name field and tv_right saves what was typed. The single room
        // must then carry the new name.
        AppFlow.tap(room.findViewById(R.id.iv_edit));
        ((EditText) room.findViewById(R.id.et_roomyname)).setText("书房");
        AppFlow.tap(room.findViewById(R.id.tv_right));
        assertTrue(AppFlow.runUntil(() -> cloud.roomNames(family).equals(Collections.singletonList("书房"))));
    }

    @Test
    public void aRoomWithoutDevicesOfTheCentralControllerOffersNoneToMoveIn() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13900000084", "246810", "我的家"));
        cloud.addDevice(family, cloud.addRoom(family, "卧室"), "空调");
        RoomSettingActivity room = openRoom("13900000084", family, "卧室");
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(room.getWindow().getDecorView(), "空调") != null));
        // With no device of the central controller in the room, the add row is INVISIBLE rather
        // than GONE, so it still takes up its space in the layout.
        assertEquals(View.INVISIBLE, room.findViewById(R.id.ll_add).getVisibility());
    }

    @Test
    public void aDeviceMovedInIsUnboundFromTheRoom() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13900000085", "246810", "我的家"));
        String living = cloud.addRoom(family, "客厅");
        // The heater on the controller lets the living room take in devices, and the bedroom's air
        // conditioner is then the device offered.
        cloud.markTripleSupply(cloud.addDevice(family, living, "热水器"));
        cloud.centralNetworks(family, "860000000000085", "", "", "");
        cloud.addDevice(family, cloud.addRoom(family, "卧室"), "空调");
        RoomSettingActivity room = openRoom("13900000085", family, "客厅");
        RecyclerView devices = room.findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(room.getWindow().getDecorView(), "热水器") != null));
        AppFlow.tap(room.findViewById(R.id.ll_add));
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RecyclerView) sheet.findViewById(R.id.mhrv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check).performClick();
        sheet.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppFlow.runUntil(() -> devices.getAdapter().getItemCount() == 2));

        AppFlow.runFor(500);
        devices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.right).performClick(); // the moved 空调
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Unbinding removes the device from the family, not just from the room: the family's
        // device count falls from two to one.
        assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, living).equals(Collections.singletonList("热水器"))
                && cloud.familyDeviceCount(family) == 1 && devices.getAdapter().getItemCount() == 1));
    }

    @Test
    public void myHomeShowsItsNameAndTheNumberOfMyDevicesAgainOnTheAppsEvent() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000082", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String living = cloud.addRoom(family, "客厅");
        cloud.addDevice(family, living, "净水器");
        cloud.addDevice(family, living, "空调");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000082");
        // PersonalMyHomeActivity shows the family's device count and a name built from the masked
        // mobile number followed by 的家.
        PersonalMyHomeActivity home = AppFlow.open(new Intent(main, PersonalMyHomeActivity.class));
        View page = home.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "2个设备") != null));
        assertTrue(AppFlow.withText(page, "139****0082的家") != null);

        cloud.addDevice(family, living, "加湿器");
        com.ao.supermanager.bean.EventBusCarrier refresh = new com.ao.supermanager.bean.EventBusCarrier();
        // Posting an EventBusCarrier of this type on the default bus makes the open screen reload.
        // The third device, added directly on the cloud, then shows as 3个设备.
        refresh.setEventType("7777"); // what the device pages post after a change
        EventBus.getDefault().post(refresh);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "3个设备") != null));
        assertEquals(userId, SpUtils.getUserId(home));
    }

    @Test
    public void aDeviceOfMyHomeIsRenamedMovedAndUnbound() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000083", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String living = cloud.addRoom(family, "客厅");
        cloud.addDevice(family, living, "空调");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000083");
        // The device list shows each device with its room name. Tapping the device opens
        // DeviceDetailActivity, whose tv_name and tv_roomname must match.
        DeviceDetailListActivity devices = AppFlow.open(new Intent(main, DeviceDetailListActivity.class));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(devices.getWindow().getDecorView(), "空调") != null
                && AppFlow.withText(devices.getWindow().getDecorView(), "客厅") != null));
        AppFlow.tapText(devices.getWindow().getDecorView(), "空调");
        DeviceDetailActivity detail = AppFlow.open(AppFlow.nextStarted(devices));
        assertEquals("空调", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("客厅", ((TextView) detail.findViewById(R.id.tv_roomname)).getText().toString());

        // The remark row renames the device on the cloud, so the living room's single device is
        // then 客厅空调.
        AppFlow.answer(detail.findViewById(R.id.rl_beizhu), "客厅空调");
        assertTrue(AppFlow.runUntil(() -> cloud.deviceNames(family, living).equals(Collections.singletonList("客厅空调"))));
        // Answering the room row with a name that is not yet a room creates 书房 on the cloud and
        // moves the device there, leaving the living room empty.
        AppFlow.answer(detail.findViewById(R.id.rl_room), "书房");
        assertTrue(AppFlow.runUntil(() -> cloud.roomNames(family).equals(Arrays.asList("客厅", "书房"))
                && cloud.deviceNames(family, living).isEmpty()));

        AppFlow.tap(detail.findViewById(R.id.btn_remove));
        // The removal dialog is confirmed through its 确定 text, after which the family must have no
        // device left.
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(AppFlow.runUntil(() -> cloud.familyDeviceCount(family) == 0));
    }
}
