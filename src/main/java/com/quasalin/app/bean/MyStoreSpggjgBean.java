package com.quasalin.app.bean;

import java.util.List;

/**
 * 规格价格: one spec value with its price and stock. cacheGgjg carries a goods' whole list as
 * JSON to the spec screen.
 */
public class MyStoreSpggjgBean {

    public String gg_ggvalue;
    public String gg_price;
    public String gg_sum;
    public List<MyStoreSpggjgBean> cacheGgjg;

    public void setCacheGgjg(List<MyStoreSpggjgBean> cacheGgjg) {
        this.cacheGgjg = cacheGgjg;
    }
}
