/*
 * Binds first-level categories to a grid, one cell per HomeCfyBean.GetCfy, reading the given list
 * live so it must not be null. Cells are recycled through a ViewHodler tag, and each bind sets the
 * name and asks FinalBitmap to load the picture whose address is the ip prefix joined to cat_pic.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.HomeCfyBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页分类: one cell per first-level category, its picture (ip + cat_pic) over its name.
 */
public class HomeCfyAdapter extends BaseAdapter {
	private Context context;
	private List<HomeCfyBean.GetCfy> gcData;
	private String ip;
	private FinalBitmap bt;

	public HomeCfyAdapter(Context context, List<HomeCfyBean.GetCfy> gcData, String ip) {
		this.context = context;
		this.gcData = gcData;
		this.ip = ip;
		// One FinalBitmap loader is made per adapter and shared by all of its cells.
		bt = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return gcData.size();
	}

	@Override
	public Object getItem(int position) {
		return gcData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_home_cfy, null);
			holder = new ViewHodler();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.img_home_cfy_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_home_cfy_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		holder.tvName.setText(gcData.get(position).cat_name);
		// Plain concatenation with no separator added: an ip of "img/" and a cat_pic of "a.png"
		// give "img/a.png", so the slash must come from one of them.
		bt.display(holder.ivPic, ip + gcData.get(position).cat_pic);
		return convertView;
	}

	public static class ViewHodler {
		public ImageView ivPic;
		public TextView tvName;
	}
}
