/*
 * Binds a fixed list of ConCatBean entries to home-page category cells. Each cell shows a picture
 * loaded from clfyUrl plus the entry's index picture, and the entry's name. The list is handed in
 * once through the constructor and never replaced, so it must not be null: getCount calls size on
 * it directly.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czServer.bean.CategoryBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @desc 首页分类列表适配器
 */
public class ServerHomefenAdapter extends BaseAdapter {

	private Context context;
	private List<CategoryBean.DataBean.ConCatBean> gcData;
	private FinalBitmap bt;
	private String clfyUrl;//图片地址前缀

	public ServerHomefenAdapter(Context context, List<CategoryBean.DataBean.ConCatBean> gcData,String clfyUrl) {
		this.clfyUrl = clfyUrl;
		this.context = context;
		this.gcData = gcData;
		this.bt=FinalBitmap.create(context);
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
		ViewHodler holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_home_sfy, null);
			holder = new ViewHodler();
			// Screen-size scaling runs only when a cell is first inflated, so recycled cells are
			// not scaled twice.
			AutoUtils.autoSize(convertView);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.img_cfy_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txt_cfy_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Picture and title are rebound on every call, so a recycled cell shows the entry at its
		// current position.
		bt.display(holder.ivPic, clfyUrl+gcData.get(position).getObj_indexpic());
		holder.tvTitle.setText(gcData.get(position).getCon_name());
		return convertView;
	}

	public static class ViewHodler {
		public ImageView ivPic;
		public TextView tvTitle;
	}
}
