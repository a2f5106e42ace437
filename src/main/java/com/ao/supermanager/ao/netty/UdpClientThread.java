package com.ao.supermanager.ao.netty;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Sends one UDP datagram (broadcast allowed) with the given text, then tells the handler with
 * message what = 4 (UDP_DATA_SEND) and obj = the text. The system property
 * "supermanager.broadcast.host", when set, replaces the destination address, so runs and tests can
 * keep the datagram on loopback.
 */
public class UdpClientThread extends Thread {
    public static final String TAG = "UdpClientThread";
    /** System property that overrides the destination address. */
    public static final String BROADCAST_HOST_PROPERTY = "supermanager.broadcast.host";
    private static final int UDP_DATA_SEND = 4;

    private final Handler handler;
    private final String ip;
    private final int port;
    private final String msg;

    public UdpClientThread(Handler handler, String ip, int port, String msg) {
        this.handler = handler;
        this.ip = ip;
        this.port = port;
        this.msg = msg;
    }

    @Override
    public void run() {
        String target = System.getProperty(BROADCAST_HOST_PROPERTY, ip);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            byte[] data = msg.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(target), port));
            Log.e(TAG, "sent to " + target + ":" + port + " " + msg);
            Message message = handler.obtainMessage(UDP_DATA_SEND, msg);
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
