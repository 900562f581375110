/*
 * Wraps a single GetBIZInfo under data, whose nine public fields are all strings, counts included.
 */
package com.quasalin.app.bean;

public class BIZInfoBean {
    public GetBIZInfo data;

    /**
     * Non-static inner class with only public string fields and no methods.
     */
    public class GetBIZInfo{
        public String user_id;
        public String user_xm;
        public String gzsum;
        public String user_content;
        public String user_address;
        public String user_tel;
        public String user_dpmc;
        public String user_isdj;
        public String user_dppic;
    }
}
