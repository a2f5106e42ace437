// Stand-in for FastBle (com.clj.fastble), not served by Maven Central: the BLE manager the app uses
// to scan, connect, subscribe to notifications and write characteristics, done over Android's own
// BluetoothLeScanner and BluetoothGatt. All work runs on the main looper and every callback is
// delivered there.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {

    private static final String TAG = "FastBle";
    /** Client Characteristic Configuration descriptor, written to switch notifications on and off. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private boolean logEnabled;
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    // The running scan; touched on the main looper only.
    private ScanCallback systemScanCallback;
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    // Connections being made or made, by MAC. Changed on the main looper only; isConnected may
    // read it from any thread.
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        context = app;
        BluetoothManager bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /** A failed connect is tried again count more times, interval ms apart. */
    public BleManager setReConnectCount(int count, long interval) {
        // Count and interval are kept as given. FastBle caps the count at 10 and raises a negative
        // interval to 0.
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    /** Packet size for writes that ask to be split. */
    public BleManager setSplitWriteNum(int num) {
        // Any value is stored, including 0 and negatives. FastBle keeps its previous packet size
        // unless num is above 0.
        splitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        // Kept as given. FastBle turns a time of 0 or less into 100 ms.
        connectOverTime = time;
        return this;
    }

    /** Time-out in ms for a single write or notify subscription. */
    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.enable();
        }
    }

    // ---------------------------------------------------------------- scan

    public void scan(final BleScanCallback callback) {
        // A null callback is not checked here. FastBle's scan, connect, notify and write each
        // throw IllegalArgumentException for a null callback before doing anything.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                startScan(callback);
            }
        });
    }

    public void cancelScan() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (systemScanCallback != null) {
                    stopScan();
                }
            }
        });
    }

    private void startScan(BleScanCallback callback) {
        if (!isBlueEnable()) {
            log("scan: Bluetooth is off");
            callback.onScanStarted(false);
            return;
        }
        if (systemScanCallback != null) {
            log("scan: a scan is already running");
            callback.onScanStarted(false);
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        UUID[] serviceUuids = scanRuleConfig.getServiceUuids();
        if (serviceUuids != null) {
            for (UUID uuid : serviceUuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        scanResults.clear();
        scanCallback = callback;
        systemScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final ScanCallback self = this;
                final BluetoothDevice device = result.getDevice();
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onDeviceFound(self, device);
                    }
                });
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }

            @Override
            public void onScanFailed(final int errorCode) {
                final ScanCallback self = this;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (systemScanCallback == self) {
                            log("scan failed, error " + errorCode);
                            stopScan();
                        }
                    }
                });
            }
        };
        bluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, systemScanCallback);
        log("scan started");
        callback.onScanStarted(true);
        if (scanRuleConfig.getScanTimeOut() > 0) {
            mainHandler.postDelayed(scanTimeout, scanRuleConfig.getScanTimeOut());
        }
    }

    private void onDeviceFound(ScanCallback from, BluetoothDevice device) {
        if (from != systemScanCallback) {
            return;
        }
        for (BleDevice known : scanResults) {
            if (known.getMac().equals(device.getAddress())) {
                return;
            }
        }
        BleDevice bleDevice = new BleDevice(device);
        scanResults.add(bleDevice);
        log("found " + bleDevice.getMac() + " " + bleDevice.getName());
        scanCallback.onScanning(bleDevice);
    }

    private void stopScan() {
        mainHandler.removeCallbacks(scanTimeout);
        ScanCallback running = systemScanCallback;
        BleScanCallback callback = scanCallback;
        systemScanCallback = null;
        scanCallback = null;
        // With Bluetooth off the scanner is gone and the system has already ended the scan.
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(running);
        }
        log("scan finished, " + scanResults.size() + " device(s)");
        callback.onScanFinished(new ArrayList<>(scanResults));
    }

    // ---------------------------------------------------------------- connection

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                startConnect(bleDevice, callback);
            }
        });
    }

    public void connect(String mac, BleGattCallback callback) {
        connect(new BleDevice(bluetoothAdapter.getRemoteDevice(mac)), callback);
    }

    /**
     * Neither the callback nor the device is checked for null, so a null bleDevice fails at
     * getMac. FastBle instead reports a null device, or one without a BluetoothDevice, through
     * onConnectFail.
     */
    private void startConnect(BleDevice bleDevice, BleGattCallback callback) {
        if (!isBlueEnable()) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth is off"));
            return;
        }
        Connection existing = connections.get(bleDevice.getMac());
        if (existing != null) {
            if (existing.connected) {
                // Already linked: the new caller takes over the link's events.
                existing.callback = callback;
                callback.onStartConnect();
                callback.onConnectSuccess(existing.bleDevice, existing.gatt, BluetoothGatt.GATT_SUCCESS);
                return;
            }
            existing.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        callback.onStartConnect();
        connection.open();
    }

    public boolean isConnected(BleDevice bleDevice) {
        return connectedFor(bleDevice) != null;
    }

    /** Drops the link; onDisConnected follows with isActiveDisConnected true. */
    public void disconnect(final BleDevice bleDevice) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (bleDevice == null) {
                    return;
                }
                Connection connection = connections.get(bleDevice.getMac());
                if (connection == null) {
                    return;
                }
                connection.activeDisconnect = true;
                if (connection.connected) {
                    connection.gatt.disconnect();
                } else {
                    connection.close();
                    connections.remove(bleDevice.getMac());
                }
            }
        });
    }

    /** Closes every connection at once, without further callbacks. */
    public void destroy() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Connection connection : connections.values()) {
                    connection.close();
                }
                connections.clear();
            }
        });
    }

    // ---------------------------------------------------------------- notify / write

    public void notify(final BleDevice bleDevice, final String uuidService, final String uuidNotify,
                       final BleNotifyCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Connection connection = connectedFor(bleDevice);
                if (connection == null) {
                    callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "device is not connected"));
                    return;
                }
                BluetoothGattCharacteristic characteristic = connection.findCharacteristic(uuidService, uuidNotify);
                if (characteristic == null
                        || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                    callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER,
                            "characteristic " + uuidNotify + " does not support notify"));
                    return;
                }
                connection.enableNotify(characteristic, callback);
            }
        });
    }

    public void stopNotify(final BleDevice bleDevice, final String uuidService, final String uuidNotify) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Connection connection = connectedFor(bleDevice);
                if (connection == null) {
                    return;
                }
                BluetoothGattCharacteristic characteristic = connection.findCharacteristic(uuidService, uuidNotify);
                if (characteristic != null) {
                    connection.disableNotify(characteristic);
                }
            }
        });
    }

    /**
     * Writes data to the characteristic. With split, data longer than the split size
     * (setSplitWriteNum) goes out in packets of that size, each after the previous one is
     * confirmed; otherwise it is written in one go.
     */
    public void write(final BleDevice bleDevice, final String uuidService, final String uuidWrite,
                      final byte[] data, final boolean split, final BleWriteCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Connection connection = connectedFor(bleDevice);
                if (connection == null) {
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "device is not connected"));
                    return;
                }
                BluetoothGattCharacteristic characteristic = connection.findCharacteristic(uuidService, uuidWrite);
                if (characteristic == null || (characteristic.getProperties()
                        & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER,
                            "characteristic " + uuidWrite + " does not support write"));
                    return;
                }
                // Data is not checked before it is packed. FastBle reports onWriteFailure for null
                // data, and for empty data on a single write. Here null data fails at data.length
                // when split is set, and empty data is sent as one empty packet.
                List<byte[]> packets = new ArrayList<>();
                if (split && data.length > splitWriteNum) {
                    for (int i = 0; i < data.length; i += splitWriteNum) {
                        packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + splitWriteNum)));
                    }
                } else {
                    packets.add(data);
                }
                connection.write(characteristic, packets, callback);
            }
        });
    }

    // ---------------------------------------------------------------- internals

    private Connection connectedFor(BleDevice bleDevice) {
        if (bleDevice == null) {
            return null;
        }
        Connection connection = connections.get(bleDevice.getMac());
        return connection != null && connection.connected ? connection : null;
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }

    /** One pending write: its packets, how many are confirmed, and its time-out. */
    private final class WriteRequest {
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final BleWriteCallback callback;
        int confirmed;
        final Runnable timeout;

        WriteRequest(final Connection connection, BluetoothGattCharacteristic characteristic,
                     List<byte[]> packets, final BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.packets = packets;
            this.callback = callback;
            this.timeout = new Runnable() {
                @Override
                public void run() {
                    connection.writeRequests.remove(WriteRequest.this.characteristic.getUuid());
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "write timed out"));
                }
            };
        }
    }

    /** The GATT link to one device, from the first connect attempt until it is closed. */
    private final class Connection extends BluetoothGattCallback {

        final BleDevice bleDevice;
        BleGattCallback callback;
        BluetoothGatt gatt;
        volatile boolean connected;
        boolean activeDisconnect;
        int retriesLeft = reConnectCount;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, Runnable> notifyTimeouts = new HashMap<>();
        final Map<UUID, WriteRequest> writeRequests = new HashMap<>();

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                connectFailed(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timed out"));
            }
        };
        final Runnable retry = new Runnable() {
            @Override
            public void run() {
                open();
            }
        };

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        void open() {
            log("connecting to " + bleDevice.getMac());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = bleDevice.getDevice().connectGatt(context, scanRuleConfig.isAutoConnect(), this,
                        BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = bleDevice.getDevice().connectGatt(context, scanRuleConfig.isAutoConnect(), this);
            }
            mainHandler.postDelayed(connectTimeout, connectOverTime);
        }

        void connectFailed(BleException exception) {
            mainHandler.removeCallbacks(connectTimeout);
            closeGatt();
            if (retriesLeft > 0) {
                retriesLeft--;
                log("connect to " + bleDevice.getMac() + " failed (" + exception.getDescription()
                        + "), retrying in " + reConnectInterval + " ms");
                mainHandler.postDelayed(retry, reConnectInterval);
            } else {
                log("connect to " + bleDevice.getMac() + " failed: " + exception.getDescription());
                if (connections.get(bleDevice.getMac()) == this) {
                    connections.remove(bleDevice.getMac());
                }
                callback.onConnectFail(bleDevice, exception);
            }
        }

        void closeGatt() {
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
        }

        /** Ends this connection and anything pending on it, without telling the app. */
        void close() {
            mainHandler.removeCallbacks(connectTimeout);
            mainHandler.removeCallbacks(retry);
            for (Runnable timeout : notifyTimeouts.values()) {
                mainHandler.removeCallbacks(timeout);
            }
            for (WriteRequest request : writeRequests.values()) {
                mainHandler.removeCallbacks(request.timeout);
            }
            notifyTimeouts.clear();
            writeRequests.clear();
            notifyCallbacks.clear();
            connected = false;
            closeGatt();
        }

        BluetoothGattCharacteristic findCharacteristic(String uuidService, String uuidCharacteristic) {
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        @SuppressWarnings("deprecation")
        void enableNotify(BluetoothGattCharacteristic characteristic, final BleNotifyCallback notifyCallback) {
            final UUID uuid = characteristic.getUuid();
            Runnable previous = notifyTimeouts.remove(uuid);
            if (previous != null) {
                mainHandler.removeCallbacks(previous);
            }
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                notifyCallback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER,
                        "setCharacteristicNotification failed"));
                return;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                notifyCallback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER,
                        "characteristic has no client configuration descriptor"));
                return;
            }
            notifyCallbacks.put(uuid, notifyCallback);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(descriptor)) {
                notifyCallbacks.remove(uuid);
                notifyCallback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER,
                        "writeDescriptor failed"));
                return;
            }
            Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    notifyTimeouts.remove(uuid);
                    notifyCallbacks.remove(uuid);
                    notifyCallback.onNotifyFailure(new BleException(BleException.ERROR_CODE_TIMEOUT,
                            "notify timed out"));
                }
            };
            notifyTimeouts.put(uuid, timeout);
            mainHandler.postDelayed(timeout, operateTimeout);
        }

        @SuppressWarnings("deprecation")
        void disableNotify(BluetoothGattCharacteristic characteristic) {
            UUID uuid = characteristic.getUuid();
            Runnable timeout = notifyTimeouts.remove(uuid);
            if (timeout != null) {
                mainHandler.removeCallbacks(timeout);
            }
            notifyCallbacks.remove(uuid);
            gatt.setCharacteristicNotification(characteristic, false);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }

        void write(BluetoothGattCharacteristic characteristic, List<byte[]> packets, BleWriteCallback writeCallback) {
            WriteRequest previous = writeRequests.remove(characteristic.getUuid());
            if (previous != null) {
                mainHandler.removeCallbacks(previous.timeout);
            }
            WriteRequest request = new WriteRequest(this, characteristic, packets, writeCallback);
            writeRequests.put(characteristic.getUuid(), request);
            sendPacket(request);
        }

        @SuppressWarnings("deprecation")
        void sendPacket(WriteRequest request) {
            request.characteristic.setValue(request.packets.get(request.confirmed));
            if (!gatt.writeCharacteristic(request.characteristic)) {
                writeRequests.remove(request.characteristic.getUuid());
                request.callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER,
                        "writeCharacteristic failed"));
                return;
            }
            mainHandler.postDelayed(request.timeout, operateTimeout);
        }

        void onWriteDone(UUID uuid, int status) {
            WriteRequest request = writeRequests.get(uuid);
            if (request == null) {
                return;
            }
            mainHandler.removeCallbacks(request.timeout);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                writeRequests.remove(uuid);
                request.callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT,
                        "write failed, gatt status " + status));
                return;
            }
            byte[] packet = request.packets.get(request.confirmed);
            request.confirmed++;
            boolean more = request.confirmed < request.packets.size();
            if (!more) {
                writeRequests.remove(uuid);
            }
            request.callback.onWriteSuccess(request.confirmed, request.packets.size(), packet);
            if (more && writeRequests.get(uuid) == request) {
                sendPacket(request);
            }
        }

        void onNotifyDone(UUID uuid, int status) {
            Runnable timeout = notifyTimeouts.remove(uuid);
            if (timeout == null) {
                return;
            }
            mainHandler.removeCallbacks(timeout);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                notifyCallbacks.get(uuid).onNotifySuccess();
            } else {
                notifyCallbacks.remove(uuid).onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT,
                        "notify failed, gatt status " + status));
            }
        }

        void deliverChanged(final BluetoothGatt g, final UUID uuid, final byte[] value) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
                    if (notifyCallback != null) {
                        notifyCallback.onCharacteristicChanged(value);
                    }
                }
            });
        }

        // BluetoothGattCallback methods run on a binder thread; each hands over to the main looper.

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    if (connected) {
                        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            log("disconnected from " + bleDevice.getMac() + ", status " + status);
                            if (connections.get(bleDevice.getMac()) == Connection.this) {
                                connections.remove(bleDevice.getMac());
                            }
                            close();
                            callback.onDisConnected(activeDisconnect, bleDevice, g, status);
                        }
                    } else if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        if (!g.discoverServices()) {
                            connectFailed(new BleException(BleException.ERROR_CODE_GATT, "discoverServices failed"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        connectFailed(new BleException(BleException.ERROR_CODE_GATT,
                                "connect failed, gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt || connected) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        mainHandler.removeCallbacks(connectTimeout);
                        connected = true;
                        log("connected to " + bleDevice.getMac());
                        callback.onConnectSuccess(bleDevice, g, status);
                    } else {
                        connectFailed(new BleException(BleException.ERROR_CODE_GATT,
                                "service discovery failed, gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic,
                                          final int status) {
            final UUID uuid = characteristic.getUuid();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        onWriteDone(uuid, status);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            if (!CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                return;
            }
            final UUID uuid = descriptor.getCharacteristic().getUuid();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        onNotifyDone(uuid, status);
                    }
                }
            });
        }

        /** Called up to Android 12; the value is copied before the characteristic is reused. */
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            deliverChanged(g, characteristic.getUuid(), value == null ? new byte[0] : value.clone());
        }

        /** Called from Android 13 on, in place of the two-argument form. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            deliverChanged(g, characteristic.getUuid(), value);
        }
    }
}
