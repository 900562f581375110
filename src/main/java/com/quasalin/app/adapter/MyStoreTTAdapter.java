/*
 * Shows each headline's title and date in a recycled item_mystore_tt row, reading both through the
 * bean's getters from the list given at construction.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MyStoreTTInfoBean;

import java.util.List;

/**
 * 店铺头条: each headline's title and date.
 */
public class MyStoreTTAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list, read on every getCount, getItem and getView call; it must not be null,
	 * and changes show after notifyDataSetChanged.
	 */
	private List<MyStoreTTInfoBean> ttData;

	public MyStoreTTAdapter(Context context, List<MyStoreTTInfoBean> ttData) {
		this.context = context;
		this.ttData = ttData;
	}

	@Override
	public int getCount() {
		return ttData.size();
	}

	@Override
	public Object getItem(int position) {
		return ttData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Both TextViews are found once per new row and kept in the holder; recycled rows reuse
		// them from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mystore_tt, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_mystore_tt_title);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_item_mystore_tt_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Title and date are both set on every bind, so a recycled row never keeps the previous
		// headline's date.
		holder.tvTitle.setText(ttData.get(position).getTitle());
		holder.tvDate.setText(ttData.get(position).getDate());
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle, tvDate;
	}
}
