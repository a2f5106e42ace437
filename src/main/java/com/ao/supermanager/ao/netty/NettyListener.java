package com.ao.supermanager.ao.netty;

/**
 * Callbacks from NettyClient: each received message and the connection status. Both are called on
 * a netty thread, not on the main thread.
 */
public interface NettyListener {
    public static byte STATUS_CONNECT_CLOSED = 0; //连接关闭
    public static byte STATUS_CONNECT_SUCCESS = 1; //成功连接
    public static byte STATUS_CONNECT_ERROR = 2; //连接失败

    /**
     * @param msg 收到的一条完整JSON消息(String)
     */
    void onMessageResponse(Object msg);

    void onServiceStatusConnectChanged(int statusCode);
}
