package com.ao.supermanager.bean.v2;

import java.io.Serializable;

/**
 * 商城列表的一项。machineInfo 以 JSON 文本保存。
 */
public class ShoppingBanner implements Serializable {
    private String bannerUrl;
    private String type;
    private String jsonMachineInfo;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJsonMachineInfo() {
        return jsonMachineInfo;
    }

    public void setJsonMachineInfo(String jsonMachineInfo) {
        this.jsonMachineInfo = jsonMachineInfo;
    }
}
