package com.quasalin.app.bean;

import java.util.List;

/**
 * 快递公司 for sending an order.
 */
public class MyStoreKdsxBean {

    public List<GetMyStoreKdsx> data;

    public static class GetMyStoreKdsx {
        public String id;
        public String name;
    }
}
