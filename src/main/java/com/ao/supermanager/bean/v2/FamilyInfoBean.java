/*
 * Holds one family's display data: name, room count, city, four boolean flags and g4Id. familyName
 * and roomCount have only setters; the rest can be read back.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 家庭设置页显示的家庭信息。
 */
public class FamilyInfoBean implements Serializable {
    private String familyName;
    /**
     * The room count is text, so no arithmetic is done on it here.
     */
    private String roomCount;
    private String city;
    /**
     * Each boolean starts false; doubleLink and doubleLinkSwitch are separate fields, as are
     * systemClone and systemCloneSwitch, and nothing here keeps them in step.
     */
    private boolean doubleLink;
    private boolean systemClone;
    private boolean doubleLinkSwitch;
    private boolean systemCloneSwitch;
    private String g4Id;

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * These getters use the is prefix, so JavaBeans sees properties such as doubleLink rather than
     * isDoubleLink.
     */
    public boolean isDoubleLink() {
        return doubleLink;
    }

    public void setDoubleLink(boolean doubleLink) {
        this.doubleLink = doubleLink;
    }

    public boolean isSystemClone() {
        return systemClone;
    }

    public void setSystemClone(boolean systemClone) {
        this.systemClone = systemClone;
    }

    public boolean isDoubleLinkSwitch() {
        return doubleLinkSwitch;
    }

    public void setDoubleLinkSwitch(boolean doubleLinkSwitch) {
        this.doubleLinkSwitch = doubleLinkSwitch;
    }

    public boolean isSystemCloneSwitch() {
        return systemCloneSwitch;
    }

    public void setSystemCloneSwitch(boolean systemCloneSwitch) {
        this.systemCloneSwitch = systemCloneSwitch;
    }

    public String getG4Id() {
        return g4Id;
    }

    public void setG4Id(String g4Id) {
        this.g4Id = g4Id;
    }
}
