package com.ao.supermanager.ao.netty;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.json.JsonObjectDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

/**
 * TCP client for a device's configuration port (the soft-AP endpoint 10.10.10.1:2050 or the device's
 * own IP). Messages are JSON text in UTF-8: each sent string is written as is, and each complete JSON
 * object received is passed to the listener as a String. The system property
 * "supermanager.device.host", when set, replaces the host given by the caller, so runs and tests
 * can point every device connection at a local stand-in.
 */
public class NettyClient {
    public static final String TAG = "NettyClient";
    /** System property that overrides the device host for every connection. */
    public static final String DEVICE_HOST_PROPERTY = "supermanager.device.host";
    private static final int CONNECT_TIMEOUT_MILLIS = 10 * 1000;

    private final String host;
    private final int port;
    private NettyListener listener;
    private EventLoopGroup group;
    private Channel channel;
    private volatile boolean isConnect = false;

    public NettyClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setListener(NettyListener listener) {
        this.listener = listener;
    }

    /**
     * True from the moment the channel is active until it closes.
     */
    public boolean getConnectStatus() {
        return isConnect;
    }

    /**
     * Starts connecting and returns at once. The outcome arrives through the listener: 1 when
     * connected, 2 when the connection could not be made, 0 when an open connection closes.
     */
    public void connect() {
        final String targetHost = System.getProperty(DEVICE_HOST_PROPERTY, host);
        group = new NioEventLoopGroup(1);
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new JsonObjectDecoder());
                        ch.pipeline().addLast(new StringDecoder(StandardCharsets.UTF_8));
                        ch.pipeline().addLast(new StringEncoder(StandardCharsets.UTF_8));
                        ch.pipeline().addLast(new ClientHandler());
                    }
                });
        Log.e(TAG, "connect " + targetHost + ":" + port);
        final EventLoopGroup connectGroup = group;
        bootstrap.connect(targetHost, port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    channel = future.channel();
                } else {
                    Log.e(TAG, "connect failed: " + future.cause());
                    isConnect = false;
                    connectGroup.shutdownGracefully();
                    if (listener != null) {
                        listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_ERROR);
                    }
                }
            }
        });
    }

    /**
     * Closes the connection, if any, and stops the client's thread. Safe to call more than once.
     */
    public void disconnect() {
        isConnect = false;
        if (channel != null) {
            channel.close();
            channel = null;
        }
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
    }

    /**
     * Writes one message. The future listener learns whether the write succeeded; without an open
     * connection nothing is written and false is returned.
     */
    public boolean sendMsgToServer(String data, ChannelFutureListener futureListener) {
        Channel ch = channel;
        boolean flag = ch != null && isConnect;
        if (flag) {
            ch.writeAndFlush(data).addListener(futureListener);
        }
        return flag;
    }

    private class ClientHandler extends SimpleChannelInboundHandler<String> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            Log.e(TAG, "channelActive");
            channel = ctx.channel();
            isConnect = true;
            if (listener != null) {
                listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_SUCCESS);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Log.e(TAG, "channelInactive");
            isConnect = false;
            if (listener != null) {
                listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_CLOSED);
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String msg) {
            Log.e(TAG, "channelRead0:" + msg);
            if (listener != null) {
                listener.onMessageResponse(msg);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Log.e(TAG, "exceptionCaught", cause);
            ctx.close();
        }
    }
}
