/*
 * Pairs a code string with a list of Ysdevice entries; the field and its accessors are spelled
 * ysdeives, so renaming them changes the property name.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 绑定的萤石设备列表。
 */
public class YSDevices implements Serializable {
    private String code;
    private List<Ysdevice> ysdeives;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Ysdevice> getYsdeives() {
        return ysdeives;
    }

    public void setYsdeives(List<Ysdevice> ysdeives) {
        this.ysdeives = ysdeives;
    }
}
