/*
 * Holds a reply envelope of msg and result strings, a list of DataBean entries and a list of
 * imgprefix strings, all private behind plain accessors. DataBean is a static nested class, so
 * entries can be built without an outer Goodscomment, unlike the inner classes of most other beans
 * here. No accessor validates, copies or defaults anything, and both lists stay null until set.
 */
package com.quasalin.app.bean;

import java.util.ArrayList;
import java.util.List;

public class Goodscomment {

    private String msg;
    private String result;

    private List<DataBean> data;
    private List<String> imgprefix;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<String> getImgprefix() {
        return imgprefix;
    }

    public void setImgprefix(List<String> imgprefix) {
        this.imgprefix = imgprefix;
    }

    /**
     * pl_goodsum and pl_sum are strings, while pl_zsum and pl_llsum are primitive ints that read 0
     * when unset, so callers must handle the two kinds differently.
     */
    public static class DataBean {
        private String pl_goodsum;
        private String pl_sum;
        private int pl_zsum;
        private int pl_llsum;
        private String user_name;
        private String user_pic;
        private String pl_msxf;
        private String pl_date;
        private String pl_gg;
        private String pl_con;
        /**
         * Declared as ArrayList rather than List, so its setter accepts only ArrayList instances.
         */
        private ArrayList<String> pl_pic;

        public String getPl_goodsum() {
            return pl_goodsum;
        }

        public void setPl_goodsum(String pl_goodsum) {
            this.pl_goodsum = pl_goodsum;
        }

        public String getPl_sum() {
            return pl_sum;
        }

        public void setPl_sum(String pl_sum) {
            this.pl_sum = pl_sum;
        }

        public int getPl_zsum() {
            return pl_zsum;
        }

        public void setPl_zsum(int pl_zsum) {
            this.pl_zsum = pl_zsum;
        }

        public int getPl_llsum() {
            return pl_llsum;
        }

        public void setPl_llsum(int pl_llsum) {
            this.pl_llsum = pl_llsum;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public String getPl_msxf() {
            return pl_msxf;
        }

        public void setPl_msxf(String pl_msxf) {
            this.pl_msxf = pl_msxf;
        }

        public String getPl_date() {
            return pl_date;
        }

        public void setPl_date(String pl_date) {
            this.pl_date = pl_date;
        }

        public String getPl_gg() {
            return pl_gg;
        }

        public void setPl_gg(String pl_gg) {
            this.pl_gg = pl_gg;
        }

        public String getPl_con() {
            return pl_con;
        }

        public void setPl_con(String pl_con) {
            this.pl_con = pl_con;
        }

        public ArrayList<String> getPl_pic() {
            return pl_pic;
        }

        public void setPl_pic(ArrayList<String> pl_pic) {
            this.pl_pic = pl_pic;
        }
    }
}
