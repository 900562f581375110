/*
 * Pairs a dp header with its allsp list of ProductInfo lines, while clearlist holds further
 * PayInfoBean groups. Only clearlist has a getter and setter.
 */
package com.quasalin.app.bean;

import java.util.ArrayList;

//支付信息
public class PayInfoBean {

    public ArrayList<PayInfoBean> clearlist;

    public GroupInfo dp;        //分组信息
    public ArrayList<ProductInfo> allsp; //分组下的子条目

    public ArrayList<PayInfoBean> getClearlist() {
        return clearlist;
    }

    public void setClearlist(ArrayList<PayInfoBean> clearlist) {
        this.clearlist = clearlist;
    }
}
