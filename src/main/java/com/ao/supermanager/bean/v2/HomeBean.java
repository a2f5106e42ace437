/*
 * Groups three lists for one home view: system blocks, rooms and products. They are handed in
 * together through the constructor. The getters return the same list objects that were passed in,
 * so a caller that changes a returned list changes this bean.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {


    private List<HomeSysBean>  homeSysBeanList;



    /**
     * Callers must pass the lists in parameter order: system, room, product. The reversed order of
     * the assignments has no effect. Any list may be null, since each argument is stored as given.
     */
    public HomeBean(List<HomeSysBean> homeSysBeanList, List<HomeRoomBean> homeRoomBeanList, List<HomeProductBean> homeProductBeanList) {
        this.homeProductBeanList = homeProductBeanList;
        this.homeRoomBeanList = homeRoomBeanList;
        this.homeSysBeanList = homeSysBeanList;
    }

    private List<HomeRoomBean> homeRoomBeanList;

    private List<HomeProductBean> homeProductBeanList;



    public List<HomeSysBean> getHomeSysBeanList() {
        return homeSysBeanList;
    }

    public void setHomeSysBeanList(List<HomeSysBean> homeSysBeanList) {
        this.homeSysBeanList = homeSysBeanList;
    }

    public List<HomeRoomBean> getHomeRoomBeanList() {
        return homeRoomBeanList;
    }

    public void setHomeRoomBeanList(List<HomeRoomBean> homeRoomBeanList) {
        this.homeRoomBeanList = homeRoomBeanList;
    }

    public List<HomeProductBean> getHomeProductBeanList() {
        return homeProductBeanList;
    }

    public void setHomeProductBeanList(List<HomeProductBean> homeProductBeanList) {
        this.homeProductBeanList = homeProductBeanList;
    }
}
