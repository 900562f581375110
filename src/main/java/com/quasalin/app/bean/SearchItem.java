package com.quasalin.app.bean;

/**
 * 搜索历史: one saved search, its category (or order search type) and the words searched.
 */
public class SearchItem {

    private String catid;
    private String searchStr;

    public SearchItem(String catid, String searchStr) {
        this.catid = catid;
        this.searchStr = searchStr;
    }

    public String getCatid() {
        return catid;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
