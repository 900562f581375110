package com.quasalin.app.bean;

/**
 * 退款详情 (Czorder/refundcheck): the refund request and the order times (seconds since 1970 as
 * strings, "0" when not reached yet). reject is the seller's reason when refused.
 */
public class MyStoreTkxqBean {

    public GetMyStoreTkxq data;

    public static class GetMyStoreTkxq {
        public String cause;
        public String time;
        public String explain;
        public String photopic;
        public String dpname;
        public String price;
        public String reject;
        public String list_createtime;
        public String list_paytime;
        public String list_date;
        public String list_receipt;
    }
}
