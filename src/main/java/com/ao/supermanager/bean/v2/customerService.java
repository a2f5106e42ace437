package com.ao.supermanager.bean.v2;

/**
 * 打开在线客服时携带的用户信息，用 fastjson 序列化后 Base64 编码。
 */
public class customerService {
    private String openid;
    private String unionid;
    private String phone;
    private String userId;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
