/*
 * Holds a response made of a String result, a message, one nested DataBean record and a list of
 * image prefix strings, through plain getters and setters with no logic of their own. DataBean
 * keeps every scalar as a String, including os_locLat, os_locLong and the am/pm begin and end
 * values, so any parsing or comparison is left to the caller. Its two lists hold url/des pairs of
 * two distinct classes that have the same shape. Nothing is validated or defaulted, so a field a
 * caller never sets stays null.
 */
package com.quasalin.app.bean;

import java.util.List;

public class BohuiBean {

    /**
     * result is a String here, unlike the int result in DpCateBean, so it must be compared with
     * equals rather than ==, after a null check if it may be unset.
     */
    private String result;
    private String msg;
    private DataBean data;
    /**
     * The getter and setter pass the same list reference in and out, so changes a caller makes to
     * the list are seen through this bean.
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
     * Static nested class, so it can be built with new BohuiBean.DataBean() without an enclosing
     * BohuiBean instance.
     */
    public static class DataBean {

        /**
         * Each getter/setter pair below touches exactly one field; approve_ and os_ fields are
         * stored side by side with no link or check between them.
         */
        private String approve_id;
        private String os_weekly;
        /**
         * The begin and end values are plain Strings with no format enforced here, so any check
         * that a begin comes before its end must parse both first.
         */
        private String os_amBegin;
        private String os_amEnd;
        private String os_pmBegin;
        private String os_pmEnd;
        /**
         * os_allday, os_park and os_wifi are Strings, not booleans; the bean does not interpret
         * their contents.
         */
        private String os_allday;
        private String os_locPoi;
        private String approve_village;
        private String approve_province;
        private String approve_city;
        private String approve_county;
        private String os_detailAddress;
        /**
         * os_locLat and os_locLong are Strings, so a caller needing numbers must parse them:
         * Double.parseDouble("30.5") gives 30.5, while null throws NullPointerException and
         * non-numeric text throws NumberFormatException.
         */
        private String os_locLat;
        private String os_locLong;
        private String os_park;
        private String os_wifi;
        private String os_locProvince;
        private String os_locCity;
        private String os_locDistrict;
        /**
         * os_shopPhotos and os_apt use separate element types even though both hold only url and
         * des, so a list of one cannot be assigned to the other without copying each element.
         */
        private List<OsShopPhotosBean> os_shopPhotos;
        private List<OsAptBean> os_apt;

        public String getApprove_id() {
            return approve_id;
        }

        public void setApprove_id(String approve_id) {
            this.approve_id = approve_id;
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

        public String getOs_locPoi() {
            return os_locPoi;
        }

        public void setOs_locPoi(String os_locPoi) {
            this.os_locPoi = os_locPoi;
        }

        public String getApprove_village() {
            return approve_village;
        }

        public void setApprove_village(String approve_village) {
            this.approve_village = approve_village;
        }

        public String getApprove_province() {
            return approve_province;
        }

        public void setApprove_province(String approve_province) {
            this.approve_province = approve_province;
        }

        public String getApprove_city() {
            return approve_city;
        }

        public void setApprove_city(String approve_city) {
            this.approve_city = approve_city;
        }

        public String getApprove_county() {
            return approve_county;
        }

        public void setApprove_county(String approve_county) {
            this.approve_county = approve_county;
        }

        public String getOs_detailAddress() {
            return os_detailAddress;
        }

        public void setOs_detailAddress(String os_detailAddress) {
            this.os_detailAddress = os_detailAddress;
        }

        public String getOs_locLat() {
            return os_locLat;
        }

        public void setOs_locLat(String os_locLat) {
            this.os_locLat = os_locLat;
        }

        public String getOs_locLong() {
            return os_locLong;
        }

        public void setOs_locLong(String os_locLong) {
            this.os_locLong = os_locLong;
        }

        public String getOs_park() {
            return os_park;
        }

        public void setOs_park(String os_park) {
            this.os_park = os_park;
        }

        public String getOs_wifi() {
            return os_wifi;
        }

        public void setOs_wifi(String os_wifi) {
            this.os_wifi = os_wifi;
        }

        public String getOs_locProvince() {
            return os_locProvince;
        }

        public void setOs_locProvince(String os_locProvince) {
            this.os_locProvince = os_locProvince;
        }

        public String getOs_locCity() {
            return os_locCity;
        }

        public void setOs_locCity(String os_locCity) {
            this.os_locCity = os_locCity;
        }

        public String getOs_locDistrict() {
            return os_locDistrict;
        }

        public void setOs_locDistrict(String os_locDistrict) {
            this.os_locDistrict = os_locDistrict;
        }

        public List<OsShopPhotosBean> getOs_shopPhotos() {
            return os_shopPhotos;
        }

        public void setOs_shopPhotos(List<OsShopPhotosBean> os_shopPhotos) {
            this.os_shopPhotos = os_shopPhotos;
        }

        public List<OsAptBean> getOs_apt() {
            return os_apt;
        }

        public void setOs_apt(List<OsAptBean> os_apt) {
            this.os_apt = os_apt;
        }

        /**
         * One url/des pair in os_shopPhotos; both fields start null.
         */
        public static class OsShopPhotosBean {
            private String url;
            private String des;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }
        }

        /**
         * Same two fields as OsShopPhotosBean but a distinct type, the element type of os_apt.
         */
        public static class OsAptBean {
            private String url;
            private String des;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }
        }
    }
}
