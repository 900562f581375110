/*
 * Holds a list of coupons with seven String fields each; the start and end dates stay Strings, so
 * nothing here parses or compares them.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 优惠券列表
 */

public class UserCouponBean {

    public List<GetUserCoupon> data;

    public class GetUserCoupon {

        public String coupon_annul;
        public String coupon_desc;
        public String coupon_endDate;
        public String coupon_id;
        public String coupon_meet;
        public String coupon_startDate;
        public String coupon_title;
    }
}
