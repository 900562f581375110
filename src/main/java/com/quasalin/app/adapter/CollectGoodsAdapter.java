/*
 * Lists collected goods with picture, title, price and location text, plus a check icon and an
 * overlay. The shared flag isxian, flipped by xianyin, switches every row between normal mode and
 * select mode. In select mode the check icon is shown and the tv_jindian button is disabled. Each
 * item's own is_check value chooses the overlay and the check image. cancleCollect posts a removal
 * request to the server, and when the reply's result is "1" it passes the item's position to
 * RefreshAdapter. The adapter never removes the item from goodsData itself. Tapping tv_jindian
 * passes the item's p_userid to BaseMethod.ishuoti.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.CollectGoodsBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CollectGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<CollectGoodsBean.GetCollectGoods> goodsData;
	private FinalBitmap bitmap;
	private String ip;
	private LoadingDialog dialog;
	/**
	 * Called from inside the try block in onSuccess, so an exception raised there, including one
	 * from a missing listener, is caught and printed rather than thrown.
	 */
	private RefreshAdapter refreshAdapter;
	/**
	 * Boxed flag that starts false, meaning normal mode; it applies to every row at once.
	 */
	private Boolean isxian = false;

	public CollectGoodsAdapter(Context context,
			List<CollectGoodsBean.GetCollectGoods> goodsData, String ip) {
		this.context = context;
		this.ip = ip;
		this.goodsData = goodsData;
		bitmap = FinalBitmap.create(context);
	}

	public void setRefreshAdapter(RefreshAdapter refreshAdapter) {
		this.refreshAdapter = refreshAdapter;
	}

	@Override
	public int getCount() {
		return goodsData.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// New rows inflate the layout and cache their children in the tag; recycled rows fetch the
		// holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collect_goods,
					null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_cd_goods_title);
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.iv_item_cd_goods_pic);
			holder.iv_check = (ImageView) convertView
					.findViewById(R.id.iv_check);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_item_cd_goods_price);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_jindian = (TextView) convertView
					.findViewById(R.id.tv_jindian);
			holder.lLayDel = (LinearLayout) convertView
					.findViewById(R.id.lLay_item_cd_goods_del);
			holder.Rel_xuan = (RelativeLayout) convertView
					.findViewById(R.id.Rel_xuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Both branches set the enabled state and the visibility so that a recycled row matches
		// the current mode.
		if (isxian) {
			holder.tv_jindian.setEnabled(false);
			holder.iv_check.setVisibility(View.VISIBLE);

		} else {
			holder.tv_jindian.setEnabled(true);
			holder.iv_check.setVisibility(View.GONE);
		}
		// This branch does not depend on isxian, so a checked item shows its Rel_xuan overlay even
		// in normal mode; only iv_check's visibility follows the mode.
		if (goodsData.get(position).is_check()) {
			holder.Rel_xuan.setVisibility(View.VISIBLE);
			holder.iv_check.setImageResource(R.mipmap.sc_xuan);
		} else {
			holder.Rel_xuan.setVisibility(View.GONE);
			holder.iv_check.setImageResource(R.mipmap.sc_wei);
		}
		holder.tvTitle.setText(goodsData.get(position).p_title);
		holder.tvPrice.setText(goodsData.get(position).p_bbjg);
		holder.tv_address.setText(goodsData.get(position).p_fhdq);
		// The address is ip, p_photopic, the literal "200" and pictype joined together, so "h/",
		// "p/1", ".jpg" gives "h/p/1200.jpg".
		bitmap.display(holder.ivPic, ip + goodsData.get(position).p_photopic
				+ "200" + goodsData.get(position).pictype);

		// The listener is replaced on each bind so that it uses the p_userid of the item the row
		// now shows.
		holder.tv_jindian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseMethod.ishuoti(context,
						goodsData.get(position).p_userid);
			}
		});

		return convertView;
	}

	/**
	 * Flips isxian and calls notifyDataSetChanged in both branches, so every visible row rebinds
	 * and switches mode at once; calling it twice returns to the starting mode.
	 */
	public void xianyin() {
		if (isxian) {
			isxian = false;
			notifyDataSetChanged();
		} else {
			isxian = true;
			notifyDataSetChanged();

		}

	}

	public static class ViewHodler {
		public TextView tvTitle;
		public ImageView ivPic;
		public ImageView iv_check;
		public TextView tvPrice;
		public TextView tvDelete;
		public LinearLayout lLayDel;
		public TextView tv_address;
		public TextView tv_jindian;
		public RelativeLayout Rel_xuan;
	}

	/**
	 * 取消收藏
	 * 
	 * @param spId
	 */
	public void cancleCollect(String spId, final int position) {
		// The form fields are the cached user_id, which falls back to an empty string when none is
		// stored, the product id, and the fixed option and app fields the endpoint reads.
		AjaxParams params = new AjaxParams();
		params.put("userid",
				CacheUtils.getString(context, "user_id", ""));
		params.put("p_id", spId);
		params.put("option", "2");
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czmember&a=collectprod",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("取消收藏返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							if (res.getResult().equals("1")) {
								refreshAdapter.updateAdapter(position);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (dialog != null) {
							dialog.dismiss();
						}
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}

				});

	}

	/**
	 * Receives the position of an item the server confirmed as removed, so the implementer can
	 * update goodsData and refresh the list.
	 */
	public interface RefreshAdapter {
		public void updateAdapter(int position);
	}
}
