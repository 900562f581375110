/*
 * Supplies a list view with certificate categories: getCount and getItem read the list passed in,
 * and getView writes each entry's name into an item_mystore_zskind row, reusing rows the list
 * hands back.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MSAuthZsKindBean;

import java.util.List;

/**
 * 证书类别: one name per row in the item_mystore_zskind layout.
 */
public class MSAuthKindAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's own list, read on every call; it must not be null, and changes to it show only
	 * after notifyDataSetChanged.
	 */
	private List<MSAuthZsKindBean.GetAuthZsKind> zskindData;

	public MSAuthKindAdapter(Context context, List<MSAuthZsKindBean.GetAuthZsKind> zskindData) {
		this.context = context;
		this.zskindData = zskindData;
	}

	@Override
	public int getCount() {
		return zskindData.size();
	}

	@Override
	public Object getItem(int position) {
		return zskindData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// A row is inflated only when no recycled view is offered; otherwise the holder kept in
		// the view's tag returns the TextView without another findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mystore_zskind, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_zskind_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// The name is set on every bind, so a recycled row never keeps the previous entry's text.
		holder.tvTitle.setText(zskindData.get(position).name);
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;// 标题
	}
}
