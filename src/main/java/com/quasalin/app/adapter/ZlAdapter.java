/*
 * Binds ZhuliangBean.DataBean entries to gv_item_zhuliang grid cells. Each bind finds the child
 * views through BaseViewHolder.get, chooses the cell border from is_check and sets pb_name. Glide
 * then loads picpath into iv_tu.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasalin.app.R;
import com.quasalin.app.bean.ZhuliangBean;
import com.fedorvlasov.lazylist.BaseViewHolder;

import java.util.List;

public class ZlAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * The caller's list, held directly; getCount reads its size on every call.
	 */
	List<ZhuliangBean.DataBean> data;

	public ZlAdapter(Context context, List<ZhuliangBean.DataBean> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A cell is inflated only when no recycled view is given; its children are found on every
		// bind below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.gv_item_zhuliang, null);
		}

		ImageView iv_tu = BaseViewHolder.get(convertView, R.id.iv_tu);

		ImageView iv_ck = BaseViewHolder.get(convertView, R.id.iv_ck);

		TextView  pb_name= BaseViewHolder.get(convertView, R.id.pb_name);

		RelativeLayout Rel_border= BaseViewHolder.get(convertView, R.id.Rel_border);


		// The orange border marks entries whose is_check is true. Both branches set a background,
		// so a recycled cell never keeps the old one.
		if(data.get(position).is_check()){
			Rel_border.setBackgroundResource(R.drawable.lay_border_orange);
		}else{
			Rel_border.setBackgroundResource(R.drawable.lay_border);
		}

		pb_name.setText(data.get(position).getPb_name());

		// Glide shows zwt_chang in iv_tu until picpath has loaded.
		Glide.with(context).load(data.get(position).getPicpath())
				.placeholder(R.mipmap.zwt_chang).into(iv_tu);

		return convertView;
	}

}
