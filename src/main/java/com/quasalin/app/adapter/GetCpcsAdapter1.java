/*
 * Draws the same two-text name/value rows as GetCpcsAdapter, but takes them from a list of Shuxing
 * objects read through getName and getValue. Recycled rows keep their TextViews in a holder stored
 * as the view tag.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.Shuxing;

import java.util.List;

public class GetCpcsAdapter1 extends BaseAdapter {
	private Context context;
	private List<Shuxing> cpcsData;

	public GetCpcsAdapter1(Context context, List<Shuxing> cpcsData) {
		this.context = context;
		this.cpcsData = cpcsData;
	}

	@Override
	public int getCount() {
		// The count tracks the held list, so that list must not be null.
		return cpcsData.size();
	}

	@Override
	public Object getItem(int position) {
		return cpcsData.get(position);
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
					R.layout.item_goods_cpcs, null);
			holder = new ViewHodler();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_item_gdel_name);
			holder.tvValue = (TextView) convertView
					.findViewById(R.id.tv_item_gdel_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// Both texts are overwritten on each bind, so a recycled row never keeps the previous
		// entry's pair.
		holder.tvName.setText(cpcsData.get(position).getName());
		holder.tvValue.setText(cpcsData.get(position).getValue());
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvName;
		public TextView tvValue;
	}
}
