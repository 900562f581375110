/*
 * Wraps one non-static inner object of nine dp_ strings; every value is a String, so any number
 * must be parsed by the reader.
 */
package com.quasalin.app.bean;

/**
 * 店铺信息
 */

public class StoreInfoBean {

    public GetStoreInfo data;

    public class GetStoreInfo {

        public String dp_fhsd;
        public String dp_fwtd;
        public String dp_gz;
        public String dp_id;
        public String dp_msxf;
        public String dp_name;
        public String dp_new;
        public String dp_pic;
        public String dp_total;
    }
}
