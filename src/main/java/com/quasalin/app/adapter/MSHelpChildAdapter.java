/*
 * Binds each second-level help entry's title into an item_mshelp_title row, the same layout and
 * view id that MSHelpGroupAdapter uses for its categories.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MSHelpChildBean;

import java.util.List;

/**
 * 商家帮助-二级列表: one article title per row.
 */
public class MSHelpChildAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is used directly on every call, so it must not be null, and callers that
	 * change it must call notifyDataSetChanged.
	 */
	private List<MSHelpChildBean.GetMSHelpChild> childData;

	public MSHelpChildAdapter(Context context, List<MSHelpChildBean.GetMSHelpChild> childData) {
		this.context = context;
		this.childData = childData;
	}

	@Override
	public int getCount() {
		return childData.size();
	}

	@Override
	public Object getItem(int position) {
		return childData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Inflation and the view lookup run only for new rows; recycled rows get their title view
		// back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mshelp_title, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_mshelp_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		holder.tvTitle.setText(childData.get(position).title);
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;
	}
}
