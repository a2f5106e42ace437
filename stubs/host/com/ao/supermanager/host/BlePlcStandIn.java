// Stand-in for the device of the PLC helper (plchelper/BlePlcSearchListActivity, BlePlcDetailActivity), not rebuilt
// here: a peripheral on Robolectric's Bluetooth shadows (BlePeripheralStandIn) advertising service 0xffe1 under the
// name it is given (the helper lists names with "ET07_"), with a notify characteristic 0xffe2 (CONSTANT.UUID_PLC_SERVICE,
// UUDD_PLC_NOTIFY) and no write characteristic: the app writes nothing to it. The device reports what it reads as
// notifications (report), kept until the app switches them on.
package com.ao.supermanager.host;

import com.ao.supermanager.utils.CONSTANT;

import java.util.UUID;

public class BlePlcStandIn extends BlePeripheralStandIn {

    /** Switches the device on: it advertises under the name until closed; address with colons. */
    public BlePlcStandIn(String address, String name) {
        super(address, name, UUID.fromString(CONSTANT.UUID_PLC_SERVICE), null, UUID.fromString(CONSTANT.UUDD_PLC_NOTIFY));
    }

    /** The device reports a reading to the app that is linked to it. */
    public void report(byte[] reading) {
        notifyApp(reading);
    }

    @Override
    protected byte[] onFrame(byte[] frame) {
        return null; // no write characteristic: no frame comes
    }
}
