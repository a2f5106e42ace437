/*
 * Netty inbound handler for UDP datagrams. Each packet is decoded as UTF-8 and answered to its
 * sender with a fixed JSON OK reply, then the text is handed to the UdpServerListener. Channel
 * activation and exceptions are reported to the same listener as status codes. Idle events either
 * close the channel (read idle) or write a short test payload (write idle). The listener comes
 * from the constructor and is called from these callbacks without a null check.
 */
package com.ao.supermanager.ao.netty;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class UdpServerHandler extends SimpleChannelInboundHandler<DatagramPacket> {
    public static final String TAG = "UdpServerHandler";
    private UdpServerListener listener;

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {

        // copy() makes a separate buffer that this method releases itself; the original packet is
        // released by SimpleChannelInboundHandler after channelRead0 returns.
        ByteBuf buf = msg.copy().content();
        byte[] req = new byte[buf.readableBytes()];
        buf.readBytes(req);
        buf.release();
        String message;
        //转成字符串
        message = new String(req, "UTF-8");

        String respond = "{\"STATUS\":\"OK\",\"ExtraData\":\"\"}";
        //接收了客户端的消息，并且给客户端一个响应
        byte[] buffer = respond.getBytes("UTF-8");
        // The reply is addressed to msg.sender(), so each client gets the acknowledgement at the
        // address it sent from, before the listener sees the message.
        ctx.writeAndFlush(new DatagramPacket(Unpooled.copiedBuffer(buffer), msg.sender()));
        listener.onUdpMessageResponse(message);
    }

    public UdpServerHandler(UdpServerListener listener) {
        this.listener = listener;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // The event is forwarded down the pipeline first, then inspected here.
        super.userEventTriggered(ctx, evt);
        Log.e(TAG, "时间处理");
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            if (event.state() == IdleState.READER_IDLE) {
                // On read idle the channel is closed, which ends UDP reception on it.
                ctx.close();
                Log.e(TAG, "READER_IDLE 读超时");
            } else if (event.state() == IdleState.WRITER_IDLE) {
                ByteBuf byteBuf = ctx.alloc().buffer();
                byteBuf.writeBytes("mayi test".getBytes());

                ctx.writeAndFlush(byteBuf);
                Log.e(TAG, "WRITER_IDLE 写超时");
            } else {
                Log.e(TAG, "其他超时");
            }
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.e(TAG, "channelActive");
        listener.onUdpServiceStatusConnectChanged(UdpServerListener.STATUS_CONNECT_SUCCESS);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Log.e(TAG, "exceptionCaught");
        // The error status is reported before the stack trace is printed and the channel is
        // closed.
        listener.onUdpServiceStatusConnectChanged(UdpServerListener.STATUS_CONNECT_ERROR);
        cause.printStackTrace();
        ctx.close();
    }
}
