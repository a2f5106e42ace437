// Stand-in for a device in EasyLink mode within range of the phone (the FogCloud EasyLink broadcast, which the SDK's
// stand-in sends to 127.0.0.1 here), not rebuilt: a loopback UDP peer on EasylinkP2P.DEVICE_PORT. It takes the SSID and
// password the app broadcasts, joins that network (online on the cloud stand-in, with no family yet, as a manually
// paired device), answers the broadcast with its details (mac, ip on this machine, productType) and, on port 2050 as
// SoftApDeviceStandIn does, the app's IoT hub check with {"code":"200"}. Started by a test or by the start
// (-Dstart.easylink=<MAC>:<product type>); without one in range the app's run times out.
package com.ao.supermanager.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class EasyLinkDeviceStandIn implements AutoCloseable {
    private final DatagramSocket air;
    private final SoftApDeviceStandIn device;
    private volatile JSONObject received;

    /** In range from now on: the device's MAC, product name and type are what it reports once it has the network. */
    public EasyLinkDeviceStandIn(CloudStandIn cloud, String mac, String productName, String productType)
            throws IOException {
        device = new SoftApDeviceStandIn(cloud, 2050, mac, productName, productType);
        air = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), EasylinkP2P.DEVICE_PORT));
        Thread thread = new Thread(() -> {
            byte[] details = SoftApDeviceStandIn.details(mac, productType);
            while (!air.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                    air.receive(packet);
                    JSONObject network = JSON.parseObject(new String(packet.getData(), 0, packet.getLength(),
                            StandardCharsets.UTF_8));
                    if (received == null) { // it joins the network once, however often the phone repeats it
                        System.out.println("[device " + mac + "] EasyLink network " + network.getString("ssid"));
                        cloud.deviceOnline(mac, "", mac, productName, productType);
                        device.onHomeNetwork();
                    }
                    received = network;
                    air.send(new DatagramPacket(details, details.length, packet.getSocketAddress()));
                } catch (IOException | RuntimeException closed) {
                    // out of range, or a datagram that is no EasyLink broadcast
                }
            }
        }, "easylink-device");
        thread.setDaemon(true);
        thread.start();
    }

    /** The network the app broadcast (ssid, password), or null before. */
    public JSONObject received() {
        return received;
    }

    @Override
    public void close() throws IOException {
        air.close();
        device.close();
    }
}
