/*
 * Shows each breed in the list as one cell and recycles the cells the list hands back; the border
 * of a cell is chosen again on every bind, so a recycled cell never keeps the mark of the breed it
 * showed before.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.PinBean;

import java.util.List;

/**
 * 品种: one cell per breed, its name in a border that follows is_check().
 */
public class PinzhongAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference from the constructor, so the cell count and each cell's text follow the
	 * caller's list at every bind.
	 */
	private List<PinBean.DataBean> data;

	public PinzhongAdapter(Context context, List<PinBean.DataBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pinzhong, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_pinzhong_name);
		tvName.setText(data.get(position).getCat_name());
		tvName.setBackgroundResource(data.get(position).is_check() ? R.drawable.lay_border_orange : R.drawable.lay_border);
		return convertView;
	}
}
