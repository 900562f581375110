package com.quasalin.app.adapter;

import android.content.Context;

import com.quasalin.app.bean.GwcJSBean;

import java.util.List;

/**
 * 购物车结算-平台优惠券: the rows of UseCouponAdapter1. BlanceActivity takes the chosen coupon
 * through UsePtCouponInterface.
 */
public class PtCouponAdapter extends UseCouponAdapter1 {

	public PtCouponAdapter(Context context, List<GwcJSBean.DataBean.PlatCouponBean> useCouponData) {
		super(context, useCouponData);
	}

	/**
	 * Receives the chosen coupon's title, id, price and row.
	 */
	public interface UsePtCouponInterface {
		void usePtCoupon(String coupon_title, String coupon_id, String ptcouponPrice, int position);
	}
}
