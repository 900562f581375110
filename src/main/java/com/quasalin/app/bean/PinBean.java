/*
 * Parses the breed list into DataBean entries of id and name; is_check is the only field with a
 * setter, toggled through setIs_check while the user picks.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 宠物品种: the breeds offered when adding a pet; is_check marks the one picked.
 */
public class PinBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cat_id;
        private String cat_name;
        /**
         * Stays false when the JSON leaves it out, since nothing else sets it before setIs_check.
         */
        private boolean is_check;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public boolean is_check() {
            return is_check;
        }

        public void setIs_check(boolean is_check) {
            this.is_check = is_check;
        }
    }
}
