package com.ao.supermanager.localNetWorking;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * @description 局域网udp
 */
public class SSDPSocket {
    private MulticastSocket multicastSocket;
    private InetAddress inetAddress;
    // The group (address:port) is a setting for runs and tests (-Dsupermanager.ssdp.group=127.0.0.1:PORT)
    private final String[] group = System.getProperty("supermanager.ssdp.group", "239.255.255.250:1900").split(":");

    public SSDPSocket() throws IOException {
        multicastSocket = new MulticastSocket(1900);
        inetAddress = InetAddress.getByName(group[0]);
        if (inetAddress.isMulticastAddress()) multicastSocket.joinGroup(inetAddress);
    }

    public void send(String message) throws IOException {
        byte[] data = message.getBytes();
        // The port comes from the group setting and is parsed on each send; the local bind port
        // stays 1900.
        DatagramPacket packet = new DatagramPacket(data, data.length, inetAddress, Integer.parseInt(group[1]));
        multicastSocket.send(packet);
    }

    public DatagramPacket receive() throws IOException {
        // Datagrams longer than 1024 bytes are truncated to fit this buffer.
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        // Blocks until a datagram arrives.
        multicastSocket.receive(packet);
        return packet;
    }

    public void close() {
        if (multicastSocket != null) {
            multicastSocket.close();
        }
    }
}
