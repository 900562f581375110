/*
 * Shows one order's details, looked up by the order_id passed in the starting intent. onCreate
 * binds the views, posts an asynchronous request for the order, and registers click listeners. The
 * response callback fills the text views and stores the service name, price, consumption code,
 * payment method, service id and phone in fields. onClick later passes those fields as extras to
 * other screens or uses them to place a call. The refund status in the response decides whether
 * the refund button area or the refund detail row is shown.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CustomToast;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class Server_Order_Detail extends BaseActivity implements View.OnClickListener{

	private RelativeLayout relLay_mystore_back,Lay_tui_Detail;
	private Button btn_tui;
	private LinearLayout Lay_tuikuan,Lay_fuwu_detail;
	private FinalBitmap bt;
	private TextView tv_tuibang;
	private TextView order_ddzt,ruhe_use,order_servename,order_concode,order_serveprice,order_paytime,order_end,order_locAddress,order_dpname,order_content;
	private ImageView order_picname;
	/**
	 * Set only in the response callback, so they stay null until it succeeds; tou holds the image
	 * URL prefix.
	 */
	private String order_id,tou,fuwuming,shifu,xiaofeima,order_zffs,order_serveid;
	private ImageView iv_dianhua;
	private String tel;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_server_oderdetail);
		initview();
		// The request is asynchronous, so listeners are live before the data arrives and early
		// clicks see null fields.
		http();
		Listen();
	}

	private void initview() {
		// May be null when the extra is absent; the log is skipped but the value is still sent as
		// a request parameter.
		order_id = getIntent().getStringExtra("order_id");
		if(null != order_id){
			Log.i("zml", order_id);
		}
		bt=FinalBitmap.create(this);
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		ruhe_use = (TextView) findViewById(R.id.ruhe_use);
		order_ddzt = (TextView) findViewById(R.id.order_ddzt);
		order_picname = (ImageView) findViewById(R.id.order_picname);
		iv_dianhua = (ImageView) findViewById(R.id.iv_dianhua);
		Lay_tui_Detail = (RelativeLayout) findViewById(R.id.Lay_tui_Detail);
		order_content = (TextView) findViewById(R.id.order_content);
		order_servename = (TextView) findViewById(R.id.order_servename);
		order_concode = (TextView) findViewById(R.id.order_concode);
		order_serveprice = (TextView) findViewById(R.id.order_serveprice);
		order_paytime = (TextView) findViewById(R.id.order_paytime);
		order_end = (TextView) findViewById(R.id.order_end);
		tv_tuibang = (TextView) findViewById(R.id.tv_tuibang);
		order_locAddress = (TextView) findViewById(R.id.order_locAddress);
		order_dpname = (TextView) findViewById(R.id.order_dpname);
		btn_tui = (Button) findViewById(R.id.btn_tui);
		Lay_tuikuan = (LinearLayout) findViewById(R.id.Lay_tuikuan);
		Lay_fuwu_detail = (LinearLayout) findViewById(R.id.Lay_fuwu_detail);
	}

	/**
	 * 根据订单ID订单详请
	 */
	private void http() {
		AjaxParams params = new AjaxParams();
		params.put("order_id", order_id);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("https://api.shop.example/index.php?m=CzServeOrder&a=buyerOrder", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        Log.e("买家订单详情返回", o.toString());
						try {
							JSONObject obj = new JSONObject(o.toString());
							// Only the first element of imgprefix is used, as the prefix for the
							// order image URL.
							JSONArray arr = obj.getJSONArray("imgprefix");
							tou = arr.getString(0);
									
									JSONObject data = obj.getJSONObject("data");
									// order_tkzt "0" means no refund is in progress, and
									// order_ddzt then picks the label; "2" also hides the refund
									// area. For tkzt "1", "4" or "2" the refund area is hidden and
									// the refund detail row is shown instead. Any other tkzt value
									// leaves the label and visibility as laid out.
									if (data.getString("order_tkzt").equals("0")&& data.getString("order_tkzt") != null) {
										if (data.getString("order_ddzt").equals("1")) {
											order_ddzt.setText("待使用");
										}else if(data.getString("order_ddzt").equals("2")){
											order_ddzt.setText("已使用");
											Lay_tuikuan.setVisibility(View.GONE);
										}
									} else if (data.getString("order_tkzt").equals("1")) {
										order_ddzt.setText("退款中");
										Lay_tuikuan.setVisibility(View.GONE);
										Lay_tui_Detail.setVisibility(View.VISIBLE);
									} else if (data.getString("order_tkzt").equals("4")) {
										order_ddzt.setText("已退款");
										Lay_tuikuan.setVisibility(View.GONE);
										Lay_tui_Detail.setVisibility(View.VISIBLE);
									}else if(data.getString("order_tkzt").equals("2")){
										order_ddzt.setText("退款驳回");
										Lay_tuikuan.setVisibility(View.GONE);
										Lay_tui_Detail.setVisibility(View.VISIBLE);
									}
									// For example, prefix "p/", name "a" and type ".jpg" give
									// "p/a600.jpg".
									bt.display(order_picname, tou+data.getString("order_picname")+"600"+data.getString("order_pictype"));
									order_content.setText(data.getString("order_content"));
									
									fuwuming = data.getString("order_servename");
									order_servename.setText(data.getString("order_servename"));
									shifu = data.getString("order_serveprice");
									order_serveprice.setText("￥"+data.getString("order_serveprice"));
									// Appending "000" multiplies the timestamp by 1000 as text,
									// e.g. "1500000000" becomes "1500000000000", before it is
									// formatted.
									order_paytime.setText(BaseMethod.getStrTime2(data.getString("order_paytime")+"000"));
									// The service period is shown as the start time, a separator,
									// then the end time.
									order_end.setText(BaseMethod.getStrTime2(data.getString("order_start")+"000")+"至"+BaseMethod.getStrTime2(data.getString("order_end")+"000"));
									order_locAddress.setText(data.getString("order_locAddress")+data.getString("order_detailAddress"));
									order_dpname.setText(data.getString("order_dpname"));
									// The raw code is kept for the refund screen, while the view
									// shows the form returned by BaseMethod.pin.
									xiaofeima = data.getString("order_concode");
									order_concode.setText(BaseMethod.pin(data.getString("order_concode")));
									order_zffs = data.getString("order_zffs");
									order_serveid = data.getString("order_serveid");
									tel = data.getString("order_mobile");
								} catch (JSONException e) {
									e.printStackTrace();
									CustomToast.showToast(Server_Order_Detail.this, "数据加载失败", 1000);
								}
                    }
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
								// Called on a network or HTTP failure; the views stay at their
								// layout defaults.
								CustomToast.showToast(Server_Order_Detail.this, "网络不可用", 1000);
					}

				});
		
	}

	/**
	 * Every one of these seven views is dispatched by id in onClick.
	 */
	private void Listen() {
		relLay_mystore_back.setOnClickListener(this);
		ruhe_use.setOnClickListener(this);
		Lay_tui_Detail.setOnClickListener(this);
		btn_tui.setOnClickListener(this);
		Lay_fuwu_detail.setOnClickListener(this);
		iv_dianhua.setOnClickListener(this);
		tv_tuibang.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLay_mystore_back:
			finish();
			break;
		case R.id.Lay_fuwu_detail://服务详情
			Intent intent = new Intent(Server_Order_Detail.this,
					Server_detail.class);
			// The service id is sent under the key osid.
			intent.putExtra("osid", order_serveid);
			startActivity(intent);
			break;
		case R.id.iv_dianhua://联系商家
			// Uses the phone number from order_mobile, which is null before the response arrives.
			BaseMethod.call(this, tel);
			break;
		case R.id.ruhe_use://如何使用
			Intent inn = new Intent(Server_Order_Detail.this,RuHe_User.class);
			startActivity(inn);
			break;
		case R.id.Lay_tui_Detail://退款详情
			Intent intui = new Intent(Server_Order_Detail.this,TuiKuanDetail.class);
			// The refund detail screen gets the payment method, paid price and order id.
			intui.putExtra("order_zffs", order_zffs);
			intui.putExtra("order_serveprice", shifu);
			intui.putExtra("order_id", order_id);
			startActivity(intui);
			break;
		case R.id.tv_tuibang: //退款帮
			Intent in = new Intent(Server_Order_Detail.this,TuiKuan_Bang.class);
			startActivity(in);
			break;
		case R.id.btn_tui://退款
			Intent in_bt = new Intent(Server_Order_Detail.this,Apply_for_refund.class);
			// The refund request screen gets the name, raw consumption code, price, order id and
			// payment method saved from the response.
			in_bt.putExtra("order_servename", fuwuming);
			in_bt.putExtra("order_concode", xiaofeima);
			in_bt.putExtra("order_serveprice", shifu);
			in_bt.putExtra("order_id", order_id);
			in_bt.putExtra("order_zffs", order_zffs);
			startActivity(in_bt);
			break;
		default:
			break;
		}
	}

	
	
}
