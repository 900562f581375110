/*
 * Holds a DpCoupon list, a list of SpInfo groups that each hold ChildInfo entries, and one
 * ClearDpInfo, all as non-static inner classes with public fields.
 */
package com.quasalin.app.bean;

import java.util.List;

public class ClearShopCarBean {

    public List<DpCoupon> dpcoupon;
    public List<SpInfo> spinfo;
    public ClearDpInfo dpinfo;

    public class DpCoupon{
        public String coupon_annul;
        public String coupon_id;
        public String coupon_meet;
        public String coupon_title;

        /**
         * ischecked is a Boolean wrapper: it is null until set, and unboxing null throws
         * NullPointerException.
         */
        public Boolean ischecked;

        public Boolean getIschecked() {
            return ischecked;
        }

        public void setIschecked(Boolean ischecked) {
            this.ischecked = ischecked;
        }
    }

    public class SpInfo{
        public String msg;
        public List<ChildInfo> sondata;
        /**
         * freightprice is typed Object, so callers must test its type before casting.
         */
        public Object freightprice;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public class ChildInfo{

            public String g_cpgg;
            public String g_cpid;
            public String g_dpid;
            public String g_id;
            /**
             * g_sum is a primitive int and reads 0 when unset.
             */
            public int g_sum;
            public String p_bbjg;
            public String p_photopic;
            public String p_title;
            public String p_yfmb;
            public String pictype;
        }
    }

    public class ClearDpInfo{
        public String dp_id;
        public String dp_name;
        public String dp_pic;
    }
}
