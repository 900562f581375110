/*
 * Shows one text row per ClfyYjBean entry, using its cat_name as the title, and reuses recycled
 * rows through a ViewHodler tag.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.ClfyYjBean;

import java.util.List;

public class ClfyYjAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so the caller's later changes show after notifyDataSetChanged.
	 */
	private List<ClfyYjBean.GetClfyYj> cyData;
	
	public ClfyYjAdapter(Context context, List<ClfyYjBean.GetClfyYj> cyData) {
		this.context=context;
		this.cyData=cyData;
	}

	@Override
	public int getCount() {
		return cyData.size();
	}

	@Override
	public Object getItem(int position) {
		return cyData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Inflates the layout only when no recycled row is offered, and caches the title view in
		// the tag.
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_cjwt, null);
			holder=new ViewHodler();
			holder.tvTitle=(TextView) convertView.findViewById(R.id.tv_cjwt_name);
			convertView.setTag(holder);
		}else {
			holder=(ViewHodler) convertView.getTag();
		}
		holder.tvTitle.setText(cyData.get(position).cat_name);
		return convertView;
	}
	
	public static class ViewHodler{
		public TextView tvTitle;
	}
}
