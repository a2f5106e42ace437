package com.ao.supermanager.bean;

import com.ao.supermanager.bean.v2.ConnectTip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable second-level device type: name, type and small-image strings, an int link type, a
 * selected position, and a list of ConnectTip entries.
 */
public class SecDeviceTypeDetail implements Serializable {
    private String Product_Sec_Name;
    private String Product_Sec_Type;
    private String Product_Sec_ImgMin;

    /**
     * Both ints start at -1 instead of Java's 0, so a value of 0 can be told apart from one never
     * assigned.
     */
    private int Link_Type = -1;
    private int selectedPosition = -1;
    /**
     * Starts as an empty ArrayList, so getConnectTipList returns a non-null list unless
     * setConnectTipList is given null. The getter hands back this same list, so changes a caller
     * makes to it change this object.
     */
    private List<ConnectTip> connectTipList = new ArrayList<>();

    public String getProduct_Sec_Name() {
        return Product_Sec_Name;
    }

    public void setProduct_Sec_Name(String product_Sec_Name) {
        Product_Sec_Name = product_Sec_Name;
    }

    public String getProduct_Sec_Type() {
        return Product_Sec_Type;
    }

    public void setProduct_Sec_Type(String product_Sec_Type) {
        Product_Sec_Type = product_Sec_Type;
    }

    public String getProduct_Sec_ImgMin() {
        return Product_Sec_ImgMin;
    }

    public void setProduct_Sec_ImgMin(String product_Sec_ImgMin) {
        Product_Sec_ImgMin = product_Sec_ImgMin;
    }

    public int getLink_Type() {
        return Link_Type;
    }

    public void setLink_Type(int link_Type) {
        Link_Type = link_Type;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public List<ConnectTip> getConnectTipList() {
        return connectTipList;
    }

    public void setConnectTipList(List<ConnectTip> connectTipList) {
        this.connectTipList = connectTipList;
    }
}
