/*
 * Holds one cached notification row: the setters copy a notification's values into the matching
 * public fields, and id is left for the database to fill.
 */
package com.quasalin.app.bean;

/**
 * 系统/新闻推送缓存: one JPushBean notification flattened into one FinalDb row (database
 * JPushSys), shown by MessageXttzAdapter. id is the row key FinalDb assigns.
 */
public class CacheJPushSystemBean {

    public int id;
    /**
     * Each string keeps its value exactly as received; no setter checks or converts it.
     */
    public String notify_type;
    public String notify_title;
    public String notify_subtitle;
    /**
     * Kept as text exactly as given, not parsed into a date.
     */
    public String notify_date;
    public String notify_imgurl;
    public String shopid;
    public String goodsid;
    public String orderid;
    public String url;
    public String newsid;

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public void setNotify_title(String notify_title) {
        this.notify_title = notify_title;
    }

    public void setNotify_subtitle(String notify_subtitle) {
        this.notify_subtitle = notify_subtitle;
    }

    public void setNotify_date(String notify_date) {
        this.notify_date = notify_date;
    }

    public void setNotify_imgurl(String notify_imgurl) {
        this.notify_imgurl = notify_imgurl;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }
}
