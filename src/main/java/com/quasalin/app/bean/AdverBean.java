/*
 * Wraps a response with an int result, a msg string, an adverpath string and a list of DataBean
 * entries. Each DataBean carries the wl_ fields of one entry, all stored as strings. Access goes
 * only through getters and setters, because every field is private.
 */
package com.quasalin.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Has no constructor of its own, so the default constructor leaves result at 0 and the other
 * fields null until their setters run.
 */
public class AdverBean {

    /**
     * result : 1
     * msg : OK
     * data : [{"wl_id":"1","wl_type":"1","wl_pic":"1.jpg","wl_spid":"12","wl_dpid":"12","wl_catid":"12","wl_flid":"12","wl_orderid":"12","wl_date":"1541551088","wl_userid":"119","wl_fl_name":"图文","wl_type_name":"网站"}]
     */

    private int result;
    private String msg;
    /**
     * A separate string kept at the top level, beside the list rather than inside any DataBean.
     */
    private String adverpath;
    /**
     * Null until setData is called; getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAdverpath() {
        return adverpath;
    }

    public void setAdverpath(String adverpath) {
        this.adverpath = adverpath;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so a single entry can be written with Java serialization on its own; the outer
     * AdverBean does not implement Serializable.
     */
    public static class DataBean implements Serializable {
        /**
         * wl_id : 1
         * wl_type : 1
         * wl_pic : 1.jpg
         * wl_spid : 12
         * wl_dpid : 12
         * wl_catid : 12
         * wl_flid : 12
         * wl_orderid : 12
         * wl_date : 1541551088
         * wl_userid : 119
         * wl_fl_name : 图文
         * wl_type_name : 网站
         */

        private String wl_id;
        /**
         * Kept as a string, as are the id-like fields below, so any numeric comparison must parse
         * them first.
         */
        private String wl_type;
        private String wl_pic;
        private String wl_spid;
        private String wl_dpid;
        private String wl_catid;
        private String wl_flid;
        private String wl_orderid;
        /**
         * The date is stored as a plain string and is not converted here.
         */
        private String wl_date;
        private String wl_userid;
        private String wl_fl_name;
        private String wl_type_name;

        /**
         * Each getter and setter reads or writes its field directly, with no validation or
         * conversion.
         */
        public String getWl_id() {
            return wl_id;
        }

        public void setWl_id(String wl_id) {
            this.wl_id = wl_id;
        }

        public String getWl_type() {
            return wl_type;
        }

        public void setWl_type(String wl_type) {
            this.wl_type = wl_type;
        }

        public String getWl_pic() {
            return wl_pic;
        }

        public void setWl_pic(String wl_pic) {
            this.wl_pic = wl_pic;
        }

        public String getWl_spid() {
            return wl_spid;
        }

        public void setWl_spid(String wl_spid) {
            this.wl_spid = wl_spid;
        }

        public String getWl_dpid() {
            return wl_dpid;
        }

        public void setWl_dpid(String wl_dpid) {
            this.wl_dpid = wl_dpid;
        }

        public String getWl_catid() {
            return wl_catid;
        }

        public void setWl_catid(String wl_catid) {
            this.wl_catid = wl_catid;
        }

        public String getWl_flid() {
            return wl_flid;
        }

        public void setWl_flid(String wl_flid) {
            this.wl_flid = wl_flid;
        }

        public String getWl_orderid() {
            return wl_orderid;
        }

        public void setWl_orderid(String wl_orderid) {
            this.wl_orderid = wl_orderid;
        }

        public String getWl_date() {
            return wl_date;
        }

        public void setWl_date(String wl_date) {
            this.wl_date = wl_date;
        }

        public String getWl_userid() {
            return wl_userid;
        }

        public void setWl_userid(String wl_userid) {
            this.wl_userid = wl_userid;
        }

        public String getWl_fl_name() {
            return wl_fl_name;
        }

        public void setWl_fl_name(String wl_fl_name) {
            this.wl_fl_name = wl_fl_name;
        }

        public String getWl_type_name() {
            return wl_type_name;
        }

        public void setWl_type_name(String wl_type_name) {
            this.wl_type_name = wl_type_name;
        }
    }
}
