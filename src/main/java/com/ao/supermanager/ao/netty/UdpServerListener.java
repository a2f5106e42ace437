/*
 * Callback contract for the UDP handler: decoded messages, plus connection status changes given as
 * the byte codes 0, 1 and 2.
 */
package com.ao.supermanager.ao.netty;

public interface UdpServerListener {
    public static byte STATUS_CONNECT_CLOSED = 0; //断开连接
    public static byte STATUS_CONNECT_ERROR = 2; //连接错误
    public static byte STATUS_CONNECT_SUCCESS = 1; //成功连接

    void onUdpMessageResponse(Object message);

    void onUdpServiceStatusConnectChanged(int statusCode);

}
