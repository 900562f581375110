/*
 * Binds a list of booking orders to rows that show the shop, product and price, plus a set of
 * action buttons that depends on the order status and the appeal status. getView picks the visible
 * buttons for each status and starts a payment countdown for unpaid orders. It also wires each
 * button to a screen launch or to one of the signed POST helpers. The confirm-receipt,
 * remind-shipping and cancel helpers share one lazily created loading dialog, which is shown
 * before each request and dismissed in both callbacks. The countdowns are kept in a map keyed by
 * the row's hint TextView, so a recycled row cancels its old timer before it is bound again, and
 * cancelAllTimers stops them all.
 */
package com.quasalin.app.czHuoti.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quasalin.app.ObligDetaileActivity;
import com.quasalin.app.QueryWLActivity;
import com.quasalin.app.R;
import com.quasalin.app.RefundInfoActivity;
import com.quasalin.app.SelectPayActivity;
import com.quasalin.app.adapter.UserOrderTkyyAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czHuoti.bean.OrderBea;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.fedorvlasov.lazylist.BaseViewHolder;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HuotiOrderAdapter extends BaseAdapter {
	/**
	 * Payment window in seconds for an unpaid order. The countdown starts from this value minus
	 * the seconds already elapsed since the order date.
	 */
	private int time = 300;
	private Context context;
	private LayoutInflater inflater; // 资源布局转换器
	/**
	 * Held by reference and never copied, so the removals done by the confirm and cancel callbacks
	 * also change the caller's list.
	 */
	private List<OrderBea.DataBean> data;
	private FinalBitmap bt;
	/**
	 * Replaced on every showMenuWindow call. The dialog's own listeners dismiss whichever instance
	 * is current.
	 */
	private Dialog penDialog;// 退款原因弹框
	/**
	 * Created on the first action that needs it and reused for all later requests.
	 */
	LoadingDialog dialog;
	/**用于计时的map*/
	Map<TextView, CountDownTimer> leftTimeMap;

	public HuotiOrderAdapter(Context context, List<OrderBea.DataBean> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		bt = FinalBitmap.create(context);
		// Maps a row's hint view to the timer currently writing into it. Because rows are
		// recycled, a view maps to at most one live timer.
		leftTimeMap = new HashMap<TextView, CountDownTimer>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself rather than the order bean, so callers of getItem get
		// an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused. Every view below is reset for the current order, and a leftover
		// visibility or enabled state would otherwise carry over from the previous order.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_yu_order_group,
                    null);
		}
		final TextView tv_quxiao = (TextView) BaseViewHolder.get(convertView,
                R.id.tv_quxiao);
		final TextView tv_zhifu = (TextView) BaseViewHolder.get(convertView,
				R.id.tv_zhifu);
		final TextView tv_bukuan = (TextView) BaseViewHolder.get(
				convertView, R.id.tv_bukuan);
		final TextView tv_shensu = (TextView) BaseViewHolder.get(
				convertView, R.id.tv_shensu);
		final TextView tv_tixing = (TextView) BaseViewHolder.get(
				convertView, R.id.tv_tixing);
		TextView tv_chakan = (TextView) BaseViewHolder.get(convertView,
                R.id.tv_chakan);
		TextView tv_que = (TextView) BaseViewHolder.get(convertView,
                R.id.tv_que);
		TextView txt_user_order_name = (TextView) BaseViewHolder.get(
				convertView, R.id.txt_user_order_name);
		ImageView img_user_order_pic = (ImageView) BaseViewHolder.get(
				convertView, R.id.img_user_order_pic);
		final TextView tv_user_order_hint = (TextView) BaseViewHolder.get(
				convertView, R.id.tv_user_order_hint);
		TextView tv_allchild_name = (TextView) BaseViewHolder.get(
				convertView, R.id.tv_allchild_name);
		TextView tv_allchild_clfy = (TextView) BaseViewHolder.get(
				convertView, R.id.tv_allchild_clfy);
		TextView tv_allchild_price = (TextView) BaseViewHolder.get(
				convertView, R.id.tv_allchild_price);
		ImageView img_allchild_pic = (ImageView) BaseViewHolder.get(
				convertView, R.id.img_allchild_pic);
		final LinearLayout lLay_allchild_detaile = (LinearLayout) BaseViewHolder
				.get(convertView, R.id.lLay_allchild_detaile);
		LinearLayout lLay_user_order_oblig = (LinearLayout) BaseViewHolder
				.get(convertView, R.id.lLay_user_order_oblig);

		// A recycled row may still have a countdown from the order it showed before. If that timer
		// were not cancelled, it would keep overwriting this row's hint with the old order's
		// remaining time.
		CountDownTimer tc = leftTimeMap.get(tv_user_order_hint);
		if (tc != null) {
			tc.cancel();
		}
		// Reset here because only the completed branch disables appeal, and that disabled state
		// must not leak into a reused row.
		tv_shensu.setEnabled(true);

		final OrderBea.DataBean db = data.get(position);

		// Status "0" is unpaid: cancel and pay are shown and the countdown runs. Statuses 1 to 5
		// each set their own button mix. Any other value leaves the buttons as the recycled row
		// had them.
		if (db.getOrder_status().equals("0")) {// 待付款
			
			tv_zhifu.setEnabled(true);
			lLay_user_order_oblig.setVisibility(View.VISIBLE);
			tv_quxiao.setVisibility(View.VISIBLE);
			tv_zhifu.setVisibility(View.VISIBLE);
			tv_bukuan.setVisibility(View.GONE);
			tv_shensu.setVisibility(View.GONE);
			tv_tixing.setVisibility(View.GONE);
			tv_chakan.setVisibility(View.GONE);
			tv_que.setVisibility(View.GONE);
			tv_user_order_hint.setText("待付款");
			if (tv_zhifu.isEnabled()) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// The order date is treated as seconds, and appending "000" puts it in the
					// same unit as currentTimeMillis. Both instants go through getStrTime3 and are
					// parsed back with the same pattern, so they are compared at whole-second
					// precision.
					Date dt1 = df.parse(BaseMethod.getStrTime3(db.getOrder_date() + "000"));
					Date dt2 = df.parse(BaseMethod.getStrTime3("" + System.currentTimeMillis()));
					Log.i("HuotiOrderAdapter", BaseMethod.getStrTime3("" + System.currentTimeMillis()) + "   " + BaseMethod.getStrTime3(db.getOrder_date() + "000"));

					// 剩余付款秒数
					Long cha = time - (dt2.getTime() - dt1.getTime()) / 1000;
					// Worked example: an order placed 120 seconds ago gives cha = 300 - 120 = 180,
					// so the timer runs 180000 ms. When the window has already passed, cha is zero
					// or negative, and CountDownTimer.start then calls onFinish at once.
					CountDownTimer timer = new CountDownTimer(cha * 1000,
							1000) {

						public void onTick(long millisUntilFinished) {
							// The minute always gets a leading "0", which fits because the window
							// is at most 300 seconds (five minutes). The second gets one only
							// below 10. For example, 65000 ms shows "01:05" and 125000 ms shows
							// "02:05".
							if (millisUntilFinished / 1000 % 60 < 10) {
								tv_user_order_hint.setText("剩余付款时间：" + "0"
										+ millisUntilFinished / 1000 / 60 + ":"
										+ "0" + millisUntilFinished / 1000 % 60);
							} else {
								tv_user_order_hint.setText("剩余付款时间：" + "0"
										+ millisUntilFinished / 1000 / 60 + ":"
										+ millisUntilFinished / 1000 % 60);
							}

						}

						public void onFinish() {

							tv_user_order_hint.setText("付款超时");
						}
					}.start();

					// Recorded so the next bind of this row, or cancelAllTimers, can stop the
					// timer.
					leftTimeMap.put(tv_user_order_hint, timer);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
		} else if (db.getOrder_status().equals("1")) {
			// Status "1" keeps pay visible but disabled. The pay click handler also checks this
			// exact hint text and shows a timeout toast instead of opening payment.
			tv_user_order_hint.setText("付款超时");
			tv_zhifu.setEnabled(false);
			lLay_user_order_oblig.setVisibility(View.VISIBLE);
			tv_zhifu.setVisibility(View.VISIBLE);
			tv_quxiao.setVisibility(View.VISIBLE);
			tv_bukuan.setVisibility(View.GONE);
			tv_shensu.setVisibility(View.GONE);
			tv_tixing.setVisibility(View.GONE);
			tv_chakan.setVisibility(View.GONE);
			tv_que.setVisibility(View.GONE);
		} else if (db.getOrder_status().equals("2")) {
			tv_user_order_hint.setText("预约中");
			tv_zhifu.setEnabled(true);
			lLay_user_order_oblig.setVisibility(View.VISIBLE);
			// Booked orders offer the balance payment and appeal instead of pay and cancel.
			tv_bukuan.setVisibility(View.VISIBLE);
			tv_shensu.setVisibility(View.VISIBLE);
			tv_quxiao.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_tixing.setVisibility(View.GONE);
			tv_chakan.setVisibility(View.GONE);
			tv_que.setVisibility(View.GONE);
		} else if (db.getOrder_status().equals("3")) {
			tv_user_order_hint.setText("待发货");
			lLay_user_order_oblig.setVisibility(View.VISIBLE);
			tv_tixing.setVisibility(View.VISIBLE);
			tv_shensu.setVisibility(View.VISIBLE);
			tv_zhifu.setEnabled(true);
			tv_quxiao.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_bukuan.setVisibility(View.GONE);
			tv_chakan.setVisibility(View.GONE);
			tv_que.setVisibility(View.GONE);
		} else if (db.getOrder_status().equals("4")) {
			tv_user_order_hint.setText("待收货");
			lLay_user_order_oblig.setVisibility(View.VISIBLE);
			tv_shensu.setVisibility(View.VISIBLE);
			tv_que.setVisibility(View.VISIBLE);
			tv_zhifu.setEnabled(true);
			tv_chakan.setVisibility(View.VISIBLE);

			tv_quxiao.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_bukuan.setVisibility(View.GONE);
			tv_tixing.setVisibility(View.GONE);
		} else if (db.getOrder_status().equals("5")) {
			tv_user_order_hint.setText("已完成");
			lLay_user_order_oblig.setVisibility(View.VISIBLE);
			tv_zhifu.setEnabled(true);
			tv_shensu.setVisibility(View.VISIBLE);

			tv_quxiao.setVisibility(View.GONE);
			tv_zhifu.setVisibility(View.GONE);
			tv_bukuan.setVisibility(View.GONE);
			tv_tixing.setVisibility(View.GONE);
			tv_chakan.setVisibility(View.GONE);
			tv_que.setVisibility(View.GONE);
			// For a completed order, appeal stays enabled for seven days (604800 seconds) after
			// the confirm date. For example, a confirm date eight days back gives 691200 seconds
			// elapsed, so appeal is disabled. A date that fails to parse leaves appeal enabled.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date dt1 = df.parse(BaseMethod.getStrTime3(db.getOrder_firmdate() + "000"));
				Date dt2 = df.parse(BaseMethod.getStrTime3("" + System.currentTimeMillis()));
				Long cha = (dt2.getTime() - dt1.getTime()) / 1000;
				Log.i("HuotiOrderAdapter", "cha:" + cha);
				if ((dt2.getTime() - dt1.getTime()) / 1000 > 7 * 24 * 60 * 60) {
					tv_shensu.setEnabled(false);
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// 申诉状态的判断
		if (db.getOrder_apestatus().equals("1")) {
			tv_user_order_hint.setText("申诉中");
			lLay_user_order_oblig.setVisibility(View.GONE);
		} else if (db.getOrder_apestatus().equals("2")) {
			tv_user_order_hint.setText("申诉通过");
			lLay_user_order_oblig.setVisibility(View.GONE);
		} else if (db.getOrder_apestatus().equals("3")) {
			tv_user_order_hint.setText("申诉驳回");
			lLay_user_order_oblig.setVisibility(View.GONE);
		}
		txt_user_order_name.setText(db.getOrder_shopname());
		bt.display(img_user_order_pic, db.getOrder_shoppic());

		tv_allchild_name.setText(db.getOrder_prodname());
		tv_allchild_clfy.setText(db.getOrder_prodgg());
		tv_allchild_price.setText(db.getOrder_price());
		bt.display(img_allchild_pic, db.getOrder_prodpic());

		// The balance due is price plus freight minus discount minus deposit. For example, 100 +
		// 10 - 5 - 20 = 85, which the format below shows as "85.00". All four strings must parse
		// as floats, or Float.valueOf throws.
		final float wei_jin = Float.valueOf(db.getOrder_price())
				+ Float.valueOf(db.getOrder_freprice())
				- Float.valueOf(db.getOrder_sale())
				- Float.valueOf(db.getOrder_deposit());
		final DecimalFormat df = new DecimalFormat("0.00");

		// First-stage payment passes the deposit as the amount, with is_payType "1". The balance
		// button further down passes the computed balance with is_payType "2".
		tv_zhifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The hint text is the only timeout signal checked here. It equals "付款超时" after
				// status "1" or after the countdown's onFinish.
				if (tv_user_order_hint.getText().equals("付款超时")) {

					CustomToast.showToast(context, "付款超时", 1500);
				} else {

					Intent intent = new Intent(context, SelectPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "clear");
					bundle.putString("ordernumber", db.getOrder_number());
					bundle.putString("is_yuyue", "1");
					bundle.putString("is_payType", "1");
					bundle.putString("order_date", db.getOrder_date());
					bundle.putString("price", db.getOrder_deposit());

					intent.putExtras(bundle);
					context.startActivity(intent);
				}

			}
		});

		lLay_allchild_detaile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ObligDetaileActivity.class);
				Bundle bundle = new Bundle();

				bundle.putString("ordernumber", db.getOrder_number());
				bundle.putString("is_yuyue", "1");
				bundle.putString("is_shang", "2");
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		// 判断是不是伙提供货

		txt_user_order_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dp_id = db.getOrder_shopid();
				// The shop id is passed to a shared helper that decides where the shop-name click
				// leads.
				BaseMethod.ishuoti(context, dp_id);
			}
		});
		// 确认收货
		tv_que.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = View.inflate(context,
						R.layout.dialog_user_order_qrsh, null);
				final TextView tvYes = (TextView) view.findViewById(R.id.tv_dg_qrsh_yes);
				final TextView tvNo = (TextView) view.findViewById(R.id.tv_dg_qrsh_no);
				// A confirmation dialog comes first. Only the yes button closes it, shows the
				// loading dialog and posts the confirmation.
				final Dialog builder = new BaseDialog(context);
				builder.setContentView(view);
				builder.show();
				tvYes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.dismiss();
						String orderNum = db.getOrder_number();
						if (dialog == null)
							dialog = new LoadingDialog(context);
						dialog.show();
						// The position is the one captured when this row was bound. On success the
						// callback removes that index from the list.
						updateOrderStatus(orderNum, position);
					}
				});
				tvNo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});

			}
		});
		// 查看物流问题
		tv_chakan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String orderNum = db.getOrder_number();
				Intent intent = new Intent(context, QueryWLActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderNum", orderNum);
				bundle.putString("is_yuyue", "1");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// 提醒发货
		tv_tixing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String listnumber = db.getOrder_number();
				if (dialog == null)
					dialog = new LoadingDialog(context);
				dialog.show();
				// The loading dialog is shown before the request, and both remind callbacks
				// dismiss it.
				remind(listnumber);
			}
		});

		// 申诉退款
		tv_shensu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenuWindow(db.getOrder_number());
			}
		});

		// 补款
		tv_bukuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, SelectPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "clear");
				bundle.putString("ordernumber", db.getOrder_number());
				bundle.putString("is_yuyue", "1");
				bundle.putString("is_payType", "2");
				bundle.putString("price", String.valueOf(df.format(wei_jin)));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// 取消订单
		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog == null)
					dialog = new LoadingDialog(context);
				dialog.show();
				// Cancelling has no confirmation step. The request is sent straight away, and the
				// row is removed only when the server answers with result "1".
				httpquxiao(db.getOrder_number(), position);
			}
		});

		return convertView;
	}

	/**
	 * Cancels every countdown still recorded and then empties the map, so no timer keeps updating
	 * a row's TextView. An exception from one timer is swallowed so the loop still reaches the
	 * rest.
	 */
	public void cancelAllTimers() {
		Set<Map.Entry<TextView, CountDownTimer>> s = leftTimeMap.entrySet(); //通过Map的entrySet方法，将Map集合中的映射关系存入到Set集合中
        Iterator<Map.Entry<TextView, CountDownTimer>> it = s.iterator();
       
        while (it.hasNext()) {
        	  try{
	            Map.Entry<TextView, CountDownTimer> pairs = it.next();
	           
	            CountDownTimer cdt = pairs.getValue();
		         cdt.cancel();
		         
		         
        	  }catch(Exception e){}
		}

        leftTimeMap.clear();
	}

	/**
	 * 确认收货
	 */
	public void updateOrderStatus(String orderNum, final int position) {
		// The map holds the same fields as the POST body apart from sign, and it is used only to
		// compute the signature sent with them.
		Map<String, String> map = new HashMap<>();
		map.put("ordernumber", orderNum);
		map.put("userid", CacheUtils.getString(context, "user_id", ""));

		AjaxParams params = new AjaxParams();
		params.put("ordernumber", orderNum);
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("sign", BaseMethod.sign(map));
		
		FinalHttp fh = new FinalHttp();
		String url = "http://pet.example/index.php?m=CzaniOrder&a=firOrder";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.e("确认收货返回结果", (String) o);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) o, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					// Result "1" drops the confirmed order from the list and redraws it. Any other
					// result shows the server's message, and the row stays.
					if (result.equals("1")) {
						data.remove(position);
						notifyDataSetChanged();
					} else {
						CustomToast.showToast(context, msg, 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try, so the loading dialog closes even when the response cannot
				// be parsed.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 提醒发货
	 */
	public void remind(String listnumber) {
		Map<String, String> map = new HashMap<>();
		map.put("ordernumber", listnumber);
		map.put("userid", CacheUtils.getString(context, "user_id", ""));

		AjaxParams params = new AjaxParams();
		params.put("ordernumber", listnumber);
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("sign", BaseMethod.sign(map));
		
		FinalHttp fh = new FinalHttp();
		String url = "http://pet.example/index.php?m=CzaniOrder&a=remOrder";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("提醒发货返回结果", (String) t);
				Gson gson = new Gson();
				try {

					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					// Result "3" is shown as a too-frequent-request notice. Other non-"1" results
					// show the server's own message.
					if (result.equals("1")) {
						CustomToast.showToast(context, "提醒卖家发货成功", 1500);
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
				// Unlike the confirm and cancel failures, a failed remind also tells the user to
				// check the network.
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	/**
	 * 申诉退款弹框
	 */
	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow(final String ddId) {
		// A bottom-aligned dialog that fills the window lists the refund reasons. Choosing one
		// closes it and opens the refund screen with the order number and the reason text.
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tkyy_data, null);
		ListView lvTkyy = (ListView) dialogView.findViewById(R.id.lv_dg_tkyy);
		ImageView ivBack = (ImageView) dialogView.findViewById(R.id.img_dg_tkyy_back);
		final List<String> tkList = getTkyy();
		UserOrderTkyyAdapter tkAdapter = new UserOrderTkyyAdapter(context, tkList);
		lvTkyy.setAdapter(tkAdapter);

		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		// Clearing the decor padding together with MATCH_PARENT sizes lets the content reach the
		// screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();

		lvTkyy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (penDialog != null)
					penDialog.dismiss();
				// The reason text itself is passed on, so the wording in getTkyy is what the
				// refund screen receives.
				String tkyy = tkList.get(position);
				Intent intent = new Intent(context, RefundInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderNum", ddId);
				bundle.putString("tkyy", tkyy);
				bundle.putString("is_yuyue", "1"); // 是预约的订单
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (penDialog != null)
					penDialog.dismiss();
			}
		});
	}

	public List<String> getTkyy() {
		// A new list of ten fixed refund reasons is built on each call. Their order matches the
		// positions the dialog's item clicks use.
		List<String> tkList = new ArrayList<>();
		tkList.add("七天无理由退换货");
		tkList.add("退运费");
		tkList.add("收到商品破损");
		tkList.add("商品错发/漏发");
		tkList.add("商品需要维修");
		tkList.add("发票问题");
		tkList.add("收到商品与描述不符");
		tkList.add("商品质量问题");
		tkList.add("未按约定时间发货");
		tkList.add("收到假货");
		return tkList;
	}

	/**
	 * 取消订单
	 */
	private void httpquxiao(String ordernumber, final int position) {
		// Signed the same way as the other requests: the user id and order number go into both the
		// sign map and the POST body.
		Map<String, String> map = new HashMap<>();
		map.put("userid", CacheUtils.getString(context, "user_id", ""));
		map.put("ordernumber", ordernumber);

		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("ordernumber", ordernumber);
		params.put("sign", BaseMethod.sign(map));
		
		FinalHttp fh = new FinalHttp();
		String url = "http://pet.example/index.php?m=CzaniOrder&a=abrOrder";
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.e("取消订单返回：", o.toString());
				try {
					JSONObject object = new JSONObject(o.toString());
					// Parsed with org.json here instead of Gson. A missing "result" key throws
					// JSONException, which is caught, so the row is left unchanged.
					if (object.getString("result").equals("1")) {
						data.remove(position);
						notifyDataSetChanged();
					} else {
						CustomToast.showToast(context, object.optString("msg"), 1500);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Dismissed whether parsing succeeded or not, so the loading dialog never stays on
				// screen after a response.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
			}
		});
	}
}
