// Stand-in for a device on its own hotspot (the soft-AP endpoint 10.10.10.1:2050, which -Dsupermanager.device.host
// points at 127.0.0.1), not rebuilt here: a plain loopback TCP/UDP peer for runs and tests. It takes the one JSON
// object the app writes, closes the connection as the device does when it leaves its hotspot for the home network,
// and reports itself online to the cloud stand-in, as the real device reports to the vendor cloud:
// - soft-AP pairing (BleEntity: ssid, password, randomNumber, fd = family id): online under that random number and
//   family;
// - manual pairing ({ssid, pwd}): it announces itself by UDP to the phone's port 65123 until the app acknowledges on
//   65126 (-Dsupermanager.broadcast.host), comes online with no family yet, and answers the app's next TCP
//   connection (its IoT hub check) with {"code":"200"};
// - EasyLink pairing (EasyLinkDeviceStandIn hands it the network over the air): it answers that check only.
package com.ao.supermanager.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SoftApDeviceStandIn implements AutoCloseable {
    private final ServerSocket server;
    private volatile JSONObject received;
    private volatile boolean announced;

    /**
     * Listens on 127.0.0.1 at the port; the device's identity (MAC, product name and type) is what it reports to the
     * cloud once it has the network.
     */
    public SoftApDeviceStandIn(CloudStandIn cloud, int port, String mac, String productName, String productType)
            throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    if (announced) { // on the home network: the app checks the device reached its IoT hub
                        socket.getOutputStream().write("{\"code\":\"200\",\"connectString\":\"\",\"msg\":\"ok\"}"
                                .getBytes(StandardCharsets.UTF_8));
                        continue;
                    }
                    JSONObject message = JSON.parseObject(readJsonObject(socket.getInputStream()));
                    received = message;
                    System.out.println("[device " + mac + "] network " + message.getString("ssid"));
                    socket.close();
                    if (message.containsKey("pwd")) {
                        announce(mac, productType);
                        cloud.deviceOnline(mac, "", mac, productName, productType);
                        announced = true;
                    } else {
                        cloud.deviceOnline(message.getString("randomNumber"), message.getString("fd"), mac, productName,
                                productType);
                    }
                } catch (IOException | RuntimeException closed) {
                    // the hotspot went away or the app hung up before writing
                }
            }
        }, "soft-ap-device");
        thread.setDaemon(true);
        thread.start();
    }

    /** Sends its details to the phone's UDP port 65123 every half second until the app acknowledges on 65126. */
    private static void announce(String mac, String productType) throws IOException {
        byte[] details = details(mac, productType);
        InetAddress phone = InetAddress.getLoopbackAddress();
        try (java.net.DatagramSocket ack = new java.net.DatagramSocket(new InetSocketAddress(phone, 65126));
             java.net.DatagramSocket out = new java.net.DatagramSocket()) {
            ack.setSoTimeout(500);
            for (int tries = 0; tries < 120; tries++) {
                out.send(new java.net.DatagramPacket(details, details.length, phone, 65123));
                try {
                    java.net.DatagramPacket reply = new java.net.DatagramPacket(new byte[512], 512);
                    ack.receive(reply);
                    if (new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8).contains("OK")) {
                        return;
                    }
                } catch (java.net.SocketTimeoutException notYet) {
                    // the app is not listening yet
                }
            }
            throw new IOException("no acknowledgement");
        }
    }

    /** The details a device on the home network tells the phone: its MAC, address on this machine, product type. */
    static byte[] details(String mac, String productType) {
        return JSON.toJSONString(new JSONObject(true).fluentPut("mac", mac).fluentPut("ip", "127.0.0.1")
                .fluentPut("productType", productType).fluentPut("productModel", "").fluentPut("productSeries", "")
                .fluentPut("power", "").fluentPut("smallName", "").fluentPut("PlcDeviceId", "")).getBytes(StandardCharsets.UTF_8);
    }

    /** The device joined the home network by other means (EasyLink): it answers the app's IoT hub check from now on. */
    void onHomeNetwork() {
        announced = true;
    }

    /** The network settings the app wrote (ssid, password, randomNumber, fd, ...), or null before. */
    public JSONObject received() {
        return received;
    }

    /** Reads one JSON object: from its first '{' to the matching '}', strings taken into account. */
    private static String readJsonObject(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        java.io.Reader reader = new java.io.InputStreamReader(in, StandardCharsets.UTF_8);
        int depth = 0;
        boolean inString = false, escaped = false;
        for (int c; (c = reader.read()) != -1; ) {
            if (depth == 0 && c != '{') {
                continue;
            }
            text.append((char) c);
            if (inString) {
                boolean wasEscaped = escaped;
                escaped = !wasEscaped && c == '\\';
                inString = wasEscaped || c != '"';
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '}') {
                depth += c == '{' ? 1 : -1;
                if (depth == 0) {
                    return text.toString();
                }
            }
        }
        throw new IOException("closed before a whole message");
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
