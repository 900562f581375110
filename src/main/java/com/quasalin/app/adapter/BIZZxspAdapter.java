/*
 * Shows one row per BIZSplbBean.GetBIZSplb with a title, a price, the p_xssum value and a picture
 * loaded through a single FinalBitmap. Rows reuse their ViewHodler through the view tag, so every
 * field is rewritten on each getView call.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.BIZSplbBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BIZZxspAdapter extends BaseAdapter {

	private Context context;
	private List<BIZSplbBean.GetBIZSplb> spData;
	private FinalBitmap bitmap;
	/**
	 * Prefix for the picture URL of each row; getView joins the bean's picture fields after it.
	 */
	private String pictureIp;

	public BIZZxspAdapter(Context context, List<BIZSplbBean.GetBIZSplb> spData,
			String pictureIp) {
		super();
		this.pictureIp = pictureIp;
		this.spData = spData;
		this.context = context;
		bitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return spData.size();
	}

	@Override
	public Object getItem(int position) {
		return spData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		if (convertView == null) {
			// The item_biz_zxbb layout is inflated without a parent, and its child views are
			// looked up once and cached in the holder.
			convertView = View.inflate(context, R.layout.item_biz_zxbb, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.txt_zxsp_biz_name);
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.img_zxsp_biz_pic);
			holder.tvPayNum = (TextView) convertView
					.findViewById(R.id.txt_zxsp_biz_num);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.txt_zxsp_biz_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// The URL joins pictureIp, p_picname, the literal "200" and pictype with nothing between
		// them; for example, "P/" + "b" + "200" + ".png" gives "P/b200.png".
		bitmap.display(holder.ivPic, pictureIp + spData.get(position).p_picname
				+ "200" + spData.get(position).pictype);
		holder.tvPayNum.setText(spData.get(position).p_xssum);
		holder.tvTitle.setText(spData.get(position).p_title);
		holder.tvPrice.setText(spData.get(position).p_price);

		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle, tvPayNum, tvPrice;
		public ImageView ivPic;
	}

}
