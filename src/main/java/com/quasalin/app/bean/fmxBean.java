package com.quasalin.app.bean;

import java.util.List;

/**
 * 父母系产品 (Czanisue/getParent): the shop's live pets that can be named as a parent.
 */
public class fmxBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String p_id;
        private String p_title;

        public String getP_id() {
            return p_id;
        }

        public String getP_title() {
            return p_title;
        }
    }
}
