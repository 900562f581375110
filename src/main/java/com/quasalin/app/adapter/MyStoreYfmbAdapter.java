/*
 * Fills one item_mystore_yfmb row per freight template with its name, recycling rows and caching
 * the single TextView in a holder.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MyStoreYfmbBean;

import java.util.List;

/**
 * 运费模板: one template name per row.
 */
public class MyStoreYfmbAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is read directly on every call: getItem returns its entries and getItemId
	 * just the position. It must not be null.
	 */
	private List<MyStoreYfmbBean.GetMyStoreYfmb> mbData;

	public MyStoreYfmbAdapter(Context context, List<MyStoreYfmbBean.GetMyStoreYfmb> mbData) {
		this.context = context;
		this.mbData = mbData;
	}

	@Override
	public int getCount() {
		return mbData.size();
	}

	@Override
	public Object getItem(int position) {
		return mbData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Inflation and the view lookup run only when no recycled row is offered; otherwise the
		// tag returns the holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mystore_yfmb, null);
			holder = new ViewHodler();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_mystore_yfmb_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		holder.tvName.setText(mbData.get(position).name);
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvName;
	}
}
