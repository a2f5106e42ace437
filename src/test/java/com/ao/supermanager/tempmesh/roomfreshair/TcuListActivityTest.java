/*
 * Walks a thermostat through a fresh-air unit's TCU list. The test creates a virtual thermostat,
 * gives it a room and valves through RoomListActivity and FanValveListActivity, and makes it the
 * fresh-air master with modes. It then calibrates and saves, unbinds and finally deletes it. The
 * cloud's TCU and unit records are checked after each step. Screens started for a result are
 * opened by hand, and their result codes are fed back through receiveResult, since separately
 * built activities do not pass results to each other. Reopening the list between steps shows that
 * its rows are loaded again rather than kept from the previous activity.
 */
package com.ao.supermanager.tempmesh.roomfreshair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TcuListActivityTest {

    private static final String IMEI = "860000000000041";

    /** The list row that shows the text. */
    private static View row(Activity page, String text) {
        // Climbs from the view with the text to the child directly under the RecyclerView, which
        // is the whole row. The text must lie inside a RecyclerView.
        View view = AppFlow.withText(page.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Presses the list item that shows the text once the list is laid out (its rows are bound again after each
     * press, so a row found before that may show another item by the time it is pressed).
     */
    private static void press(View root, String text) throws Exception {
        // 300 ms lets the list lay out and rebind after the previous press before the text is
        // looked up.
        AppFlow.runFor(300);
        View view = AppFlow.withText(root, text);
        // Climbs to the nearest ancestor with a click listener, which is the item that reacts.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Types into the shown text dialog and confirms. */
    private static void typeIntoDialog(String text) throws Exception {
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(R.id.et_dialog) != null));
        Dialog dialog = AppFlow.dialogShowing(R.id.et_dialog);
        ((EditText) dialog.findViewById(R.id.et_dialog)).setText(text);
        dialog.findViewById(R.id.yes).performClick();
    }

    private static TcuListActivity open(MainActivity_V2 main, String fncu) throws Exception {
        // The extras give the gateway, the fresh-air unit and its PLC code, which the list uses to
        // load thermostats.
        TcuListActivity tcus = AppFlow.open(new Intent(main, TcuListActivity.class).putExtra("g4_id", IMEI)
                .putExtra("fncu_id", fncu).putExtra("plc_id", "2B01"));
        // Waits for the wall thermostat's row, so the list has loaded before the caller uses it.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(tcus.getWindow().getDecorView(), "温控器65") != null));
        return tcus;
    }

    @Test
    public void aThermostatGetsARoomAndValvesAndIsMadeTheFreshAirMasterThenUnboundAndDeleted() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13500000041", "246810", "我的家");
        cloud.gatewayOnline(IMEI, 1, 20, "-72dBm");
        // The returned id is the unit field that later appears in the TCU record.
        String fncu = cloud.gatewayDevice(IMEI, "43", "2B01", "分室新风");
        cloud.gatewayDevice(IMEI, "20", "2041", "温控器"); // a thermostat on the wall, TCU 0x41
        MainActivity_V2 main = MainActivityV2Test.logInAs("13500000041");
        TcuListActivity tcus = open(main, fncu);
        View page = tcus.getWindow().getDecorView();

        // a virtual thermostat takes the highest free TCU id, 0x40
        AppFlow.tap(tcus.findViewById(R.id.btn_create_tcu));
        // The wall thermostat holds 0x41, so the new one gets 0x40, shown as 64 after the name.
        typeIntoDialog("书房");
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "书房64") != null));

        // its room: created on the room list; its valves: 1 and 2
        AppFlow.tap(row(tcus, "书房64").findViewById(R.id.btn_select));
        ShadowActivity.IntentForResult forRooms = AppFlow.startedForResult(tcus);
        RoomListActivity rooms = AppFlow.open(forRooms.intent);
        AppFlow.tap(rooms.findViewById(R.id.btn_create_room));
        typeIntoDialog("书房");
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(rooms.getWindow().getDecorView(), "书房") != null));
        AppFlow.tap(row(rooms, "书房").findViewById(R.id.btn_select));
        ShadowActivity.IntentForResult forValves = AppFlow.startedForResult(rooms);
        FanValveListActivity valves = AppFlow.open(forValves.intent);
        press(valves.getWindow().getDecorView(), "风阀1");
        press(valves.getWindow().getDecorView(), "风阀2");
        AppFlow.tap(valves.findViewById(R.id.btn_finish));
        assertTrue(AppFlow.runUntil(valves::isFinishing));
        // The record reads room|valves|unit|master|modes: here the room, valves 1 and 2, this
        // unit, master 0, and all three mode flags 0.
        assertEquals("书房|1,2|" + fncu + "|0|0,0,0", cloud.tcu(IMEI, "40"));
        // Feeding the valve screen's result to the room screen makes it finish; the room screen's
        // result is then fed to the list.
        shadowOf(rooms).receiveResult(forValves.intent, shadowOf(valves).getResultCode(), null);
        assertTrue(rooms.isFinishing());
        shadowOf(tcus).receiveResult(forRooms.intent, shadowOf(rooms).getResultCode(), null);
        // The row now shows the room and both valves.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "书房 | 风阀1、风阀2") != null));

        // fresh-air master with dehumidifying and negative ions; calibration; the configuration saved
        AppFlow.tap(row(tcus, "书房64").findViewById(R.id.btn_setting));
        Dialog modes = AppFlow.dialogShowing(R.id.rv_mode);
        press(modes.getWindow().getDecorView(), "除湿");
        press(modes.getWindow().getDecorView(), "负氧离子");
        modes.findViewById(R.id.yes).performClick();
        // The master flag becomes 1, and the two chosen modes set the second and third flags.
        assertTrue(AppFlow.runUntil(() -> ("书房|1,2|" + fncu + "|1|0,1,1").equals(cloud.tcu(IMEI, "40"))));
        AppFlow.tap(tcus.findViewById(R.id.tv_right));
        // Confirming the tv_right dialog is the calibration step counted as calibrations=1 below.
        AppFlow.tapText(AppFlow.dialogShowing("确定").getWindow().getDecorView(), "确定");
        AppFlow.tap(tcus.findViewById(R.id.btn_save_tcu));
        assertTrue(AppFlow.runUntil(() -> "calibrations=1,saved=true".equals(cloud.freshAirUnit(fncu))));

        // shown again after reopening
        tcus.finish();
        TcuListActivity again = open(main, fncu);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(again.getWindow().getDecorView(), "书房 | 风阀1、风阀2") != null));
        View master = row(again, "书房64");
        // The master label on the reopened row shows the master flag was loaded back.
        assertEquals(View.VISIBLE, master.findViewById(R.id.img_main_label).getVisibility());
        AppFlow.tap(master.findViewById(R.id.btn_setting));
        Dialog shown = AppFlow.dialogShowing(R.id.rv_mode);
        // Waits for the mode list to bind before reading the colour; a chosen mode's text is
        // white.
        AppFlow.runFor(300);
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) AppFlow.withText(shown.getWindow().getDecorView(), "除湿")).getCurrentTextColor());
        shown.findViewById(R.id.no).performClick();

        // unbound: the valves and the master go; then deleted
        AppFlow.tap(row(again, "书房64").findViewById(R.id.tv_unbind));
        AppFlow.dialogShowing(R.id.message).findViewById(R.id.yes).performClick();
        // Unbinding clears the valves, the unit and the master flag but keeps the room name and
        // mode flags.
        assertTrue(AppFlow.runUntil(() -> "书房|||0|0,1,1".equals(cloud.tcu(IMEI, "40"))));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(again.getWindow().getDecorView(), "书房") != null));
        AppFlow.tap(row(again, "书房64").findViewById(R.id.tv_delete));
        AppFlow.dialogShowing(R.id.message).findViewById(R.id.yes).performClick();
        // Deleting removes the TCU record entirely.
        assertTrue(AppFlow.runUntil(() -> cloud.tcu(IMEI, "40") == null));
        again.finish();
        TcuListActivity third = open(main, fncu);
        AppFlow.runFor(500);
        // A fresh list no longer shows the deleted thermostat.
        assertNull(AppFlow.withText(third.getWindow().getDecorView(), "书房64"));
    }
}
