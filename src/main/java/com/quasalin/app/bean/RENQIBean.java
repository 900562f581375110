/*
 * Holds one authentication-style response: a result string, a message string and one nested
 * DataBean, each set and read through plain accessors. DataBean carries eighteen rz_ strings plus
 * an imgprefix list. No method checks, trims or converts a value. An unset field simply reads as
 * null, so callers must check getData before reaching into DataBean.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 认证信息
 */

public class RENQIBean {

    /**
     * Null until setData is called; getData hands back this same reference rather than a copy.
     */
    private DataBean data;
    private String msg;
    /**
     * Kept as a String, not a number, so any check on it compares text; ShouyeBean uses an int for
     * the same role.
     */
    private String result;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
     * Static nested, so a DataBean can be created on its own without an enclosing RENQIBean
     * instance.
     */
    public static class DataBean {

        /**
         * Every rz_ value below is a plain String stored exactly as given; there is no parsing, no
         * format check and no default, so an unset one is null.
         */
        private String rz_adds;
        private String rz_email;
        private String rz_kdlx;
        private String rz_qymc;
        private String rz_sfz;
        private String rz_sfzfm;
        private String rz_sfzzm;
        private String rz_swdjz;
        private String rz_tel;
        private String rz_type;
        private String rz_wx;
        private String rz_xm;
        private String rz_yyzz;
        private String rz_yyzzadds;
        private String rz_yyzzhm;
        private String rz_zfb;
        private String rz_zzjgdmz;
        private String rz_zzjgdmzh;
        /**
         * Stored by reference: the list passed to setImgprefix is the one getImgprefix returns, so
         * later changes the caller makes to it show through here.
         */
        private List<String> imgprefix;

        /**
         * Each getter returns its field unchanged and each setter overwrites it, with null
         * accepted; the pairs do not depend on one another, so they can be called in any order.
         */
        public String getRz_adds() {
            return rz_adds;
        }

        public void setRz_adds(String rz_adds) {
            this.rz_adds = rz_adds;
        }

        public String getRz_email() {
            return rz_email;
        }

        public void setRz_email(String rz_email) {
            this.rz_email = rz_email;
        }

        public String getRz_kdlx() {
            return rz_kdlx;
        }

        public void setRz_kdlx(String rz_kdlx) {
            this.rz_kdlx = rz_kdlx;
        }

        public String getRz_qymc() {
            return rz_qymc;
        }

        public void setRz_qymc(String rz_qymc) {
            this.rz_qymc = rz_qymc;
        }

        public String getRz_sfz() {
            return rz_sfz;
        }

        public void setRz_sfz(String rz_sfz) {
            this.rz_sfz = rz_sfz;
        }

        public String getRz_sfzfm() {
            return rz_sfzfm;
        }

        public void setRz_sfzfm(String rz_sfzfm) {
            this.rz_sfzfm = rz_sfzfm;
        }

        public String getRz_sfzzm() {
            return rz_sfzzm;
        }

        public void setRz_sfzzm(String rz_sfzzm) {
            this.rz_sfzzm = rz_sfzzm;
        }

        public String getRz_swdjz() {
            return rz_swdjz;
        }

        public void setRz_swdjz(String rz_swdjz) {
            this.rz_swdjz = rz_swdjz;
        }

        public String getRz_tel() {
            return rz_tel;
        }

        public void setRz_tel(String rz_tel) {
            this.rz_tel = rz_tel;
        }

        public String getRz_type() {
            return rz_type;
        }

        public void setRz_type(String rz_type) {
            this.rz_type = rz_type;
        }

        public String getRz_wx() {
            return rz_wx;
        }

        public void setRz_wx(String rz_wx) {
            this.rz_wx = rz_wx;
        }

        public String getRz_xm() {
            return rz_xm;
        }

        public void setRz_xm(String rz_xm) {
            this.rz_xm = rz_xm;
        }

        public String getRz_yyzz() {
            return rz_yyzz;
        }

        public void setRz_yyzz(String rz_yyzz) {
            this.rz_yyzz = rz_yyzz;
        }

        public String getRz_yyzzadds() {
            return rz_yyzzadds;
        }

        public void setRz_yyzzadds(String rz_yyzzadds) {
            this.rz_yyzzadds = rz_yyzzadds;
        }

        public String getRz_yyzzhm() {
            return rz_yyzzhm;
        }

        public void setRz_yyzzhm(String rz_yyzzhm) {
            this.rz_yyzzhm = rz_yyzzhm;
        }

        public String getRz_zfb() {
            return rz_zfb;
        }

        public void setRz_zfb(String rz_zfb) {
            this.rz_zfb = rz_zfb;
        }

        public String getRz_zzjgdmz() {
            return rz_zzjgdmz;
        }

        public void setRz_zzjgdmz(String rz_zzjgdmz) {
            this.rz_zzjgdmz = rz_zzjgdmz;
        }

        public String getRz_zzjgdmzh() {
            return rz_zzjgdmzh;
        }

        public void setRz_zzjgdmzh(String rz_zzjgdmzh) {
            this.rz_zzjgdmzh = rz_zzjgdmzh;
        }

        public List<String> getImgprefix() {
            return imgprefix;
        }

        /**
         * Replaces the whole list rather than merging into it; passing null clears it.
         */
        public void setImgprefix(List<String> imgprefix) {
            this.imgprefix = imgprefix;
        }
    }
}
