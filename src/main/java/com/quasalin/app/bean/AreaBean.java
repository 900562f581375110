package com.quasalin.app.bean;

import java.util.List;

/**
 * 搜索地区: the area names offered in the search filter.
 */
public class AreaBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
