/*
 * Lists the signed-in user's unpaid orders grouped by shop, and lets the user cancel an order, pay
 * one shop's order, chat with a seller, or tick several shops and pay them together. Each onResume
 * shows the loading dialog and calls getObligOrder, which rebuilds scData from the response and
 * attaches a new ObligAdapter. A row's checkbox writes the shop's flag into scData, then
 * payOrderNumber, joinView and calcutePrice rebuild ordernumber, the combined-pay bar and the
 * total in tvPrice from those flags. Cancelling goes through orderDel, which reloads the list on
 * success, and paying goes through getPayOrder, which opens SelectPayActivity. The one shared
 * dialog is shown by the callers and dismissed inside the network callbacks.
 */
package com.quasalin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.bean.SubOrderBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 待付款订单页面
 */

public class ObligActivity extends Activity {

	private RelativeLayout relLayBack;
	private LinearLayout lLayJoin, lLayZwdd;
	private ListView lvOrder;
	private TextView tvJoin, tvPrice;
	private LoadingDialog dialog;
	private ObligAdapter objAdapter;
	/**
	 * Shop groups from the last successful load; the adapter holds this same list object, so
	 * checkbox flags set in a row are seen by the price and order-number methods.
	 */
	private ArrayList<ObligBean> scData;
	/**
	 * Running sum rebuilt from zero by calcutePrice; only ticked shops contribute.
	 */
	private Double totalPrice;
	/**
	 * Comma-joined list numbers of the ticked shops, built by payOrderNumber and sent by the
	 * combined-pay button; empty when none are ticked.
	 */
	private String ordernumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_oblig);
		viewInit();
	}

	// onResume重新执行
	protected void onResume() {
		// Runs each time the screen comes back to the foreground, so returning from payment or
		// chat refetches the list.
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		// The dialog is created once and then reused by every request in this class.
		if (dialog == null) {
			dialog = new LoadingDialog(ObligActivity.this);
		}
		dialog.show();
		getObligOrder();

	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 查找ID
	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_oblig_back);
		lLayJoin = (LinearLayout) findViewById(R.id.lLay_oblig_joinpay);
		tvJoin = (TextView) findViewById(R.id.tv_oblig_joinpay);
		tvPrice = (TextView) findViewById(R.id.tv_oblig_joinprice);
		// 暂无订单
		lLayZwdd = (LinearLayout) findViewById(R.id.lLay_oblig_zwdd);
		// One listener class serves both the back area and the combined-pay text, and switches on
		// the view id.
		relLayBack.setOnClickListener(new onclick());
		lvOrder = (ListView) findViewById(R.id.lv_oblig_order);
		tvJoin.setOnClickListener(new onclick());
	}

	public void getObligOrder() {
		// Clears the combined total and order numbers and hides the combined-pay bar, because the
		// fresh list replaces the beans whose flags they were built from.
		totalPrice = 0.0;
		ordernumber = "";
		lLayJoin.setVisibility(View.GONE);
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(ObligActivity.this, "user_id", ""));
		params.put("zfzt", "0");
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://pet.shop.example/index.php?m=Czorder&a=orderlist", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取订单列表服务返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				String result = res.getResult();
				// Only result "1" changes the views; any other result just dismisses the dialog
				// and leaves the current list on screen.
				if (result.equals("1")) {
					Object data = res.getData();
					// A null data field switches to the empty-state layout instead of the list.
					if (data != null) {
						lLayZwdd.setVisibility(View.GONE);
						lvOrder.setVisibility(View.VISIBLE);
						try {
							// The raw string is parsed again with org.json because the image
							// prefixes sit in a top-level "imgprefix" array beside "data": index 0
							// is the shop prefix and index 1 the product prefix.
							JSONObject job = new JSONObject((String) t);
							JSONArray array = job.getJSONArray("data");
							JSONArray ary = job.getJSONArray("imgprefix");
							String groupIp = ary.getString(0);
							String childIp = ary.getString(1);
							scData = new ArrayList<ObligBean>();
							for (int i = 0; i < array.length(); i++) {
								ObligBean bean = JsonUtil.jsonStringToObject(array.getJSONObject(i).toString(), ObligBean.class);
								scData.add(bean);
							}
							// A new adapter is built on every load rather than refreshing the old
							// one.
							objAdapter = new ObligAdapter(ObligActivity.this, scData, groupIp, childIp, tvPrice);
							lvOrder.setAdapter(objAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
							CustomToast.showToast(ObligActivity.this, "订单数据加载失败", 1000);
						}
					} else {
						lLayZwdd.setVisibility(View.VISIBLE);
						lvOrder.setVisibility(View.GONE);
					}
				}
				// Reached on every success path, including after a JSON parse error, so the dialog
				// never stays up after a reply.
				dialog.dismiss();
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(ObligActivity.this, "网络出现状况，请检查网络", 1000);
			};

		});

	}

	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_oblig_back:
				finish();
				break;
			case R.id.tv_oblig_joinpay:
				// Pays all ticked shops in one request; unlike the per-row pay button, no dialog
				// is shown before this call.
				getPayOrder(ordernumber);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Sums list_sum times list_cpprice over the products of ticked shops only, e.g. a ticked shop
	 * with 2 at "12.50" and 1 at "5" gives 30.00. The text is written after each shop's inner
	 * loop, so the value left on screen is the total after the last shop, and nothing is written
	 * when scData is empty.
	 */
	public void calcutePrice() {
		totalPrice = 0.0;

		for (int i = 0; i < scData.size(); i++) {
			for (int j = 0; j < scData.get(i).allsp.size(); j++) {
				if (scData.get(i).dp.checkbox) {
					// The unit price arrives as a string; a non-numeric value makes Double.valueOf
					// throw NumberFormatException.
					double doubleValue = Double.valueOf(scData.get(i).allsp.get(j).list_cpprice);
					Double clearPrice = scData.get(i).allsp.get(j).list_sum * doubleValue;
					totalPrice += clearPrice;
				}

			}
			Log.e("totalPrice", "" + totalPrice);
			// The pattern always prints two decimals, so 30 shows as "30.00".
			DecimalFormat df = new DecimalFormat("0.00");
			tvPrice.setText(String.valueOf(df.format(totalPrice)));
		}
	}

	/**
	 * One row per shop: shop image and name, item count, subtotal, and buttons to chat, cancel or
	 * pay that shop's order.
	 */
	public class ObligAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<ObligBean> scData;
		private FinalBitmap bt;
		private TextView tvPrice;
		private String groupIp; // 商家地址前缀
		private String childIp; // 商品地址前缀

		public ObligAdapter(Context context, ArrayList<ObligBean> scData, String groupIp, String childIp, TextView tvPrice) {
			this.tvPrice = tvPrice;
			this.groupIp = groupIp;
			this.childIp = childIp;
			this.context = context;
			this.scData = scData;
			bt = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return scData.size();
		}

		@Override
		public Object getItem(int position) {
			return scData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHodler holder;
			// Rows are recycled: a new view caches its children in a ViewHodler stored as the tag,
			// and a reused view takes the holder back.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_oblig_order, null);
				holder = new ViewHodler();
				holder.ivPic = (ImageView) convertView.findViewById(R.id.img_oblig_pic);
				holder.tvStore = (TextView) convertView.findViewById(R.id.txt_oblig_name);
				holder.mvChild = (MyListView) convertView.findViewById(R.id.lv_oblig_splist);
				holder.ckGroup = (CheckBox) convertView.findViewById(R.id.ck_bolig_group);
				holder.tvTalNum = (TextView) convertView.findViewById(R.id.tv_oblig_totalnum);
				holder.tvTalPrice = (TextView) convertView.findViewById(R.id.tv_oblig_totalprice);
				holder.tvSeller = (TextView) convertView.findViewById(R.id.tv_oblig_seller);
				holder.tvCancle = (TextView) convertView.findViewById(R.id.tv_oblig_cancle);
				holder.tvPay = (TextView) convertView.findViewById(R.id.tv_oblig_pay);
				holder.lLayGroup = (LinearLayout) convertView.findViewById(R.id.lLay_bolig_group);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			// The checkbox is reset from the bean every time, because a recycled row may still
			// show another shop's tick.
			if (scData.get(position).dp.isCheckbox()) {

				holder.ckGroup.setChecked(true);

			} else {

				holder.ckGroup.setChecked(false);

			}
			// 店铺图片和名称
			bt.display(holder.ivPic, groupIp + scData.get(position).dp.dp_pic);
			holder.tvStore.setText(scData.get(position).dp.dp_name);
			// Subtotal and count use every product of the shop whether or not it is ticked, e.g. 2
			// at "12.50" and 3 at "1" show 5 items and 28.00.
			if (scData != null && scData.size() > 0) {
				ArrayList<ObligBean.GetObligChild> childList = scData.get(position).allsp;
				int num = 0;
				Double totalPrice = 0.0;
				for (int i = 0; i < childList.size(); i++) {
					num += childList.get(i).list_sum;
					totalPrice = totalPrice + Double.valueOf(childList.get(i).list_cpprice) * childList.get(i).list_sum;
				}
				holder.tvTalNum.setText("共" + num + "件商品");
				holder.tvTalPrice.setText(new DecimalFormat("0.00").format(totalPrice));
			}

			holder.tvSeller.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String store_id = scData.get(position).dp.dp_id;
					// With no cached user id the user is sent to login; otherwise a chat web page
					// opens with the user as sender and the shop id as receiver.
					if ("".equals(CacheUtils.getString(ObligActivity.this, "user_id", ""))) {
						Intent itALogin = new Intent(ObligActivity.this, LoginActivity.class);
						startActivity(itALogin);
					} else {
						String uid = CacheUtils.getString(ObligActivity.this, "user_id", "");
						Intent itGoods = new Intent(ObligActivity.this, PCWebviewActivity.class);
						Bundle bundle = new Bundle();
						String url = "http://chat.shop.example/app/index.php?L=Index&Y=index&fromid=" + uid + "&toid=" + store_id;
						bundle.putString("type", "kf");
						bundle.putString("url", url);
						itGoods.putExtras(bundle);
						startActivity(itGoods);
					}
				}
			});

			holder.tvCancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The shop's list_dplistnumber identifies the order to delete; orderDel
					// dismisses the dialog itself or through the reload.
					String dpListOrderNum = scData.get(position).dp.list_dplistnumber;
					if (dialog == null) {
						dialog = new LoadingDialog(ObligActivity.this);
					}
					dialog.show();
					orderDel(dpListOrderNum);
				}
			});
			holder.tvPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Pays this shop's order alone, independent of any ticks.
					String dpListOrderNum = scData.get(position).dp.list_dplistnumber;
					if (dialog == null) {
						dialog = new LoadingDialog(context);
					}
					dialog.show();
					getPayOrder(dpListOrderNum);
				}
			});

			holder.ckGroup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag must be written to the bean first, since the three calls below read
					// only the beans, not the views.
					if (holder.ckGroup.isChecked()) {
						scData.get(position).dp.setCheckbox(true);
					} else {
						scData.get(position).dp.setCheckbox(false);
					}
					objAdapter.notifyDataSetChanged();
					payOrderNumber();
					joinView();
					calcutePrice();
				}
			});

			holder.lLayGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String dp_id = scData.get(position).dp.dp_id;
					// Opens the shop's page through a shared helper with the shop id.
					BaseMethod.ishuoti(ObligActivity.this, dp_id);
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds one row's child views so a recycled row skips findViewById.
	 */
	public static class ViewHodler {
		public ImageView ivPic;
		public TextView tvStore, tvTalNum, tvTalPrice, tvSeller, tvCancle, tvPay;
		public MyListView mvChild;
		public CheckBox ckGroup;
		public LinearLayout lLayGroup;
	}

	// 从订单中移除
	public void orderDel(String dpListOrderNum) {
		AjaxParams params = new AjaxParams();
		params.put("order", dpListOrderNum);
		params.put("userid", CacheUtils.getString(ObligActivity.this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://pet.shop.example/index.php?m=Czorder&a=orderdel", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				String msg = res.getMsg();
				String result = res.getResult();
				if (result.equals("1")) {
					getObligOrder();
				} else {
					CustomToast.showToast(ObligActivity.this, msg, 1000);
					dialog.dismiss();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(ObligActivity.this, "网络出现状况，请检查网络", 1000);
			}

		});

	}

	// 确认订单
	public void getPayOrder(String dpListOrderNum) {
		AjaxParams params = new AjaxParams();
		params.put("ordernumber", dpListOrderNum);
		Log.e("传入的order-", dpListOrderNum);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("userid", CacheUtils.getString(ObligActivity.this, "user_id", ""));
		Log.e("userid", CacheUtils.getString(ObligActivity.this, "user_id", ""));
		new FinalHttp().post("http://pet.shop.example/index.php?m=Czorder&a=zhorder", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("去支付返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				String result = res.getResult();
				if (result.equals("1")) {
					try {
						SubOrderBean bean = gson.fromJson((String) t, SubOrderBean.class);
						if (bean.data != null) {
							String ddh = bean.data.ddh;
							String ddmc = bean.data.ddmc;
							Log.e("=ddmc", ddmc);
							String price = bean.data.price;
							Log.e("=price", price);
							Intent intent = new Intent(ObligActivity.this, SelectPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("ddh", ddh);
							bundle.putString("ddmc", ddmc);
							bundle.putString("price", price);
							bundle.putString("type", "");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
						CustomToast.showToast(ObligActivity.this, "订单数据加载失败", 1000);
					}

				} else {
					CustomToast.showToast(ObligActivity.this, res.getMsg(), 1500);
				}
				dialog.dismiss();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(ObligActivity.this, "网络出现状况，请检查网络", 1000);
			}

		});

	}

	/**
	 * Shows the combined-pay bar as soon as one ticked shop is found and stops looking; it is
	 * hidden only when no shop is ticked.
	 */
	public void joinView() {
		for (int i = 0; i < scData.size(); i++) {
			if (scData.get(i).dp.isCheckbox()) {
				lLayJoin.setVisibility(View.VISIBLE);
				// 让循环不要在执行了
				return;
			}

		}
		lLayJoin.setVisibility(View.GONE);

	}

	/**
	 * Joins the list numbers of ticked shops in list order with commas, e.g. ticked A1 and B2 give
	 * "A1,B2"; none ticked leaves it empty.
	 */
	public void payOrderNumber() {
		ordernumber = "";
		for (int i = 0; i < scData.size(); i++) {
			if (scData.get(i).dp.isCheckbox()) {
				if (ordernumber != null && !ordernumber.equals("")) {
					ordernumber = ordernumber + "," + scData.get(i).dp.list_dplistnumber;

				} else {
					ordernumber = scData.get(i).dp.list_dplistnumber;

				}

			}
		}
	}
}
