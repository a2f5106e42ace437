/*
 * Listens for UDP multicast datagrams on a background thread and re-sends each payload inside an
 * Android broadcast intent with action "udpMultiReceiver". start() launches runServer(), which
 * joins the group and loops on receive() until the volatile closed flag is set. It then leaves the
 * group, closes the socket and broadcasts "udpClose". stopUdp() sets the flag and closes the
 * socket from another thread, so a blocked receive throws and the loop ends. send() sends one
 * numbered text message to the same group and port from its own socket, and sets closed once the
 * counter reaches 60, which also stops the listener.
 */
package com.ao.supermanager.ao.netty;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

/**
 * UDP 作为组播使用
 */
public class UdpGroupServer {
    private Context context;
    /**
     * Volatile so that a change made by stopUdp() or send() on another thread is seen by the
     * receive loop.
     */
    public volatile boolean closed = false;
    public String ip = "224.0.0.251";//必须是D类地址
    public int port = 8080;
    public int MessageIndex = 0;
    MulticastSocket multicastSocket = null;
    DatagramPacket dpr = null;
    /**
     * One 1024-byte buffer is reused for every receive, so a longer datagram is cut to 1024 bytes.
     */
    byte[] data = new byte[1024];
    InetAddress group;
    public UdpGroupServer(Context context) {
        this.context=context;
    }
    public void start(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                runServer();
            }
        }).start();
    }

    private void runServer() {
        try {
            group = InetAddress.getByName(ip);
            multicastSocket = new MulticastSocket(port);
            multicastSocket.joinGroup(group);
            // The 30-second timeout makes receive() throw periodically, so the loop rechecks
            // closed even when no datagram arrives.
            SetSoTime(30 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure skips the loop, but cleanup still runs and "udpClose" is still
            // broadcast.
            closed = true;
        }
        while (!closed) {
            try {
                Log.e("组播监听中","组播监听中");
                dpr = new DatagramPacket(data, data.length);
                multicastSocket.receive(dpr);
                // Offset and length limit decoding to this datagram's bytes, not stale bytes left
                // in the shared buffer; the platform default charset is used.
                String msg = new String(dpr.getData(), dpr.getOffset(), dpr.getLength());
                Intent intent=new Intent();
                intent.setAction("udpMultiReceiver");
                intent.putExtra("udpMultiReceiver",msg);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                // Timeouts and receive errors land here and the loop simply runs again, so only
                // the closed flag ends listening.
                e.printStackTrace();
            }
        }
        if (multicastSocket != null) {
            if (!multicastSocket.isClosed()) {
                try {
                    // The group is left only while the socket is still open, because stopUdp() may
                    // already have closed it.
                    multicastSocket.leaveGroup(group);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            multicastSocket.close();
        }
        Intent intent=new Intent();
        intent.setAction("udpMultiReceiver");
        // The close notice uses the same action and extra key as real messages, so receivers tell
        // them apart only by the "udpClose" payload.
        intent.putExtra("udpMultiReceiver","udpClose");
        context.sendBroadcast(intent);
        closed = true;
    }

    public void send() {
        DatagramPacket dp;
        try {
            // Post-increment means the first message carries index 0, and the index advances even
            // if the send below fails.
            String msg = "hello ,message from server,"+ MessageIndex++;
            byte data[] = msg.getBytes();
            InetAddress address = InetAddress.getByName(ip);
            dp = new DatagramPacket(data, data.length, address, port);
            // Each send uses a fresh unbound socket, closed in finally even if send throws.
            MulticastSocket mss = new MulticastSocket();
            try {
                mss.send(dp);
            } finally {
                mss.close();
            }
        } catch (Exception e) {
            System.out.println("UdpTestServer send Exception: " + e.toString());
        }
        // After indices 0 to 59 have been used, MessageIndex is 60, so the 60th call sets closed
        // and the listener loop exits at its next check.
        if (MessageIndex >= 60)
            closed = true;  //发送60条后停止
    }

    public void stopUdp() {
        closed = true;
        // Closing the socket interrupts a receive() that is blocked on the listener thread.
        if (multicastSocket != null) {
            multicastSocket.close();
        }
    }

    /**
     * Needs multicastSocket to be created first; runServer calls it only after constructing the
     * socket.
     */
    private void SetSoTime(int timeOut) throws SocketException {
        multicastSocket.setSoTimeout(timeOut);
    }
}
