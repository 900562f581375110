package com.quasalin.app.bean;

/**
 * 卖家订单列表 (Czdpfb/ddlist): each entry is parsed on its own as GetMyStoreOrder.
 */
public class MyStoreOrderBean {

    /**
     * One order: the same dp/allsp entry as a buyer's order.
     */
    public static class GetMyStoreOrder extends ObligBean {
    }
}
