/*
 * Binds a list of collected stores to rows that show each store's name, sales, product count and
 * photo, plus a nested grid of recommended products. Store photos load from dpIp plus the photo
 * path, and the product grid is a CollectDpChildAdapter built with cpIp. Tapping the enter-store
 * text passes that row's dp_id to BaseMethod.ishuoti. collectStore posts a request for one store
 * id; when the parsed result equals "1" it calls the RefreshDpInterface with the row position, so
 * setRefreshDpInterface must be called before any request can succeed.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.CollectStoreBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyGridView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CollectStoreAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as given, so getCount and getView see its later changes once
	 * notifyDataSetChanged is called.
	 */
	private List<CollectStoreBean.GetCollectStore> storeData;
	private Context context;
	/**
	 * URL prefix handed to the child product grid; dpIp below is the prefix for store photos.
	 */
	private String cpIp;
	private String dpIp;
	private LoadingDialog dialog;
	private FinalBitmap bitmap;
	private RefreshDpInterface refreshDpInterface;

	public void setRefreshDpInterface(RefreshDpInterface refreshDpInterface) {
		this.refreshDpInterface = refreshDpInterface;
	}

	public CollectStoreAdapter(Context context,
			List<CollectStoreBean.GetCollectStore> storeData, String dpIp, String cpIp) {
		this.storeData = storeData;
		this.context = context;
		this.dpIp = dpIp;
		this.cpIp = cpIp;
		// One image loader is created per adapter and reused for every row.
		this.bitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return storeData.size();
	}

	@Override
	public Object getItem(int position) {
		return storeData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are removed or inserted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// Inflate and look up child views only when there is no recycled row; the holder kept in
		// the tag lets later binds skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collect_store,
					null);
			holder = new ViewHodler();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_collect_name);
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.iv_item_collect_pic);
			holder.tvXsnum = (TextView) convertView
					.findViewById(R.id.tv_item_collect_xsnum);
			holder.tvCpnum = (TextView) convertView
					.findViewById(R.id.tv_item_collect_bbnum);
			holder.tvDpjd = (TextView) convertView
					.findViewById(R.id.tv_item_collect_dpjd);
			holder.mgvChild = (MyGridView) convertView
					.findViewById(R.id.mgv_item_collect_chidl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		holder.tvTitle.setText(storeData.get(position).dp_name);
		holder.tvXsnum.setText("销量 " + storeData.get(position).xssum);
		holder.tvCpnum.setText("宝贝数量 " + storeData.get(position).prodsum);

		bitmap.display(holder.ivPic, dpIp
				+ storeData.get(position).dp_photopic);

		// The listener is replaced on every bind so a recycled row opens the store at its current
		// position, not the one it first showed.
		holder.tvDpjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dp_id = storeData.get(position).dp_id;
				BaseMethod.ishuoti(context, dp_id);
			}
		});

		// 宝贝
		if (storeData.get(position).tjprod != null) {
			List<CollectStoreBean.GetCollectStore.TJProduct> tjData = storeData.get(position).tjprod;
			// A new child adapter is built on every bind from this store's recommended products.
			CollectDpChildAdapter childAdapter = new CollectDpChildAdapter(
					context, tjData, cpIp);
			holder.mgvChild.setAdapter(childAdapter);
		} else {
			// Clearing the adapter keeps a recycled row from showing the previous store's
			// products.
			holder.mgvChild.setAdapter(null);
		}
		return convertView;
	}

	public static class ViewHodler {
		public TextView tvTitle;// 商铺名字
		public ImageView ivPic;// 商铺图片
		public TextView tvXsnum;// 销售数量
		public TextView tvCpnum;// 商品数量
		public TextView tvDelete;// 删除商品
		public TextView tvDpjd;// 商品进店

		public MyGridView mgvChild;// 推荐商品
	}

	// 店铺收藏请求，成功后通知刷新
	public void collectStore(String dp_id, final int position) {
		final String url = "http://api.shop.example/index.php?m=Czmember&a=collectdp";
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		// Falls back to an empty user id when none is cached.
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("dp_id", dp_id);
		params.put("option", "2");

		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The response is cast to String both here and for parsing.
				Log.e("收藏商品返回结果", (String) t);
				Gson gson = new Gson();
				// A parse error, a null result field or an unset refresh callback throws here, is
				// caught and printed, and the dialog dismissal below still runs.
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);

					if (res.getResult().equals("1")) {
						refreshDpInterface.refreshDpAdapter(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (dialog != null)
					dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	/**
	 * Implemented by the host to rebuild the list after a successful request, given the affected
	 * row position.
	 */
	public interface RefreshDpInterface {
		public void refreshDpAdapter(int position);
	}
}
