/*
 * Holds status, msg and filePath, each with a getter and setter; filePath stays null for replies
 * that never set it, such as ones without an uploaded image.
 */
package com.ao.supermanager.bean;

/**
 * 修改用户信息的结果，上传头像时带回图片路径 filePath。
 */
public class UpUserRes {
    private int status;
    private String msg;
    private String filePath;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
