/*
 * Models a list response grouped by seller: a result code, a message, a list of strings, and a
 * list of DataBean entries. Each entry holds a seller id, name and picture string, a distance
 * string, os_sum, a sales count and a nested list of TjserveBean items. Each TjserveBean holds an
 * item id, a seller id, a name, content, two price strings and an OsPhotoBean, giving three
 * levels: response, seller entry and item. Walking it means calling getData(), then each entry's
 * getTjserve(), then each item's getOs_photo(), and any of these may return null.
 */
package com.quasalin.app.czServer.bean;

import java.util.List;

public class Os_dplistBean {
    private String result;
    private String msg;
    private List<String> imgprefix;
    private List<DataBean> data;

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

    public List<String> getImgprefix() {
        return imgprefix;
    }

    public void setImgprefix(List<String> imgprefix) {
        this.imgprefix = imgprefix;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String dp_id;
        private String dp_name;
        private String dp_photopic;
        private String distance;
        /**
         * os_sum is a String while os_sales beside it is an int. Adding or comparing the two needs
         * os_sum parsed first, for example with Integer.parseInt, which throws
         * NumberFormatException on null or non-numeric text.
         */
        private String os_sum;
        /**
         * A primitive int, so a missing value reads as 0, unlike the String fields, which read
         * null.
         */
        private int os_sales;
        /**
         * Each entry has its own nested list. The getter returns the stored list, so edits by a
         * caller change this entry.
         */
        private List<TjserveBean> tjserve;

        public String getDp_id() {
            return dp_id;
        }

        public void setDp_id(String dp_id) {
            this.dp_id = dp_id;
        }

        public String getDp_name() {
            return dp_name;
        }

        public void setDp_name(String dp_name) {
            this.dp_name = dp_name;
        }

        public String getDp_photopic() {
            return dp_photopic;
        }

        public void setDp_photopic(String dp_photopic) {
            this.dp_photopic = dp_photopic;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getOs_sum() {
            return os_sum;
        }

        public void setOs_sum(String os_sum) {
            this.os_sum = os_sum;
        }

        public int getOs_sales() {
            return os_sales;
        }

        public void setOs_sales(int os_sales) {
            this.os_sales = os_sales;
        }

        public List<TjserveBean> getTjserve() {
            return tjserve;
        }

        public void setTjserve(List<TjserveBean> tjserve) {
            this.tjserve = tjserve;
        }

        public static class TjserveBean {

            /**
             * This dp_id repeats the enclosing entry's dp_id field, but nothing links the two.
             * They can differ if set separately.
             */
            private String dp_id;
            /**
             * Prices stay Strings here too, so parse them before any arithmetic or numeric
             * ordering.
             */
            private String os_czPrice;
            private String os_name;
            private String os_originalPrice;
            private String os_content;
            private String os_id;
            private OsPhotoBean os_photo;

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

            public String getOs_id() {
                return os_id;
            }

            public void setOs_id(String os_id) {
                this.os_id = os_id;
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

            public String getDp_id() {
                return dp_id;
            }

            public void setDp_id(String dp_id) {
                this.dp_id = dp_id;
            }

            public OsPhotoBean getOs_photo() {
                return os_photo;
            }

            public void setOs_photo(OsPhotoBean os_photo) {
                this.os_photo = os_photo;
            }

            /**
             * A third distinct type named OsPhotoBean among these beans. This one carries only
             * picPrefix and picFix and is not Serializable.
             */
            public static class OsPhotoBean {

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
        }
    }
}
