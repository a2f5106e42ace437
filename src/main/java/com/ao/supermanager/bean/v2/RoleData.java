package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 家庭成员角色列表的一项。selected 记录弹窗中选中的成员。
 */
public class RoleData implements Serializable {
    private String userId;
    private String phoneNum;
    private int roleState;
    private boolean selected;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getRoleState() {
        return roleState;
    }

    public void setRoleState(int roleState) {
        this.roleState = roleState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
