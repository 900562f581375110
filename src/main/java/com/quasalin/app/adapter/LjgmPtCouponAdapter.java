package com.quasalin.app.adapter;

import android.content.Context;

import com.quasalin.app.bean.JSBean;

import java.util.List;

/**
 * 立即购买-平台优惠券: the rows of UseCouponAdapter. BlanceActivity takes the chosen coupon
 * through LjgmPtCouponInterface.
 */
public class LjgmPtCouponAdapter extends UseCouponAdapter {

	public LjgmPtCouponAdapter(Context context, List<JSBean.DataBean.PlatCouponBean> ucData) {
		super(context, ucData);
	}

	/**
	 * Receives the chosen coupon's title, id, price and row.
	 */
	public interface LjgmPtCouponInterface {
		void ljgmPtCoupon(String coupon_title, String coupon_id, String ptcouponPrice, int position);
	}
}
