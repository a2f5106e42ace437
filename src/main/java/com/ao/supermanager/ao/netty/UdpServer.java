package com.ao.supermanager.ao.netty;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

/**
 * UDP server run on its own thread (new Thread(udpServer).start()). It listens on the port on every
 * interface, which is how datagrams a device sends to the broadcast address ip:port arrive.
 * UdpServerHandler answers each datagram with an OK status; its text is sent on as an in-app
 * (local) broadcast with action "udpReceiver" and the text in the extra of the same name. When the server
 * stops, the extra carries "udpClose".
 */
public class UdpServer implements Runnable, UdpServerListener {
    public static final String TAG = "UdpServer";
    public static final String ACTION = "udpReceiver";

    private final String ip;
    private final int port;
    private final Context context;
    private volatile boolean udpLife = true;
    private volatile Channel channel;

    public UdpServer(String ip, int port, Context context) {
        this.ip = ip;
        this.port = port;
        this.context = context.getApplicationContext();
    }

    /**
     * false stops the server: the socket closes and run() returns.
     */
    public void setUdpLife(boolean udpLife) {
        this.udpLife = udpLife;
        Channel ch = channel;
        if (!udpLife && ch != null) {
            ch.close();
        }
    }

    @Override
    public void run() {
        EventLoopGroup group = new NioEventLoopGroup(1);
        try {
            Bootstrap bootstrap = new Bootstrap()
                    .group(group)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .handler(new ChannelInitializer<NioDatagramChannel>() {
                        @Override
                        protected void initChannel(NioDatagramChannel ch) {
                            ch.pipeline().addLast(new UdpServerHandler(UdpServer.this));
                        }
                    });
            Log.e(TAG, "listening on port " + port + " for datagrams sent to " + ip);
            channel = bootstrap.bind(port).sync().channel();
            if (!udpLife) {
                channel.close();
            }
            channel.closeFuture().await();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            channel = null;
            group.shutdownGracefully();
            sendToReceiver("udpClose");
        }
    }

    @Override
    public void onUdpMessageResponse(Object message) {
        Log.e(TAG, "onUdpMessageResponse:" + message);
        sendToReceiver(message.toString());
    }

    @Override
    public void onUdpServiceStatusConnectChanged(int statusCode) {
        Log.e(TAG, "onUdpServiceStatusConnectChanged:" + statusCode);
    }

    private void sendToReceiver(String data) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(ACTION, data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
