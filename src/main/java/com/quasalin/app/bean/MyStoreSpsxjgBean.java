package com.quasalin.app.bean;

import java.util.List;

/**
 * 商品属性: one attribute name, whether it is a search attribute (sx_isss) and its value.
 * sxjgData carries a goods' whole list as JSON to the attribute screen.
 */
public class MyStoreSpsxjgBean {

    public String sx_sxname;
    public String sx_isss;
    public String sx_sxvalue;
    public List<MyStoreSpsxjgBean> sxjgData;

    public void setSxjgData(List<MyStoreSpsxjgBean> sxjgData) {
        this.sxjgData = sxjgData;
    }
}
