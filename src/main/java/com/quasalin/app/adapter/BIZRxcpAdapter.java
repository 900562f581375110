/*
 * Feeds a list widget one row per BIZAdverHotsellBean, showing its title, its price and a picture
 * whose URL is built from the prodIp prefix and the bean's picture fields. Rows are recycled
 * through the ViewHodler stored in the view tag, so each getView call rewrites every field of the
 * holder.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.BIZAdverHotsellBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BIZRxcpAdapter extends BaseAdapter {

	private Context context;
	private List<BIZAdverHotsellBean> hotData;
	private FinalBitmap bitmap;
	private String prodIp;

	public BIZRxcpAdapter(Context context, List<BIZAdverHotsellBean> hotData,
			String prodiP) {
		super();
		this.context = context;
		this.hotData = hotData;
		this.prodIp = prodiP;
		// One FinalBitmap per adapter, created from the same context, serves the picture of every
		// row.
		bitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return hotData.size();
	}

	@Override
	public Object getItem(int position) {
		return hotData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_biz_rxcp, null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.txt_biz_rxcp_name);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.txt_biz_rxcp_price);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.img_biz_rxcp_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		holder.tvTitle.setText(hotData.get(position).p_title);
		holder.tvPrice.setText(hotData.get(position).p_price);
		// The URL is prodIp, p_picname, the literal "200" and pictype joined with no separators;
		// for example, prefix "P/", name "a" and type ".jpg" give "P/a200.jpg".
		bitmap.display(holder.ivPic,
				prodIp + hotData.get(position).p_picname + "200"
						+ hotData.get(position).pictype);
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle, tvPrice;
		public ImageView ivPic;
	}

}
