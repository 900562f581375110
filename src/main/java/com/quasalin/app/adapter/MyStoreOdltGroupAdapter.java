/*
 * Binds one row per shop order and runs the seller's actions on it. getView derives a state number
 * from the order's fields through getStatus, fills the shop header, rebuilds the goods rows and
 * shows only the buttons that state allows. Every action ends in submit, which adds the user id
 * and app parameters, posts the action and, on result "1", calls back into UpdateStatusInterface.
 * Shipping takes three steps: getKdgs loads couriers, showKdxzDialog picks one, showKddhDialog
 * takes the waybill number and submits; setUpdateStatusInterface must be called before any action
 * returns.
 */
package com.quasalin.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quasalin.app.MyStoreOdDelActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.MyStoreKdsxBean;
import com.quasalin.app.bean.MyStoreOrderBean;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.utils.BaseDialog;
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

/**
 * 店铺订单列表: one row per order with its goods, its state and the seller's actions on it
 * (修改价格, 关闭订单, 发货, 延迟发货, 同意/拒绝退款, 确认收到退货). Each action is sent to the server and, once
 * done, reported to UpdateStatusInterface, which updates the list. Tapping a row opens its detail.
 */
public class MyStoreOdltGroupAdapter extends BaseAdapter {
	/** States as MyStoreOdDelActivity numbers them (its tabIndex extra). */
	private static final String[] STATUS = { "", "待付款", "待发货", "退款中", "待评价", "已发货", "已完成", "已关闭" };
	/** Refund states (list_tkzt) 1 to 7. */
	private static final String[] TKZT = { "", "退款待处理", "退款已驳回", "退款通过", "退款完成", "申诉中", "", "已收到退货" };

	private Context context;
	private List<MyStoreOrderBean.GetMyStoreOrder> orderData;
	/**
	 * Prefix joined directly to each shop picture path dp_pic.
	 */
	private String dpIp;
	/**
	 * Prefix joined to each goods picture path when the goods rows are built.
	 */
	private String spIp;
	/**
	 * Handed back unchanged in four of the UpdateStatusInterface calls so the listener knows which
	 * tab's list holds the row.
	 */
	private int tabIndex;
	private FinalBitmap bt;
	/**
	 * One loading dialog shared by getKdgs and every submit; each request shows it and dismisses
	 * it on success and on failure.
	 */
	private LoadingDialog dialog;
	private UpdateStatusInterface updateStatusInterface;

	public MyStoreOdltGroupAdapter(Context context, List<MyStoreOrderBean.GetMyStoreOrder> orderData,
			String dpIp, String spIp, int tabIndex) {
		this.context = context;
		this.orderData = orderData;
		this.dpIp = dpIp;
		this.spIp = spIp;
		this.tabIndex = tabIndex;
		bt = FinalBitmap.create(context);
		dialog = new LoadingDialog(context);
	}

	/**
	 * Must be set before any action succeeds, as the success callbacks call this listener
	 * directly.
	 */
	public void setUpdateStatusInterface(UpdateStatusInterface updateStatusInterface) {
		this.updateStatusInterface = updateStatusInterface;
	}

	@Override
	public int getCount() {
		return orderData.size();
	}

