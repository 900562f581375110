/*
 * Models a detail response for one item: a result code, a message, a list of strings and one
 * DataBean. The DataBean holds names, text, two prices, date and time-window strings, location
 * strings, seller fields, a sales count and a nested photo object. Only DataBean and its
 * OsPhotoBean implement Serializable, so a DataBean can pass alone through Java serialization
 * while the outer wrapper cannot. Nearly every value is a String, so numeric or date work needs
 * parsing where the value is used.
 */
package com.quasalin.app.czServer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The wrapper does not implement Serializable. Writing it to an ObjectOutputStream throws
 * NotSerializableException; only the inner DataBean can travel that way.
 */
public class OsDetailsBean {

    private String result;
    private String msg;
    private DataBean data;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<String> getImgprefix() {
        return imgprefix;
    }

    public void setImgprefix(List<String> imgprefix) {
        this.imgprefix = imgprefix;
    }

    /**
     * Serialization works for the whole object graph because every field is a String, an int, or
     * an OsPhotoBean, which is itself Serializable. Adding a field of a non-serializable type
     * would make serializing a DataBean fail at run time once that field is non-null.
     */
    public static class DataBean implements Serializable {
        private String os_id;
        private String dp_id;
        private String os_objid;
        private String os_conid;

        private String os_name;
        private String os_content;

        /**
         * Prices are Strings, so comparing them as text gives the wrong order: "10".compareTo("9")
         * is negative, which puts 10 before 9. Parse both os_originalPrice and os_czPrice to
         * numbers before comparing them or computing a difference.
         */
        private String os_originalPrice;
        private String os_czPrice;

        private String os_beginDate;
        private String os_endDate;
        private String os_availableTime;
        private String os_appo;

        private String os_introduce;
        private String os_rule;

        /**
         * The os_amBegin/os_amEnd and os_pmBegin/os_pmEnd pairs are raw strings. No code here
         * checks their format or that a begin value comes before its end.
         */
        private String os_weekly;
        private String os_amBegin;
        private String os_amEnd;
        private String os_pmBegin;
        private String os_pmEnd;
        private String os_allday;
        private String dp_name;
        private String user_mobile;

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

        public String getOs_introduce() {
            return os_introduce;
        }

        public void setOs_introduce(String os_introduce) {
            this.os_introduce = os_introduce;
        }

        public String getOs_rule() {
            return os_rule;
        }

        public void setOs_rule(String os_rule) {
            this.os_rule = os_rule;
        }

        /**
         * A primitive int, so it reads 0 when never set rather than null, and a missing value
         * cannot be told apart from a real zero.
         */
        private int os_sales;


        /**
         * The accessor pair is named serve_xl but reads and writes os_sales. Tools that find
         * properties through getter and setter names see a property called serve_xl, while tools
         * that read fields directly see os_sales. Renaming either side changes the name such tools
         * use.
         */
        public int getServe_xl() {
            return os_sales;
        }

        public void setServe_xl(int serve_xl) {
            this.os_sales = serve_xl;
        }

        /**
         * Null until set, so callers must check it before reading picPrefix or picFix from it.
         */
        private OsPhotoBean os_photo;

        public OsPhotoBean getOs_photo() {
            return os_photo;
        }

        public void setOs_photo(OsPhotoBean os_photo) {
            this.os_photo = os_photo;
        }

        private String distance;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        private String os_locPoi;

        public String getOs_locPoi() {
            return os_locPoi;
        }

        public void setOs_locPoi(String os_locPoi) {
            this.os_locPoi = os_locPoi;
        }

        private String os_detailAddress;

        public String getOs_detailAddress() {
            return os_detailAddress;
        }

        public void setOs_detailAddress(String os_detailAddress) {
            this.os_detailAddress = os_detailAddress;
        }

        public String getOs_weekly() {
            return os_weekly;
        }

        public void setOs_weekly(String os_weekly) {
            this.os_weekly = os_weekly;
        }

        public String getOs_amBegin() {
            return os_amBegin;
        }

        public void setOs_amBegin(String os_amBegin) {
            this.os_amBegin = os_amBegin;
        }

        public String getOs_amEnd() {
            return os_amEnd;
        }

        public void setOs_amEnd(String os_amEnd) {
            this.os_amEnd = os_amEnd;
        }

        public String getOs_pmBegin() {
            return os_pmBegin;
        }

        public void setOs_pmBegin(String os_pmBegin) {
            this.os_pmBegin = os_pmBegin;
        }

        public String getOs_pmEnd() {
            return os_pmEnd;
        }

        public void setOs_pmEnd(String os_pmEnd) {
            this.os_pmEnd = os_pmEnd;
        }

        public String getOs_allday() {
            return os_allday;
        }

        public void setOs_allday(String os_allday) {
            this.os_allday = os_allday;
        }

        /**
         * A static nested class with its own Serializable marker; this is what lets a DataBean
         * holding a non-null os_photo serialize. It shares its simple name with OsManBean's
         * OsPhotoBean but is a distinct type, so one cannot be assigned to the other.
         */
        public static class OsPhotoBean implements Serializable {
            private String picPrefix;
            private String picFix;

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

        public String getDp_name() {
            return dp_name;
        }

        public void setDp_name(String dp_name) {
            this.dp_name = dp_name;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }
    }
}
