/*
 * Pairs a scene list with a HomeBean so both travel as one object, stored exactly as passed, nulls
 * included. The constructor takes the list first and the HomeBean second. SceneBean and HomeBean
 * both implement Serializable, so serializing the pair also depends on the list implementation
 * being serializable.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;
import java.util.List;

public class MainBean implements Serializable {

//    场景联动
    private List<SceneBean> sceneBeanList;


    private HomeBean homeBean;

    public MainBean(List<SceneBean> sceneBeanList, HomeBean homeBean) {
        this.homeBean = homeBean;
        this.sceneBeanList = sceneBeanList;
    }

    public List<SceneBean> getSceneBeanList() {
        return sceneBeanList;
    }

    public void setSceneBeanList(List<SceneBean> sceneBeanList) {
        this.sceneBeanList = sceneBeanList;
    }

    public HomeBean getHomeBean() {
        return homeBean;
    }

    public void setHomeBean(HomeBean homeBean) {
        this.homeBean = homeBean;
    }
}
