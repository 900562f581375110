package com.quasalin.app.adapter;

/**
 * The goods page's shop-coupon strip. GoodsDetaileActivity shows the coupons with
 * UserCouponAdapter and takes a claim through DrawDpCouponInterface; this name is otherwise only
 * declared.
 */
public class HorizontalListViewAdapter {

	/**
	 * Claims the coupon coupon_id shown at position.
	 */
	public interface DrawDpCouponInterface {
		void drawDpCoupon(String coupon_id, int position);
	}
}
