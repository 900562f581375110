/*
 * Plain data holder for a list response: a result code and message, a list of DataBean entries and
 * a list of image-prefix strings, with nested types for each entry and its photo. Each field has a
 * matching getter and setter and no other logic, so a mapper or caller fills it and screens read
 * it back. The nested classes are static, so DataBean and OsPhotoBean can be created without an
 * outer instance.
 */
package com.quasalin.app.czServer.bean;

import java.util.List;

public class Server_listBean {

    /**
     * result : 1
     * msg : 成功
     */

    private String result;
    private String msg;
    /**
     * Entries of the response; this stays null until set, so readers should expect null as well as
     * an empty list.
     */
    private List<DataBean> data;
    /**
     * Image prefixes are kept apart from the entries, and nothing in this class links a prefix to
     * a given entry or photo.
     */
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
     * One entry of the list. Prices, dates and distance are held as strings exactly as given to
     * the setters, so callers must parse them before doing arithmetic or comparisons.
     */
    public static class DataBean {
        /**
         * os_id : 5751b04721d29d1bd816b642
         * dp_id : 5720f9c6e108f9092872db7a
         * os_objid : 56dd1200355fb363e3116907
         * os_conid : 56da86cf0e29c46c4a4a7daa
         * os_name : 洗剪吹
         * os_content :
         * os_originalPrice : 50.00
         * os_czPrice : 0.05
         * os_beginDate : 1441105920
         * os_endDate : 1483200000
         * os_availableTime : 0101010101010101010101010101010101010101010101010101010101010101010101011111111111111100000000000000000000000000000000000000000000000000
         * os_appo :
         * os_sales : 0
         * distance : 1862.45
         * dp_name : null
         */

        private String os_id;
        private String dp_id;
        private String os_objid;
        private String os_conid;
        private String os_name;
        private String os_content;
        private String os_originalPrice;
        private String os_czPrice;
        private String os_beginDate;
        private String os_endDate;
        private String os_availableTime;
        private String os_appo;
        /**
         * This is the only primitive field in the entry, so it reads 0, not null, when it was
         * never set.
         */
        private int os_sales;
        /**
         * Nested photo object; it is null until set.
         */
        private OsPhotoBean os_photo;
        private String distance;
        /**
         * Typed as Object, so it may hold null or any value the setter receives, and callers must
         * check its type before casting.
         */
        private Object dp_name;

        public String getOs_id() {
            return os_id;
        }

        public void setOs_id(String os_id) {
            this.os_id = os_id;
        }

        public String getDp_id() {
            return dp_id;
        }

        public void setDp_id(String dp_id) {
            this.dp_id = dp_id;
        }

        public String getOs_objid() {
            return os_objid;
        }

        public void setOs_objid(String os_objid) {
            this.os_objid = os_objid;
        }

        public String getOs_conid() {
            return os_conid;
        }

        public void setOs_conid(String os_conid) {
            this.os_conid = os_conid;
        }

        public String getOs_name() {
            return os_name;
        }

        public void setOs_name(String os_name) {
            this.os_name = os_name;
        }

        public String getOs_content() {
            return os_content;
        }

        public void setOs_content(String os_content) {
            this.os_content = os_content;
        }

        public String getOs_originalPrice() {
            return os_originalPrice;
        }

        public void setOs_originalPrice(String os_originalPrice) {
            this.os_originalPrice = os_originalPrice;
        }

        public String getOs_czPrice() {
            return os_czPrice;
        }

        public void setOs_czPrice(String os_czPrice) {
            this.os_czPrice = os_czPrice;
        }

        public String getOs_beginDate() {
            return os_beginDate;
        }

        public void setOs_beginDate(String os_beginDate) {
            this.os_beginDate = os_beginDate;
        }

        public String getOs_endDate() {
            return os_endDate;
        }

        public void setOs_endDate(String os_endDate) {
            this.os_endDate = os_endDate;
        }

        public String getOs_availableTime() {
            return os_availableTime;
        }

        public void setOs_availableTime(String os_availableTime) {
            this.os_availableTime = os_availableTime;
        }

        public String getOs_appo() {
            return os_appo;
        }

        public void setOs_appo(String os_appo) {
            this.os_appo = os_appo;
        }

        /**
         * Reads os_sales under a different property name. A mapper that binds by field name fills
         * os_sales, while one that binds through getter and setter names sees a property called
         * serve_xl instead.
         */
        public int getServe_xl() {
            return os_sales;
        }

        public void setServe_xl(int os_sales) {
            this.os_sales = os_sales;
        }

        public OsPhotoBean getOs_photo() {
            return os_photo;
        }

        public void setOs_photo(OsPhotoBean os_photo) {
            this.os_photo = os_photo;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public Object getDp_name() {
            return dp_name;
        }

        public void setDp_name(Object dp_name) {
            this.dp_name = dp_name;
        }

        /**
         * Photo data for one entry, made of two strings, picPrefix and picFix, with no logic that
         * combines them.
         */
        public static class OsPhotoBean {
            /**
             * picFix :
             */

            private String picFix;
            private String picPrefix;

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
        }
    }
}
