package com.quasalin.app.bean;

/**
 * 申诉详情 (Czorder/appealcheck): zt is "0" while the appeal is not handled yet.
 */
public class MyStoreSsxqBean {

    public GetMyStoreSsxq data;

    public static class GetMyStoreSsxq {
        public String zt;
        public String time;
        public String con;
    }
}
