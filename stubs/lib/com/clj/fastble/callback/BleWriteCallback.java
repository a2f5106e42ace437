// Stand-in for FastBle (com.clj.fastble), not served by Maven Central: write results from
// BleManager.write, delivered on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** Once for each packet written: current counts from 1 to total, justWrite is that packet. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
