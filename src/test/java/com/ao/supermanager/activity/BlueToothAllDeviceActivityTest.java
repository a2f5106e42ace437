/*
 * Robolectric tests for the first-generation Bluetooth pairing screens, which read devices stored
 * locally through CurdHelper. devicesFound writes one room, three thermostats and three linked
 * devices. BlueToothAllDeviceActivity sorts them into a waiting list, a paired list and a
 * not-paired list by composed status. A waiting thermostat opens BlueToothDiscoveryDeviceActivity,
 * where a room and linked devices are chosen and a frame is written to the log. Reopening the list
 * shows what was stored, including after an unbind. The other tests cover the pairing page's
 * refusals: no room, a blank room name, and a device handed over without its kind.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.db.BlueToothChildDevice;
import com.ao.supermanager.db.BlueToothParentDevice;
import com.ao.supermanager.db.BlueToothRoom;
import com.ao.supermanager.db.CurdHelper;
import com.clj.fastble.data.BleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlueToothAllDeviceActivityTest {
    /**
     * Each constant device MAC is paired with a PLC MAC; the manifold also has a water MAC. All of
     * them appear in the expected frame.
     */
    private static final String THERMOSTAT = "A1A1A1A1A1A1", THERMOSTAT_PLC = "B1B1B1B1B1B1";
    private static final String FAN_COIL = "A2A2A2A2A2A2", FAN_COIL_PLC = "B2B2B2B2B2B2";
    private static final String MANIFOLD = "A3A3A3A3A3A3", MANIFOLD_PLC = "B3B3B3B3B3B3", MANIFOLD_WATER = "C3C3C3C3C3C3";

    /**
     * Stores a thermostat of kind "20". Only THERMOSTAT gets THERMOSTAT_PLC; every other parent
     * gets the same fixed PLC MAC.
     */
    private static void parent(String mac, String name, String status, String roomid) {
        BlueToothParentDevice d = new BlueToothParentDevice();
        d.setMac(mac);
        d.setName(name);
        d.setKind("20");
        d.setComposedstatus(status);
        d.setRoomid(roomid);
        d.setPlcmac(mac.equals(THERMOSTAT) ? THERMOSTAT_PLC : "B0B0B0B0B0B0");
        CurdHelper.createOrUpdateParentDevice(d);
    }

    /**
     * Stores a linked device. FAN_COIL gets FAN_COIL_PLC and every other child gets MANIFOLD_PLC;
     * only kind "23" gets a water MAC.
     */
    private static void child(String mac, String name, String kind, String parentid, String roomid) {
        BlueToothChildDevice d = new BlueToothChildDevice();
        d.setMac(mac);
        d.setName(name);
        d.setKind(kind);
        d.setParentid(parentid);
        d.setRoomid(roomid);
        d.setPlcmac(mac.equals(FAN_COIL) ? FAN_COIL_PLC : MANIFOLD_PLC);
        d.setSubwatermac(kind.equals("23") ? MANIFOLD_WATER : null);
        CurdHelper.createOrUpdateChildDevice(d);
    }

    /** The devices found so far, as the first-generation screens store them: no room yet, one set paired, one not. */
    private static void devicesFound() throws Exception {
        // The result is unused; the call runs before any CurdHelper write, as in the other tests.
        AppFlow.cloud();
        BlueToothRoom study = new BlueToothRoom();
        study.setRoomid("study");
        study.setRoomname("书房");
        CurdHelper.createRoom(study);
        parent(THERMOSTAT, "客厅温控器", "0", "");
        child(FAN_COIL, "客厅风盘", "22", "", "");
        child(MANIFOLD, "地暖分集水器", "23", "", "");
        parent("A4A4A4A4A4A4", "书房温控器", "1", "study");
        // This child belongs to the study thermostat, so it stays out of the waiting list until
        // that thermostat is unbound.
        child("A5A5A5A5A5A5", "书房风盘", "22", "A4A4A4A4A4A4", "study");
        parent("A6A6A6A6A6A6", "阳台温控器", "2", "study");
    }

    /** The texts of the rows' label views in a list, in order. */
    private static List<String> rows(View list, int labelId) {
        List<String> texts = new ArrayList<>();
        // Only the list's current child views are read. Each row must hold a TextView with the
        // given id, or the cast or getText fails.
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            texts.add(((TextView) g.getChildAt(i).findViewById(labelId)).getText().toString());
        }
        return texts;
    }

    private static BlueToothAllDeviceActivity openList() throws Exception {
        return AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), BlueToothAllDeviceActivity.class));
    }

    private static BlueToothDiscoveryDeviceActivity startPairing(BlueToothAllDeviceActivity list) throws Exception {
        // findViewById returns the first matching view in the waiting list, which is the button on
        // its first row.
        list.findViewById(R.id.rv_wattingcompare).findViewById(R.id.tv_start_compare).performClick(); // the thermostat
        Intent next = AppFlow.nextStarted(list);
        // 2000 marks a start from this list; the third test opens the same page with 1000.
        assertEquals(2000, next.getIntExtra("fromwhere", 0));
        return AppFlow.open(next);
    }

    @Test
    public void aThermostatIsComposedWithItsDevicesAndTheListsComeBackAfterReopening() throws Exception {
        devicesFound();
        BlueToothAllDeviceActivity list = openList();
        // Labels read "room-name", so a device with no room starts with "-". Thermostats are
        // listed before linked devices.
        assertEquals(Arrays.asList("-客厅温控器", "-客厅风盘", "-地暖分集水器"),
                rows(list.findViewById(R.id.rv_wattingcompare), R.id.tv_room_name));
        assertEquals(Collections.singletonList("已对码：书房-书房温控器"),
                rows(list.findViewById(R.id.rv_havecompared), R.id.tv_middle_hcomp_name));
        assertEquals(Collections.singletonList("书房-阳台温控器"), rows(list.findViewById(R.id.rv_nocompare), R.id.tv_room_name));

        BlueToothDiscoveryDeviceActivity pairing = startPairing(list);
        assertEquals("客厅温控器", ((TextView) pairing.findViewById(R.id.tv_devicename)).getText().toString());
        View links = pairing.findViewById(R.id.rv_link_list);
        // The pairing page offers the two unpaired linked devices, in the same order as the
        // waiting list.
        assertEquals(Arrays.asList("-客厅风盘", "-地暖分集水器"), rows(links, R.id.tv_link_device_ran));
        pairing.findViewById(R.id.btn_sel_room).performClick();
        // Answers the room-create prompt with "客厅", which becomes the thermostat's room.
        AppFlow.answer(pairing.findViewById(R.id.tv_create), "客厅");
        assertEquals("客厅", ((TextView) pairing.findViewById(R.id.tv_roomname)).getText().toString());
        ((ViewGroup) links).getChildAt(0).findViewById(R.id.cb).performClick();
        // A short run between the two ticks lets the first tick settle before the second.
        AppFlow.runFor(200);
        ((ViewGroup) links).getChildAt(1).findViewById(R.id.cb).performClick();
        pairing.findViewById(R.id.rl_complete).performClick();
        // Each device contributes its kind, then its PLC MAC, then its MAC. The fan coil is
        // followed by "00". The manifold puts its water MAC between its PLC MAC and its own MAC.
        String body = "20" + THERMOSTAT_PLC + THERMOSTAT + "22" + FAN_COIL_PLC + FAN_COIL + "00"
                + "23" + MANIFOLD_PLC + MANIFOLD_WATER + MANIFOLD;
        String frame = null;
        // Scans every log entry and keeps the last one that starts with "final String =", so an
        // older frame cannot be matched.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("final String =")) {
                frame = item.msg.substring("final String =".length());
            }
        }
        // The frame must be "3AEA32", then the body, then exactly two more characters. For
        // example, a 10-character body would give an 18-character frame. The frame itself is the
        // failure message.
        assertTrue(frame, frame.startsWith("3AEA32" + body) && frame.length() == 6 + body.length() + 2);
        pairing.findViewById(R.id.iv_back).performClick();

        BlueToothAllDeviceActivity again = openList(); // the room the thermostat got is stored
        // The thermostat keeps the room "客厅" after reopening, while its linked devices still show
        // no room.
        assertEquals(Arrays.asList("客厅-客厅温控器", "-客厅风盘", "-地暖分集水器"),
                rows(again.findViewById(R.id.rv_wattingcompare), R.id.tv_room_name));
        again.findViewById(R.id.rv_havecompared).findViewById(R.id.tv_unbind_compare).performClick();
        AppFlow.runFor(200);
        // The unbind empties the paired list once the looper has run.
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.rv_havecompared)).getChildCount());

        BlueToothAllDeviceActivity third = openList();
        // After the unbind, the study thermostat and its fan coil rejoin the waiting list on a
        // fresh open, thermostats first.
        assertEquals(Arrays.asList("客厅-客厅温控器", "书房-书房温控器", "-客厅风盘", "-地暖分集水器", "书房-书房风盘"),
                rows(third.findViewById(R.id.rv_wattingcompare), R.id.tv_room_name));
        assertEquals(0, ((ViewGroup) third.findViewById(R.id.rv_havecompared)).getChildCount());
        assertEquals(Collections.singletonList("书房-阳台温控器"), rows(third.findViewById(R.id.rv_nocompare), R.id.tv_room_name));
    }

    @Test
    public void aThermostatWithoutARoomOrWithABlankRoomNameIsRefused() throws Exception {
        devicesFound();
        BlueToothDiscoveryDeviceActivity pairing = startPairing(openList());
        pairing.findViewById(R.id.rl_complete).performClick();
        // Completing before a room is chosen is refused with a toast.
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
        pairing.findViewById(R.id.btn_sel_room).performClick();
        AppFlow.answer(pairing.findViewById(R.id.tv_create), "   ");
        assertEquals("房间名称不能为空", ShadowToast.getTextOfLatestToast());
        // A name of only spaces is rejected, so no room is created beyond the study, and the room
        // label stays empty.
        assertEquals(1, CurdHelper.getAllRooms().size());
        assertEquals("", ((TextView) pairing.findViewById(R.id.tv_roomname)).getText().toString());
    }

    @Test
    public void aDeviceHandedWithoutItsKindCannotBeSubmitted() throws Exception {
        AppFlow.cloud();
        // The found device carries only a Bluetooth address and no kind, which is what the submit
        // check refuses.
        BleDevice found = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("A7:A7:A7:A7:A7:A7"));
        BlueToothDiscoveryDeviceActivity pairing = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(),
                BlueToothDiscoveryDeviceActivity.class).putExtra("fromwhere", 1000).putExtra("ble", found));
        pairing.findViewById(R.id.rl_complete).performClick();
        assertEquals("无设备信息，不可提交", ShadowToast.getTextOfLatestToast());
    }
}
