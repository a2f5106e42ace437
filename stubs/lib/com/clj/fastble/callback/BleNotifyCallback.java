// Stand-in for FastBle (com.clj.fastble), not served by Maven Central: notification events from
// BleManager.notify, delivered on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    /** The device accepted the subscription (the CCCD descriptor write succeeded). */
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** Each value the device notifies. */
    public abstract void onCharacteristicChanged(byte[] data);
}
