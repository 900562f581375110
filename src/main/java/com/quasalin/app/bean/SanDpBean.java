/*
 * Parses the shops listed under a third-level category: data holds one DataBean per shop, and each
 * shop carries a list of tag names and a list of its goods. Every value is a string and is exposed
 * only through a getter, so the lists come back exactly as parsed and stay null when the JSON
 * lacks them.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 三级分类下的店铺: shops with their tags and up to three of their goods.
 */
public class SanDpBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String shopId;
        private String shopName;
        private String shopPic;
        private String shopAdress;
        private List<ShopTagsBean> shopTags;
        private List<ShopProdsBean> shopProds;

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopPic() {
            return shopPic;
        }

        public String getShopAdress() {
            return shopAdress;
        }

        public List<ShopTagsBean> getShopTags() {
            return shopTags;
        }

        public List<ShopProdsBean> getShopProds() {
            return shopProds;
        }

        /**
         * Each tag has only a display name, with no id.
         */
        public static class ShopTagsBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * A goods of the shop: p_pic is a full picture URL.
         */
        public static class ShopProdsBean {
            private String p_id;
            private String p_pic;
            /**
             * The price stays the string it arrived as; callers parse it if they need a number.
             */
            private String p_price;

            public String getP_id() {
                return p_id;
            }

            public String getP_pic() {
                return p_pic;
            }

            public String getP_price() {
                return p_price;
            }
        }
    }
}
