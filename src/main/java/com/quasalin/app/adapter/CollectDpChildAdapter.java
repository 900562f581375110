/*
 * Shows the recommended products of a collected store as tiles with an image and a price. Each
 * image view is sized from the screen width through FitterBitmapUtils before loading, and its
 * address is cpIp, p_photopic, the literal "200" and pictype joined together. Tapping a tile's
 * image opens GoodsDetaileActivity with that product's p_id under "goods_id".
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
import com.quasalin.app.bean.CollectStoreBean;
import com.quasalin.app.utils.FitterBitmapUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CollectDpChildAdapter extends BaseAdapter {
	private Context context;
	private List<CollectStoreBean.GetCollectStore.TJProduct> tjData;
	private FinalBitmap bitmap;
	private int width;
	private String cpIp;
	
	public CollectDpChildAdapter(Context context,
			List<CollectStoreBean.GetCollectStore.TJProduct> tjData,String cpIp) {
		this.context=context;
		this.tjData=tjData;
		bitmap=FinalBitmap.create(context);
		// The context is cast to Activity to reach its window manager, so this adapter must be
		// built with an Activity or the constructor throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();  
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // The width of the default display in pixels is measured once here and reused for every
        // tile.
        width=dm.widthPixels;
		this.cpIp=cpIp;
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
		// The layout is inflated and the children are looked up only for new rows; recycled rows
		// reuse the holder from the tag.
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_dpsearch_child, null);
			holder=new ViewHodler();
			holder.ivOne=(ImageView) convertView.findViewById(R.id.iv_item_dp_search_gdone);
			holder.tvGdPrice=(TextView) convertView.findViewById(R.id.tv_item_dp_search_gdpirce);
			convertView.setTag(holder);
		}else {
			holder=(ViewHodler) convertView.getTag();
		}
		// The image view is resized on every bind, before its picture is requested.
		FitterBitmapUtils.DpChildBitmap(width, holder.ivOne);
		// For example, a cpIp of "h/", a p_photopic of "img/a" and a pictype of ".jpg" give
		// "h/img/a200.jpg".
		bitmap.display(holder.ivOne, cpIp+tjData.get(position).p_photopic+"200"+tjData.get(position).pictype);
		holder.tvGdPrice.setText(tjData.get(position).p_bbjg);
		// The listener is set again on each bind so that a recycled tile opens the product it now
		// shows.
		holder.ivOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String goodsId=tjData.get(position).p_id;
				Intent in = new Intent(context,GoodsDetaileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", goodsId);
				in.putExtras(bundle);
				context.startActivity(in);
			}
		});
		return convertView;
	}
	
	public static class ViewHodler{
		public ImageView ivOne;
		public TextView tvGdPrice;
	}
}
