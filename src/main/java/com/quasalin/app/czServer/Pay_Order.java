/*
 * Order confirmation screen for one service at one shop. os_id and dp_id come from the intent in
 * initview and go with every request along with the cached user id. On each resume it loads the
 * service name, unit price and contact phone, lets the user set a quantity of at least 1, and
 * shows the rounded total. Submitting posts the quantity; when the result is "1" it passes the
 * returned order fields to SelectPayActivity with type "fuwu" and closes. Otherwise the submit
 * button is enabled again and a message is shown.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.SelectPayActivity;
import com.quasalin.app.UdpMobileActivity;
import com.quasalin.app.czServer.bean.Fu_Order_Bean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay_Order extends BaseActivity implements View.OnClickListener {
	private TextView  tv_num;
	private TextView  tv_jia;
	private TextView  tv_jian;
	private TextView  os_mobile;
	private TextView  os_czPrice;
	private TextView  os_name;
	private TextView  xiaoji;
	private String dp_id;//店铺id
	private String os_id;//服务id
	private RelativeLayout relLay_mystore_back;
	/**
	 * Unit price from the last successful load; it stays 0 until then, so the total reads 0 before
	 * data arrives.
	 */
	private float  dan ;
	private Button btn_submit;
	/**
	 * Quantity; starts at 1, and the minus button never takes it below 1.
	 */
	private int num=1;
	private LinearLayout Lay_updata_tel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		initview();
		Listen();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume, so the shown details, including the phone number, are fetched
		// again after returning from the phone-edit screen.
		http();
	}

	private void initview() {
		os_id=getIntent().getStringExtra("os_id");
		dp_id=getIntent().getStringExtra("dp_id");
		relLay_mystore_back=(RelativeLayout) findViewById(R.id.relLay_mystore_back);
		tv_num=(TextView) findViewById(R.id.tv_num);
		tv_jia=(TextView) findViewById(R.id.tv_jia);
		tv_jian=(TextView) findViewById(R.id.tv_jian);
		os_mobile=(TextView) findViewById(R.id.os_mobile);
		os_czPrice=(TextView) findViewById(R.id.os_czPrice);
		os_name=(TextView) findViewById(R.id.os_name);
		xiaoji=(TextView) findViewById(R.id.xiaoji);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		Lay_updata_tel=(LinearLayout) findViewById(R.id.Lay_updata_tel);

	}
	
	
	//下单页面
	private void http(){
		AjaxParams params=new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");
		params.put("os_id", os_id);
		params.put("dp_id", dp_id);
		// Cached user id; an empty string when none is stored.
		params.put("userid", CacheUtils.getString(Pay_Order.this, "user_id", ""));
		FinalHttp fh=new FinalHttp();
		fh.post("https://api.petservice.example/index.php?&m=CzServeOrder&a=showOrderPage",params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("支付订单返回", t.toString());
				try {
				JSONObject obj=new JSONObject(t.toString());	
				// "data" is read before "result" is checked, so a response without "data" ends in
				// the catch and leaves every field unchanged.
				JSONObject oo=obj.getJSONObject("data");
				if(obj.getString("result").equals("1")){
					os_name.setText(oo.getString("os_name"));
					os_czPrice.setText("￥"+oo.getString("os_czPrice"));
					os_mobile.setText(oo.getString("os_mobile"));
					dan=Float.parseFloat(oo.getString("os_czPrice"));
					// The total is recomputed with the new price and the current quantity, which
					// may already differ from 1.
					xiaoji.setText("￥"+jiesuan());
				}
	      } catch (JSONException e) {
	                 e.printStackTrace();
	       }
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
				
		});
	}
	
	//确认支付
	private void httpsub(){

		AjaxParams params=new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SECRET");
		params.put("os_id", os_id);
		params.put("dp_id", dp_id);
		params.put("userid", CacheUtils.getString(Pay_Order.this, "user_id", ""));
		// Quantity sent as a string.
		params.put("os_sum", num+"");
		params.put("device", "android");
		FinalHttp fh=new FinalHttp();
		fh.post("https://api.petservice.example/index.php?&m=CzServeOrder&a=freorder",params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("调起支付接口返回",t.toString());
				 Gson gson = new Gson(); 
		         Fu_Order_Bean  res=gson.fromJson((String)t, Fu_Order_Bean.class);
		         if(res.getResult().equals("1")){
		        	 Intent intent=new Intent(Pay_Order.this,SelectPayActivity.class);
		        	 Bundle bundle=new Bundle();
		        	 bundle.putString("ddh", res.getData().getOs_ddh());
		        	 bundle.putString("ddmc", res.getData().getOs_ddmc());
		        	 bundle.putString("price", res.getData().getOs_price());
		        	 // Concatenated with an empty string so the flag goes into the bundle as a
		        	 // String.
		        	 bundle.putString("ispay", res.getData().getOs_ispay()+"");
		        	 bundle.putString("type","fuwu");
		        	 intent.putExtras(bundle);
		        	 startActivity(intent);
		        	 finish();
		        	  
		         }else{
		        	 // On a result other than "1" the button is enabled again so the user can
		        	 // retry.
		        	 btn_submit.setEnabled(true);
		        	 ToaUtis.show(Pay_Order.this, res.getMsg());
		         }
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				btn_submit.setEnabled(true);
				ToaUtis.show(Pay_Order.this, "下单失败，请稍后重试");
			}
				
		});
	}
	
	private void Listen(){
		relLay_mystore_back.setOnClickListener(this);
		tv_jia.setOnClickListener(this);
		tv_jian.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		Lay_updata_tel.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLay_mystore_back:
			finish();
			break;
		case R.id.tv_jia:
			num++;
			tv_num.setText(num+"");
			xiaoji.setText("￥"+jiesuan());
			break;
		case R.id.tv_jian:
			// At 1 only a toast appears; the number and total are still redrawn with their
			// unchanged values.
			if(num==1){
				CustomToast.showToast(this, "最低为1", 500);
			}else{
				num--;
			}
			tv_num.setText(num+"");
			xiaoji.setText("￥"+jiesuan());
			break;
		case R.id.Lay_updata_tel:
			Intent intent=new Intent(Pay_Order.this, UdpMobileActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_submit:
			// Disabled before the request so repeated taps cannot submit twice; only the failure
			// paths enable it again, since success finishes the activity.
			btn_submit.setEnabled(false);
			httpsub();
			break;

		default:
			break;
		}
	}
	
	private float jiesuan(){
		// The float product is rounded half-up to two places: dan 19.9 and num 3 give about
		// 59.699997, which rounds to 59.70 and shows as "￥59.7".
		return new BigDecimal(num*dan).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
