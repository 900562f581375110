/*
 * Binds one row per shop order: the shop header with its picture and name, and a goods row for
 * each entry of allsp, built anew on every bind. Tapping the header passes the shop's dp_id to
 * BaseMethod.ishuoti; tapping a goods row opens GoodsDetaileActivity with that goods' list_cpid
 * under the key goods_id.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.ObligBean;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 订单详情-商品: per shop order, the shop (tap to enter it) and its goods (tap one to open it).
 */
public class ObligDetaileAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ObligBean> clearData;
	/**
	 * Prefix for the shop picture path; childIp plays the same part for goods pictures, joined
	 * with the path, "200" and pictype.
	 */
	private String groupIp;
	private String childIp;
	private FinalBitmap bt;

	public ObligDetaileAdapter(Context context, ArrayList<ObligBean> clearData, String groupIp, String childIp, String type) {
		this.context = context;
		this.clearData = clearData;
		this.groupIp = groupIp;
		this.childIp = childIp;
		bt = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return clearData.size();
	}

	@Override
	public Object getItem(int position) {
		return clearData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_obligdel_group, null);
			holder = new ViewHodler();
			holder.lLayDp = (LinearLayout) convertView.findViewById(R.id.lLay_obligdel_dp);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.img_obligdel_dppic);
			holder.tvStore = (TextView) convertView.findViewById(R.id.tv_obligdel_dpname);
			holder.lLayGoods = (LinearLayout) convertView.findViewById(R.id.lLay_obligdel_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Only the dp part and allsp of each order are read here.
		final ObligBean.GetObligGroup dp = clearData.get(position).dp;
		bt.display(holder.ivPic, groupIp + dp.dp_pic);
		holder.tvStore.setText(dp.dp_name);
		// The header listener is set again on each bind, so a recycled row opens the shop it now
		// shows.
		holder.lLayDp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseMethod.ishuoti(context, dp.dp_id);
			}
		});
		// Goods views left from the order the recycled row last showed are removed first; a fresh
		// view is inflated for every goods on each bind.
		holder.lLayGoods.removeAllViews();
		for (final ObligBean.GetObligChild child : clearData.get(position).allsp) {
			View goods = View.inflate(context, R.layout.item_obligdel_goods, null);
			bt.display((ImageView) goods.findViewById(R.id.img_obligdel_goods_pic),
					childIp + child.list_pic + "200" + child.pictype);
			((TextView) goods.findViewById(R.id.tv_obligdel_goods_name)).setText(child.list_cpname);
			((TextView) goods.findViewById(R.id.tv_obligdel_goods_clfy)).setText(child.list_cpgg);
			((TextView) goods.findViewById(R.id.tv_obligdel_goods_price)).setText("￥" + child.list_cpprice);
			((TextView) goods.findViewById(R.id.tv_obligdel_goods_num)).setText("×" + child.list_sum);
			// child is a final per-iteration variable, so each goods view opens its own goods
			// rather than the loop's last one.
			goods.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodsDetaileActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goods_id", child.list_cpid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			holder.lLayGoods.addView(goods);
		}
		return convertView;
	}

	/**
	 * Only the header and the goods container are cached; the goods rows are not, since their
	 * number differs from order to order.
	 */
	public static class ViewHodler {
		public LinearLayout lLayDp, lLayGoods;
		public ImageView ivPic;
		public TextView tvStore;
	}
}
