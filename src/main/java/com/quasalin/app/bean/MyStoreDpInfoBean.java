package com.quasalin.app.bean;

/**
 * 我的店铺: the shop's name, id, avatar and counts for the seller home. dp_osAvailable "0" hides
 * the service section.
 */
public class MyStoreDpInfoBean {

    public String dp_id;
    public String dp_name;
    public String dp_avatar;
    public String dp_trade;
    public String dp_pv;
    public String dp_orderCount;
    public String dp_osAvailable;
}
