/*
 * Supplies the tag grid inside one shop row, showing at most itemCount tag names; the shop row's
 * arrow calls setItemNum to switch between three and all tags.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.SanDpBean;
import com.fedorvlasov.lazylist.BaseViewHolder;

import java.util.List;

public class SanDpTagsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SanDpBean.DataBean.ShopTagsBean> shopTags;
	private int itemCount = 3;

	/**
	 * Stores the new cap and calls notifyDataSetChanged, so the grid asks getCount again and
	 * rebinds its cells.
	 */
	public void setItemNum(int itemCount) {
		this.itemCount = itemCount;
		this.notifyDataSetChanged();

	}

	public SanDpTagsAdapter(Context context, List<SanDpBean.DataBean.ShopTagsBean> shopTags) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.shopTags = shopTags;
	}

	@Override
	public int getCount() {

		// The count is the smaller of the tag total and the cap. Five tags with the default cap of
		// 3 give 3, and after setItemNum(5) they give 5; two tags give 2 whatever the cap.
		return this.shopTags.size() > this.itemCount ? this.itemCount : this.shopTags.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the tag bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_sandp_gv_tags, null);
		}
		Log.i("zml", "" + getCount());
		TextView tv = (TextView) BaseViewHolder.get(convertView, R.id.tv);
		tv.setText(this.shopTags.get(position).getName());

		return convertView;
	}
}
