/*
 * Shows store search results as rows with the store name, photo, sales, product count and a nested
 * grid of recommended goods. The grid uses a DpSearchChildAdapter that shares this adapter's image
 * loader and spIp prefix, while store photos use dpIp. Both the enter-store text and the
 * store-details layout pass the row's dp_id to BaseMethod.ishuoti.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.DpSearchResultBean;
import com.quasalin.app.view.MyGridView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 店铺搜索的结果对应的适配器
 */
public class DpSearchResultAdapter extends BaseAdapter {
	private List<DpSearchResultBean.GetDpSearchResult> dpData;
	private Context context;
	private FinalBitmap bitmap;
	private String dpIp;
	private String spIp;

	public DpSearchResultAdapter(Context context,
			List<DpSearchResultBean.GetDpSearchResult> dpData,
			String dpIp, String spIp) {
		this.context = context;
		this.dpData = dpData;
		this.dpIp = dpIp;
		this.spIp = spIp;
		// This single loader is also handed to every child grid adapter.
		this.bitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return dpData.size();
	}

	@Override
	public Object getItem(int position) {
		return dpData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dpsearch, null);
			holder = new ViewHodler();
			holder.tvDpName = (TextView) convertView
					.findViewById(R.id.tv_item_dp_search_title);
			holder.tvXl = (TextView) convertView
					.findViewById(R.id.tv_item_dp_search_xl);
			holder.tvSpsl = (TextView) convertView
					.findViewById(R.id.tv_item_dp_search_spsl);
			holder.tvJdkk = (TextView) convertView
					.findViewById(R.id.tv_item_dp_search_jdkk);
			holder.ivDpPic = (ImageView) convertView
					.findViewById(R.id.iv_item_dp_search_pic);
			holder.mgvChild = (MyGridView) convertView
					.findViewById(R.id.mgv_item_dp_search_chidl);
			holder.lLayDpxq = (LinearLayout) convertView
					.findViewById(R.id.lLay_item_dp_search_dpxq);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// 设置店铺名字
		if (dpData.get(position).dp_name != null) {
			holder.tvDpName.setText(dpData.get(position).dp_name);
		} else {
			// A null name is shown as empty text so a recycled row does not keep the previous
			// store's name.
			holder.tvDpName.setText("");
		}
		
		// 设置图片
		if (dpData.get(position).dp_photopic != null) {
			bitmap.display(holder.ivDpPic, dpIp
					+ dpData.get(position).dp_photopic);
		} else {
			// With no photo path the image is cleared instead of keeping a recycled row's picture.
			holder.ivDpPic.setImageDrawable(null);
		}
		
		//设置销量
		if (dpData.get(position).xssum != null) {
			// When xssum is null the text is not set, and the view keeps whatever it held before.
			holder.tvXl.setText("销量：" + dpData.get(position).xssum);
		}
		
		// 设置数量
		if (dpData.get(position).prodsum != null) {
			holder.tvSpsl.setText("商品数量："
					+ dpData.get(position).prodsum);
		}

		// 设置商品
		if (dpData.get(position).tjprod != null) {
			List<DpSearchResultBean.GetDpSearchResult.TjGoods> tjData = dpData
					.get(position).tjprod;
			// A new child adapter is created on each bind; it casts the context to Activity, so
			// this adapter also needs an Activity context.
			DpSearchChildAdapter childAdapter = new DpSearchChildAdapter(
					context, tjData, bitmap, spIp);
			holder.mgvChild.setAdapter(childAdapter);
		} else {
			// With no recommended goods the grid's adapter is removed so a recycled row shows no
			// products.
			holder.mgvChild.setAdapter(null);
		}

		// 进店看看
		holder.tvJdkk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store id is read at click time using the position captured when the row was
				// bound.
				String dpId = dpData.get(position).dp_id;
				BaseMethod.ishuoti(context, dpId);
			}
		});

		// 商铺详情
		holder.lLayDpxq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dpId = dpData.get(position).dp_id;
				BaseMethod.ishuoti(context, dpId);
			}
		});
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvDpName;// 商铺名字
		public TextView tvXl;// 销量
		public TextView tvSpsl;// 商品数量
		public TextView tvJdkk;// 进店看看
		public ImageView ivDpPic;// 商铺图片
		public MyGridView mgvChild;// 商品
		public LinearLayout lLayDpxq;// 店铺详情
	}
}
