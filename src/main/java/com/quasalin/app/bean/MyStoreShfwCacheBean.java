package com.quasalin.app.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 已选售后服务: the chosen values per service group position, cached as JSON under "shfwData".
 */
public class MyStoreShfwCacheBean {

    private HashMap<Integer, List<String>> data;

    public HashMap<Integer, List<String>> getData() {
        return data;
    }

    public void setData(HashMap<Integer, List<String>> data) {
        this.data = data;
    }
}
