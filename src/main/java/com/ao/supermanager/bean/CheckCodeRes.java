/*
 * Carries a code-check reply: status and errMsg can be written and read, but valid has only a
 * setter, so this class gives no way to read it back.
 */
package com.ao.supermanager.bean;

/**
 * 校验验证码的结果。服务器的 msg 存在 errMsg 中。
 */
public class CheckCodeRes {
    private int status;
    private boolean valid;
    private String errMsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
