/*
 * Holds status, msg, isFinish and familyName; status and msg have only setters, while isFinish and
 * familyName can be read back, and isFinish starts at 0 until set.
 */
package com.ao.supermanager.bean.v2;

/**
 * 家庭房间数据迁移状态。
 */
public class IsNeedMigration {
    private int status;
    private String msg;
    private int isFinish;
    private String familyName;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
