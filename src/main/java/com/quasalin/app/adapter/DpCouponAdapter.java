/*
 * Lists one store group's shop coupons in the shopping cart. couponMap maps a group position to
 * the index of its chosen coupon and decides whether each row shows the checked or unchecked icon.
 * Tapping a row's use area passes the coupon name and id, the group position, the row position and
 * dpId to UseCouponInterface.useDpCoupon, so that listener must be set before any tap. useCkCoupon
 * is not called from this adapter.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.ClearShopCarBean;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车-商家优惠券
 */
public class DpCouponAdapter extends BaseAdapter {
	private List<ClearShopCarBean.DpCoupon> yhqData;
	private Context context;
	private int groupPosition;
	private UseCouponInterface useCouponInterface;
	private String dpId;
	/**
	 * Shared with the caller, so a selection it records shows up after the list is refreshed.
	 */
	private HashMap<Integer, Integer> couponMap;

	public DpCouponAdapter(Context context, List<ClearShopCarBean.DpCoupon> yhqData,
			int position, String dpId, HashMap<Integer, Integer> couponMap) {
		this.context = context;
		this.yhqData = yhqData;
		this.groupPosition = position;
		this.dpId = dpId;
		this.couponMap = couponMap;
	}

	public void setUseCouponInterface(UseCouponInterface useCouponInterface) {
		this.useCouponInterface = useCouponInterface;
	}

	@Override
	public int getCount() {
		return yhqData.size();
	}

	@Override
	public Object getItem(int position) {
		return yhqData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dpcoupon, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_dpcoupon_title);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_item_dpcoupon_price);
			holder.tvSygz = (TextView) convertView
					.findViewById(R.id.tv_item_dpcoupon_sygz);
			holder.ivChecked = (ImageView) convertView
					.findViewById(R.id.iv_item_dpcoupon_selector);
			holder.flayUse = (FrameLayout) convertView
					.findViewById(R.id.frg_item_dpcoupon_use);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// 判断当前优惠券是否选中
		if (couponMap != null && couponMap.size() > 0) {
			// When the map is null or empty, or has no entry for this group, the icon background
			// is not changed here.
			if (couponMap.containsKey(groupPosition)) {
				int tempItem = couponMap.get(groupPosition);
				// Example: with the map holding 2→1 and groupPosition 2, row 1 gets
				// icon_sc_checked and every other row gets icon_sc_check.
				if (tempItem == position) {
					holder.ivChecked
							.setBackgroundResource(R.drawable.icon_sc_checked);
				} else {
					holder.ivChecked
							.setBackgroundResource(R.drawable.icon_sc_check);
				}
			}
		}

		holder.tvTitle.setText(yhqData.get(position).coupon_title);
		holder.tvPrice.setText(yhqData.get(position).coupon_annul);
		// Builds the usage rule from coupon_meet; a value of 100 gives "单笔消费满100元可使用".
		holder.tvSygz.setText("单笔消费满"
				+ yhqData.get(position).coupon_meet + "元可使用");

		holder.flayUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Coupon fields are read from the list at click time, using the position captured
				// at bind time.
				String dpcouponid = yhqData.get(position).coupon_id;
				String couponName = yhqData.get(position).coupon_title;
				useCouponInterface.useDpCoupon(couponName, dpcouponid,
						groupPosition, position, dpId);
			}
		});

		holder.ivChecked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;// 标题
		public ImageView ivChecked;// 是否选中
		public TextView tvPrice;// 金额
		public TextView tvSygz;// 使用规则
		public FrameLayout flayUse;// 使用优惠券
	}

	/**
	 * Callbacks the cart screen implements to apply a store coupon or a ck coupon, identified by
	 * group and row position.
	 */
	public interface UseCouponInterface {
		public void useDpCoupon(String couponName, String couponId,
				int groupPosition, int position, String dpId);

		public void useCkCoupon(String couponName, String couponId,
				int groupPosition, int position, String dpId);
	}
}
