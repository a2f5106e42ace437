/*
 * Holds one district's codes, name, center and level, all set once through the constructor; only
 * selected can change afterwards, through setSelected.
 */
package com.ao.supermanager.bean;

/**
 * 高德行政区查询得到的一个省、市或区。selected 标记列表中被选中的一项。
 */
public class District {
    private String citycode;
    private String adcode;
    private String name;
    private String center;
    private String level;
    private boolean selected;

    /**
     * This is the only constructor, so every District is built with all six values; Java adds no
     * no-arg constructor here.
     */
    public District(String citycode, String adcode, String name, String center, String level, boolean selected) {
        this.citycode = citycode;
        this.adcode = adcode;
        this.name = name;
        this.center = center;
        this.level = level;
        this.selected = selected;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }

    public String getCenter() {
        return center;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
