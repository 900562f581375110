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
 * 广告链接类型: one dict_name per row, in the same item_mystore_zskind rows as DpcateAdapter1.
 */
public class AvderlianTypeAdapter extends BaseAdapter {
	private Context context;
	private List<AddAdverBean.DataBean.WlTypeBean> wl_typelist;

	public AvderlianTypeAdapter(Context context, List<AddAdverBean.DataBean.WlTypeBean> wl_typelist) {
		this.context = context;
		this.wl_typelist = wl_typelist;
	}

	@Override
	public int getCount() {
		return wl_typelist.size();
	}

	@Override
	public Object getItem(int position) {
		return wl_typelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mystore_zskind, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_zskind_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		holder.tvTitle.setText(wl_typelist.get(position).getDict_name());
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;// 标题
	}
}
