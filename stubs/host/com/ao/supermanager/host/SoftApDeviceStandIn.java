// Stand-in for a device on its own hotspot (the soft-AP endpoint 10.10.10.1:2050, which -Dsupermanager.device.host
// points at 127.0.0.1), not rebuilt here: a plain loopback TCP peer for runs and tests. It takes the one JSON object
// the app writes (BleEntity: ssid, password, randomNumber, fd = family id), closes the connection as the device does
// when it leaves its hotspot for the home network, and then reports itself online to the cloud stand-in under that
// random number and family, as the real device reports to the vendor cloud.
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
                    JSONObject message = JSON.parseObject(readJsonObject(socket.getInputStream()));
                    received = message;
                    System.out.println("[device " + mac + "] network " + message.getString("ssid"));
                    socket.close();
                    cloud.deviceOnline(message.getString("randomNumber"), message.getString("fd"), mac, productName,
                            productType);
                } catch (IOException | RuntimeException closed) {
                    // the hotspot went away or the app hung up before writing
                }
            }
        }, "soft-ap-device");
        thread.setDaemon(true);
        thread.start();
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
