// The common part of the stand-ins for the app's BLE peripherals (BleDeviceStandIn, BleCupStandIn, BlePlcStandIn),
// not rebuilt here: a peripheral on Robolectric's Bluetooth shadows. It advertises its name and one 16-bit service
// to the app's scans, accepts the app's GATT connection with that service (a write characteristic, a notify
// characteristic with its configuration descriptor, or one characteristic doing both), passes each frame the app
// writes to the device's own handling and sends the device's replies as notifications, kept until the app switches
// notifications on. Every GATT event reaches the app later on the main looper, as the system's binder thread would
// deliver it.
package com.ao.supermanager.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public abstract class BlePeripheralStandIn implements AutoCloseable {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long ADVERTISING_INTERVAL_MS = 300;

    protected final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final UUID service, write, notify;
    private final ScanResult advertisement;
    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            advertiseOnce();
            main.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };
    private volatile Link link;

    /**
     * Switches the peripheral on: it advertises until closed. address is its Bluetooth address (colons); write or
     * notify may be null when the device has no such characteristic, or the same when one characteristic does both.
     */
    protected BlePeripheralStandIn(String address, String name, UUID service, UUID write, UUID notify) {
        this.service = service;
        this.write = write;
        this.notify = notify;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        advertisement = new ScanResult(device, advertisingData(name, service), -50, SystemClock.elapsedRealtimeNanos());
        main.post(advertise);
    }

    /** Takes one frame the app wrote to the write characteristic; the reply to notify, or null. */
    protected abstract byte[] onFrame(byte[] frame);

    /** Sends a notification to the app on the open link, kept until the app switches notifications on. */
    protected void notifyApp(byte[] value) {
        Link current = link;
        if (current != null) {
            main.post(() -> current.send(value));
        }
    }

    /** Flags, the complete list of 16-bit services (the one service) and the complete local name, parsed as the system does. */
    private static ScanRecord advertisingData(String name, UUID service) {
        int uuid16 = (int) (service.getMostSignificantBits() >>> 32) & 0xffff;
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) uuid16, (byte) (uuid16 >> 8)}, 0, 7);
        data.write(nameBytes.length + 1);
        data.write(0x09);
        data.write(nameBytes, 0, nameBytes.length);
        return ScanRecord.parseFromBytes(data.toByteArray());
    }

    /** Each running scan whose filters take the advertisement hears it, as it would over the air. */
    private void advertiseOnce() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
            boolean heard = scan.scanFilters().isEmpty();
            for (ScanFilter filter : scan.scanFilters()) {
                heard |= filter.matches(advertisement);
            }
            if (heard && scan.scanCallback() != null) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
            }
        }
    }

    /** The app opened a GATT client to the device: it offers its service and accepts the link. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService offered = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notifying = null;
        if (write != null) {
            offered.addCharacteristic(new BluetoothGattCharacteristic(write,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                            | (write.equals(notify) ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0),
                    BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ));
        }
        if (notify != null) {
            notifying = offered.getCharacteristic(notify);
            if (notifying == null) {
                notifying = new BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_READ);
                offered.addCharacteristic(notifying);
            }
            notifying.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            shadow.allowCharacteristicNotification(notifying);
        }
        shadow.addDiscoverableService(offered);
        link = new Link(gatt, shadow.getGattCallback(), notifying);
        shadow.setGattCallback(link);
        main.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** One link to the app: GATT events pass on to the app's callback, frames and subscriptions reach the device. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private boolean notifying;
        private final ArrayList<byte[]> pending = new ArrayList<>();

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifying = false;
            }
            main.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            main.post(() -> app.onCharacteristicWrite(g, characteristic, status));
            if (characteristic.getUuid().equals(write)) {
                byte[] reply = onFrame(characteristic.getValue().clone());
                if (reply != null) {
                    send(reply);
                }
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue());
            }
            main.post(() -> app.onDescriptorWrite(g, descriptor, status));
            if (notifying) {
                for (byte[] value : pending) {
                    send(value);
                }
                pending.clear();
            }
        }

        /** A notification, or kept until the app switches notifications on. */
        void send(byte[] value) {
            if (!notifying) {
                pending.add(value);
                return;
            }
            main.post(() -> app.onCharacteristicChanged(gatt, notify, value));
        }
    }

    /** Switches the device off: it stops advertising. */
    @Override
    public void close() {
        main.removeCallbacks(advertise);
    }
}
