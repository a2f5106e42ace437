// Stand-in for FastBle (com.clj.fastble), not served by Maven Central: scan events from
// BleManager.scan, delivered on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    /** false when Bluetooth is off or another scan is still running. */
    public abstract void onScanStarted(boolean success);

    /** Once for each device (by MAC) the scan finds. */
    public abstract void onScanning(BleDevice bleDevice);

    /** At the time-out, on cancelScan or when the system scan fails: every device found. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
