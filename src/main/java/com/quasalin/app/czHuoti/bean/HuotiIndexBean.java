/*
 * Holds the live-animal home page response as nested read-only beans. Its data groups banner ads,
 * recommended shops and recommended pets, and imgprefix sits beside data rather than inside it.
 * Banner entries reuse LunBoBean.DataBean by subclassing, and shop and pet tags reuse the tag type
 * of HuotiDpBean, so any change to those classes changes these beans too.
 */
package com.quasalin.app.czHuoti.bean;

import com.quasalin.app.bean.LunBoBean;

import java.util.List;

/**
 * 活体首页: banner ad groups, recommended shops and recommended pets. imgprefix holds the shop,
 * pet and banner picture prefixes at 0, 1 and 2.
 */
public class HuotiIndexBean {

    /**
     * No field here has a default, so any part missing from the response stays null and callers
     * must check it before use.
     */
    private DataBean data;
    private List<String> imgprefix;

    public DataBean getData() {
        return data;
    }

    public List<String> getImgprefix() {
        return imgprefix;
    }

    public static class DataBean {
        /**
         * Each element is an ad group with its own ads list, so one banner item is reached through
         * two levels, as in getAdver().get(i).getAds().get(j).
         */
        private List<AdverBean> adver;
        private List<RemShopBean> remShop;
        private List<RemProdBean> remProd;

        public List<AdverBean> getAdver() {
            return adver;
        }

        public List<RemShopBean> getRemShop() {
            return remShop;
        }

        public List<RemProdBean> getRemProd() {
            return remProd;
        }

        public static class AdverBean {
            private List<AdsBean> ads;

            public List<AdsBean> getAds() {
                return ads;
            }

            /**
             * One banner ad: the same entry as a home banner ad in LunBoBean.
             */
            public static class AdsBean extends LunBoBean.DataBean {
            }
        }

        public static class RemShopBean {
            private String shop_id;
            private String shop_name;
            /**
             * Unlike the tag pictures, shop_pic is not a full URL: it goes with the shop picture
             * prefix held in imgprefix.
             */
            private String shop_pic;
            private String shop_address;
            /**
             * Certification tags; their pic is a full URL.
             */
            private List<HuotiDpBean.DataBean.ProdBean.PTagsBean> shop_tags;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_pic() {
                return shop_pic;
            }

            public String getShop_address() {
                return shop_address;
            }

            public List<HuotiDpBean.DataBean.ProdBean.PTagsBean> getShop_tags() {
                return shop_tags;
            }
        }

        public static class RemProdBean {
            private String p_id;
            private String p_title;
            private String p_fhdq;
            private String p_bbjg;
            /**
             * The pet picture is joined to the pet prefix of imgprefix, while the pictures in
             * p_tags are full URLs like the shop tags.
             */
            private String p_photopic;
            private String pictype;
            private List<HuotiDpBean.DataBean.ProdBean.PTagsBean> p_tags;

            public String getP_id() {
                return p_id;
            }

            public String getP_title() {
                return p_title;
            }

            public String getP_fhdq() {
                return p_fhdq;
            }

            public String getP_bbjg() {
                return p_bbjg;
            }

            public String getP_photopic() {
                return p_photopic;
            }

            public String getPictype() {
                return pictype;
            }

            public List<HuotiDpBean.DataBean.ProdBean.PTagsBean> getP_tags() {
                return p_tags;
            }
        }
    }
}
