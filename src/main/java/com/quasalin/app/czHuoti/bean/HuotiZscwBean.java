package com.quasalin.app.czHuoti.bean;

/**
 * 活体店铺商品列表; each entry is the same product as HuotiDpBean.DataBean.ProdBean.
 */
public class HuotiZscwBean {

    public static class DataBean extends HuotiDpBean.DataBean.ProdBean {
    }
}
