/*
 * Binds order records to list rows on the shop side, picking a status label and which action
 * buttons show from two status codes on each record, and showing a total built from price plus
 * freight. Each button starts a flow: some post to the server at once, others first open a
 * BaseDialog for input, as in the chain getKdgs, then showKdxzDialog, then showKddhDialog, then
 * sendOut or xiugaiwu. All flows share one lazily created LoadingDialog, shown before a request
 * and dismissed in its callbacks. Successful replies change the backing list, then call
 * notifyDataSetChanged so getView redraws the rows.
 */
package com.quasalin.app.czHuoti.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quasalin.app.ObligDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.adapter.MyStoreKdsxAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.MyStoreKdsxBean;
import com.quasalin.app.czHuoti.bean.DianOrderBean;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.fedorvlasov.lazylist.BaseViewHolder;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Row adapter whose action callbacks write back into the same list it displays.
 */
public class HuotiDianOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	/**
	 * Backing records, held by reference: shRefund, updateYhjg and sendOut change this list in
	 * place, so the caller's list changes with it.
	 */
	List<DianOrderBean.DataBean> list;
	/**
	 * One FinalBitmap per adapter, used for both the user picture and the product picture in each
	 * row.
	 */
	private FinalBitmap bitmapLoader;

	public HuotiDianOrderAdapter(Context context,
			List<DianOrderBean.DataBean> list) {
		this.context = context;
		this.list = list;
		// The inflater is created once here, and getView reuses it for every row it inflates.
		inflater = LayoutInflater.from(context);
		bitmapLoader = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// The row count is always the current list size, so removing a record in sendOut shrinks
		// the list view on the next notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the record; callers wanting the record
		// must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    /**
     * Shared loading indicator, created on first use by whichever action runs first and reused
     * after that; every request callback dismisses it, so each flow shows it before it posts.
     */
    LoadingDialog dialog;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is recycled; BaseViewHolder.get then looks up each
		// child by id within that row.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_mystore_yu_order_group, null);
		}
		LinearLayout layout = BaseViewHolder.get(convertView,
				R.id.Layou_caozuo);// 操作区域
		final TextView tv_xiugaijine = BaseViewHolder.get(convertView,
				R.id.tv_xiugaijine); // 修改金额
		TextView tv_tixing = BaseViewHolder.get(convertView, R.id.tv_tixing); // 提醒交尾款
		TextView tv_queren = BaseViewHolder.get(convertView, R.id.tv_queren);// 发货
		TextView tv_xiugaiwu = BaseViewHolder.get(convertView, R.id.tv_xiugaiwu); // 修改物流
		TextView tv_tongyi = BaseViewHolder.get(convertView, R.id.tv_tongyi);// 通过
		TextView tv_bohui = BaseViewHolder.get(convertView, R.id.tv_bohui);// 驳回

		ImageView img_itms_itms_group_pic = BaseViewHolder.get(convertView,
				R.id.img_itms_itms_group_pic);// 用户图像
		TextView txt_itms_group_name = BaseViewHolder.get(convertView,
				R.id.txt_itms_group_name);// 用户名
		TextView txt_itms_group_status = BaseViewHolder.get(convertView,
				R.id.txt_itms_group_status);// 订单状态

		final ImageView img_itms_ddgl_pic = BaseViewHolder.get(convertView,
				R.id.img_itms_ddgl_pic);// 商品图片
		TextView tv_itms_ddgl_name = BaseViewHolder.get(convertView,
				R.id.tv_itms_ddgl_name);// 商品名
		TextView tv_itms_ddgl_price = BaseViewHolder.get(convertView,
				R.id.tv_itms_ddgl_price);// 商品价格
		TextView tv_itms_ddgl_spgg = BaseViewHolder.get(convertView,
				R.id.tv_itms_ddgl_spgg);// 商品规格

		final TextView tv_item_group_orderPrice = BaseViewHolder.get(
				convertView, R.id.tv_item_group_orderPrice);// 合计价格
		LinearLayout lLay_itms_ddgl_detaile = BaseViewHolder.get(convertView,
				R.id.lLay_itms_ddgl_detaile);// 详情按钮
		// Captured as final so the click listeners below act on the record bound at this moment.
		final DianOrderBean.DataBean db = list.get(position);
		// Each branch sets all six action buttons, so a recycled row does not keep the visibility
		// of its previous record. Codes outside "0" to "5" match no branch, and the label and
		// buttons keep what the view last showed.
		if (db.getOrder_status().equals("0")) {
			txt_itms_group_status.setText("待付款");
			tv_xiugaijine.setVisibility(View.GONE);// 修改金额
			tv_tixing.setVisibility(View.GONE);// 提醒交尾款
			tv_queren.setVisibility(View.GONE);// 发货
			tv_xiugaiwu.setVisibility(View.GONE);// 修改物流
			tv_tongyi.setVisibility(View.GONE);// 通过
			tv_bohui.setVisibility(View.GONE);// 驳回
		} else if (db.getOrder_status().equals("1")) {
			txt_itms_group_status.setText("付款超时");
			tv_xiugaijine.setVisibility(View.GONE);// 修改金额
			tv_tixing.setVisibility(View.GONE);// 提醒交尾款
			tv_queren.setVisibility(View.GONE);// 发货
			tv_xiugaiwu.setVisibility(View.GONE);// 修改物流
			tv_tongyi.setVisibility(View.GONE);// 通过
			tv_bohui.setVisibility(View.GONE);// 驳回
		} else if (db.getOrder_status().equals("2")) {
			txt_itms_group_status.setText("预约中");
			tv_xiugaijine.setVisibility(View.VISIBLE);// 修改金额
			tv_tixing.setVisibility(View.VISIBLE);// 提醒交尾款
			tv_queren.setVisibility(View.GONE);// 发货
			tv_xiugaiwu.setVisibility(View.GONE);// 修改物流
			tv_tongyi.setVisibility(View.GONE);// 通过
			tv_bohui.setVisibility(View.GONE);// 驳回
		} else if (db.getOrder_status().equals("3")) {
			txt_itms_group_status.setText("待发货");
			tv_xiugaijine.setVisibility(View.GONE);// 修改金额
			tv_tixing.setVisibility(View.GONE);// 提醒交尾款
			tv_queren.setVisibility(View.VISIBLE);// 发货
			tv_xiugaiwu.setVisibility(View.GONE);// 修改物流
			tv_tongyi.setVisibility(View.GONE);// 通过
			tv_bohui.setVisibility(View.GONE);// 驳回
		} else if (db.getOrder_status().equals("4")) {
			txt_itms_group_status.setText("已发货");
			tv_xiugaiwu.setVisibility(View.VISIBLE);// 修改物流
			tv_xiugaijine.setVisibility(View.GONE);// 修改金额
			tv_tixing.setVisibility(View.GONE);// 提醒交尾款
			tv_queren.setVisibility(View.GONE);// 发货
			tv_tongyi.setVisibility(View.GONE);// 通过
			tv_bohui.setVisibility(View.GONE);// 驳回
		} else if (db.getOrder_status().equals("5")) {
			txt_itms_group_status.setText("已完成");
			tv_xiugaijine.setVisibility(View.GONE);// 修改金额
			tv_tixing.setVisibility(View.GONE);// 提醒交尾款
			tv_queren.setVisibility(View.GONE);// 发货
			tv_xiugaiwu.setVisibility(View.GONE);// 修改物流
			tv_tongyi.setVisibility(View.GONE);// 通过
			tv_bohui.setVisibility(View.GONE);// 驳回
		}

		// Checked after the order status, so an appeal code overrides that result. For example,
		// order status "2" shows the amount and reminder buttons, but appeal code "1" hides them,
		// shows only the approve and reject buttons, and sets the label 申诉中.
		if (db.getOrder_apestatus().equals("1")) {
			tv_tongyi.setVisibility(View.VISIBLE);// 通过
			tv_bohui.setVisibility(View.VISIBLE);// 驳回
			tv_xiugaijine.setVisibility(View.GONE);// 修改金额
			tv_tixing.setVisibility(View.GONE);// 提醒交尾款
			tv_queren.setVisibility(View.GONE);// 发货
			tv_xiugaiwu.setVisibility(View.GONE);// 修改物流
			tv_tongyi.setEnabled(true);
			tv_bohui.setEnabled(true);
			txt_itms_group_status.setText("申诉中");
		} else if (db.getOrder_apestatus().equals("2")) {
			txt_itms_group_status.setText("申诉通过");
			tv_tongyi.setVisibility(View.GONE);// 通过
			tv_bohui.setVisibility(View.GONE);// 驳回
			tv_xiugaijine.setVisibility(View.GONE);// 修改金额
			tv_tixing.setVisibility(View.GONE);// 提醒交尾款
			tv_queren.setVisibility(View.GONE);// 发货
			tv_xiugaiwu.setVisibility(View.GONE);// 修改物流
			tv_tongyi.setEnabled(false);
			tv_bohui.setEnabled(false);
		} else if (db.getOrder_apestatus().equals("3")) {
			tv_tongyi.setVisibility(View.GONE);// 通过
			tv_bohui.setVisibility(View.GONE);// 驳回
			tv_xiugaijine.setVisibility(View.GONE);// 修改金额
			tv_tixing.setVisibility(View.GONE);// 提醒交尾款
			tv_queren.setVisibility(View.GONE);// 发货
			tv_xiugaiwu.setVisibility(View.GONE);// 修改物流
			tv_tongyi.setEnabled(false);
			tv_bohui.setEnabled(false);
			txt_itms_group_status.setText("申诉驳回");
		}
		// Text fields are set on every bind, so recycled rows always show the current record's
		// name.
		txt_itms_group_name.setText(db.getOrder_username());
 
		// 用户图像
		bitmapLoader.display(img_itms_itms_group_pic, db.getOrder_userpic());

		// The name, spec and unit price strings are copied as received from the record, without
		// formatting.
		tv_itms_ddgl_name.setText(db.getOrder_prodname());// 商品名称
		tv_itms_ddgl_spgg.setText(db.getOrder_prodgg());// 商品规格
		tv_itms_ddgl_price.setText(db.getOrder_price());// 商品单价价格

		// Both pictures go through the same loader; it is handed the view and the picture string
		// from the record.
		bitmapLoader.display(img_itms_ddgl_pic, db.getOrder_prodpic());// 商品图片

		// 计算合计价格（商品价格加运费）
		float price = Float.valueOf(db.getOrder_price());
		// Both price and freight are parsed from strings with Float.valueOf on each bind.
		float fre = Float.valueOf(db.getOrder_freprice());
		// Only price and freight are summed; the sale amount is shown in the text but not
		// subtracted. For example, price "10.5" and freight "2" give 12.5, shown as "12.50" by the
		// two-decimal format.
		final float wei_jin = price + fre;

		// 保留两位数
		DecimalFormat df = new DecimalFormat("0.00");
		// 合计价格
		tv_item_group_orderPrice.setText("合计："
				+ "￥"
				+ String.valueOf(df.format(wei_jin))
				+ "（包含运费￥"
				+ db.getOrder_freprice()
				+ "，已优惠￥"
				+ db.getOrder_sale() + "）");

		// 订单详情界面
		lLay_itms_ddgl_detaile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail screen with the order number and two extras fixed to "1" for
				// this list.
				Intent intent = new Intent(context, ObligDetaileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ordernumber", db.getOrder_number());
				bundle.putString("is_yuyue", "1");
				bundle.putString("is_shang", "1");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// 通过申诉
		tv_tongyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Approval sends type "1" with an empty reason; shRefund adds the reason field
				// only for type "2".
				String orderNum = db.getOrder_number();
				if (dialog == null) {
					dialog = new LoadingDialog(context);
				}
				dialog.show();
				shRefund("1", position, orderNum, "");
			}
		});

		// 驳回申诉
		tv_bohui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String orderNum = db.getOrder_number();
				// Rejection shows no loading indicator yet; showTklyPopwindow shows it only after
				// a reason is entered.
				showTklyPopwindow("2", position, orderNum);
			}
		});

		// 修改物流
		tv_xiugaiwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String orderNum = db.getOrder_number();
				if (dialog == null) {
					dialog = new LoadingDialog(context);
				}
				dialog.show();
				// Type "2" makes showKddhDialog end in xiugaiwu once an entry is picked and a
				// number typed.
				getKdgs(orderNum, position, "2");// 获取快递公司
			}
		});

		// 发货
		tv_queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String orderNum = db.getOrder_number();
				if (dialog == null) {
					dialog = new LoadingDialog(context);
				}
				dialog.show();
				// Type "1" makes showKddhDialog end in sendOut, which removes the row on success.
				getKdgs(orderNum, position, "1");// 获取快递公司
			}
		});

		// 提醒交尾款
		tv_tixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String listnumber = db.getOrder_number();
				if (dialog == null) {
					dialog = new LoadingDialog(context);
				}
				dialog.show();
				// This request changes no list data; only a toast reports the outcome.
				tixing(listnumber);
			}
		});

		// 修改金额
		tv_xiugaijine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String orderNum = db.getOrder_number();
				// The current sale value and the formatted total go to the dialog; the total
				// becomes the exclusive upper bound on the new value.
				String dp_price = db.getOrder_sale();
				updateYhjgDialog(orderNum, position, dp_price,
						String.valueOf(df.format(wei_jin)));
			}
		});

		// The returned view holds the listeners set above, which replace any listeners left from a
		// previous bind.
		return convertView;
	}

	/**
	 * 驳回原因
	 */
	public void showTklyPopwindow(final String tkzt, final int position,
			final String orderNum) {
		// The layout is inflated fresh each time, so no reason text is carried over between
		// openings.
		View view = View.inflate(context, R.layout.dialog_mystore_shtk, null);
		TextView tvYes = (TextView) view
				.findViewById(R.id.tv_dialog_dgms_shtk_yes);
		TextView tvNo = (TextView) view
				.findViewById(R.id.tv_dialog_dgms_shtk_no);
		final EditText etBhyy = (EditText) view
				.findViewById(R.id.edtTxt_dgms_shtk_msg);

		// The dialog stays open until a valid reason is sent or the cancel button is pressed.
		final Dialog builder = new BaseDialog(context);
		builder.setContentView(view);
		builder.show();
		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input that BaseMethod.StringUtil reduces to length zero keeps the dialog open
				// with a toast; nothing is posted.
				if (BaseMethod.StringUtil(etBhyy.getText().toString()).length() == 0) {
					CustomToast.showToast(context, "请输入驳回原因", 1500);
				} else {
					if (dialog == null) {
						dialog = new LoadingDialog(context);
					}
					dialog.show();
					// The request type is passed as "2" directly, and the typed reason goes along
					// as turncon.
					shRefund("2", position, orderNum, etBhyy.getText()
							.toString());
					// Dismissal happens right after the asynchronous request starts; the result
					// arrives later in the shRefund callback.
					builder.dismiss();
				}
			}
		});
		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

	/**
	 * 审核申诉
	 * 
	 * @param tkzt
	 *            1通过申请。2驳回申请
	 * @param orderNum
	 *            订单编号
	 * @param turncon
	 *            驳回原因
	 */
	public void shRefund(final String tkzt, final int position,
			final String orderNum, String turncon) {
		// The map holds the same key-value pairs as params except "sign", which BaseMethod.sign
		// computes from this map. Any field added to the request must be added to both, or the two
		// sets differ.
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopid", CacheUtils.getString(context, "user_id", ""));
		map.put("type", tkzt);// 1通过,2驳回
		map.put("ordernumber", orderNum);// 订单编号
		// The reason is sent, and signed, only when rejecting.
		if (tkzt.equals("2")) {
			map.put("turncon", turncon);// 驳回理由
		}

		AjaxParams params = new AjaxParams();
		params.put("shopid", CacheUtils.getString(context, "user_id", ""));
		params.put("type", tkzt);
		params.put("ordernumber", orderNum);
		if (tkzt.equals("2")) {
			params.put("turncon", turncon);
		}
		params.put("sign", BaseMethod.sign(map));

		// The AjaxCallBack methods run when the response arrives, after this method has returned.
		new FinalHttp().post("http://api.shop.example/index.php?m=CzaniShop&a=disAppeal", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("审核退款返回结果", (String) t);
				Gson gson = new Gson();
				// The body is parsed only for its result code; "1" means success.
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				String result = res.getResult();
					if (result.equals("1")) {
						// Maps the request to the appeal code getView reads: type "1" gives "2"
						// (approved), type "2" gives "3" (rejected). The record is changed in
						// place and the list redrawn.
						list.get(position).setOrder_apestatus(tkzt.equals("1") ? "2" : "3");
						notifyDataSetChanged();
						if (tkzt.equals("1")) {
							CustomToast.showToast(context, "通过申诉成功", 1500);
						} else {
							CustomToast.showToast(context, "驳回申诉成功", 1500);
						}
					}
				// The loading indicator is dismissed whatever the result code; codes other than
				// "1" give no toast.
				dialog.dismiss();
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On a network failure nothing in the list changes and a toast is shown.
				dialog.dismiss();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	/**
	 * 获取快递公司
	 * 
	 * @param orderNum
	 */
	public void getKdgs(final String orderNum, final int position,
			final String type) {
		// This request sends only fixed appid and appselect values and carries no sign, unlike the
		// other requests here.
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		new FinalHttp().post("http://api.shop.example/index.php?m=Czorder&a=kdgs", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("快递公司查询返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							// The body is parsed twice: first as HttpResult for the code, then as
							// MyStoreKdsxBean for the entries.
							if (result.equals("1")) {
								MyStoreKdsxBean bean = gson.fromJson(
										(String) t, MyStoreKdsxBean.class);
								// When data is null no dialog opens and no toast shows, though the
								// loading indicator is still dismissed.
								if (bean.data != null) {
									List<MyStoreKdsxBean.GetMyStoreKdsx> kdsxData = bean.data;
									showKdxzDialog(orderNum, position, kdsxData,
											type);
								}

							} else {
								CustomToast.showToast(context, "获取快递公司失败", 1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.showToast(context, "获取快递公司失败", 1500);
						}
						// Dismissed before the option dialog takes over; showKddhDialog shows it
						// again when a number is confirmed.
						dialog.dismiss();
					};

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});
	}

	/**
	 * 快递选择dialog
	 */
	public void showKdxzDialog(final String orderNum,
			final int tempPosition, final List<MyStoreKdsxBean.GetMyStoreKdsx> kdsxData,
			final String type) {
		View view = View.inflate(context, R.layout.dialog_mystore_order_kdxz,
				null);
		TextView tvNo = (TextView) view.findViewById(R.id.tv_dg_mystore_no);
		final ListView lvKdxz = (ListView) view
				.findViewById(R.id.lv_dg_mystore_kdxz);
		final Dialog builder = new BaseDialog(context);
		builder.setContentView(view);
		builder.show();

		// MyStoreKdsxAdapter renders the fetched entries; picking one is handled by the item
		// listener below.
		MyStoreKdsxAdapter kdsxAdapter = new MyStoreKdsxAdapter(context,
				kdsxData);
		lvKdxz.setAdapter(kdsxAdapter);

		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		// Here position is the picked row in the option list; tempPosition is the order row in
		// this adapter's list.
		lvKdxz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the id of the chosen entry is kept, and it goes on as kdId to the server
				// call that follows.
				String kdId = kdsxData.get(position).id;
				builder.dismiss();
				// This dialog closes before the number dialog opens, so only one BaseDialog is on
				// screen at a time.
				showKddhDialog(kdId, orderNum, tempPosition, type);
			}
		});

	}

	/**
	 * 输入快递单号
	 */
	public void showKddhDialog(final String kdId, final String orderNum,
			final int position, final String type) {
		View view = View.inflate(context, R.layout.dialog_mystore_order_kddh,
				null);
		final EditText etKddh = (EditText) view
				.findViewById(R.id.et_dg_mystore_order_kddh);
		TextView tvNo = (TextView) view.findViewById(R.id.tv_dg_mystore_order_no);
		TextView tvYes = (TextView) view.findViewById(R.id.tv_dg_mystore_order_yes);
		final Dialog builder = new BaseDialog(context);
		builder.setContentView(view);
		builder.show();
		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only empty input is refused; any non-empty text, spaces included, is sent as the
				// number.
				if (etKddh.getText().toString().equals("")) {
					CustomToast.showToast(context, "请输入快递单号", 1500);
				} else {
					String kddh = etKddh.getText().toString();
					builder.dismiss();
					if (dialog == null) {
						dialog = new LoadingDialog(context);
					}
					// The indicator shown here is the one the sendOut or xiugaiwu callbacks
					// dismiss.
					dialog.show();
					// 去发货
					if (type.equals("1")) {
						sendOut(kdId, orderNum, position, kddh);
					} else {
						xiugaiwu(kdId, orderNum, position, kddh);// 修改物流
					}
				}
			}
		});
	}

	/**
	 * 修改物流
	 */
	public void xiugaiwu(final String kdId, final String orderNum,
			final int position, final String kddh) {
		// Signed the same way as shRefund: the map mirrors params without "sign".
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopid", CacheUtils.getString(context, "user_id", ""));
		map.put("logid", kdId);
		map.put("lognumber", kddh);
		map.put("ordernumber", orderNum);

		AjaxParams params = new AjaxParams();
		params.put("shopid", CacheUtils.getString(context, "user_id", ""));
		params.put("logid", kdId);
		params.put("lognumber", kddh);
		params.put("ordernumber", orderNum);
		params.put("sign", BaseMethod.sign(map));
		new FinalHttp().post("http://api.shop.example/index.php?m=CzaniShop&a=editFre", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("服务端返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							// Success only shows a toast; the record is not changed, so the row
							// keeps its current content.
							if (result.equals("1")) {
								CustomToast.showToast(context, "修改物流成功", 1500);
							} else if (result.equals("4")) {
								CustomToast.showToast(context, "快递单号填写错误", 1500);
								dialog.dismiss();
							}
						} catch (Exception e) {
							// Parse errors are logged only, with no toast; the indicator is still
							// dismissed below.
							e.printStackTrace();
						}
						dialog.dismiss();
					};

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});
	}

	/**
	 * 点击去发货
	 */
	public void sendOut(final String kdId, final String orderNum,
			final int position, final String kddh) {
		// The four signed fields match those of xiugaiwu; only the endpoint and success handling
		// differ.
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopid", CacheUtils.getString(context, "user_id", ""));
		map.put("logid", kdId);
		map.put("lognumber", kddh);
		map.put("ordernumber", orderNum);

		AjaxParams params = new AjaxParams();
		params.put("shopid", CacheUtils.getString(context, "user_id", ""));
		params.put("logid", kdId);// 快递公司ID
		params.put("lognumber", kddh);// 快递单号
		params.put("ordernumber", orderNum);// 订单编号
		params.put("sign", BaseMethod.sign(map));

		new FinalHttp().post("http://api.shop.example/index.php?m=CzaniShop&a=shipOrder", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("服务端返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							String result = res.getResult();
							if (result.equals("1")) {
								// The record is removed from the list by the position captured
								// when the row was bound, and the list view then shrinks by one.
								list.remove(position);
								notifyDataSetChanged();
								CustomToast.showToast(context, "发货成功", 1500);
							} else if (result.equals("4")) {
								CustomToast.showToast(context, "快递单号填写错误", 1500);
								dialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.showToast(context, "发货失败，请刷新后重试", 1500);
						}
						dialog.dismiss();
					};

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});
	}

	/**
	 * 修改金额
	 */
	public void updateYhjgDialog(final String orderNum,
			final int position, final String dp_price, final String weijin) {
		// The total passed in as weijin is the two-decimal string from getView, used below as the
		// bound.
		View view = View.inflate(context, R.layout.dialog_update_yhjg, null);
		TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_xgjg_yes);
		TextView tvNo = (TextView) view.findViewById(R.id.tv_dialog_xgjg_no);
		final EditText etYhjg = (EditText) view
				.findViewById(R.id.et_dialog_xgjg_price);
		final Dialog builder = new BaseDialog(context);
		builder.setContentView(view);
		builder.show();
		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty, then format, then bound, and only input passing all
				// three is sent.
				if (etYhjg.getText().toString().equals("")) {
					CustomToast.showToast(context, "请输入优惠价格", 1500);
				} else if (!etYhjg.getText().toString().matches("\\d+(\\.\\d*)?|\\.\\d+")) {
					CustomToast.showToast(context, "请输入正确的优惠价格", 1500);
				} else if (Double.valueOf(etYhjg.getText().toString()) >= Double.valueOf(weijin)) {
					CustomToast.showToast(context, "输入价格不能大于等于总价", 2000);
				} else {
					if (dialog == null) {
						dialog = new LoadingDialog(context);
					}
					dialog.show();
					// The raw typed text is sent as saleprice, without reformatting to two
					// decimals.
					updateYhjg(orderNum, position, etYhjg.getText().toString());
					builder.dismiss();
				}
			}
		});
	}

	/**
	 * 修改优惠价格
	 */
	public void updateYhjg(final String orderNum, final int position,
			final String price) {
		// The map and params carry the same three fields so BaseMethod.sign covers exactly what is
		// posted.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ordernumber", orderNum);
		map.put("shopid", CacheUtils.getString(context, "user_id", ""));
		map.put("saleprice", price);

		AjaxParams params = new AjaxParams();
		params.put("ordernumber", orderNum);
		params.put("shopid", CacheUtils.getString(context, "user_id", ""));
		params.put("saleprice", price);
		params.put("sign", BaseMethod.sign(map));

		new FinalHttp().post("http://api.shop.example/index.php?m=CzaniShop&a=editSale", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("修改优惠价格服务端返回结果", (String) t);
						Gson gson = new Gson();
						HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
						String result = res.getResult();
						if (result.equals("1")) {
							// On success the new value is stored on the record, so the row text
							// shows it as the discount; the total is unchanged because it does not
							// use this value.
							list.get(position).setOrder_sale(price);
							notifyDataSetChanged();
						}
						// Neither outcome shows a toast; a non-"1" code only dismisses the
						// indicator.
						dialog.dismiss();
					};

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});
	}

	/**
	 * 提醒交尾款
	 */
	private void tixing(String ordernumber) {
		// Signed over the order number and shop id, the only two fields posted besides the
		// signature.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ordernumber", ordernumber);
		map.put("shopid", CacheUtils.getString(context, "user_id", ""));

		AjaxParams params = new AjaxParams();
		params.put("ordernumber", ordernumber);
		params.put("shopid", CacheUtils.getString(context, "user_id", ""));
		params.put("sign", BaseMethod.sign(map));

		new FinalHttp().post("http://api.shop.example/index.php?m=CzaniShop&a=remFin", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);

						Log.e("提醒交尾款返回结果", (String) o);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) o,
									HttpResult.class);
							String result = res.getResult();
							String msg = res.getMsg();
							// Code "1" means sent and "3" means too frequent; any other code shows
							// the server's own msg text.
							if (result.equals("1")) {
								CustomToast.showToast(context, "提醒交尾款成功成功", 1500);
							} else if (result.equals("3")) {
								CustomToast.showToast(context, "请求频繁", 1500);
							} else {
								CustomToast.showToast(context, msg, 1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});
	}

}
