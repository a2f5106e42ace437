// Stand-in for a device paired over Bluetooth (blenetlink/*: BleScanListActivity, BleLinkingActivity), not rebuilt
// here: a plain BLE peripheral on Robolectric's Bluetooth shadows for tests. It advertises the pairing service 0x0922
// under the name "AOSMITH_<product type>_<last four of its MAC>", accepts the app's GATT connection (service 0x0922,
// write characteristic 0x0923, notify characteristic 0x0924 with its configuration descriptor) and takes the app's
// frames as the device firmware does:
// - 0x01 header: group count (1 byte), ciphertext length (2 bytes), CRC-16/CCITT-FALSE of the ciphertext (2 bytes);
//   the device answers 0x02 0x01 (ready for the data) once the app has switched notifications on;
// - 0x03 groups of 19 ciphertext bytes, then 0x04 with the last group; the device checks the group count, the length
//   and the CRC, decrypts the AES ciphertext (the app's BleEntity JSON: ssid, password, randomNumber, fd, env,
//   appSecret) and answers 0x05, CRC (2 bytes), group count, result (0x01 taken, 0x00 refused); the app reads only
//   the result, the bytes before it are this stand-in's choice.
// Once it has the network it reports itself online to the cloud stand-in under the app's random number and family,
// as the real device reports to the vendor cloud.
// Replies go out as notifications; every GATT event reaches the app later on the main looper, as the system's binder
// thread would deliver it.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ao.supermanager.utils.AES;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.CRC16Utils;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class BleDeviceStandIn implements AutoCloseable {
    private static final UUID SERVICE = UUID.fromString(CONSTANT.UUID_SERVICE);
    private static final UUID WRITE = UUID.fromString(CONSTANT.UUID_WRITE);
    private static final UUID NOTIFY = UUID.fromString(CONSTANT.UUID_NOTIFY);
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long ADVERTISING_INTERVAL_MS = 300;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CloudStandIn cloud;
    private final String mac, productName, productType;
    private final BluetoothDevice device;
    private final ScanResult advertisement;
    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            advertiseOnce();
            main.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    // The frames of one transfer; touched on the main looper only.
    private int groups, length, crc, groupsReceived;
    private final ByteArrayOutputStream ciphertext = new ByteArrayOutputStream();
    private volatile boolean damageNext;
    private volatile JSONObject received;

    /**
     * Switches the device on: it advertises until closed. The MAC is its Wi-Fi MAC as the cloud knows it (12 hex
     * digits); its Bluetooth address is the same with colons. Product name and type are what it reports online.
     */
    public BleDeviceStandIn(CloudStandIn cloud, String mac, String productName, String productType) {
        this.cloud = cloud;
        this.mac = mac;
        this.productName = productName;
        this.productType = productType;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.replaceAll("(..)(?!$)", "$1:"));
        shadowOf(device).setName("AOSMITH_" + productType + "_" + mac.substring(mac.length() - 4));
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        advertisement = new ScanResult(device, advertisingData(device.getName()), -50, SystemClock.elapsedRealtimeNanos());
        main.post(advertise);
    }

    /** The network settings the app sent (ssid, password, randomNumber, fd, ...), or null before. */
    public JSONObject received() {
        return received;
    }

    /** The next data frame reaches the device with one bit flipped, as interference on the air would leave it. */
    public void damageNextDataFrame() {
        damageNext = true;
    }

    /** Flags, the complete list of 16-bit services (0x0922) and the complete local name, parsed as the system does. */
    private static ScanRecord advertisingData(String name) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, 0x22, 0x09}, 0, 7);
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
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Link(gatt, shadow.getGattCallback(), notify));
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
            if (WRITE.equals(characteristic.getUuid())) {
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
        private void send(byte[] value) {
            if (!notifying) {
                pending.add(value);
                return;
            }
            main.post(() -> app.onCharacteristicChanged(gatt, notify, value));
        }
    }

    /** Takes one frame from the app; the reply to notify, or null. */
    private byte[] onFrame(byte[] frame) {
        switch (frame[0]) {
            case 0x01:
                groups = frame[1] & 0xff;
                length = (frame[2] & 0xff) << 8 | frame[3] & 0xff;
                crc = (frame[4] & 0xff) << 8 | frame[5] & 0xff;
                groupsReceived = 0;
                ciphertext.reset();
                return new byte[]{0x02, 0x01};
            case 0x03:
            case 0x04:
                if (damageNext) {
                    damageNext = false;
                    frame[1] ^= 0x01;
                }
                groupsReceived++;
                ciphertext.write(frame, 1, frame.length - 1);
                return frame[0] == 0x04 ? onLastGroup() : null;
            default:
                return null;
        }
    }

    /** The whole ciphertext is in: checked, decrypted, and once taken the device joins the network. */
    private byte[] onLastGroup() {
        byte[] data = ciphertext.toByteArray();
        JSONObject network = null;
        if (groupsReceived == groups && data.length == length && CRC16Utils.CRC_16_CCITT_FALSE(data, 16) == crc) {
            try {
                network = JSON.parseObject(new AES().decrypt(data));
            } catch (RuntimeException unreadable) {
                // not encrypted with the device's key
            }
        }
        byte result = (byte) (network != null ? 0x01 : 0x00);
        byte[] reply = {0x05, (byte) (crc >> 8), (byte) crc, (byte) groups, result};
        if (network != null) {
            received = network;
            System.out.println("[ble device " + mac + "] network " + network.getString("ssid"));
            cloud.deviceOnline(network.getString("randomNumber"), network.getString("fd"), mac, productName,
                    productType);
        }
        return reply;
    }

    /** Switches the device off: it stops advertising. */
    @Override
    public void close() {
        main.removeCallbacks(advertise);
    }
}
