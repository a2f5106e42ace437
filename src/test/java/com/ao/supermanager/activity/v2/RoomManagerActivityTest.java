/*
 * Tests room management and room picking against rooms seeded in the account's selected family.
 * The first test adds a room, with a duplicate name refused. It then reorders rooms by calling the
 * draggable adapter's drag callbacks, deletes one, and renames one from its details screen,
 * checking the cloud's room order after each step. The second test opens AddAndSelectRoomActivity
 * to pick an existing room, or to add one, and reads the result the screen sets. typeAndConfirm
 * fills the most recently shown text dialog and presses its yes button.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RoomManagerActivityTest {

    /**
     * Acts on whichever dialog was shown last, so the caller must open the text dialog just before
     * calling.
     */
    private static void typeAndConfirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog)).setText(text);
        dialog.findViewById(R.id.yes).performClick();
    }

    @Test
    public void roomsAreAddedDeletedSortedAndRenamedAndListTheirDevices() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000071", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String living = cloud.addRoom(family, "客厅");
        cloud.addDevice(family, living, "净水器");
        cloud.addDevice(family, living, "空调");
        cloud.addRoom(family, "书房");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000071");
        // Sets the current family so the room manager loads this family's rooms.
        SpUtils.setCurrFamilyId(main, family);
        RoomManagerActivity rooms = AppFlow.open(new Intent(main, RoomManagerActivity.class));
        View page = rooms.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "书房") != null));

        AppFlow.tap(rooms.findViewById(R.id.btn_rm_add_room));
        typeAndConfirm("客厅");
        // A name equal to an existing room is refused with a toast before any request.
        assertEquals("房间名已经存在!", ShadowToast.getTextOfLatestToast());
        typeAndConfirm("儿童房");
        // A new room is appended after the existing ones.
        assertTrue(AppFlow.runUntil(() -> cloud.roomNames(family).equals(Arrays.asList("客厅", "书房", "儿童房"))));

        // sort mode: the first room is dragged below the others; the order goes out when sort mode ends
        AppFlow.tap(rooms.findViewById(R.id.iv_warning));
        // The tap switches the list into sort mode; 300 ms lets the rows rebind.
        AppFlow.runFor(300);
        RecyclerView list = rooms.findViewById(R.id.room_manager_rv);
        BaseItemDraggableAdapter<?, ?> adapter = (BaseItemDraggableAdapter<?, ?>) list.getAdapter();
        // Dragging row 0 to 1 and then 1 to 2 moves the first room to the end. The order 客厅, 书房,
        // 儿童房 becomes 书房, 儿童房, 客厅.
        adapter.onItemDragStart(list.findViewHolderForAdapterPosition(0));
        adapter.onItemDragMoving(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // Lets the list rebind between moves so the view holders fetched by position match the
        // moved rows.
        AppFlow.runFor(300);
        adapter.onItemDragMoving(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        adapter.onItemDragEnd(list.findViewHolderForAdapterPosition(2));
        // While sort mode is still on, the cloud's order is unchanged.
        assertEquals(Arrays.asList("客厅", "书房", "儿童房"), cloud.roomNames(family));
        AppFlow.tap(rooms.findViewById(R.id.iv_warning));
        // Tapping the same icon again ends sort mode, and the new order reaches the cloud.
        assertTrue(AppFlow.runUntil(() -> cloud.roomNames(family).equals(Arrays.asList("书房", "儿童房", "客厅"))));

        // delete 书房 (now first)
        AppFlow.runFor(500);
        // Pressing the first row's delete icon opens a confirmation dialog; its yes button sends
        // the delete.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rm_delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(AppFlow.runUntil(() -> cloud.roomNames(family).equals(Arrays.asList("儿童房", "客厅"))));

        // the living room's details list its devices; it is renamed there
        AppFlow.runFor(500);
        // Tapping a room's name opens its details screen, listing the room's devices.
        AppFlow.tapText(page, "客厅");
        RoomDetailsActivity details = AppFlow.open(AppFlow.nextStarted(rooms));
        View detailPage = details.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(detailPage, "净水器") != null
                && AppFlow.withText(detailPage, "空调") != null));
        AppFlow.tap(details.findViewById(R.id.il_modify_roomname));
        typeAndConfirm("大客厅");
        // The rename keeps the room's place in the order.
        assertTrue(AppFlow.runUntil(() -> cloud.roomNames(family).equals(Arrays.asList("儿童房", "大客厅"))));
        // Returning, the manager list shows the new name.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "大客厅") != null));
    }

    @Test
    public void aScreenThatAsksForARoomGetsTheOnePickedOrAddedThere() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000072", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String study = cloud.addRoom(family, "书房");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000072");
        // The picker is opened directly, with the account logged in by logInAs.
        AddAndSelectRoomActivity pick = AppFlow.open(new Intent(main, AddAndSelectRoomActivity.class));
        View page = pick.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "书房") != null));
        AppFlow.tap(pick.findViewById(R.id.btn_sure));
        // Confirming with nothing selected is refused with a toast.
        assertEquals("请至少选择一个房间！", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = pick.findViewById(R.id.rv);
        // Ticking row 0 selects the only seeded room.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        AppFlow.tap(pick.findViewById(R.id.btn_sure));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The result intent carries the chosen room's id under roomId.
        assertEquals(study, shadowOf(pick).getResultIntent().getStringExtra("roomId"));

        AddAndSelectRoomActivity add = AppFlow.open(new Intent(main, AddAndSelectRoomActivity.class));
        AppFlow.runFor(1000);
        // The right title action opens the dialog for adding a room.
        AppFlow.tap(add.findViewById(R.id.tv_right));
        typeAndConfirm("阳台");
        assertTrue(AppFlow.runUntil(() -> cloud.roomNames(family).equals(Arrays.asList("书房", "阳台"))));
        AppFlow.runFor(500);
        // No row is ticked here, yet the result names the added room and carries an id.
        AppFlow.tap(add.findViewById(R.id.btn_sure));
        assertEquals("阳台", shadowOf(add).getResultIntent().getStringExtra("roomName"));
        assertNotNull(shadowOf(add).getResultIntent().getStringExtra("roomId"));
    }
}
