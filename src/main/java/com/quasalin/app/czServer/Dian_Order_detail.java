/*
 * Shows one service order for a shop and, when the screen is opened with an order code, lets the
 * shop consume that code. onCreate runs initview first, which binds the views, reads the intent
 * extras and picks the server action. It then calls http(), whose callback fills the views and the
 * picture from the JSON data object, and finally Listen, which wires the clicks. The phone number
 * and service id that two of the clicks use come only from that response. The confirm button sends
 * the displayed code to a second action in httpque and closes the screen when the server accepts
 * it.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener for the back bar, the service row, the phone icon and
 * the confirm button; onClick routes by view id.
 */
public class Dian_Order_detail extends BaseActivity implements OnClickListener {
	private RelativeLayout relLay_mystore_back;
	private ImageView iv_dianhua;
	private Button btn_que;
	private TextView order_ddzt, order_servename, order_serveprice,
			order_paytime, order_sytime, order_concode, order_servetel,
			order_servexm, order_paytime1, order_content, order_serveprice1,
			order_end, xiaofeima;
	private ImageView order_picname;
	private LinearLayout Lay_yiyong, Lay_que, Lay_fuwu_detail;
	/**
	 * tou holds the image URL prefix from the response; tel and order_serveid are set only by a
	 * successful detail response and hold null before that.
	 */
	private String order_id, tel, tou, order_serveid;
	/**
	 * num is the order code passed in by the caller, or null; method is the query string choosing
	 * the server action, fixed once in initview.
	 */
	private String num, method;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dian_server_oderdetail);
		initview();
		http();
		Listen();
	}

	FinalBitmap bt;

	private void initview() {
		// Bitmap loader used by the detail callback to put the order picture into order_picname.
		bt = FinalBitmap.create(this);
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		Lay_yiyong = (LinearLayout) findViewById(R.id.Lay_yiyong);
		Lay_que = (LinearLayout) findViewById(R.id.Lay_que);
		Lay_fuwu_detail = (LinearLayout) findViewById(R.id.Lay_fuwu_detail);
		// order_id may be absent when the screen is opened with a code instead, so it is logged
		// only when present.
		order_id = getIntent().getStringExtra("order_id");
		if (order_id != null) {
			Log.i("zml", order_id);
		}
		order_ddzt = (TextView) findViewById(R.id.order_ddzt);
		order_picname = (ImageView) findViewById(R.id.order_picname);
		iv_dianhua = (ImageView) findViewById(R.id.iv_dianhua);
		order_servename = (TextView) findViewById(R.id.order_servename);
		order_serveprice = (TextView) findViewById(R.id.order_serveprice);
		order_paytime = (TextView) findViewById(R.id.order_paytime);
		order_sytime = (TextView) findViewById(R.id.order_sytime);
		order_concode = (TextView) findViewById(R.id.order_concode);
		order_servetel = (TextView) findViewById(R.id.order_servetel);
		order_servexm = (TextView) findViewById(R.id.order_servexm);
		order_paytime1 = (TextView) findViewById(R.id.order_paytime1);
		order_content = (TextView) findViewById(R.id.order_content);
		order_serveprice1 = (TextView) findViewById(R.id.order_serveprice1);
		order_end = (TextView) findViewById(R.id.order_end);
		order_concode = (TextView) findViewById(R.id.order_concode);
		xiaofeima = (TextView) findViewById(R.id.xiaofeima);
		btn_que = (Button) findViewById(R.id.btn_que);

		// an order code means the shop looked the order up to redeem it
		num = getIntent().getStringExtra("order_concode");
		// With a code, the lookup-by-code action is used and the confirm layout is shown from the
		// start; without one, the details action is used.
		if (num != null) {
			method = "m=CzServeOrder&a=codeSearchOrder";
			Lay_que.setVisibility(View.VISIBLE);
		} else {
			method = "m=CzServeOrder&a=detailsOrder";
		}

	}

	private void http() {
		AjaxParams params = new AjaxParams();
		// The two actions need different keys: the code lookup also sends the shop id cached under
		// "user_id" (empty string if none), while the details action needs only the order id.
		if (num != null) {
			params.put("order_concode", num);
			params.put("dp_id", CacheUtils.getString(this, "user_id", ""));
		} else {
			params.put("order_id", order_id);
		}
		params.put("appid", "YOUR_APPID");
		params.put("appselect", "YOUR_APPSELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://shop.example/index.php?" + method, params,
				new AjaxCallBack<Object>() {

					public void onSuccess(Object o) {
						super.onSuccess(o);
						Log.e("订单详情返回", o.toString());

						try {
							JSONObject obj = new JSONObject(o.toString());
							String result = obj.getString("result");
							String msg = obj.getString("msg");

							// Result "4" ends the screen and shows the server's message; any other
							// result is parsed as an order, so a missing data or imgprefix key
							// ends in the JSONException handler.
							if (result.equals("4")) {
								finish();
								CustomToast.showToast(
										Dian_Order_detail.this, msg, 1000);
							} else {
								JSONObject oo = obj.getJSONObject("data");
								JSONArray arr = obj.getJSONArray("imgprefix");
								// Only the first entry of imgprefix is used as the URL prefix.
								tou = arr.getString(0);
								// order_tkzt is checked first and its labels read 0 as no refund,
								// 1 as refunding and 4 as refunded; only with 0 does order_ddzt
								// choose between the unused label and the used layout. Any other
								// order_tkzt value leaves the status views as the layout defines
								// them.
								if (oo.getString("order_tkzt").equals("0")
										&& oo.getString("order_tkzt") != null) {
									if (oo.getString("order_ddzt").equals("1")) {
										order_ddzt.setText("待使用");
										xiaofeima.setText(
												BaseMethod.pin(oo.getString("order_concode")));
										
									} else if (oo.getString("order_ddzt")
											.equals("2")) {
										order_ddzt.setText("已使用");
										btn_que.setVisibility(View.GONE);
										Lay_yiyong.setVisibility(View.VISIBLE);
										// Appending "000" scales the numeric string by a thousand
										// before formatting, e.g. "1600000000" becomes
										// "1600000000000".
										order_sytime.setText(BaseMethod.getStrTime2(oo
												.getString("order_sytime")+"000"));
										xiaofeima.setText(
												BaseMethod.pin(oo.getString("order_concode")));
										order_sytime.setText(BaseMethod
												.getStrTime(oo
														.getString("order_sytime")
														+ "000"));
										order_concode.setText(oo
												.getString("order_concode"));
									}
								} else if (oo.getString("order_tkzt")
										.equals("1")) {
									order_ddzt.setText("退款中");
									Lay_que.setVisibility(View.VISIBLE);
									btn_que.setVisibility(View.GONE);
									Lay_yiyong.setVisibility(View.GONE);
									
									xiaofeima.setText(
											BaseMethod.pin(oo.getString("order_concode")));
									order_sytime.setText(BaseMethod.getStrTime(oo
											.getString("order_sytime")
											+ "000"));
									order_concode.setText(oo
											.getString("order_concode"));
								} else if (oo.getString("order_tkzt").equals("4")) {
									// After a refund the confirm layout stays visible only when
									// the screen was opened by code, as initview set it; the
									// button inside it is hidden in both refund branches.
									if (num != null) {
										Lay_que.setVisibility(View.VISIBLE);
									} else {
										Lay_que.setVisibility(View.GONE);
									}

									order_ddzt.setText("已退款");
									btn_que.setVisibility(View.GONE);
									Lay_yiyong.setVisibility(View.GONE);
										
									xiaofeima.setText(
											BaseMethod.pin(oo.getString("order_concode")));
									order_sytime.setText(BaseMethod.getStrTime(oo
											.getString("order_sytime")
											+ "000"));
									order_concode.setText(oo
											.getString("order_concode"));
								}

								// From here on the fields are filled for every order_tkzt value.
								// The picture URL is prefix + name + "600" + type, e.g. prefix
								// "p/", name "a1" and type ".jpg" give "p/a1600.jpg".
								bt.display(
										order_picname,
										tou + oo.getString("order_picname")
												+ "600"
												+ oo.getString("order_pictype"));
								order_servename.setText(oo
										.getString("order_servename"));
								order_serveprice.setText("￥"
										+ oo.getString("order_serveprice"));
								order_paytime.setText("购买日期"
										+ BaseMethod.getStrTime1(oo
												.getString("order_paytime")
												+ "000"));
								tel = oo.getString("order_servetel");
								order_servetel.setText(oo
										.getString("order_servetel"));
								order_servexm.setText(oo
										.getString("order_servexm"));
								order_paytime1.setText(BaseMethod.getStrTime1(oo
										.getString("order_paytime") + "000"));
								order_content.setText(oo
										.getString("order_content"));
								order_serveprice1.setText("￥"
										+ oo.getString("order_serveprice"));
								// The validity period is the start and end times, each scaled by
								// "000" the same way, joined by 至.
								order_end.setText(BaseMethod.getStrTime2(oo.getString("order_start")+"000")
										+ "至" + BaseMethod.getStrTime2(oo.getString("order_end")+"000"));
								// Kept for the service-row click, which opens Server_detail with
								// it under the key "osid".
								order_serveid = oo.getString("order_serveid");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							CustomToast.showToast(Dian_Order_detail.this,
									"数据加载失败", 1000);
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast
								.showToast(Dian_Order_detail.this,
										"网络不可用", 1000);
					}
				});
	}

	/**
	 * Consumes the code: it sends the trimmed text of xiaofeima, which holds the code as
	 * BaseMethod.pin rendered it, not the raw order_concode field.
	 */
	private void httpque() {
		AjaxParams params = new AjaxParams();
		params.put("order_concode", xiaofeima.getText().toString().trim());
		params.put("appid", "YOUR_APPID");
		params.put("appselect", "YOUR_APPSELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://shop.example/index.php?"
				+ "m=CzServeOrder&a=consumableOrder", params,
				new AjaxCallBack<Object>() {

					public void onSuccess(Object o) {
						super.onSuccess(o);
						Log.e("销号返回结果", o.toString());

						try {
							JSONObject obj = new JSONObject(o.toString());
							String msg = obj.getString("msg");
							String result = obj.getString("result");
							// Result "1" means accepted: a short toast, then the screen closes;
							// other results keep the screen open with the server's message. Parse
							// errors are only printed here.
							if (result.equals("1")) {
								CustomToast.showToast(
										Dian_Order_detail.this, msg, 500);
								finish();
							} else {
								CustomToast.showToast(
										Dian_Order_detail.this, msg, 1000);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast
								.showToast(Dian_Order_detail.this,
										"网络不可用", 1000);
					}
				});
	}

	private void Listen() {
		relLay_mystore_back.setOnClickListener(this);
		btn_que.setOnClickListener(this);
		Lay_fuwu_detail.setOnClickListener(this);
		iv_dianhua.setOnClickListener(this);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLay_mystore_back:
			finish();
			break;
		case R.id.Lay_fuwu_detail:
			Intent intent = new Intent(this, Server_detail.class);
			intent.putExtra("osid", order_serveid);
			startActivity(intent);
			break;
		case R.id.iv_dianhua:
			// tel is null if the detail request has not succeeded yet.
			BaseMethod.call(this, tel);
			break;
		case R.id.btn_que:
			httpque();
			break;
		default:
			break;
		}
	}
}
