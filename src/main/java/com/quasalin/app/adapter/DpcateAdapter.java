/*
 * Shows store categories as single-text rows in the item_mystore_zskind layout, each labelled with
 * getDp_flname(). The list is kept as given, so it must not be null, and each item id equals its
 * position.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.DpCateBean;

import java.util.List;

/**
 * 商品分类适配器
 */

public class DpcateAdapter extends BaseAdapter {
	private List<DpCateBean.DataBean> catedata;
	private Context context;

	public DpcateAdapter(Context context, List<DpCateBean.DataBean> catedata) {
		this.context = context;
		this.catedata = catedata;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor makes this throw.
		return catedata.size();
	}

	@Override
	public Object getItem(int position) {
		return catedata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Inflate only when nothing is recycled; the holder in the tag avoids repeated lookups.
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

		// Sets the title on every bind so a reused row shows its current category.
		holder.tvTitle.setText(catedata.get(position).getDp_flname());

		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;// 标题
	}
}
