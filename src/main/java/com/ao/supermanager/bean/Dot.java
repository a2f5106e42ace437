/*
 * Holds one int flag, selected, with a getter and setter; a new instance starts at 0.
 */
package com.ao.supermanager.bean;

/**
 * 首页轮播指示点，selected 为 1 表示当前页，0 表示其他页。
 */
public class Dot {
    private int selected;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
