/*
 * Pairs a status code with a list of Family entries; both have a getter and setter, and families
 * stays null until it is set.
 */
package com.ao.supermanager.bean;

import java.util.List;

/**
 * 家庭列表结果。
 */
public class FamilyListRes {
    private int status;
    private List<Family> families;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Family> getFamilies() {
        return families;
    }

    public void setFamilies(List<Family> families) {
        this.families = families;
    }
}
