// Stand-in for the BLE cup (aocup/AoCupScanActivity, AoCupActivity), not rebuilt here: a peripheral on Robolectric's
// Bluetooth shadows (BlePeripheralStandIn) advertising service 0xffe0 under the name it is given, with one
// characteristic 0xffe1 for writes and notifications (CONSTANT.UUID_CUP_SERVICE, UUDD_CUP_WRITE, UUDD_CUP_NOTIFY).
// It takes the app's frames as AoCupActivity writes them: 0xAA, a command, the count of the bytes that follow, those
// bytes; command 0xC2 is the status query (AA C2 03 00 00 3B). The app never switches the cup's notifications on and
// its notify handlers only log, so the cup counts the status queries it took and sends nothing back; a frame of
// another form is dropped.
package com.ao.supermanager.host;

import com.ao.supermanager.utils.CONSTANT;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BleCupStandIn extends BlePeripheralStandIn {
    private static final int HEADER = 0xAA, STATUS_QUERY = 0xC2;

    private final AtomicInteger statusQueries = new AtomicInteger();

    /** Switches the cup on: it advertises under the name until closed; address with colons. */
    public BleCupStandIn(String address, String name) {
        super(address, name, UUID.fromString(CONSTANT.UUID_CUP_SERVICE), UUID.fromString(CONSTANT.UUDD_CUP_WRITE),
                UUID.fromString(CONSTANT.UUDD_CUP_NOTIFY));
    }

    /** The status queries the cup has taken. */
    public int statusQueries() {
        return statusQueries.get();
    }

    @Override
    protected byte[] onFrame(byte[] frame) {
        if (frame.length < 3 || (frame[0] & 0xff) != HEADER || (frame[2] & 0xff) != frame.length - 3) {
            System.out.println("[ble cup] dropped a frame of another form");
            return null;
        }
        if ((frame[1] & 0xff) == STATUS_QUERY) {
            System.out.println("[ble cup] status query " + statusQueries.incrementAndGet());
        }
        return null;
    }
}
