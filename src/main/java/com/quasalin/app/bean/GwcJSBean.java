package com.quasalin.app.bean;

import java.util.List;

/**
 * 购物车结算: the chosen cart goods grouped by shop, then by freight template, with platform
 * coupons and credit deductions. result is an int (1 = ok).
 */
public class GwcJSBean {

    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProdBean> prod;
        private List<PlatCouponBean> platCoupon;
        private List<JSBean.DataBean.FreDataBean> credits;

        public List<ProdBean> getProd() {
            return prod;
        }

        public List<PlatCouponBean> getPlatCoupon() {
            return platCoupon;
        }

        public List<JSBean.DataBean.FreDataBean> getCredits() {
            return credits;
        }

        /**
         * A platform coupon, as on the buy-now settle screen.
         */
        public static class PlatCouponBean extends JSBean.DataBean.PlatCouponBean {
        }

        /**
         * One shop and its goods, grouped by freight template.
         */
        public static class ProdBean {
            private String cart_shopId;
            private String cart_shopName;
            private String cart_shopPic;
            private List<SonDataBeanX> sonData;

            public String getCart_shopId() {
                return cart_shopId;
            }

            public String getCart_shopName() {
                return cart_shopName;
            }

            public String getCart_shopPic() {
                return cart_shopPic;
            }

            public List<SonDataBeanX> getSonData() {
                return sonData;
            }

            /**
             * Goods sharing one freight template (cart_freId) and its choices. msg is the buyer's
             * note, typed in on the settle screen.
             */
            public static class SonDataBeanX {
                private String cart_freId;
                private List<CartFreDataBean> cart_freData;
                private List<SonDataBean> sonData;
                public String msg;

                public String getCart_freId() {
                    return cart_freId;
                }

                public List<CartFreDataBean> getCart_freData() {
                    return cart_freData;
                }

                public List<SonDataBean> getSonData() {
                    return sonData;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                /**
                 * One freight choice: its name and price.
                 */
                public static class CartFreDataBean extends JSBean.DataBean.FreDataBean {
                }

                /**
                 * One cart line. Price and count are strings, e.g. "12.50" and "2".
                 */
                public static class SonDataBean {
                    private String prod_id;
                    private String prod_cartId;
                    private String prod_name;
                    private String prod_pic;
                    private String prod_buyGg;
                    private String prod_price;
                    private String prod_sum;

                    public String getProd_id() {
                        return prod_id;
                    }

                    public String getProd_cartId() {
                        return prod_cartId;
                    }

                    public String getProd_name() {
                        return prod_name;
                    }

                    public String getProd_pic() {
                        return prod_pic;
                    }

                    public String getProd_buyGg() {
                        return prod_buyGg;
                    }

                    public String getProd_price() {
                        return prod_price;
                    }

                    public String getProd_sum() {
                        return prod_sum;
                    }
                }
            }
        }
    }
}
