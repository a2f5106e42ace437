/*
 * Holder for one settings row made of an int name resource, a string value and an int image field,
 * all set together by the constructor and changeable later through setters.
 */
package com.ao.supermanager.bean.v2;

public class FamilySettingBean {

    private int nameRes;
    private String value;
    /**
     * imgUrl holds an int, like nameRes, and is passed through unchanged.
     */
    private int imgUrl;

    /**
     * With no no-argument constructor, every instance must be built with all three values; value
     * is stored as given, null included.
     */
    public FamilySettingBean(int nameRes, String value, int imgUrl) {
        this.nameRes = nameRes;
        this.value = value;
        this.imgUrl = imgUrl;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }
}
