package com.ao.supermanager.bean.v2;

/**
 * 测试列表的一行。
 */
public class TestBean {
    private String name;

    public String getName() {
        return name;
    }
}
