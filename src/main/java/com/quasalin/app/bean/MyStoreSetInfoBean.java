/*
 * Carries the shop settings a seller edits, parsed into public string fields under data.
 */
package com.quasalin.app.bean;

/**
 * 店铺设置资料 (Czdpfb/getdpinfo). Picture fields are paths after imgprefix[0].
 */
public class MyStoreSetInfoBean {

    public GetMyStoreSetInfo data;

    public static class GetMyStoreSetInfo {
        public String user_dpmc;
        public String user_content;
        public String user_dppic;
        public String user_dpfmpic;
        /**
         * dp_desc and dp_salon are the texts that Upload_Salon_introduction edits with flag "1"
         * and "2".
         */
        public String dp_desc;
        public String dp_salon;
        public String thdz;
        public String fhdz;
        public String ali_account;
        public String ali_name;
    }
}
