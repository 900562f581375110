/*
 * Binds the same product beans as MyStoreBbglAdapter to rows with edit, put-on-shelf, delete and
 * check controls. Rows are reused through the ViewHodler tag, and listeners are rebound to the
 * current position on each getView. Check toggles, deletes and edits go straight to the owner's
 * WSJShelveInterface. Putting a product on shelf takes more steps: after the user confirms, a
 * LoadingDialog is shown and verifyDpInfo asks the server whether the user's store info is
 * complete. The server's result code then decides whether the product reaches Added, the user is
 * prompted to complete the info, or the server's message is shown.
 */
package com.quasalin.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.MyStoreSetActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.MyStoreDpglBean;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * ---------------------- 修改我的店铺商品Adapter --------------------------------
 */
public class MyStoreBbglWsjAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference from the caller; getView reads the beans in it and toggles their check
	 * flags in place.
	 */
	private List<MyStoreDpglBean.GetMyStoreDpgl> wsjData;
	private FinalBitmap bitmap;
	private String ip;
	/**
	 * Null until the first confirmed put-on-shelf; verifyDpInfo's callbacks dismiss it on each
	 * reply.
	 */
	private LoadingDialog dialog;
	/**
	 * Must be set through setWSJShelveInterface before any row button is tapped, since the
	 * handlers call it directly.
	 */
	private WSJShelveInterface wsjShelveInterface;

	public static class ViewHodler {
		public ImageView ivHead;
		public TextView tvName;
		public TextView tvStock;
		public TextView tvPrice;
		public TextView tvEdit;
		public TextView tvDelete;
		public ImageView ivCheck;
		public TextView tvSj;

	}

	/**
	 * updateSjAdapter gets the new check state, WSJUpdate runs on a confirmed delete, Added runs
	 * after the server accepts a put-on-shelf, and EditProduct gets the bean as JSON.
	 */
	public interface WSJShelveInterface {
		// 全选和单选接口
		void updateSjAdapter(int position, boolean checked);

		// 删除商品接口
		void WSJUpdate(String productId);

		// 添加商品接口
		void Added(String productId, String temp);

		// 编辑商品接口
		void EditProduct(String productJson);

	}

	public MyStoreBbglWsjAdapter(Context context, List<MyStoreDpglBean.GetMyStoreDpgl> wsjData,
			String ip) {
		this.context = context;
		this.wsjData = wsjData;
		this.ip = ip;
		bitmap = FinalBitmap.create(context);
	}

	public void setWSJShelveInterface(WSJShelveInterface wsjShelveInterface) {
		this.wsjShelveInterface = wsjShelveInterface;
	}

	@Override
	public int getCount() {
		return wsjData.size();
	}

	@Override
	public Object getItem(int position) {
		return wsjData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, so they shift whenever wsjData changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler holder;
		// New rows are inflated once and their views cached in the tag; recycled rows take the
		// holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mystore_bbgl_wsj, null);
			holder = new ViewHodler();

			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_item_bbgl_wsj_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_bbgl_wsj_title);
			holder.tvStock = (TextView) convertView.findViewById(R.id.tv_item_bbgl_wsj_stock);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_bbgl_wsj_price);
			holder.tvEdit = (TextView) convertView.findViewById(R.id.et_item_bbgl_wsj_edit);
			holder.tvSj = (TextView) convertView.findViewById(R.id.et_item_bbgl_wsj_sj);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.et_item_bbgl_wsj_delete);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ckb_item_bbgl_wsj_check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// The icon comes from the bean on every bind, so a recycled row does not keep another
		// item's check state.
		if (wsjData.get(position).checked) {
			holder.ivCheck.setBackgroundResource(R.drawable.icon_sc_checked);
		} else {
			holder.ivCheck.setBackgroundResource(R.drawable.icon_sc_check);
		}

		if (wsjData.get(position).p_title != null) {
			Log.e("--biaoti", wsjData.get(position).p_title);
			holder.tvName.setText(wsjData.get(position).p_title);
		}
		if (wsjData.get(position).p_price != null) {
			holder.tvPrice.setText(wsjData.get(position).p_price);
		}
		if (wsjData.get(position).p_kcsum != null) {

			holder.tvStock.setText(wsjData.get(position).p_kcsum);
		}
		if (wsjData.get(position).p_picname != null) {

			// The image address follows the same scheme as MyStoreBbglAdapter: ip, then p_picname,
			// the literal 200, then pictype.
			bitmap.display(holder.ivHead, ip + wsjData.get(position).p_picname + "200"
					+ wsjData.get(position).pictype);
		}
		/**
		 * --------------------------------- ----------------复选框选中处理
		 * ----------------------------------
		 */
		holder.ivCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the bean flag and reports it with the position; the icon changes only
				// when the list is redrawn.
				if (!wsjData.get(position).isChecked()) {
					wsjData.get(position).setChecked(true);
				} else {
					wsjData.get(position).setChecked(false);
				}
				wsjShelveInterface
						.updateSjAdapter(position, wsjData.get(position).checked);

			}
		});
		/**
		 * --------------------------------- ----------------删除处理
		 * ---------------------------------
		 */
		holder.tvDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = View.inflate(context, R.layout.dialog_mystore_bbgl, null);
				final TextView tvYes = (TextView) view.findViewById(R.id.tv_dgms_bbgl_yes);
				final TextView tvNo = (TextView) view.findViewById(R.id.tv_dgms_bbgl_no);
				final TextView tvTitle = (TextView) view.findViewById(R.id.tv_dgms_bbgl_title);
				final Dialog builder = new BaseDialog(context);
				builder.setContentView(view);
				builder.show();
				tvTitle.setText("确认删除该商品吗？");
				tvYes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						String p_id = wsjData.get(position).p_id;
						// Only the id is passed on; removing the row from wsjData is up to the
						// owner.
						wsjShelveInterface.WSJUpdate(p_id);
						builder.dismiss();
					}
				});
				tvNo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						builder.dismiss();
					}
				});
			}
		});

		/**
		 * --------------------------------- ----------------编辑处理
		 * -------------- 将Bean类转换成Json字符串
		 * ----------------------------------
		 */
		holder.tvEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("-=-", "+=+");
				Gson gson = new Gson();
				MyStoreDpglBean.GetMyStoreDpgl tempBean = wsjData.get(position);
				// The receiver gets a JSON snapshot of the bean as it is at the moment of the tap.
				String productJson = gson.toJson(tempBean);
				wsjShelveInterface.EditProduct(productJson);

			}
		});
		/**
		 * --------------------------------- ----------------上架处理
		 * ---------------------------------
		 */
		holder.tvSj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = View.inflate(context, R.layout.dialog_mystore_bbgl, null);
				final TextView tvYes = (TextView) view.findViewById(R.id.tv_dgms_bbgl_yes);
				final TextView tvNo = (TextView) view.findViewById(R.id.tv_dgms_bbgl_no);
				final TextView tvTitle = (TextView) view.findViewById(R.id.tv_dgms_bbgl_title);
				final Dialog builder = new BaseDialog(context);
				builder.setContentView(view);
				builder.show();
				tvTitle.setText("确认开始上架");
				tvYes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						String p_id = wsjData.get(position).p_id;
						// "1" is sent for putting a product on shelf. MyStoreBbglAdapter sends "0"
						// for taking one down.
						// One LoadingDialog is created lazily and shared by all rows of this
						// adapter.
						if (dialog == null) {
							dialog = new LoadingDialog(context);
						}
						dialog.show();
						verifyDpInfo(p_id, "1");
						// The confirmation closes at once, while the loading dialog stays up until
						// the request answers.
						builder.dismiss();
					}
				});
				tvNo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						builder.dismiss();
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * -------------------------- 注解：验证该用户的信息是否齐全
	 * ----------------------------------
	 */
	public void verifyDpInfo(final String p_id, final String temp) {
		// Posts the cached user id (an empty string when none is stored) with the appid and
		// appselect fields; p_id and temp are not sent but held for the Added callback.
		AjaxParams params = new AjaxParams();

		String userid = CacheUtils.getString(context, "user_id", "");
		params.put("userid", userid);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czmember&a=checkdpinfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The reply is cast to String, so this callback expects a text body.
				Log.e("验证信息返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = null;
				// Unparseable JSON is handled like a reply with no result: the loading dialog
				// closes and nothing else happens.
				try {
					res = gson.fromJson((String) t, HttpResult.class);
				} catch (JsonParseException e) {
					res = null;
				}
				if (res == null || res.getResult() == null) {
					if (dialog != null) {
						dialog.dismiss();
					}
					return;
				}
				String result = res.getResult();
				String msg = res.getMsg();
				// A result of "1" hands p_id and temp to Added; "4" closes the loading dialog and
				// opens the complete-info prompt; any other value shows the server's msg as a
				// toast for 1500 ms.
				if (result.equals("1")) {
					wsjShelveInterface.Added(p_id, temp);
				} else if (result.equals("4")) {
					if (dialog != null) {
						dialog.dismiss();
					}
					showHintUserInfo();
				} else {
					CustomToast.showToast(MyStoreBbglWsjAdapter.this.context, msg, 1500);
				}
				// Reached by every parsed reply, so the loading dialog closes whichever branch
				// ran.
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On network failure a fixed toast is shown for 1500 ms, the loading dialog
				// closes, and the product is not passed on.
				CustomToast.showToast(MyStoreBbglWsjAdapter.this.context, "网络出现状况，请检查网络",
						1500);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

	}

	/**
	 * Asks the user to fill in store info; yes closes the dialog and opens MyStoreSetActivity, and
	 * no only closes it.
	 */
	public void showHintUserInfo() {
		View view = View.inflate(context, R.layout.dialog_hint_add_info, null);
		final TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_wsxx_yes);
		final TextView tvNo = (TextView) view.findViewById(R.id.tv_dialog_wsxx_no);
		final Dialog builder = new BaseDialog(context);
		builder.setContentView(view);
		builder.show();
		tvYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
				Intent intent = new Intent(context, MyStoreSetActivity.class);
				context.startActivity(intent);
			}
		});

		tvNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
			}
		});
	}
}
