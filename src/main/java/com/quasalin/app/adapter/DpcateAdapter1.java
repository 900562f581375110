/*
 * Shows category entries from AddAdverBean as single-text rows labelled with getFl_name(). It uses
 * the same item_mystore_zskind layout and holder pattern as DpcateAdapter. Each item id equals its
 * position.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.AddAdverBean;

import java.util.List;

/**
 * 类目
 */

public class DpcateAdapter1 extends BaseAdapter {
	/**
	 * Kept as given from the constructor; a null list makes getCount throw.
	 */
	List<AddAdverBean.DataBean.DpflBean> dpfllist;

	private Context context;

	public DpcateAdapter1(Context context, List<AddAdverBean.DataBean.DpflBean> dpfllist) {
		this.context = context;
		this.dpfllist = dpfllist;
	}

	@Override
	public int getCount() {
		return dpfllist.size();
	}

	@Override
	public Object getItem(int position) {
		return dpfllist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Inflate only when no recycled view is offered; the tagged holder skips the lookup
		// afterwards.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mystore_zskind,
					null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_zskind_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// Sets the title on every bind so a recycled row shows its current entry.
		holder.tvTitle.setText(dpfllist.get(position).getFl_name());

		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;// 标题

	}
}
