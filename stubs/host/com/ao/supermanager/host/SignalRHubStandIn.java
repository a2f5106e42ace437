// Stand-in for the message push centre's SignalR hub (AoSmithSignalRService's address, .../message-push-center/v1/signalr,
// which is not rebuilt here): a small hub on 127.0.0.1 over Netty (served) for runs and tests. It answers the client's
// negotiate (WebSockets only), takes the WebSocket of the JSON hub protocol (handshake, pings, close) and sends the
// "content" messages a run or test gives to the clients connected with that client key (the user id). The app reaches it
// through -Dsupermanager.signalr.server=http://127.0.0.1:PORT.
package com.ao.supermanager.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class SignalRHubStandIn {

    private static final String PATH = "/message-push-center/v1/signalr";
    /** Ends each message of the hub protocol. */
    private static final char RS = '\u001e';

    private final NioEventLoopGroup group = new NioEventLoopGroup(2);
    private final Map<String, String> keysByToken = new ConcurrentHashMap<>();
    private final Map<String, List<Channel>> clients = new ConcurrentHashMap<>();
    private Channel server;

    /** Starts the hub on 127.0.0.1 at the port (0: a free one). */
    public static SignalRHubStandIn start(int port) throws InterruptedException {
        SignalRHubStandIn hub = new SignalRHubStandIn();
        hub.server = new ServerBootstrap().group(hub.group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), hub.new Negotiate(),
                                new WebSocketServerProtocolHandler(PATH, null, true, 65536, false, true), hub.new Hub());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        // the server's pings keep the client's server time-out (60 s) from closing an idle connection
        hub.group.scheduleAtFixedRate(() -> hub.clients.values().forEach(list -> list.forEach(c -> hub.write(c, "{\"type\":6}"))),
                15, 15, TimeUnit.SECONDS);
        System.out.println("[hub] SignalR hub on " + hub.baseUrl());
        return hub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + ((InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        server.close().awaitUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
    }

    /** Whether a client with that key (the user id) holds a connection now. */
    public boolean connected(String clientKey) {
        return !clients.getOrDefault(clientKey, List.of()).isEmpty();
    }

    /** Sends a "content" message to the clients connected with that key; returns how many got it. */
    public int send(String clientKey, String content) {
        List<Channel> to = clients.getOrDefault(clientKey, List.of());
        String message = new JSONObject(true).fluentPut("type", 1).fluentPut("target", "content")
                .fluentPut("arguments", List.of(content)).toJSONString();
        to.forEach(c -> write(c, message));
        System.out.println("[hub] content to " + clientKey + " (" + to.size() + "): " + content);
        return to.size();
    }

    private void write(Channel channel, String message) {
        channel.writeAndFlush(new TextWebSocketFrame(message + RS));
    }

    /** POST .../negotiate: the connection token the WebSocket comes back with, for the client key asked. */
    private class Negotiate extends SimpleChannelInboundHandler<FullHttpRequest> {
        Negotiate() {
            super(false);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
            QueryStringDecoder uri = new QueryStringDecoder(request.uri());
            if (!request.method().equals(HttpMethod.POST) || !uri.path().equals(PATH + "/negotiate")) {
                ctx.fireChannelRead(request);
                return;
            }
            request.release();
            String token = UUID.randomUUID().toString();
            keysByToken.put(token, uri.parameters().getOrDefault("clientKey", List.of("")).get(0));
            JSONObject answer = new JSONObject(true).fluentPut("negotiateVersion", 1)
                    .fluentPut("connectionId", UUID.randomUUID().toString()).fluentPut("connectionToken", token)
                    .fluentPut("availableTransports", JSON.parseArray(
                            "[{\"transport\":\"WebSockets\",\"transferFormats\":[\"Text\",\"Binary\"]}]"));
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                    Unpooled.copiedBuffer(answer.toJSONString(), StandardCharsets.UTF_8));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json")
                    .setInt(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
            ctx.writeAndFlush(response);
        }
    }

    /** The WebSocket: handshake answered, pings taken, close honoured; the channel kept under its client key. */
    private class Hub extends SimpleChannelInboundHandler<WebSocketFrame> {
        private String key;

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object event) throws Exception {
            if (event instanceof WebSocketServerProtocolHandler.HandshakeComplete) {
                String uri = ((WebSocketServerProtocolHandler.HandshakeComplete) event).requestUri();
                String token = new QueryStringDecoder(uri).parameters().getOrDefault("id", List.of("")).get(0);
                key = keysByToken.remove(token);
                if (key == null) {
                    ctx.close();
                }
            } else {
                super.userEventTriggered(ctx, event);
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) {
            // the client sends its messages in binary frames, the hub answers in text ones
            for (String message : frame.content().toString(StandardCharsets.UTF_8).split(String.valueOf(RS))) {
                JSONObject json = JSON.parseObject(message);
                if (json.containsKey("protocol")) {
                    write(ctx.channel(), "{}");
                    clients.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(ctx.channel());
                    System.out.println("[hub] connected: " + key);
                } else if (json.getIntValue("type") == 7) {
                    ctx.close();
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            if (key != null && clients.containsKey(key) && clients.get(key).remove(ctx.channel())) {
                System.out.println("[hub] disconnected: " + key);
            }
            super.channelInactive(ctx);
        }
    }
}
