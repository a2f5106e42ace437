/*
 * Pairs a family's id and name with its rooms and a selected flag. The room list is stored and
 * returned as the same reference with no copy, so changes through either reference are seen by
 * both. The list stays null until it is set, and selected starts false.
 */
package com.ao.supermanager.ys.httpbean;

import java.io.Serializable;
import java.util.List;

/**
 * 萤石分享选择家庭时的一个家庭及其房间。
 */
public class YsShareFamily implements Serializable {
    private String familyId;
    private String familyName;
    private List<YsShareRoom> ysShareRoomList;
    private boolean selected;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public List<YsShareRoom> getYsShareRoomList() {
        return ysShareRoomList;
    }

    public void setYsShareRoomList(List<YsShareRoom> ysShareRoomList) {
        this.ysShareRoomList = ysShareRoomList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
