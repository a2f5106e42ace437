/*
 * Holds a status, a msg, a text flag and a list of HomeBanner entries, each behind a getter and
 * setter.
 */
package com.ao.supermanager.bean;

import java.util.List;

/**
 * 旧版首页轮播区数据。
 */
public class HomeBannerRes {
    private int status;
    private String msg;
    /**
     * The flag is text, not a boolean; by JavaBeans naming getIs_TripleSupply describes a property
     * called is_TripleSupply, not the field's own name.
     */
    private String Is_TripleSupply;
    private List<HomeBanner> banners;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIs_TripleSupply() {
        return Is_TripleSupply;
    }

    public void setIs_TripleSupply(String is_TripleSupply) {
        Is_TripleSupply = is_TripleSupply;
    }

    public List<HomeBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<HomeBanner> banners) {
        this.banners = banners;
    }
}
