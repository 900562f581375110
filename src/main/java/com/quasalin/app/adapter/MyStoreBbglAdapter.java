/*
 * Binds a list of store products to rows that show picture, title, stock and price, each with
 * edit, take-down, delete, detail and check controls. getView reuses row views through the
 * ViewHodler tag and rebinds every listener to the current position on each call. Actions that
 * change data are not carried out here. They are passed to the owner's UnShelveInterface as
 * product ids, a JSON string or a check flag. Take-down and delete first ask for confirmation in a
 * BaseDialog, and the check state lives in each bean so it survives row recycling.
 */
package com.quasalin.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.MyStoreDpglBean;
import com.quasalin.app.utils.BaseDialog;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * ---------------------- 修改我的店铺商品Adapter --------------------------------
 */
public class MyStoreBbglAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference from the caller, not copied; getCount and getView read it on every call,
	 * so the owner must call notifyDataSetChanged after changing it.
	 */
	private List<MyStoreDpglBean.GetMyStoreDpgl> dpglData;
	private FinalBitmap bitmap;
	/**
	 * Prefix placed in front of each picture name to build the image address in getView.
	 */
	private String ip;
	/**
	 * Receiver of every row action; it must be set through setUnShelveInterface before any row
	 * button is tapped, since the handlers call it directly.
	 */
	private UnShelveInterface unShelveInterface;

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	public static class ViewHodler {
		public ImageView ivHead;
		public TextView tvTitle;
		public TextView tvStock;
		public TextView tvPrice;
		public TextView tvEdit;
		public TextView tvXj;
		public TextView tvDelete;
		public LinearLayout lLayDel;
		public ImageView ivCheck;

	}

	/**
	 * Owner-side actions: a check toggle by position, a shelf change with a state flag, delete by
	 * id, and edit with the product as a JSON string.
	 */
	public interface UnShelveInterface {
		void updateCheck(int position, boolean b);

		void upShelve(String p_id, String temp);

		void deleteProcuct(String p_id);

		void EditGoods(String s);
	}

	public MyStoreBbglAdapter(Context context, List<MyStoreDpglBean.GetMyStoreDpgl> dpglData,
			String ip) {
		this.ip = ip;
		this.context = context;
		this.dpglData = dpglData;

		// One FinalBitmap per adapter loads the row pictures into their ImageViews.
		bitmap = FinalBitmap.create(context);
	}

	/**
	 * 设置接口对象
	 * 
	 * @param unShelveInterface
	 */
	public void setUnShelveInterface(UnShelveInterface unShelveInterface) {
		this.unShelveInterface = unShelveInterface;
	}

	@Override
	public int getCount() {
		return dpglData.size();
	}

	@Override
	public Object getItem(int position) {
		return dpglData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change whenever the list is reordered or shrinks.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler holder;
		// A null convertView means a new row, so its views are inflated and cached in the tag;
		// otherwise the holder stored when the view was first made is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mystore_bbgl, null);
			holder = new ViewHodler();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_item_bbgl_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_bbgl_title);
			holder.tvStock = (TextView) convertView.findViewById(R.id.tv_item_bbgl_stock);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_bbgl_price);
			holder.tvEdit = (TextView) convertView.findViewById(R.id.tv_item_bbgl_edit);
			holder.tvXj = (TextView) convertView.findViewById(R.id.tv_item_bbgl_xj);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_item_bbgl_delete);
			holder.lLayDel = (LinearLayout) convertView.findViewById(R.id.lLay_item_bbgl_del);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ckb_item_bbgl_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// The check icon is set from the bean on every bind, because a recycled row still shows
		// the icon of the item it held before.
		if (dpglData.get(position).checked) {
			holder.ivCheck.setBackgroundResource(R.drawable.icon_sc_checked);
		} else {
			holder.ivCheck.setBackgroundResource(R.drawable.icon_sc_check);
		}
		Log.e("position", position + "");
		// 填充数据
		if (dpglData.get(position).p_title != null) {
			Log.e("--ce", dpglData.get(position).p_title);
			holder.tvTitle.setText(dpglData.get(position).p_title);
		}
		if (dpglData.get(position).p_price != null) {
			holder.tvPrice.setText(dpglData.get(position).p_price);
		}
		if (dpglData.get(position).p_kcsum != null) {

			holder.tvStock.setText(dpglData.get(position).p_kcsum);
		}
		// The image address is plain concatenation of ip, p_picname, the literal 200 and pictype;
		// for example, ip "X/", p_picname "p1" and pictype ".jpg" give "X/p1200.jpg".
		if (dpglData.get(position).p_picname != null) {

			bitmap.display(holder.ivHead, ip + dpglData.get(position).p_picname + "200"
					+ dpglData.get(position).pictype);
		}
		/**
		 * --------------------- ----- 商品详情相关处理 ---------------------------------
		 */
		holder.lLayDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the final parameter captured at bind time; because every getView
				// call replaces these listeners, a recycled row always acts on its current item.
				String p_id = dpglData.get(position).p_id;
				// Opens the detail screen, passing the product id under the extra key goods_id.
				Intent intent = new Intent(context, GoodsDetaileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", p_id);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		/**
		 * --------------------------------- ----------------删除处理
		 * ----------------------------------
		 */
		holder.tvDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap builds a fresh confirmation dialog, and the delete happens only on the
				// yes button.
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
						// The id is read when yes is pressed, using the position captured at bind
						// time, so the list must not shift while the dialog is open.
						String p_id = dpglData.get(position).p_id;
						// Deletion is left to the owner; this adapter neither removes the item
						// from dpglData nor redraws.
						unShelveInterface.deleteProcuct(p_id);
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
		 * ----------------------------------
		 */

		holder.tvEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("-=-", "+=--");

				Gson gson = new Gson();

				MyStoreDpglBean.GetMyStoreDpgl tempBean = dpglData.get(position);

				// The whole bean is serialized with Gson, so the owner receives the product as a
				// JSON string rather than the list element itself.
				String productJson = gson.toJson(tempBean);
				unShelveInterface.EditGoods(productJson);
			}
		});
		/**
		 * --------------------------------- ----------------在架下架处理
		 * ----------------------------------
		 */

		holder.tvXj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = View.inflate(context, R.layout.dialog_mystore_bbgl, null);

				final TextView tvYes = (TextView) view.findViewById(R.id.tv_dgms_bbgl_yes);
				final TextView tvNo = (TextView) view.findViewById(R.id.tv_dgms_bbgl_no);
				final TextView tvTitle = (TextView) view.findViewById(R.id.tv_dgms_bbgl_title);

				final Dialog builder = new BaseDialog(context);

				builder.setContentView(view);
				builder.show();
				tvTitle.setText("确认下架该商品吗？");

				tvYes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Goes straight to upShelve with no server check, unlike
						// MyStoreBbglWsjAdapter, which verifies store info before putting a
						// product on shelf.
						String p_id = dpglData.get(position).p_id;
						unShelveInterface.upShelve(p_id, "0");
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
		 * --------------------------------- ----------------复选框处理
		 * ----------------------------------
		 */
		holder.ivCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag stored in the bean and reports the new value with its position;
				// ivCheck is not touched here, so the icon changes only when the list is redrawn.
				if (!dpglData.get(position).isChecked()) {
					dpglData.get(position).setChecked(true);
				} else {
					dpglData.get(position).setChecked(false);
				}
				unShelveInterface.updateCheck(position, dpglData.get(position).checked);
			}
		});
		return convertView;
	}

}
