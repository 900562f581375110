package com.quasalin.app.adapter;

import java.util.List;

/**
 * 店铺可领优惠券 (Czcoupon/couponreceive).
 */
public class BIZCouponDrawBean {

    public List<GetBIZCoupon> data;

    public static class GetBIZCoupon {
        /**
         * "1" once the user has claimed the coupon.
         */
        public String isclaimed;

        public void setIsclaimed(String isclaimed) {
            this.isclaimed = isclaimed;
        }
    }
}
