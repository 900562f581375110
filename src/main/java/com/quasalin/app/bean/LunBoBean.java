/*
 * Has the same envelope shape as Goodscomment: two strings, a list of static DataBean entries and
 * a list of imgprefix strings, each private behind plain accessors. Each DataBean carries ten
 * string fields, ad_pic through ad_lx, and none is parsed, so ad_starttime and ad_endtime stay raw
 * strings and any time comparison must convert them first.
 */
package com.quasalin.app.bean;

import java.util.List;

public class LunBoBean {

    private String msg;
    private String result;

    /**
     * Null until setData is called, so callers that iterate it must check for null first.
     */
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
     * Returns the live list rather than a copy, so changes made through it show up in this bean.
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
     * Static nested class, so entries can be created without a LunBoBean instance.
     */
    public static class DataBean {
        private String ad_pic;
        private String ad_url;
        private String ad_cateid;
        private String ad_prodid;
        private String ad_catepid;
        private String ad_linkid;
        /**
         * The start and end times are kept as raw strings; nothing here checks their format or
         * that one comes before the other.
         */
        private String ad_starttime;
        private String ad_endtime;
        private String ad_endid;
        private String ad_lx;

        public String getAd_pic() {
            return ad_pic;
        }

        public void setAd_pic(String ad_pic) {
            this.ad_pic = ad_pic;
        }

        public String getAd_url() {
            return ad_url;
        }

        public void setAd_url(String ad_url) {
            this.ad_url = ad_url;
        }

        public String getAd_cateid() {
            return ad_cateid;
        }

        public void setAd_cateid(String ad_cateid) {
            this.ad_cateid = ad_cateid;
        }

        public String getAd_prodid() {
            return ad_prodid;
        }

        public void setAd_prodid(String ad_prodid) {
            this.ad_prodid = ad_prodid;
        }

        public String getAd_catepid() {
            return ad_catepid;
        }

        public void setAd_catepid(String ad_catepid) {
            this.ad_catepid = ad_catepid;
        }

        public String getAd_linkid() {
            return ad_linkid;
        }

        public void setAd_linkid(String ad_linkid) {
            this.ad_linkid = ad_linkid;
        }

        public String getAd_starttime() {
            return ad_starttime;
        }

        public void setAd_starttime(String ad_starttime) {
            this.ad_starttime = ad_starttime;
        }

        public String getAd_endtime() {
            return ad_endtime;
        }

        public void setAd_endtime(String ad_endtime) {
            this.ad_endtime = ad_endtime;
        }

        public String getAd_endid() {
            return ad_endid;
        }

        public void setAd_endid(String ad_endid) {
            this.ad_endid = ad_endid;
        }

        public String getAd_lx() {
            return ad_lx;
        }

        public void setAd_lx(String ad_lx) {
            this.ad_lx = ad_lx;
        }
    }
}
