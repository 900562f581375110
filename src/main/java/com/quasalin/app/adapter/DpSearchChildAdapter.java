/*
 * Fills the grid of recommended goods under one store search result. Each cell's image is sized
 * from the screen width by FitterBitmapUtils.DpChildBitmap, loaded from spIp plus p_photopic, the
 * literal "200" and pictype, and shown next to its price. Tapping the image opens
 * GoodsDetaileActivity with the product id. The image loader is passed in by the parent adapter
 * rather than created here.
 */
package com.quasalin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.DpSearchResultBean;
import com.quasalin.app.utils.FitterBitmapUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 店铺搜索页面的展示商品
 */
public class DpSearchChildAdapter extends BaseAdapter {
	private List<DpSearchResultBean.GetDpSearchResult.TjGoods> tjData;
	private Context context;
	private FinalBitmap bitmap;
	private String spIp;
	private int width;

	public DpSearchChildAdapter(Context context,
			List<DpSearchResultBean.GetDpSearchResult.TjGoods> tjData, FinalBitmap bitmap, String spIp) {
		this.context = context;
		this.tjData = tjData;
		this.spIp = spIp;
		this.bitmap = bitmap;
		// The context must be an Activity, or this cast throws; the screen width is measured once
		// here and reused for every cell.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		this.width = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return tjData.size();
	}

	@Override
	public Object getItem(int position) {
		return tjData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_dpsearch_child, null);
			holder = new ViewHodler();
			holder.ivOne = (ImageView) convertView
					.findViewById(R.id.iv_item_dp_search_gdone);
			holder.tvGdPrice = (TextView) convertView
					.findViewById(R.id.tv_item_dp_search_gdpirce);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// Resizes the image view before loading, so recycled cells are sized again too.
		FitterBitmapUtils.DpChildBitmap(width, holder.ivOne);

		// Plain concatenation, with "200" placed between the photo path and pictype.
		bitmap.display(holder.ivOne, spIp + tjData.get(position).p_photopic
				+ "200" + tjData.get(position).pictype);

		holder.tvGdPrice.setText(tjData.get(position).p_bbjg);

		holder.ivOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String goodsId = tjData.get(position).p_id;
				// 进入商品详情
				Intent intent = new Intent(context,
						GoodsDetaileActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen reads the product id under the key "goods_id".
				bundle.putString("goods_id", goodsId);
				intent.putExtras(bundle);
				// Started from the Activity context captured in the constructor.
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public static class ViewHodler {
		public ImageView ivOne;
		public TextView tvGdPrice;
	}
}
