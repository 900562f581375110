/*
 * Shows each address search result as a row with its title above its snippet, and recycles rows
 * through a holder kept in the view's tag.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.AddressSearchTextEntity;

import java.util.ArrayList;

/**
 * 地址搜索结果: each place's name over its address.
 */
public class RvAddressSearchTextAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AddressSearchTextEntity> list;

	public RvAddressSearchTextAdapter(Context context, ArrayList<AddressSearchTextEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id, so an item's id shifts when items are added or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			// Inflated with no parent; the holder is made once here and reused whenever the list
			// passes this view back.
			convertView = View.inflate(context, R.layout.item_address_search, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_address_search_title);
			holder.tvSnippet = (TextView) convertView.findViewById(R.id.tv_address_search_snippet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row shows only the current result.
		holder.tvTitle.setText(list.get(position).getTitle());
		holder.tvSnippet.setText(list.get(position).getSnippet());
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle, tvSnippet;
	}
}