	@Override
	public Object getItem(int position) {
		return orderData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The order's state, 1 to 7 as in STATUS. */
	private int getStatus(ObligBean order) {
		// A refund on the first goods overrides every other state: any list_tkzt other than "0"
		// gives 3. allsp must hold at least one goods, since get(0) is read.
		if (!"0".equals(order.allsp.get(0).list_tkzt)) {
			return 3;
		}
		// Unpaid order: list_ddzt "1" gives 7, anything else 1. E.g. zfzt "0", ddzt "1" gives 7.
		if ("0".equals(order.dp.list_zfzt)) {
			return "1".equals(order.dp.list_ddzt) ? 7 : 1;
		}
		// Paid from here on: ddzt "0" gives 2 and ddzt "2" gives 5.
		if ("0".equals(order.dp.list_ddzt)) {
			return 2;
		}
		if ("2".equals(order.dp.list_ddzt)) {
			return 5;
		}
		// Any other ddzt falls to the review flag: plzt "1" gives 6, else 4. E.g. zfzt "1", ddzt
		// "1", plzt "0" gives 4.
		return "1".equals(order.dp.list_plzt) ? 6 : 4;
	}

	private static void show(View v, boolean visible) {
		v.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// findViewById runs once per inflated row; recycled rows take every view back from the
		// holder in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mystore_odlt_group, null);
			holder = new ViewHodler();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.img_msodlt_dppic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_msodlt_dpname);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_msodlt_status);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_msodlt_number);
			holder.lLayGoods = (LinearLayout) convertView.findViewById(R.id.lLay_msodlt_goods);
			holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_msodlt_total);
			holder.tvXgjg = (TextView) convertView.findViewById(R.id.tv_msodlt_xgjg);
			holder.tvGbdd = (TextView) convertView.findViewById(R.id.tv_msodlt_gbdd);
			holder.tvFh = (TextView) convertView.findViewById(R.id.tv_msodlt_fh);
			holder.tvYcfh = (TextView) convertView.findViewById(R.id.tv_msodlt_ycfh);
			holder.tvTytk = (TextView) convertView.findViewById(R.id.tv_msodlt_tytk);
			holder.tvJjtk = (TextView) convertView.findViewById(R.id.tv_msodlt_jjtk);
			holder.tvQrsh = (TextView) convertView.findViewById(R.id.tv_msodlt_qrsh);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		final ObligBean order = orderData.get(position);
		final ObligBean.GetObligGroup dp = order.dp;
		// Refund state and item id come from the first goods only and stand for the whole order in
		// the buttons, the dialogs and the detail page.
		final String tkzt = order.allsp.get(0).list_tkzt;
		final String ddId = order.allsp.get(0).list_id;
		final int status = getStatus(order);

		bt.display(holder.ivPic, dpIp + dp.dp_pic);
		holder.tvName.setText(dp.dp_name);
		holder.tvNumber.setText("订单号：" + dp.list_dplistnumber);
		// In state 3 the label comes from TKZT by the numeric refund state, so tkzt "2" shows
		// 退款已驳回; tkzt must then parse as an integer from 1 to 7. Other states index STATUS.
		holder.tvStatus.setText(status == 3 ? TKZT[Integer.parseInt(tkzt)] : STATUS[status]);
		// A recycled row still holds the previous order's goods views, so they are cleared before
		// this order's goods are added.
		holder.lLayGoods.removeAllViews();
		for (ObligBean.GetObligChild child : order.allsp) {
			View goods = View.inflate(context, R.layout.item_obligdel_goods, null);
			bt.display((ImageView) goods.findViewById(R.id.img_obligdel_goods_pic),
					spIp + child.list_pic + "200" + child.pictype);
			((TextView) goods.findViewById(R.id.tv_obligdel_goods_name)).setText(child.list_cpname);
			((TextView) goods.findViewById(R.id.tv_obligdel_goods_clfy)).setText(child.list_cpgg);
			((TextView) goods.findViewById(R.id.tv_obligdel_goods_price)).setText("￥" + child.list_cpprice);
			((TextView) goods.findViewById(R.id.tv_obligdel_goods_num)).setText("×" + child.list_sum);
			holder.lLayGoods.addView(goods);
		}
		// The figures are shown as received: dp_sum 2, dp_price 59 and dp_yfprice 10 give 共2件商品
		// 合计：￥59(含运费￥10).
		holder.tvTotal.setText("共" + dp.dp_sum + "件商品 合计：￥" + dp.dp_price + "(含运费￥" + dp.dp_yfprice + ")");

		// Every button's visibility is set on every bind, so a recycled row never keeps another
		// order's actions. Unpaid orders can be repriced or closed, and unshipped orders shipped.
		show(holder.tvXgjg, status == 1);
		show(holder.tvGbdd, status == 1);
		show(holder.tvFh, status == 2);
		// The delay button also hides once list_isSentDelayed is "1".
		show(holder.tvYcfh, status == 2 && !"1".equals(dp.list_isSentDelayed));
		// Agree and refuse show only while tkzt is "1".
		show(holder.tvTytk, "1".equals(tkzt));
		show(holder.tvJjtk, "1".equals(tkzt));
		// Goods already sent come back before the refund ends.
		show(holder.tvQrsh, "3".equals(tkzt) && !"0".equals(dp.list_ddzt));

		// Listeners are replaced on each bind and capture this bind's position, state, order
		// number, item id and refund state. The detail page gets the state as the string of
		// getStatus's number, e.g. "2".
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyStoreOdDelActivity.class);
				intent.putExtra("tabIndex", String.valueOf(status));
				intent.putExtra("orderNum", dp.list_dplistnumber);
				intent.putExtra("ddId", ddId);
				intent.putExtra("tkzt", tkzt);
				context.startActivity(intent);
			}
		});
		// 修改价格
		holder.tvXgjg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = View.inflate(context, R.layout.dialog_update_yhjg, null);
				final EditText etPrice = (EditText) view.findViewById(R.id.et_dialog_xgjg_price);
				final Dialog builder = showDialog(view, R.id.tv_dialog_xgjg_no);
				view.findViewById(R.id.tv_dialog_xgjg_yes).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only an empty trimmed entry is refused, and the dialog stays open so it
						// can be corrected; otherwise the trimmed text is sent as the price.
						final String price = etPrice.getText().toString().trim();
						if (price.equals("")) {
							CustomToast.showToast(context, "请输入价格", 1500);
							return;
						}
						builder.dismiss();
						AjaxParams params = new AjaxParams();
						params.put("order_dplistnumber", dp.list_dplistnumber);
						params.put("price", price);
						// The new price reaches the listener only after the server answers "1".
						submit("xgjg", params, new Runnable() {
							public void run() {
								updateStatusInterface.updateYhjg(position, tabIndex, price);
							}
						});
					}
				});
			}
		});
		// 关闭订单
		holder.tvGbdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				params.put("order_dplistnumber", dp.list_dplistnumber);
				submit("closedd", params, new Runnable() {
					public void run() {
						updateStatusInterface.updateCloseDD(position, tabIndex);
					}
				});
			}
		});
		// 发货: 选择快递公司, 填写快递单号
		holder.tvFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shipping needs a courier id first, so this only starts the courier lookup.
				getKdgs(position, dp.list_dplistnumber);
			}
		});
		// 延迟发货
		holder.tvYcfh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				params.put("order_dplistnumber", dp.list_dplistnumber);
				submit("ycfh", params, new Runnable() {
					public void run() {
						updateStatusInterface.updateYcfh(position);
					}
				});
			}
		});
		// 同意退款
		holder.tvTytk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Agreeing sends refund state "3" with an empty reason.
				shtk(position, ddId, "3", "", dp.list_ddzt);
			}
		});
		// 拒绝退款: 填写驳回原因
		holder.tvJjtk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = View.inflate(context, R.layout.dialog_mystore_shtk, null);
				final EditText etBhyy = (EditText) view.findViewById(R.id.edtTxt_dgms_shtk_msg);
				final Dialog builder = showDialog(view, R.id.tv_dialog_dgms_shtk_no);
				view.findViewById(R.id.tv_dialog_dgms_shtk_yes).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank reason is refused and keeps the dialog open; otherwise the text
						// is sent as typed, untrimmed.
						if (etBhyy.getText().toString().trim().equals("")) {
							CustomToast.showToast(context, "请输入驳回原因", 1500);
							return;
						}
						builder.dismiss();
						shtk(position, ddId, "2", etBhyy.getText().toString(), dp.list_ddzt);
					}
				});
			}
		});
		// 确认收到退货
		holder.tvQrsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				// Receipt of returned goods is keyed by the first goods' item id rather than by
				// the order number.
				params.put("id", ddId);
				submit("qrsh", params, new Runnable() {
					public void run() {
						updateStatusInterface.updateQrsh(position, ddId);
					}
				});
			}
		});
		return convertView;
	}

	/** Shows view in a dialog that the view's cancel button closes. */
	private Dialog showDialog(View view, int noId) {
		// Each call builds a new BaseDialog and returns it, so the caller's confirm button can
		// dismiss it too.
		final Dialog builder = new BaseDialog(context);
		builder.setContentView(view);
		builder.show();
		view.findViewById(noId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		return builder;
	}

	/**
	 * 审核退款: tkzt "3" agrees, "2" refuses with the reason turncon.
	 */
	private void shtk(final int position, String ddId, final String tkzt, String turncon, final String ddzt) {
		// ddzt is not sent to the server; it is only handed back to updateShtk with the new refund
		// state.
		AjaxParams params = new AjaxParams();
		params.put("id", ddId);
		params.put("tkzt", tkzt);
		params.put("turncon", turncon);
		submit("shtk", params, new Runnable() {
			public void run() {
				updateStatusInterface.updateShtk(position, tabIndex, tkzt, ddzt);
			}
		});
	}

	/** 获取快递公司, then lets the seller pick one and enter the waybill number. */
	private void getKdgs(final int position, final String orderNum) {
		// The loading dialog covers the courier lookup and is dismissed in both callbacks before
		// anything else runs.
		dialog.show();
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		new FinalHttp().post("http://api.shop.example/index.php?m=Czorder&a=kdgs", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				dialog.dismiss();
				Gson gson = new Gson();
				// The body is parsed twice: first into HttpResult for result and msg, then, only
				// on "1", into MyStoreKdsxBean for the courier list.
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				if (res.getResult().equals("1")) {
					showKdxzDialog(position, orderNum, gson.fromJson((String) t, MyStoreKdsxBean.class).data);
				} else {
					CustomToast.showToast(context, res.getMsg(), 1500);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	private void showKdxzDialog(final int position, final String orderNum, final List<MyStoreKdsxBean.GetMyStoreKdsx> kdsxData) {
		View view = View.inflate(context, R.layout.dialog_mystore_order_kdxz, null);
		ListView lvKdxz = (ListView) view.findViewById(R.id.lv_dg_mystore_kdxz);
		final Dialog builder = showDialog(view, R.id.tv_dg_mystore_no);
		// Couriers are listed with MyStoreKdsxAdapter; picking one closes this dialog and opens
		// the waybill dialog with that courier's id.
		lvKdxz.setAdapter(new MyStoreKdsxAdapter(context, kdsxData));
		lvKdxz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
				builder.dismiss();
				showKddhDialog(position, orderNum, kdsxData.get(which).id);
			}
		});
	}

	private void showKddhDialog(final int position, final String orderNum, final String kdId) {
		View view = View.inflate(context, R.layout.dialog_mystore_order_kddh, null);
		final EditText etKddh = (EditText) view.findViewById(R.id.et_dg_mystore_order_kddh);
		final Dialog builder = showDialog(view, R.id.tv_dg_mystore_order_no);
		view.findViewById(R.id.tv_dg_mystore_order_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank waybill number keeps the dialog open; otherwise the order number, the
				// courier id and the trimmed number go to the fahuo action.
				String kddh = etKddh.getText().toString().trim();
				if (kddh.equals("")) {
					CustomToast.showToast(context, "请输入快递单号", 1500);
					return;
				}
				builder.dismiss();
				AjaxParams params = new AjaxParams();
				params.put("order_dplistnumber", orderNum);
				params.put("logid", kdId);
				params.put("lognumber", kddh);
				submit("fahuo", params, new Runnable() {
					public void run() {
						updateStatusInterface.updateFhStatus(position, tabIndex);
					}
				});
			}
		});
	}

	/**
	 * Sends a seller action (m=Czdpfb&a=action) for the shop's user; on result "1" runs done,
	 * otherwise shows the server's msg.
	 */
	private void submit(String action, AjaxParams params, final Runnable done) {
		// Every action carries the cached user_id and the fixed app parameters, added to the
		// caller's params before posting.
		params.put("p_userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		// The dialog is shown before the request and dismissed in both callbacks, before done runs
		// or a message appears.
		dialog.show();
		new FinalHttp().post("http://shop.example/index.php?m=Czdpfb&a=" + action, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				dialog.dismiss();
				HttpResult res = new Gson().fromJson((String) t, HttpResult.class);
				// Only result "1" counts as success; any other result shows the server's msg and
				// leaves the list as it was.
				if (res.getResult().equals("1")) {
					done.run();
				} else {
					CustomToast.showToast(context, res.getMsg(), 1500);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	/**
	 * The seven action TextViews are cached here and switched on or off per order in getView.
	 */
	public static class ViewHodler {
		public ImageView ivPic;
		public TextView tvName, tvStatus, tvNumber, tvTotal;
		public LinearLayout lLayGoods;
		public TextView tvXgjg, tvGbdd, tvFh, tvYcfh, tvTytk, tvJjtk, tvQrsh;
	}

	/**
	 * Told when a seller action on the order at position is done.
	 */
	public interface UpdateStatusInterface {
		/** 已发货 */
		void updateFhStatus(int position, int index);

		/** 已关闭 */
		void updateCloseDD(int position, int tabIndex);

		/** 退款已审核: tkzt is the new refund state, ddzt the order's state. */
		void updateShtk(int position, int tabIndex, String tkzt, String ddzt);

		/** 价格已修改为 xgjg */
		void updateYhjg(int position, int tabIndex, String xgjg);

		/** 已延迟发货 */
		void updateYcfh(int position);

		/** 已收到退货 */
		void updateQrsh(int position, String ddId);
	}
}
