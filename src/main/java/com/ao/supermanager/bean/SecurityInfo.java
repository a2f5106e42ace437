/*
 * Holds three int states and two lists; the three ints have only setters, while warnings and
 * securityDataList can also be read back.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全屋安防状态：燃气、CO、水浸状态，各设备数据及报警文字列表。
 */
public class SecurityInfo implements Serializable {
    private int gas;
    private int CO;
    private int water;
    private List<String> warnings;
    private List<SecurityData> securityDataList;

    public void setGas(int gas) {
        this.gas = gas;
    }

    /**
     * The parameter cO differs from the field only by case, so the plain assignment reaches the
     * field.
     */
    public void setCO(int cO) {
        CO = cO;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<String> warnings) {
        this.warnings = warnings;
    }

    public List<SecurityData> getSecurityDataList() {
        return securityDataList;
    }

    public void setSecurityDataList(List<SecurityData> securityDataList) {
        this.securityDataList = securityDataList;
    }
}
