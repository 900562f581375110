/*
 * Parses the staple food brand list into DataBean entries with id, name and picture path, plus an
 * is_check flag. is_check is the only field with a setter, and it is toggled as the user ticks
 * brands.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 主粮品牌 (CzPetFile/GetBrandList): brands with their picture; is_check marks the chosen ones.
 */
public class ZhuliangBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pb_id;
        private String pb_name;
        private String picpath;
        /**
         * Stays false unless the JSON or setIs_check sets it.
         */
        private boolean is_check;

        public String getPb_id() {
            return pb_id;
        }

        public String getPb_name() {
            return pb_name;
        }

        public String getPicpath() {
            return picpath;
        }

        public boolean is_check() {
            return is_check;
        }

        public void setIs_check(boolean is_check) {
            this.is_check = is_check;
        }
    }
}
