/*
 * Wraps status, msg and a nested Version; msg has only a setter, and getVersion returns null until
 * setVersion has been called.
 */
package com.ao.supermanager.bean;

/**
 * 检查版本更新的结果。
 */
public class VersionRes {
    private int status;
    private String msg;
    private Version version;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
