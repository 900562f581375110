package com.quasalin.app.bean;

import java.util.List;

/**
 * 全部规格: the category's specs, carried as JSON to the spec screen in allggList.
 */
public class MyStoreAllggBean {

    public List<MyStoreAllggBean> allggList;

    public void setAllggList(List<MyStoreAllggBean> allggList) {
        this.allggList = allggList;
    }
}
