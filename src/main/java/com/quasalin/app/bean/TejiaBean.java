/*
 * Holds a recommendation response: result and message strings, an imgprefix list and one DataBean
 * with a title and a list of AdsBean items. Each AdsBean carries six adv_ strings, prices
 * included. Values are set and read through plain accessors with no checks, and unset fields read
 * as null.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 特价推荐
 */

public class TejiaBean {

    /**
     * A String here, not the int used in ShouyeBean, so the two results cannot be compared the
     * same way.
     */
    private String result;
    private DataBean data;
    private String msg;
    /**
     * Kept at the top level, shared by the whole response rather than by each ad.
     */
    private List<String> imgprefix;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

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

    public List<String> getImgprefix() {
        return imgprefix;
    }

    public void setImgprefix(List<String> imgprefix) {
        this.imgprefix = imgprefix;
    }

    /**
     * Static nested; adv_title here is a separate field from the adv_title inside each AdsBean.
     */
    public static class DataBean {

        private String adv_title;
        private List<AdsBean> ads;

        public String getAdv_title() {
            return adv_title;
        }

        public void setAdv_title(String adv_title) {
            this.adv_title = adv_title;
        }

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }

        /**
         * Static nested, so ads can be created without an enclosing DataBean.
         */
        public static class AdsBean {

            private String adv_picname;
            private String adv_pictype;
            private String adv_prodid;
            /**
             * Both prices are Strings, so working out a difference between them needs the caller
             * to parse each first.
             */
            private String adv_price;
            private String adv_title;
            private String adv_old_price;

            /**
             * Accessors are not in field order; each returns or overwrites only its own field.
             */
            public String getAdv_prodid() {
                return adv_prodid;
            }

            public void setAdv_prodid(String adv_prodid) {
                this.adv_prodid = adv_prodid;
            }

            public String getAdv_price() {
                return adv_price;
            }

            public void setAdv_price(String adv_price) {
                this.adv_price = adv_price;
            }

            public String getAdv_title() {
                return adv_title;
            }

            public void setAdv_title(String adv_title) {
                this.adv_title = adv_title;
            }

            public String getAdv_old_price() {
                return adv_old_price;
            }

            public void setAdv_old_price(String adv_old_price) {
                this.adv_old_price = adv_old_price;
            }

            public String getAdv_picname() {
                return adv_picname;
            }

            public void setAdv_picname(String adv_picname) {
                this.adv_picname = adv_picname;
            }

            public String getAdv_pictype() {
                return adv_pictype;
            }

            public void setAdv_pictype(String adv_pictype) {
                this.adv_pictype = adv_pictype;
            }
        }
    }
}
