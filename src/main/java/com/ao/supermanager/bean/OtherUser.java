/*
 * Stores a user ID and a phone number as text; it declares only setters and implements
 * Serializable.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * 家庭下其他用户（用户ID和手机号）。
 */
public class OtherUser implements Serializable {
    private String userId;
    private String phoneNumber;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
