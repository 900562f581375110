package com.quasalin.app.bean;

import java.util.List;

/**
 * 全部属性: the category's attributes, carried as JSON to the attribute screen in allsxData.
 */
public class MyStoreAllsxBean {

    public List<MyStoreAllsxBean> allsxData;

    public void setAllsxData(List<MyStoreAllsxBean> allsxData) {
        this.allsxData = allsxData;
    }
}
