/*
 * Feeds a list view from the fmxBean.DataBean list it is given, read live on each call, so that
 * list must not be null. Rows are recycled: a row is inflated only when none is handed back, and
 * its title view is kept in a ViewHodler tag so later binds skip the lookup.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.fmxBean;

import java.util.List;

/**
 * 父系/母系信息: the shop's goods to pick a parent from, one title per row.
 */
public class FabuFxxxAdapter extends BaseAdapter {
	private Context context;
	private List<fmxBean.DataBean> listdata;

	public FabuFxxxAdapter(Context context, List<fmxBean.DataBean> listdata) {
		this.context = context;
		this.listdata = listdata;
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_fabu_fxxx, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_fabu_fxxx_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Set on every bind, new or reused, so a recycled row never keeps another goods' title.
		holder.tvTitle.setText(listdata.get(position).getP_title());
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;
	}
}
