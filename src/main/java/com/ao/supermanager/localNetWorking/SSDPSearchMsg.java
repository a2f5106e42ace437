/*
 * Builds the text of an SSDP multicast discovery request for one search target, fixed at
 * construction; toString assembles the request line and headers on each call.
 */
package com.ao.supermanager.localNetWorking;

/**
 * SSDP 搜索报文(M-SEARCH)，toString() 得到要发送的完整报文
 */
public class SSDPSearchMsg {

    private static final String NEWLINE = "\r\n";
    private static final String HOST = "239.255.255.250:1900";
    private static final String MAN = "\"ssdp:discover\"";
    /**
     * 设备最长延迟应答的秒数
     */
    private static final int MX = 3;

    private final String searchTarget;

    /**
     * @param searchTarget ST字段，要搜索的服务类型
     */
    public SSDPSearchMsg(String searchTarget) {
        this.searchTarget = searchTarget;
    }

    @Override
    public String toString() {
        // Every line ends in CRLF and a final empty line closes the headers; a receiver may ignore
        // a request without it.
        return "M-SEARCH * HTTP/1.1" + NEWLINE
                + "HOST: " + HOST + NEWLINE
                + "MAN: " + MAN + NEWLINE
                + "MX: " + MX + NEWLINE
                + "ST: " + searchTarget + NEWLINE
                + NEWLINE;
    }
}
