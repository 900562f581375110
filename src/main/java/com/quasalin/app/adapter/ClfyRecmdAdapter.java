/*
 * Shows HOTRecommendBean entries as a picture and a category name, one row each, reusing recycled
 * rows through a ViewHodler tag. Each image address is the url given to the constructor followed
 * directly by the entry's cat_pic.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.HOTRecommendBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ClfyRecmdAdapter extends BaseAdapter {
	private Context context;
	private List<HOTRecommendBean.GetHotRecommend> grData;
	private FinalBitmap bt;
	/**
	 * Prefix prepended as is to every cat_pic with no separator added, so "base/" plus "a.jpg"
	 * gives "base/a.jpg", but "base" plus "a.jpg" gives "basea.jpg".
	 */
	private String url;
	
	public ClfyRecmdAdapter(Context context,
			List<HOTRecommendBean.GetHotRecommend> grData,String url) {
		this.url=url;
		this.context=context;
		this.grData=grData;
		bt=FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return grData.size();
	}

	@Override
	public Object getItem(int position) {
		return grData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// The layout is inflated and the children are looked up only for new rows; recycled rows
		// get their holder back from the tag.
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_clfy_recommend, null);
			holder=new ViewHodler();
			holder.ivPic=(ImageView) convertView.findViewById(R.id.img_itfy_pic);
			holder.tvName=(TextView) convertView.findViewById(R.id.txt_itfy_name);
			convertView.setTag(holder);
		}else {
			holder=(ViewHodler) convertView.getTag();
		}
		// The picture is loaded through FinalBitmap from the combined address on each bind.
		bt.display(holder.ivPic, url+grData.get(position).cat_pic);
		holder.tvName.setText(grData.get(position).cat_name);
		return convertView;
	}
	
	public static class ViewHodler{
		public ImageView ivPic;
		public TextView tvName;
	}
}
