// Plain stand-in for the EZVIZ camera cloud that the EZVIZ Open SDK (com.videogo) reaches, not served by Maven
// Central: the devices it knows, in memory. A run gives devices through putDevice (a camera or lock on the shelf,
// its hotspot open for setup, or one already on the platform; putLock makes one a lock), their records and alarm
// messages; the SDK stand-in brings a device onto the platform through its hotspot setup, reads its cameras and
// keeps their video levels; the host's cloud stand-in reads records and alarms for the app's own paths. No stream
// exists: nothing is rendered.
package com.videogo.openapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class EZCameraCloud {

    /** One device: serial, validate code, its cameras' levels, where it stands, its records and alarms. */
    static final class Device {
        final String serial, validateCode;
        /** The video levels each camera offers (0 fluent .. 3 super clear). */
        final int[] levels;
        /** The current level of each camera, cameras numbered from 1. */
        final int[] cameraLevels;
        /** On the platform (status 1) rather than offline with its hotspot open for setup. */
        boolean online;
        /** The Wi-Fi it took in the hotspot setup. */
        String wifi = "";
        /** The EZVIZ account it belongs to, "" until the app's cloud adds it to one. */
        String accountId = "";
        /** The stream token of the last stream started, "" before one. */
        String streamToken = "";
        /** Its records: start, stop ("yyyy-MM-dd HH:mm:ss"), type ("2" on its SD card, "3" in the cloud). */
        final List<String[]> records = new ArrayList<>();
        /** Its alarm messages: time, text. */
        final List<String[]> alarms = new ArrayList<>();
        /** The name of the lock it is (a door lock with a camera), "" for a camera. */
        String lockName = "";

        Device(String serial, String validateCode, int cameras, int[] levels) {
            this.serial = serial;
            this.validateCode = validateCode;
            this.levels = levels;
            this.cameraLevels = new int[cameras];
            for (int i = 0; i < cameras; i++) {
                cameraLevels[i] = levels.length == 0 ? 0 : levels[levels.length - 1];
            }
        }
    }

    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();

    private EZCameraCloud() {
    }

    /**
     * Gives the cloud a device: its serial and validate code, how many cameras it has and the video levels they
     * offer (each camera starts at the highest). online: already on the platform; otherwise its hotspot
     * EZVIZ_serial (password EZVIZ_validateCode) is open for the Wi-Fi setup. A device given again is replaced.
     */
    public static synchronized void putDevice(String serial, String validateCode, boolean online, int cameras,
                                              int... videoLevels) {
        Device device = new Device(serial, validateCode, cameras, videoLevels);
        device.online = online;
        DEVICES.put(serial, device);
    }

    /** The device is a lock of that name (a door lock with its camera), not a camera. */
    public static synchronized void putLock(String serial, String name) {
        DEVICES.get(serial).lockName = name;
    }

    /** The name of the lock the device is, "" for a camera or an unknown serial. */
    public static synchronized String lockName(String serial) {
        Device device = DEVICES.get(serial);
        return device == null ? "" : device.lockName;
    }

    /** The serials of the devices in the EZVIZ account, in the order they were given. */
    public static synchronized List<String> devicesOf(String accountId) {
        List<String> serials = new ArrayList<>();
        for (Device device : DEVICES.values()) {
            if (device.accountId.equals(accountId)) {
                serials.add(device.serial);
            }
        }
        return serials;
    }

    /** Adds a record of the device's first camera, from start to stop; type "2" SD card, "3" cloud. */
    public static synchronized void putRecord(String serial, String start, String stop, String type) {
        DEVICES.get(serial).records.add(new String[]{start, stop, type});
    }

    /** Adds an alarm message of the device (a lock's or camera's event) at that time. */
    public static synchronized void putAlarm(String serial, String time, String text) {
        DEVICES.get(serial).alarms.add(new String[]{time, text});
    }

    /** Whether the device is known and on the platform. */
    public static synchronized boolean isOnline(String serial) {
        Device device = DEVICES.get(serial);
        return device != null && device.online;
    }

    /** The device's validate code, or null when the cloud does not know the serial. */
    public static synchronized String validateCode(String serial) {
        Device device = DEVICES.get(serial);
        return device == null ? null : device.validateCode;
    }

    /** The EZVIZ account the device belongs to ("" none), or null when the cloud does not know the serial. */
    public static synchronized String accountOf(String serial) {
        Device device = DEVICES.get(serial);
        return device == null ? null : device.accountId;
    }

    /** Adds the device to the EZVIZ account. */
    public static synchronized void addToAccount(String serial, String accountId) {
        DEVICES.get(serial).accountId = accountId;
    }

    /** The Wi-Fi the device took in its hotspot setup ("" before it), or null when unknown. */
    public static synchronized String wifiOf(String serial) {
        Device device = DEVICES.get(serial);
        return device == null ? null : device.wifi;
    }

    /** How many cameras the device has. */
    public static synchronized int cameras(String serial) {
        return DEVICES.get(serial).cameraLevels.length;
    }

    /** The current video level of the device's camera (numbered from 1). */
    public static synchronized int videoLevel(String serial, int cameraNo) {
        return DEVICES.get(serial).cameraLevels[cameraNo - 1];
    }

    /** The token of the device's running stream, "" when none was started. */
    public static synchronized String streamToken(String serial) {
        Device device = DEVICES.get(serial);
        return device == null ? "" : device.streamToken;
    }

    /** The device's records of that type overlapping from..to ("yyyy-MM-dd HH:mm:ss"), as start/stop pairs. */
    public static synchronized List<String[]> records(String serial, String from, String to, String type) {
        List<String[]> found = new ArrayList<>();
        Device device = DEVICES.get(serial);
        if (device != null) {
            for (String[] record : device.records) {
                if (record[2].equals(type) && record[0].compareTo(to) <= 0 && record[1].compareTo(from) >= 0) {
                    found.add(new String[]{record[0], record[1]});
                }
            }
        }
        return found;
    }

    /** The device's alarm messages, oldest first, as time/text pairs; empty when unknown. */
    public static synchronized List<String[]> alarms(String serial) {
        Device device = DEVICES.get(serial);
        return device == null ? new ArrayList<>() : new ArrayList<>(device.alarms);
    }

    static synchronized Device device(String serial) {
        return DEVICES.get(serial);
    }

    /** Starts a stream of the device: a new token is kept as its stream's. */
    static synchronized String startStream(String serial) {
        Device device = DEVICES.get(serial);
        device.streamToken = UUID.randomUUID().toString().replace("-", "");
        return device.streamToken;
    }

    /** The device joined the Wi-Fi given in its hotspot setup and reached the platform. */
    static synchronized void joined(String serial, String wifi) {
        Device device = DEVICES.get(serial);
        device.wifi = wifi;
        device.online = true;
    }

    static synchronized void setLevel(String serial, int cameraNo, int level) {
        DEVICES.get(serial).cameraLevels[cameraNo - 1] = level;
    }
}
