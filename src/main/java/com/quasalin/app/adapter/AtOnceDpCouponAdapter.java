package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.ClearNowBuyBean;

import java.util.List;

/**
 * 立即购买-店铺优惠券
 */
public class AtOnceDpCouponAdapter extends BaseAdapter {
	private Context context;
	private List<ClearNowBuyBean.GetClearNowBuy.getDpCoupon> couponData;
	private AtOnceDpCouponInterface atOnceDpCouponInterface;

	public AtOnceDpCouponAdapter(Context context, List<ClearNowBuyBean.GetClearNowBuy.getDpCoupon> couponData) {
		this.context = context;
		this.couponData = couponData;
	}

	public void setAtOnceDpCouponInterface(AtOnceDpCouponInterface atOnceDpCouponInterface) {
		this.atOnceDpCouponInterface = atOnceDpCouponInterface;
	}

	@Override
	public int getCount() {
		return couponData.size();
	}

	@Override
	public Object getItem(int position) {
		return couponData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_atonce_dpcoupon, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_atonce_dpcoupon_title);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_atonce_dpcoupon_price);
			holder.tvSygz = (TextView) convertView.findViewById(R.id.tv_atonce_dpcoupon_sygz);
			holder.ivChecked = (ImageView) convertView.findViewById(R.id.iv_atonce_dpcoupon_selector);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		final ClearNowBuyBean.GetClearNowBuy.getDpCoupon coupon = couponData.get(position);
		holder.tvTitle.setText(coupon.coupon_title);
		holder.tvPrice.setText(coupon.coupon_annul);
		holder.tvSygz.setText("单笔消费满" + coupon.coupon_meet + "元可使用");
		// checked stays null until BlanceActivity sets it.
		if (Boolean.TRUE.equals(coupon.checked)) {
			holder.ivChecked.setBackgroundResource(R.drawable.icon_sc_checked);
		} else {
			holder.ivChecked.setBackgroundResource(R.drawable.icon_sc_check);
		}
		// 使用该优惠券
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				atOnceDpCouponInterface.atOnceDpCoupon(coupon.coupon_title, coupon.coupon_id,
						coupon.coupon_annul, position);
			}
		});
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;// 标题
		public TextView tvPrice;// 金额
		public TextView tvSygz;// 使用规则
		public ImageView ivChecked;// 是否选中
	}

	/**
	 * Receives the chosen coupon's title, id, amount and row.
	 */
	public interface AtOnceDpCouponInterface {
		void atOnceDpCoupon(String coupon_title, String coupon_id, String atDpcouponPrice, int position);
	}
}
