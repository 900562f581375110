/*
 * Shows one store order's details. getParam reads the intent extras, shows one loading dialog and
 * posts the order number to the ddxq endpoint; it then sets the status label from tabIndex, and
 * for tab "3" it also requests refund details by ddId. Each success callback parses the same
 * response twice: once with Gson into typed beans, and once with org.json to read the imgprefix
 * array, whose entries are prefixed to relative image paths. getSsxqDel fills a separate appeal
 * section in the same way. All requests share one dialog, and each callback dismisses it when it
 * finishes.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.MyStoreOrderDelAdapter;
import com.quasalin.app.bean.MyStoreOdelBean;
import com.quasalin.app.bean.MyStoreSsxqBean;
import com.quasalin.app.bean.MyStoreTkxqBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：订单详情
 */

public class MyStoreOdDelActivity extends BaseActivity {

	private TextView tvStatus, tvSjr, tvTell, tvAddress, tvRemark, tvDate,
			tvOdNum, tvOdName, tvTNum, tvTPrice, tvTYfjg, tvSpzj, tvDpyh,
			tvDpCoupon, tvTkyy, tvTksj, tvTksm, tvSsxq, tvSssj, tvSszt;
	private TextView tvPayTime, tvSendTime, tvCjTime;
	private LinearLayout lLayTkxq, lLaySsxq, llayPayTime, llayCjTime,
			llaySendTime;
	private RelativeLayout relLayBack;
	private Context context;
	/**
	 * Order id from the "ddId" extra; sent as "id" to both the refund and the appeal lookups.
	 */
	private String ddId;
	/**
	 * Shared by every request started from getParam; each callback dismisses it, so with a refund
	 * lookup also pending it closes when the first of the two responses arrives.
	 */
	private LoadingDialog dialog;
	private MyListView lvGoods;
	/**
	 * Set from the response's sonorder list and handed to the goods adapter along with the second
	 * image prefix.
	 */
	private List<MyStoreOdelBean.GetMyStoreOdel.GetChildOrder> goodsData;
	/**
	 * Created once in onCreate and reused for the avatar and refund photo, which both load from
	 * prefix plus path URLs.
	 */
	private FinalBitmap bitmap;
	private ImageView ivUserHead, ivPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_od_del);
		context = this;
		bitmap = FinalBitmap.create(context);
		viewInit();
		getParam();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msddxq_back);
		tvStatus = (TextView) findViewById(R.id.tv_msddxq_status);
		lvGoods = (MyListView) findViewById(R.id.lv_msddxq_goods);
		tvSjr = (TextView) findViewById(R.id.tv_msddxq_receive);
		tvTell = (TextView) findViewById(R.id.tv_msddxq_tell);
		tvAddress = (TextView) findViewById(R.id.tv_msddxq_address);
		tvRemark = (TextView) findViewById(R.id.tv_msddxq_remark);
		tvDate = (TextView) findViewById(R.id.tv_msddxq_orderTime);
		tvOdNum = (TextView) findViewById(R.id.tv_msddxq_orderNum);
		tvOdName = (TextView) findViewById(R.id.tv_msddxq_name);
		ivUserHead = (ImageView) findViewById(R.id.iv_msddxq_head);
		tvTNum = (TextView) findViewById(R.id.tv_msddxq_total_num);
		tvTPrice = (TextView) findViewById(R.id.tv_msddxq_total_price);
		tvTYfjg = (TextView) findViewById(R.id.tv_msddxq_total_yfjg);
		tvSpzj = (TextView) findViewById(R.id.tv_msddxq_total_spzj);
		tvDpyh = (TextView) findViewById(R.id.tv_msddxq_total_dpyh);
		tvDpCoupon = (TextView) findViewById(R.id.tv_msddxq_total_dpcoupon);
		tvTkyy = (TextView) findViewById(R.id.tv_msddxq_tkyy);
		tvTksj = (TextView) findViewById(R.id.tv_msddxq_tksj);
		tvTksm = (TextView) findViewById(R.id.tv_msddxq_tksm);
		ivPic = (ImageView) findViewById(R.id.iv_msddxq_cover);
		lLayTkxq = (LinearLayout) findViewById(R.id.lLay_msddxq_tkxq);
		lLaySsxq = (LinearLayout) findViewById(R.id.lLay_msddxq_ssxq);
		tvSsxq = (TextView) findViewById(R.id.tv_msddxq_ssxq);
		tvSssj = (TextView) findViewById(R.id.tv_msddxq_sssj);
		tvSszt = (TextView) findViewById(R.id.tv_msddxq_sszt);

		tvPayTime = (TextView) findViewById(R.id.tv_msddxq_payTime);
		tvSendTime = (TextView) findViewById(R.id.tv_msddxq_sendTime);
		tvCjTime = (TextView) findViewById(R.id.tv_msddxq_cjTime);
		llaySendTime = (LinearLayout) findViewById(R.id.llay_msddxq_sendtime);
		llayCjTime = (LinearLayout) findViewById(R.id.llay_msddxq_cjtime);
		llayPayTime = (LinearLayout) findViewById(R.id.llay_msddxq_paytime);

		relLayBack.setOnClickListener(new onclick());
	}

	/**
	 * The caller must supply "tabIndex", and also "tkzt" when tabIndex is "3"; otherwise the
	 * equals calls throw a NullPointerException.
	 */
	public void getParam() {
		Intent intent = getIntent();
		String tabIndex = intent.getStringExtra("tabIndex");
		String orderNum = intent.getStringExtra("orderNum");
		ddId = intent.getStringExtra("ddId");
		String tkzt = intent.getStringExtra("tkzt");
		dialog = new LoadingDialog(context);
		dialog.show();
		// The request runs asynchronously, so the status label below is set before any order data
		// arrives.
		getOrderDel(orderNum);

		// Maps tab codes "1" to "8" to a status label; any other code leaves the label as the
		// layout defines it.
		if (tabIndex.equals("1")) {
			tvStatus.setText("待付款");
		} else if (tabIndex.equals("2")) {
			tvStatus.setText("未发货");
		} else if (tabIndex.equals("3")) {
			tvStatus.setText("退款中");
			// Only orders opened from the refund tab fetch refund details; that section stays
			// hidden for every other tab.
			getTkxqDel(ddId);
			if (tkzt.equals("ss")) {
			}
		} else if (tabIndex.equals("4")) {
			tvStatus.setText("待评价");
		} else if (tabIndex.equals("5")) {
			tvStatus.setText("已发货");
		} else if (tabIndex.equals("6")) {
			tvStatus.setText("已完成");
		} else if (tabIndex.equals("7")) {
			tvStatus.setText("已关闭");
		} else if (tabIndex.equals("8")) {
			tvStatus.setText("已取消");
		}
	}

	public void getOrderDel(String orderNum) {
		AjaxParams params = new AjaxParams();
		params.put("order_dplistnumber", orderNum);
		System.out.println("传入订单号" + orderNum);
		params.put("p_userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czdpfb&a=ddxq", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("订单详情返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
							// The response is read a second time here to get imgprefix; if that
							// array is missing or has fewer than two entries, this throws into the
							// catch, and no field is filled even when the result is "1".
							JSONObject job = new JSONObject((String) t);
							JSONArray array = job.getJSONArray("imgprefix");
							// Entry 0 prefixes the buyer's avatar path, and entry 1 is passed to
							// the goods adapter for item images.
							String groupIp = array.getString(0);
							String childIp = array.getString(1);
							String result = res.getResult();
							if (result.equals("1")) {

								MyStoreOdelBean bean = gson.fromJson(
										(String) t, MyStoreOdelBean.class);
								// A null data object throws here and falls into the catch, which
								// shows the load-failure toast.
								if (bean.data.sonorder != null) {
									goodsData = bean.data.sonorder;
									MyStoreOrderDelAdapter delAdapter = new MyStoreOrderDelAdapter(
											context, goodsData,childIp);
									lvGoods.setAdapter(delAdapter);

								}
								if (bean.data.hy != null) {
									MyStoreOdelBean.GetMyStoreOdel.GetOdelHy hyBean = bean.data.hy;
									String listnumber = hyBean.listnumber;
									String date = hyBean.list_createtime;
									String total = hyBean.total;
									String sum = hyBean.sum;
									String prodtotal = hyBean.prodtotal;
									String yfprice = hyBean.yfprice;
									String yhprice = hyBean.dp_ptcouponprice;
									String username = hyBean.username;
									String userpic = hyBean.userpic;
									String remark = hyBean.remark;
									String list_paytime = hyBean.list_paytime;
									Log.i("dev",
											"  list_paytime: "
													+ list_paytime);
									String list_sendtime = hyBean.list_date;
									String list_receipt = hyBean.list_receipt;
									String dpcouponprice = hyBean.dpcouponprice;
									// Appending "000" scales the timestamp text by 1000, so
									// "1500000000" becomes "1500000000000" before DateUtils.timet
									// formats it; both values are computed before the checks below
									// decide whether to show them.
									String sendTime = DateUtils
											.timet(list_sendtime + "000");
									String cjTime = DateUtils
											.timet(list_receipt + "000");
									// A missing time or "0" hides the whole row rather than
									// showing a formatted zero time.
									if (list_paytime != null
											&& !list_paytime.equals("0")) {
										llayPayTime
												.setVisibility(View.VISIBLE);
										tvPayTime
												.setText(DateUtils
														.timet(list_paytime
																+ "000"));
									} else {
										llayPayTime.setVisibility(View.GONE);
									}
									if (list_sendtime != null
											&& !list_sendtime.equals("0")) {
										llaySendTime
												.setVisibility(View.VISIBLE);
										tvSendTime.setText(sendTime);
									} else {
										llaySendTime.setVisibility(View.GONE);
									}
									if (list_receipt != null
											&& !list_receipt.equals("0")) {
										llayCjTime
												.setVisibility(View.VISIBLE);
										tvCjTime.setText(cjTime);
									} else {
										llayCjTime.setVisibility(View.GONE);
									}
									tvDate.setText(DateUtils.timet(date + "000"));
									tvOdNum.setText(listnumber);
									tvOdName.setText(username);
									// The avatar URL is the first imgprefix entry followed by the
									// relative userpic path.
									bitmap.display(ivUserHead, groupIp
											+ userpic);
									tvSpzj.setText(prodtotal);
									tvDpyh.setText(yhprice);
									tvDpCoupon.setText(dpcouponprice);
									tvTNum.setText(sum);
									tvTPrice.setText(total);
									tvTYfjg.setText(yfprice);
									tvRemark.setText(remark);
								}
								// The delivery address is filled independently of the hy block, so
								// either part can appear without the other.
								if (bean.data.shdz != null) {
									MyStoreOdelBean.GetMyStoreOdel.GetOdelShdz shdzBean = bean.data.shdz;
									String name = shdzBean.name;
									tvSjr.setText(name);
									String tel = shdzBean.tel;
									tvTell.setText(tel);
									String address = shdzBean.address;
									tvAddress.setText(address);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Covers malformed JSON and a missing imgprefix alike, with one
							// generic message.
							CustomToast.showToast(context, "订单详情加载失败", 1500);
						}
						// Runs after the try/catch, so the dialog closes on both parse success and
						// failure.
						dialog.dismiss();
					}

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
	 * Fills the refund section and makes it visible; a parse error here only prints the stack
	 * trace and shows no toast.
	 */
	public void getTkxqDel(String ddId) {
		AjaxParams params = new AjaxParams();
		params.put("id", ddId);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czorder&a=refundcheck",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("查看退款详情返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
							if (res.getResult().equals("1")) {
								MyStoreTkxqBean bean = gson.fromJson(
										(String) t, MyStoreTkxqBean.class);
														
							JSONObject job = new JSONObject((String) t);
							JSONArray array = job.getJSONArray("imgprefix");
							// Only the first prefix is used, for the refund photo.
							String photoIp = array.getString(0);//图片ip地址
							System.out.println("图片ip地址"+photoIp);
								if (bean.data != null) {
									lLayTkxq.setVisibility(View.VISIBLE);
									String cause = bean.data.cause;
									// Each text is set only when present, so a null field keeps
									// the layout's default text.
									if (cause != null) {
										tvTkyy.setText(cause);
									}
									String time = bean.data.time;
									if (time != null) {
										tvTksj.setText(time);
									}
									String explain = bean.data.explain;
									if (explain != null) {
										tvTksm.setText(explain);
									}
									String photopic = bean.data.photopic;
									// The refund photo URL is the first imgprefix entry followed
									// by photopic.
									bitmap.display(ivPic, photoIp + photopic);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}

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
	 * Fills the appeal section in the same way as the refund lookup, using the appealcheck
	 * endpoint.
	 */
	public void getSsxqDel(String ddId) {
		AjaxParams params = new AjaxParams();
		params.put("id", ddId);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czorder&a=appealcheck",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("查看申诉详情返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
							if (res.getResult().equals("1")) {
								MyStoreSsxqBean bean = gson.fromJson(
										(String) t, MyStoreSsxqBean.class);
								JSONObject job = new JSONObject((String) t);
								JSONArray array = job.getJSONArray("imgprefix");
								String photoIp = array.getString(0);//图片ip地址
								System.out.println("图片ip地址"+photoIp);
								if (bean.data != null) {
									lLaySsxq.setVisibility(View.VISIBLE);
									String zt = bean.data.zt;
									
									// A zt of "0" shows unhandled and any other value shows
									// handled; a null zt throws into the catch after the section
									// has already been made visible, leaving its remaining fields
									// unfilled.
									if (zt.equals("0")){
										tvSszt.setText("未处理");
										
										}else{
											tvSszt.setText("已处理");
									}
									
									String time = bean.data.time;
									if (time != null) {
										tvSssj.setText(time);
									}
									String con = bean.data.con;
									if (con != null) {
										tvSsxq.setText(con);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});
	}

	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_msddxq_back:
				// Tapping the back layout closes the screen with no result set for the caller.
				finish();
				break;
			default:
				break;
			}
		}

	}

}
