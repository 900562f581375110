/*
 * Wraps one non-static inner object of four strings; ispay and price are Strings too, so any check
 * on them compares text.
 */
package com.quasalin.app.bean;

/**
 * 提交订单
 */

public class SubOrderBean {

    public GetSubOrder data;

    public class GetSubOrder {

        public String ddh;
        public String ddmc;
        public String ispay;
        public String price;
    }
}
