/*
 * Shows the refund details for one order. The status label comes from the "tkzt" extra and the
 * order number from "orderNum". The "json" extra is parsed as an ObligBean, and its first allsp
 * entry's list_id is posted to the refundcheck endpoint. The response fills in the times and
 * texts, and the send-time, deal-time and rejection rows appear only when the data holds them. The
 * loading dialog opened in getParam is dismissed in whichever callback runs.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.MyStoreTkxqBean;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundOrderDetaileActivity extends BaseActivity {
	private RelativeLayout relLayBack;
	private TextView tvDqjd,tvTime,tvOrderNum,tvPrice,tvTkly,tvDpmc,tvTksm,tvBhly,tvCreateTime,tvPayTime,tvSendTime,tvCjTime;
	private Context context;
	private LinearLayout lLayBhly,llaySendDate,llayCjdate;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refund_order_detaile);
		context=RefundOrderDetaileActivity.this;
		viewInit();
		// getParam must follow viewInit, since it writes to the views and starts the request.
		getParam();
	}
	public void viewInit(){
		relLayBack=(RelativeLayout) findViewById(R.id.relLay_refdel_back);
		tvDqjd=(TextView) findViewById(R.id.tv_refdel_dqjd);
		tvTime=(TextView) findViewById(R.id.tv_refdel_time);
		tvOrderNum=(TextView) findViewById(R.id.tv_refdel_ddbh);
		tvPrice=(TextView) findViewById(R.id.tv_refdel_tkje);
		tvTkly=(TextView) findViewById(R.id.tv_refdel_tkly);
		tvDpmc=(TextView) findViewById(R.id.tv_refdel_dpmc);
		tvTksm=(TextView) findViewById(R.id.tv_refdel_tksm);
		lLayBhly=(LinearLayout) findViewById(R.id.lLay_refdel_bhly);
		tvBhly=(TextView) findViewById(R.id.tv_refdel_bhly);
		tvCreateTime = (TextView) findViewById(R.id.tv_refdel_creattime);
		tvPayTime = (TextView) findViewById(R.id.tv_refdel_paytime);
		tvSendTime = (TextView) findViewById(R.id.tv_refdel_sendtime);
		tvCjTime = (TextView) findViewById(R.id.tv_refdel_cjtime);
		llayCjdate = (LinearLayout) findViewById(R.id.llay_refdel_cjtime);
		llaySendDate = (LinearLayout) findViewById(R.id.llay_refdel_sendtime);
		relLayBack.setOnClickListener(new onclick());
	}
	
	public void getParam(){
		Gson gson=new Gson();
		Intent intent = getIntent();
		String json=intent.getStringExtra("json");
		String tkzt=intent.getStringExtra("tkzt");
		// "1" means waiting for the seller, "2" rejected, "3" approved, "4" completed and "5"
		// under appeal; any other value keeps the layout's text.
		if (tkzt.equals("1")) {
			tvDqjd.setText("等待卖家同意");
		}else if (tkzt.equals("2")) {
			tvDqjd.setText("退款已被驳回");
		}else if (tkzt.equals("3")) {
			tvDqjd.setText("退款通过");
		}else if (tkzt.equals("4")) {
			tvDqjd.setText("退款完成");
		}else if (tkzt.equals("5")) {
			tvDqjd.setText("申诉中");
		}
		String orderNum=intent.getStringExtra("orderNum");
		tvOrderNum.setText(orderNum);
		ObligBean bean=gson.fromJson(json, ObligBean.class);
		// Only the first allsp entry is used, so the json must hold at least one.
		String ddId=bean.allsp.get(0).list_id;
		dialog = new LoadingDialog(context);
		dialog.show();
		getTkxqDel(ddId);
	}
	public void getTkxqDel(String ddId){
		AjaxParams params = new AjaxParams();
		params.put("id", ddId);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");
		FinalHttp fh = new FinalHttp();
		String url = "https://api.example/index.php?m=Czorder&a=refundcheck";
		fh.post(url, params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("查看退款详情返回结果", (String) t);
				Gson gson=new Gson();
				try {
					HttpResult res=gson.fromJson((String) t, HttpResult.class);
					String result=res.getResult();
					// A result other than "1" leaves the views as laid out and shows no message.
					if (result.equals("1")) {
						MyStoreTkxqBean bean=gson.fromJson((String) t, MyStoreTkxqBean.class);
						JSONObject job=new JSONObject((String) t);
						// Only the first imgprefix entry is read, and it is only logged.
						JSONArray array=job.getJSONArray("imgprefix");
						String photoIp=array.getString(0);
						System.out.println("图片ip地址"+photoIp);
						if (bean.data!=null) {
							String list_createtime = bean.data.list_createtime;//订单创建时间
							String list_paytime = bean.data.list_paytime;//付款时间
							String listData = bean.data.list_date;//发货时间
							String list_receipt = bean.data.list_receipt;//成交时间

							// Appending "000" multiplies the seconds value by 1000, so
							// "1500000000" becomes "1500000000000". All four values are converted
							// even when their rows are hidden below.
							String createTime = DateUtils.timet(list_createtime+"000");
							String payTime = DateUtils.timet(list_paytime+"000");
							String sendTime = DateUtils.timet(listData+"000");
							String cjTime = DateUtils.timet(list_receipt+"000");

							tvCreateTime.setText(createTime);
							tvPayTime.setText(payTime);

							// A null or "0" send time hides the row; any other value shows it.
							if (listData==null||listData.equals("0")) {
								llaySendDate.setVisibility(View.GONE);
							}else {
								llaySendDate.setVisibility(View.VISIBLE);
								tvSendTime.setText(sendTime);
							}
							if (list_receipt ==null|| list_receipt.equals("0")) {
								llayCjdate.setVisibility(View.GONE);
							}else{
								llayCjdate.setVisibility(View.VISIBLE);
								tvCjTime.setText(cjTime);
							}


							String cause = bean.data.cause;
							// Each text is set only when non-null, so a missing field keeps the
							// layout's text.
							if (cause!=null) {
								tvTkly.setText(cause);
							}
							String time = bean.data.time;
							if (time!=null) {
								tvTime.setText(time);
							}
							String explain = bean.data.explain;
							if (explain!=null) {
								tvTksm.setText(explain);
							}
							String dpname = bean.data.dpname;
							if (dpname!=null) {
								tvDpmc.setText(dpname);
							}
							String price = bean.data.price;
							if (price!=null) {
								tvPrice.setText(price);
							}
							String bhly = bean.data.reject;
							// The rejection row is only made visible here and never hidden, so
							// when there is no reject value it keeps its layout visibility.
							if (bhly!=null) {
								lLayBhly.setVisibility(View.VISIBLE);
								tvBhly.setText(bhly);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CustomToast.showToast(context, "数据加载失败", 1500);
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
	
	/**
	 * Handles only the back view, which closes the screen.
	 */
	class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_refdel_back:
				RefundOrderDetaileActivity.this.finish();
				break;

			default:
				break;
			}
		}
		
	}
}
