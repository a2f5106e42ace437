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
// Advertising, the GATT link and the notifications are BlePeripheralStandIn's.
package com.ao.supermanager.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ao.supermanager.utils.AES;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.CRC16Utils;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class BleDeviceStandIn extends BlePeripheralStandIn {
    private final CloudStandIn cloud;
    private final String mac, productName, productType;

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
        super(mac.replaceAll("(..)(?!$)", "$1:"), "AOSMITH_" + productType + "_" + mac.substring(mac.length() - 4),
                UUID.fromString(CONSTANT.UUID_SERVICE), UUID.fromString(CONSTANT.UUID_WRITE),
                UUID.fromString(CONSTANT.UUID_NOTIFY));
        this.cloud = cloud;
        this.mac = mac;
        this.productName = productName;
        this.productType = productType;
    }

    /** The network settings the app sent (ssid, password, randomNumber, fd, ...), or null before. */
    public JSONObject received() {
        return received;
    }

    /** The next data frame reaches the device with one bit flipped, as interference on the air would leave it. */
    public void damageNextDataFrame() {
        damageNext = true;
    }

    /** Takes one frame from the app; the reply to notify, or null. */
    @Override
    protected byte[] onFrame(byte[] frame) {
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
}
