/*
 * Shows the name of each MyStoreKdsxBean.GetMyStoreKdsx entry as a single text row, reusing row
 * views through a GroupHolder kept in the view tag.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MyStoreKdsxBean;

import java.util.List;

/**
 * ----------------------------------------------------
 * 开店宝订单发货输入快递公司的快递信息录入适配器
 * -----------------------------------
 */
public class MyStoreKdsxAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list, kept by reference; getCount and getView read it on every call, so it must
	 * not be null.
	 */
	private List<MyStoreKdsxBean.GetMyStoreKdsx> kdsxData;

	public MyStoreKdsxAdapter(Context context,
			List<MyStoreKdsxBean.GetMyStoreKdsx> kdsxData) {
		this.context = context;
		this.kdsxData = kdsxData;
	}

	@Override
	public int getCount() {
		return kdsxData.size();
	}

	@Override
	public Object getItem(int position) {
		return kdsxData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupHolder gholder;
		// A new row is inflated once and its TextView cached in the tag; recycled rows reuse the
		// cached holder.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.item_mystore_order_kdsx, null);
			gholder = new GroupHolder();
			gholder.tvKdName = (TextView) convertView
					.findViewById(R.id.tv_item_mystore_kdsx);
			convertView.setTag(gholder);
		} else {
			gholder = (GroupHolder) convertView.getTag();
		}
		// The name is set on every bind, so a recycled row shows the current entry's name rather
		// than the previous one's.
		gholder.tvKdName.setText(kdsxData.get(position).name);
		return convertView;
	}

	/**
	 * --------------------------------------- 父组视图的定义
	 * ---------------------------------
	 */
	private class GroupHolder {
		public TextView tvKdName;
	}

}
