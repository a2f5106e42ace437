/*
 * Immutable pair of a status code and a message set once by the two-argument constructor, with no
 * setters; the default constructor leaves status 0 and message null.
 */
package com.ao.supermanager.net;

/**
 * 接口返回的状态码和提示信息，由 AHttp.getStatus 解析得到
 */
public class NetStatus {

    private int status;
    private String message;

    /**
     * 解析失败时使用，状态码为 0，提示信息为空
     */
    public NetStatus() {
    }

    public NetStatus(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
