package com.quasalin.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 立即购买结算: the goods being bought, its shop, freight choices, platform coupons and credit
 * deductions. result is an int (1 = ok).
 */
public class JSBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String shopName;
        private String shopPic;
        private String prod_name;
        private String prod_pic;
        /**
         * Unit price and count as strings, e.g. "12.50" and "2".
         */
        private String prod_price;
        private String prod_sum;
        private String prod_buyGg;
        private String freId;
        private List<FreDataBean> freData;
        private List<PlatCouponBean> platCoupon;
        /**
         * Credit (积分) deductions, each a name and a price like a freight choice.
         */
        private List<FreDataBean> credits;

        public String getShopName() {
            return shopName;
        }

        public String getShopPic() {
            return shopPic;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getProd_pic() {
            return prod_pic;
        }

        public String getProd_price() {
            return prod_price;
        }

        public String getProd_sum() {
            return prod_sum;
        }

        public String getProd_buyGg() {
            return prod_buyGg;
        }

        public String getFreId() {
            return freId;
        }

        public List<FreDataBean> getFreData() {
            return freData;
        }

        public List<PlatCouponBean> getPlatCoupon() {
            return platCoupon;
        }

        public List<FreDataBean> getCredits() {
            return credits;
        }

        /**
         * One freight choice (or credit deduction): its name and price.
         */
        public static class FreDataBean {
            private String name;
            private String price;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * A platform coupon: coupon_price off when the order reaches coupon_monetary. The dates
         * are seconds since 1970 as strings. checked is the user's choice on the settle screen;
         * the list goes to UseCouponActivity as a Serializable extra.
         */
        public static class PlatCouponBean implements Serializable {
            private String coupon_id;
            private String coupon_name;
            private String coupon_desc;
            private String coupon_price;
            private String coupon_monetary;
            private String coupon_startDate;
            private String coupon_endDate;
            private boolean checked;

            public String getCoupon_id() {
                return coupon_id;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public String getCoupon_desc() {
                return coupon_desc;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getCoupon_monetary() {
                return coupon_monetary;
            }

            public String getCoupon_startDate() {
                return coupon_startDate;
            }

            public String getCoupon_endDate() {
                return coupon_endDate;
            }

            public boolean getChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
