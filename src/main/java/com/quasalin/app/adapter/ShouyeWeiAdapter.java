/*
 * Shows a grid of NotModBean entries, each cell displaying the entry's mod name beside a fixed add
 * icon, with gray text. getView inflates a new view on every call, so no state carries over
 * between cells. The list is kept by reference, and a null list counts as empty.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.ShouyeBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShouyeWeiAdapter extends BaseAdapter {
	private TextView item_text;
	boolean isVisible = true;
	private List<ShouyeBean.DataBean.NotModBean> channelList;
	private Context context;
	public int remove_position = -1;
	private boolean isUser = false;
	private FinalBitmap bt;

	public ShouyeWeiAdapter(Context context,
										  List<ShouyeBean.DataBean.NotModBean> channelList, boolean isUser) {
		this.context = context;
		this.channelList = channelList;
		this.isUser = isUser;
		bt = FinalBitmap.create(context);
	}

	public int getCount() {
		return (null == channelList ? 0 : channelList.size());
	}

	/**
	 * Returns null when the list is null or empty; otherwise it returns the entry at position.
	 */
	public ShouyeBean.DataBean.NotModBean getItem(int position) {
		if (null != channelList && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}


	/**
	 * convertView is ignored and a new view is inflated on every call, so recycling never mixes
	 * state between cells.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_shouye_othergridview_item, null);
		ImageView imgTu = (ImageView) view
				.findViewById(R.id.img_tu);
		ImageView img_jia = (ImageView) view
				.findViewById(R.id.img_jia);
		TextView tv_zi = (TextView) view.findViewById(R.id.tv_zi);

		tv_zi.setText(channelList.get(position).getMod_name());
		// Every cell gets the same icon and text color, whatever entry it shows.
		img_jia.setImageResource(R.mipmap.shouye_tianjia);
		tv_zi.setTextColor(Color.parseColor("#A2A2A4"));
		return view;
	}


}
