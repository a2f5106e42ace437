package com.ao.supermanager.bluetoothrelated.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Reports a device together with its new send state.
 */
public interface BlinkySendCallback {

	/**
	 * Called when the send state of the device changes.
	 *
	 * 发送状态改变时被调用
	 *
	 */
	void onSendStateChanged(final BluetoothDevice device, final boolean state);
}
