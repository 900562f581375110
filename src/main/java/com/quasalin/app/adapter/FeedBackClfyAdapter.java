/*
 * Lists ClfyYjBean entries as single-text rows showing each cat_name; rows are recycled, with the
 * title TextView kept in a holder set as the view tag.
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

public class FeedBackClfyAdapter extends BaseAdapter {
	private Context context;
	private List<ClfyYjBean.GetClfyYj> cyData;

	public FeedBackClfyAdapter(Context context, List<ClfyYjBean.GetClfyYj> cyData) {
		this.context = context;
		this.cyData = cyData;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor is held as is, so changes made to it appear after
		// notifyDataSetChanged.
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
		ViewHodler holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_clfy_group, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_fbc_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Set on every bind so a recycled row drops its old title.
		holder.tvTitle.setText(cyData.get(position).cat_name);
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;

	}
}
