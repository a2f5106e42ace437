/*
 * Describes one device type in a list: its name, small picture, product type and model, a
 * secondary flag and type, and whether it is selected. It also holds the second-level
 * SecDeviceTypeDetail entries beneath it, the index of the chosen entry, and a list of ConnectTip
 * items. The class only stores these values, and its callers handle any selection logic.
 */
package com.ao.supermanager.bean;

import com.ao.supermanager.bean.v2.ConnectTip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceTypeDetail implements Serializable {

    private String deviceName;

    private String deviceListSmallPic;

    private String Product_Type;
    private String Product_Model;
    private int Is_Secondary;
    private String Product_Sec_Type;

    /**
     * isSelected starts as false, and its accessors are named isSelected and setSelected.
     */
    private boolean isSelected = false;

    /**
     * Starts as an empty list, so it can be iterated without a null check. setSecDeviceTypeDetails
     * stores whatever reference it is given, null included.
     */
    private List<SecDeviceTypeDetail> secDeviceTypeDetails = new ArrayList<>();

    // 用来存储 二级 被点击的设备的 index
    private int secoundSelectedPosition = -1;

    private List<ConnectTip> connectTipList = new ArrayList<>();

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceListSmallPic() {
        return deviceListSmallPic;
    }

    public void setDeviceListSmallPic(String deviceListSmallPic) {
        this.deviceListSmallPic = deviceListSmallPic;
    }

    public String getProduct_Type() {
        return Product_Type;
    }

    public void setProduct_Type(String product_Type) {
        Product_Type = product_Type;
    }

    public String getProduct_Model() {
        return Product_Model;
    }

    public void setProduct_Model(String product_Model) {
        Product_Model = product_Model;
    }

    public int getIs_Secondary() {
        return Is_Secondary;
    }

    public void setIs_Secondary(int is_Secondary) {
        Is_Secondary = is_Secondary;
    }

    public String getProduct_Sec_Type() {
        return Product_Sec_Type;
    }

    public void setProduct_Sec_Type(String product_Sec_Type) {
        Product_Sec_Type = product_Sec_Type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<SecDeviceTypeDetail> getSecDeviceTypeDetails() {
        return secDeviceTypeDetails;
    }

    public void setSecDeviceTypeDetails(List<SecDeviceTypeDetail> secDeviceTypeDetails) {
        this.secDeviceTypeDetails = secDeviceTypeDetails;
    }

    public int getSecoundSelectedPosition() {
        return secoundSelectedPosition;
    }

    /**
     * Stores the index with no bounds check. The starting value -1 is not a valid list index, so
     * before using the value, callers must check for -1 and for an index past the end of
     * getSecDeviceTypeDetails.
     */
    public void setSecoundSelectedPosition(int secoundSelectedPosition) {
        this.secoundSelectedPosition = secoundSelectedPosition;
    }

    public List<ConnectTip> getConnectTipList() {
        return connectTipList;
    }

    public void setConnectTipList(List<ConnectTip> connectTipList) {
        this.connectTipList = connectTipList;
    }
}
