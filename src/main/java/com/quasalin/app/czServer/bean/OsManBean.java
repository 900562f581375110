/*
 * Models a list response: a result code, a message, a list of strings and a list of DataBean
 * entries. Each entry has an id, a name, price strings, a date string, an on-sale string, a sales
 * count and an optional photo object. Entries are reached through getData() and then indexing.
 * Both the list and each entry's os_photo can be null, so each needs a check. None of these
 * classes implements Serializable.
 */
package com.quasalin.app.czServer.bean;

import java.util.List;

public class OsManBean {

    private String result;
    private String msg;
    /**
     * getData returns the stored list itself. Sorting or filtering it in place therefore reorders
     * this bean's data for every other holder of the same object.
     */
    private List<DataBean> data;
    private List<String> imgprefix;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
     * Shares its simple name with the DataBean types in the other response beans but is a
     * different class. Refer to it as OsManBean.DataBean wherever more than one of them is
     * imported.
     */
    public static class DataBean {

        private String os_czPrice;
        private String os_id;
        private String os_name;
        /**
         * picPrefix and picFix exist both here and inside os_photo. The two pairs are separate
         * fields, so setting one never updates the other and they can disagree.
         */
        private String picPrefix;
        private String picFix;
        private String serve_pic;
        private String os_price;
        private String os_date;
        private String os_onSale;
        /**
         * A primitive int, so an absent value reads as 0 while the String fields beside it read
         * null.
         */
        private int os_sales;
        private OsPhotoBean os_photo;

        public String getOs_czPrice() {
            return os_czPrice;
        }

        public void setOs_czPrice(String os_czPrice) {
            this.os_czPrice = os_czPrice;
        }

        public String getOs_id() {
            return os_id;
        }

        public void setOs_id(String os_id) {
            this.os_id = os_id;
        }

        public String getOs_name() {
            return os_name;
        }

        public void setOs_name(String os_name) {
            this.os_name = os_name;
        }

        public String getPicPrefix() {
            return picPrefix;
        }

        public void setPicPrefix(String picPrefix) {
            this.picPrefix = picPrefix;
        }

        public String getPicFix() {
            return picFix;
        }

        public void setPicFix(String picFix) {
            this.picFix = picFix;
        }

        public String getServe_pic() {
            return serve_pic;
        }

        public void setServe_pic(String serve_pic) {
            this.serve_pic = serve_pic;
        }

        public String getOs_price() {
            return os_price;
        }

        public void setOs_price(String os_price) {
            this.os_price = os_price;
        }

        public String getOs_date() {
            return os_date;
        }

        public void setOs_date(String os_date) {
            this.os_date = os_date;
        }

        public String getOs_onSale() {
            return os_onSale;
        }

        public void setOs_onSale(String os_onSale) {
            this.os_onSale = os_onSale;
        }

        public int getOs_sales() {
            return os_sales;
        }

        public void setOs_sales(int os_sales) {
            this.os_sales = os_sales;
        }

        public OsPhotoBean getOs_photo() {
            return os_photo;
        }

        public void setOs_photo(OsPhotoBean os_photo) {
            this.os_photo = os_photo;
        }

        /**
         * Adds picUrl beside picPrefix and picFix, which the photo types in OsDetailsBean and
         * Os_dplistBean do not have. None of these three photo types can be assigned to another.
         */
        public static class OsPhotoBean {

            private String picPrefix;
            private String picFix;
            private String picUrl;

            public String getPicPrefix() {
                return picPrefix;
            }

            public void setPicPrefix(String picPrefix) {
                this.picPrefix = picPrefix;
            }

            public String getPicFix() {
                return picFix;
            }

            public void setPicFix(String picFix) {
                this.picFix = picFix;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }
    }
}
