/*
 * Lists BIZZxsdBean.GetBIZZxsd entries one row each, showing a user name and picture, a rating
 * bar, text, date, counts and at most one attached picture. Row views are reused through the
 * ViewHodler tag, so getView sets every field and visibility on each call. Picture URLs are a
 * prefix joined to a bean value: userIp before user_pic, and ptIp before the first pl_pic entry.
 * The two clickable areas in each row only show a "暂未开放" toast for 1500 ms.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.BIZZxsdBean;
import com.quasalin.app.utils.CustomToast;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BIZZxsdAdapter extends BaseAdapter {

	private Context context;
	private List<BIZZxsdBean.GetBIZZxsd> sdData;
	private FinalBitmap bitmap;
	/**
	 * Prefix joined in front of user_pic to build the URL of the user picture.
	 */
	private String userIp;
	/**
	 * Prefix joined in front of the first pl_pic entry.
	 */
	private String ptIp;

	public BIZZxsdAdapter(Context context, List<BIZZxsdBean.GetBIZZxsd> sdData,
			String userIp, String ptIp) {
		super();
		this.ptIp = ptIp;
		this.userIp = userIp;
		this.context = context;
		this.sdData = sdData;
		bitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return sdData.size();
	}

	@Override
	public Object getItem(int position) {
		return sdData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_biz_zxsd, null);
			holder = new ViewHodler();
			holder.tvDpName = (TextView) convertView
					.findViewById(R.id.tv_item_biz_name);
			holder.rbEvaluateBar = (RatingBar) convertView
					.findViewById(R.id.rat_item_biz_evaluate);
			holder.tvSpms = (TextView) convertView
					.findViewById(R.id.tv_item_biz_content);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_biz_time);
			holder.tvSpe = (TextView) convertView.findViewById(R.id.tv_biz_spe);
			holder.tvPll = (TextView) convertView
					.findViewById(R.id.tv_item_biz_plnum);
			holder.tvLlNum = (TextView) convertView
					.findViewById(R.id.tv_item_biz_llnum);
			holder.tvZNum = (TextView) convertView
					.findViewById(R.id.tv_item_biz_dznum);
			holder.ivDpPic = (ImageView) convertView
					.findViewById(R.id.iv_item_biz_dp);
			holder.ivSpPic = (ImageView) convertView
					.findViewById(R.id.iv_biz_sppic);
			holder.lLayDz = (LinearLayout) convertView
					.findViewById(R.id.lLay_biz_dz);
			holder.lLayPl = (LinearLayout) convertView
					.findViewById(R.id.lLay_item_biz_pl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		/** 评论分数 */
		String pf = sdData.get(position).pl_msxf;
		// pl_msxf is parsed with Float.valueOf, so it must hold a number such as "4.5"; a
		// non-numeric string throws NumberFormatException, and null throws NullPointerException.
		holder.rbEvaluateBar.setRating(Float.valueOf(pf));
		holder.tvDpName.setText(sdData.get(position).user_name);
		holder.tvSpms.setText(sdData.get(position).pl_con);
		holder.tvTime.setText(sdData.get(position).pl_date);
		holder.tvSpe.setText(sdData.get(position).pl_gg);
		holder.tvPll.setText(sdData.get(position).pl_goodsum);
		// Only the view count gets wrapping text: a pl_llsum of 12 shows as "浏览12次".
		holder.tvLlNum.setText("浏览" + sdData.get(position).pl_llsum + "次");
		holder.tvZNum.setText(sdData.get(position).pl_zsum);
		/** 设置图片 */
		List<String> tempList = sdData.get(position).pl_pic;
		// Only the first picture in pl_pic is shown, and a null or empty list hides the ImageView
		// with GONE. The VISIBLE branch is needed because a recycled row may have been hidden for
		// an earlier item.
		if (tempList != null && tempList.size() > 0) {
			holder.ivSpPic.setVisibility(View.VISIBLE);
			bitmap.display(holder.ivSpPic, ptIp + tempList.get(0));
		} else {
			holder.ivSpPic.setVisibility(View.GONE);
		}

		bitmap.display(holder.ivDpPic, userIp + sdData.get(position).user_pic);

		// New listeners are attached on every getView call and replace any that a recycled row
		// carried.
		holder.lLayDz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomToast.showToast(context, "暂未开放", 1500);
			}
		});

		holder.lLayPl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomToast.showToast(context, "暂未开放", 1500);
			}
		});

		return convertView;
	}

	public static class ViewHodler {
		public TextView tvDpName, tvSpms, tvSpe, tvTime, tvPll, tvLlNum,
				tvZNum;
		public RatingBar rbEvaluateBar;
		public ImageView ivDpPic, ivSpPic;
		public LinearLayout lLayDz, lLayPl;
	}

}
