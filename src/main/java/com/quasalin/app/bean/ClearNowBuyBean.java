/*
 * Holds one GetClearNowBuy record made of an AllspInfo, a DpInfoBean and two coupon lists, all as
 * inner classes with public fields.
 */
package com.quasalin.app.bean;

import java.util.List;

public class ClearNowBuyBean {

    public GetClearNowBuy data;

    /**
     * Every inner class here is non-static, so creating one directly needs an instance of its
     * enclosing class, as in outer.new GetClearNowBuy().
     */
    public class GetClearNowBuy{
        public AllspInfo allsp;
        public DpInfoBean dp;
        public List<getDpCoupon> dpcoupon;
        public List<getPtCoupon> ptcoupon;

        public class getDpCoupon{
            public String coupon_annul;
            public String coupon_id;
            /**
             * checked is a Boolean wrapper, so it is null until set, and unboxing it in an if or
             * with ! throws NullPointerException; Boolean.TRUE.equals(checked) avoids that.
             */
            public Boolean checked;

            public Boolean getChecked() {
                return checked;
            }

            public void setChecked(Boolean checked) {
                this.checked = checked;
            }

            public String coupon_meet;
            public String coupon_title;
        }

        public class getPtCoupon{
            public String coupon_annul;
            public String coupon_id;
            public String coupon_meet;
            public String coupon_title;
            /**
             * Same null rule for checked as in getDpCoupon.
             */
            public Boolean checked;

            public Boolean getChecked() {
                return checked;
            }

            public void setChecked(Boolean checked) {
                this.checked = checked;
            }
        }

        public class AllspInfo{
            /**
             * freightprice is typed Object, so its runtime type is not fixed here and callers must
             * check it with instanceof before casting.
             */
            public Object freightprice;
            public String g_gwcgg;
            /**
             * g_sum is a primitive int and reads 0 when unset.
             */
            public int g_sum;
            public String p_bbjg;
            public String p_id;
            public String p_photopic;
            public String p_scjg;
            public String p_title;
            public String p_yfmb;
            public String pictype;
        }

        public class DpInfoBean{
            public String dp_id;
            public String dp_name;
            public String dp_pic;
        }
    }
}
