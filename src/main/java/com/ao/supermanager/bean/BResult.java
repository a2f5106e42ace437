/*
 * Shared result bean for login, verification codes and general operations: a status and message,
 * plus fields that only some replies fill in.
 */
package com.ao.supermanager.bean;

/**
 * 登录、验证码及通用操作结果。AHttp.sendLogin 还会填入 info 中的家庭和用户信息。
 */
public class BResult {
    private int status;
    private String msg;
    /**
     * captcha has a setter but no getter, so it can be stored but not read back through this
     * class.
     */
    private String captcha;
    /**
     * Family_Id, User_Id and Family_Name keep underscore names, and their setters assign the
     * fields directly; they stay null unless a parser sets them.
     */
    private String Family_Id;
    private String User_Id;
    private String Family_Name;
    private String uk;
    /**
     * isFinish is an int flag that defaults to 0; this class gives its values no meaning.
     */
    private int isFinish;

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

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getFamily_Id() {
        return Family_Id;
    }

    public void setFamily_Id(String family_Id) {
        Family_Id = family_Id;
    }

    public String getUser_Id() {
        return User_Id;
    }

    public void setUser_Id(String user_Id) {
        User_Id = user_Id;
    }

    public String getFamily_Name() {
        return Family_Name;
    }

    public void setFamily_Name(String family_Name) {
        Family_Name = family_Name;
    }

    public String getUk() {
        return uk;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
