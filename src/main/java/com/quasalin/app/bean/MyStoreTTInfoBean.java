/*
 * Holds one seller headline, set once through the constructor and read through getters; with no
 * setters, each value stays fixed after construction.
 */
package com.quasalin.app.bean;

/**
 * 卖家头条: one headline with its page url and date.
 */
public class MyStoreTTInfoBean {

    private String url;
    private String date;
    private String title;

    public MyStoreTTInfoBean(String url, String date, String title) {
        this.url = url;
        this.date = date;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }
}
