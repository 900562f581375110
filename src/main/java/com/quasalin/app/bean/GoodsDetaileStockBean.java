/*
 * Wraps a single string, kcsum, inside the nested object held by data.
 */
package com.quasalin.app.bean;

public class GoodsDetaileStockBean {
    public GetGoodsStock data;

    public class GetGoodsStock {
        public String kcsum;
    }
}
