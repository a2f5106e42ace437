package com.ao.supermanager.bean.v2;

/**
 * 用户当前家庭信息。
 */
public class UserFamilyInfo {
    private int status;
    private String familyName;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
