/*
 * Binds each first-level help category's cat_name into an item_mshelp_title row, sharing the
 * layout and title view id with MSHelpChildAdapter, so both levels look alike.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MyStoreHelpGroupBean;

import java.util.List;

/**
 * 商家帮助-一级分类: one category name per row.
 */
public class MSHelpGroupAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read directly on each getCount, getItem and getView call; it must not be null, and edits to
	 * it need notifyDataSetChanged to show.
	 */
	private List<MyStoreHelpGroupBean.GetMSHelpGroup> groupData;

	public MSHelpGroupAdapter(Context context, List<MyStoreHelpGroupBean.GetMSHelpGroup> groupData) {
		this.context = context;
		this.groupData = groupData;
	}

	@Override
	public int getCount() {
		return groupData.size();
	}

	@Override
	public Object getItem(int position) {
		return groupData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Only a new row pays for inflation and findViewById; a recycled one reuses the TextView
		// stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mshelp_title, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_mshelp_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		holder.tvTitle.setText(groupData.get(position).cat_name);
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;
	}
}
