/*
 * Shows an order's price, lets the user pick payment type "1" (ZFB) or "2" (WX), and starts
 * payment through ZFBPayUtil or WXPayUtil. The helper call is chosen from intent extras read in
 * getParam: a presale order (is_yuyue "1"), a service order ("fuwu") or a plain order. ZFB results
 * come back through the handlerr Handler as message 1, and on status "9000" one of three server
 * notifications is posted; each of them opens a success screen and finishes this activity when the
 * server's "result" is "1". The WX branch hands the order to msgApi and saves keys such as ddh,
 * actType and is_payType into CacheUtils. A five-minute MyCount countdown can lock presale
 * payment, and the public static instance holds the live activity until onDestroy clears it.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.PayFinishBean;
import com.quasalin.app.czServer.Pay_Success;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.WXPayUtil;
import com.quasalin.app.utils.ZFBPayResult;
import com.quasalin.app.utils.ZFBPayUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单选择支付完成页面
 */
public class SelectPayActivity extends BaseActivity {
	/**
	 * Holds the most recently created activity; onDestroy clears it only if it still refers to
	 * that same object, so a newer instance's value survives an older one's destruction.
	 */
	public static SelectPayActivity instance=null;

	private RelativeLayout relLayBack;
	private TextView tvPrice,tv_time;
	private Button btnPay;
	private CheckBox ckZFB,ckWX;
	private LinearLayout lLayZFB,lLayWX,lLay_daojishi;
	private ProgressBar pgbWait;
	private IWXAPI msgApi ;
	private LoadingDialog dialog;
	/**
	 * type is the chosen payment method, "1" or "2", starting at "1"; the other strings are intent
	 * extras copied in getParam and stay null when an extra is absent.
	 */
	private String type="1",ddh,ddmc,price,actType,is_payType,ordernumber,order_date,is_yuyue;//is_payType判断是预售以哪种方式支付
	private int time=300;
	/**
	 * Created only in getParam for presale orders whose is_payType is "1"; otherwise it stays
	 * null, which is why onFinish and onDestroy test it before cancelling.
	 */
	private MyCount mc;
	/**
	 * 初始化内容
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_pay);
		// Built before any click can arrive, because every WX branch of the pay button passes
		// msgApi to WXPayUtil.
		msgApi = WXAPIFactory.createWXAPI(SelectPayActivity.this,"YOUR_WX_APP_ID");
		instance=this;
		// viewInit must run before getParam, since getParam writes to tvPrice and lLay_daojishi
		// and may start the timer that updates tv_time.
		viewInit();
		getParam();
	}

	/**
	 * 视图初始化
	 */
	public void viewInit(){
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_stpay_back);
		tvPrice = (TextView) findViewById(R.id.tv_online_price);
		tv_time= (TextView) findViewById(R.id.tv_time);
		btnPay = (Button) findViewById(R.id.btn_online_pay);
		ckZFB = (CheckBox) findViewById(R.id.ck_online_zfb);
		ckWX = (CheckBox) findViewById(R.id.ck_online_wx);
		lLayZFB = (LinearLayout) findViewById(R.id.lLay_zfbpay);
		lLayWX = (LinearLayout) findViewById(R.id.lLay_wxpay);
		pgbWait = (ProgressBar) findViewById(R.id.pgb_online_wait);
		lLay_daojishi= (LinearLayout) findViewById(R.id.lLay_daojishi);

		lLayZFB.setOnClickListener(new onclick());
		lLayWX.setOnClickListener(new onclick());
		ckWX.setOnClickListener(new onclick());
		ckZFB.setOnClickListener(new onclick());
		btnPay.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
	}
	
	/**
	 * 事件监听
	 */
	class onclick implements View.OnClickListener {
		/**
		 * The row layouts and the checkboxes both set type and force the two boxes into opposite
		 * states, so after any tap exactly one box is checked, even when a tapped checkbox has
		 * toggled itself off first.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			//支付宝布局
			case R.id.lLay_zfbpay:
				type="1";
				ckZFB.setChecked(true);
				ckWX.setChecked(false);
				break;
			//微信布局	
			case R.id.lLay_wxpay:
				type="2";
				ckZFB.setChecked(false);
				ckWX.setChecked(true);
				break;
			//返回按钮
			case R.id.relLay_stpay_back:
				// Result code 200 is set only when the caller passed type "order"; onKeyDown
				// repeats the same check so the hardware back key and this button end the same
				// way.
				if(actType!=null&&actType.equals("order")){
					setResult(200);
				}
				SelectPayActivity.this.finish();
				break;
			//单选框支付宝	
			case R.id.ck_online_zfb:
				type="1";
				ckZFB.setChecked(true);
				ckWX.setChecked(false);
				break;
			//单选框微信
			case R.id.ck_online_wx:
				type="2";
				ckZFB.setChecked(false);
				ckWX.setChecked(true);
				break;
			//支付按钮
			case R.id.btn_online_pay:
				// Presale orders pay by ordernumber and is_payType through the Yu helpers; all
				// other orders pay by ddh, price and ddmc.
				if(is_yuyue!=null&&is_yuyue.equals("1")){
					// The timeout is detected from the label text, which only becomes "00:00" when
					// MyCount.onFinish writes it.
					if(tv_time.getText().toString().equals("00:00")){
						CustomToast.showToast(SelectPayActivity.this,
								"支付超时",
								1000);
					}else{
						if(type.equals("1")){
							// The LoadingDialog is created once and reused across taps; the ZFB
							// helpers receive it together with handlerr.
							if(dialog==null){
								dialog=new LoadingDialog(SelectPayActivity.this);
							}
							dialog.show();
							ZFBPayUtil.httpYuPay(ordernumber, is_payType, dialog,SelectPayActivity.this,handlerr);
							// Cached because retureYuUrl reads is_payType back from CacheUtils
							// rather than from this field.
							CacheUtils.putString(SelectPayActivity.this,"is_payType",is_payType);
						}else{
							pgbWait.setVisibility(View.VISIBLE);
							WXPayUtil.getPrePayYu(ordernumber, is_payType, msgApi, SelectPayActivity.this, pgbWait);
							CacheUtils.putString(SelectPayActivity.this,"is_payType",is_payType);
							CacheUtils.putString(SelectPayActivity.this,"is_yuyue",is_yuyue);
						}
					}
				}else {
					if(type.equals("1")){
						if(dialog==null){
							dialog=new LoadingDialog(SelectPayActivity.this);
						}
						dialog.show();
						// actType "fuwu" selects the service prepay call; any other value uses the
						// plain order call.
						if(actType.equals("fuwu")){
							ZFBPayUtil.getPrePayfuwu(ddh, price, ddmc,SelectPayActivity.this,handlerr,dialog);
						}else{
							ZFBPayUtil.getPrePay(ddh, price, ddmc,SelectPayActivity.this,handlerr,dialog);
						}
					}else{
						pgbWait.setVisibility(View.VISIBLE);
						if(actType.equals("fuwu")){
							WXPayUtil.getPrePayfuwu(ddh, msgApi, SelectPayActivity.this, pgbWait);
							CacheUtils.putString(SelectPayActivity.this,"actType",actType);
						}else{
							WXPayUtil.getPrePay(ddh, msgApi, SelectPayActivity.this, pgbWait);
						}
						// ddh is cached only on the WX path; the ZFB path keeps relying on the
						// field, which retureUrl and returefuwuUrl read.
						CacheUtils.putString(SelectPayActivity.this,"ddh",ddh);
					}
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Counts down and writes the remaining time as mm:ss into tv_time once per interval.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Writes "00:00" explicitly because the last onTick normally fires before zero, and
			// the pay button compares against exactly this text.
			tv_time.setText("00:00");
         if(mc!=null){
        	 mc.cancel();
         }
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Minutes always get a leading "0", so the format only holds below ten minutes, while
			// seconds get one only below 10; for example 125000 ms is 125 s, which is 2 min 5 s
			// and shows as "02:05".
			if(millisUntilFinished/1000%60<10){
				tv_time.setText("0"+millisUntilFinished/1000/60+":"
						+"0"+millisUntilFinished/1000%60);
			}else{
				tv_time.setText("0"+millisUntilFinished/1000/60+":"+millisUntilFinished/1000%60);
			}
			
		}
		
	}
	
	/**
	 * 支付宝回调
	 */
	@SuppressLint("HandlerLeak")
	Handler handlerr = new Handler() {  
		@Override
	    public void handleMessage(Message msg) {  
	        // Only what 1 is handled; msg.obj is taken as the raw result string and parsed by
	        // ZFBPayResult.
	        switch (msg.what) {  
	        case 1: {  
	        	Log.i("zml","支付返回："+(String) msg.obj);
	            ZFBPayResult payResult = new ZFBPayResult((String) msg.obj);  
	            //获取交易结果  
	            String resultInfo = payResult.getResult();  
	            //判断交易状况  
	            String resultStatus = payResult.getResultStatus();  
	            //判断resultStatus 为9000则代表支付成功  
	            System.out.println("resultInfo"+resultInfo);
	            // On success the notification is chosen in the same order as the pay button
	            // (presale first, then "fuwu", then plain); every other status finishes the
	            // activity, with a toast only for "8000".
	            if (resultStatus.equals("9000")) {  
	            	Log.i("zml", "chenggong");
	            	if(is_yuyue!=null&&is_yuyue.equals("1")){
						//预售通知服务器接口
	            		retureYuUrl();
	            		Log.i("zml", "jinlaile");
					}else{
						 if(actType!=null&&actType.equals("fuwu")){
					            Log.i("zml", "fuwu");
					            returefuwuUrl();
				            }else{
				            	Log.i("zml", "putong");
					            retureUrl();
				            }
					}
	            } else {  
	                // “8000”代表支付结果还在等待确认
	                if (resultStatus.equals("8000")) {  
	                	CustomToast.showToast(SelectPayActivity.this.getBaseContext(),
	    						"支付结果确认中",1000);
	                	SelectPayActivity.this.finish();
	                    
	                }else {  
	                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误  
	                	SelectPayActivity.this.finish();
	                }  
	            }  
	            break;  
	        }  
	        default:  
	            break;  
	        }  
	    }  
	};
	
	/**
	 * 恢复未付款订单的优惠金额
	 */
	private void httpxiao(){
		// The same userId and orderNumber pair is built twice: the map feeds BaseMethod.sign, and
		// the AjaxParams carry the fields plus that sign, so the two sets must be kept in step.
		HashMap<String, String> map=new HashMap<>();
		map.put("userId",CacheUtils.getString(this,"user_id",""));
		map.put("orderNumber",ddh);
		AjaxParams params= new AjaxParams();
		params.put("userId",CacheUtils.getString(this,"user_id",""));
		params.put("orderNumber",ddh);
		params.put("sign", BaseMethod.sign(map));
		FinalHttp  fh=new FinalHttp();
		fh.post("http://shop.example/index.php?m=CzCart&a=privilege", params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("zml","取消未付款订单的优惠金额接口:"+t.toString());
				try {
					// Only a "result" of "1" is logged; any other result, or a failed request,
					// changes nothing.
					if(new JSONObject(t.toString()).getString("result").equals("1")){
						Log.i("zml","优惠券恢复成功");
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
	
	/**
	 * 获取页面参数
	 */
	public void getParam(){
		Intent intent = getIntent();
		ddh = intent.getStringExtra("ddh");
		ddmc = intent.getStringExtra("ddmc");
		price = intent.getStringExtra("price");
		Log.i("zml", "price:"+price);
		actType = intent.getStringExtra("type");
		is_payType=intent.getStringExtra("is_payType");
		ordernumber=intent.getStringExtra("ordernumber");
		order_date=intent.getStringExtra("order_date");
		is_yuyue=intent.getStringExtra("is_yuyue");
		Log.i("zml", "is_yuyue:  "+is_yuyue);
		String ispay = intent.getStringExtra("ispay");
		// The countdown row shows only when both is_yuyue and is_payType are "1"; 100000*3 ms is
		// 300000 ms, five minutes at one tick per second.
		if(is_payType!=null&&is_yuyue!=null&&is_yuyue.equals("1")&&is_payType.equals("1")){
			lLay_daojishi.setVisibility(View.VISIBLE);
			 mc=new MyCount(100000*3, 1000);
			 mc.start();
		}else{
			lLay_daojishi.setVisibility(View.GONE);
		}
		if(price!=null)
		tvPrice.setText(price);
		// An ispay of "2" posts the plain success notification at once, without any payment being
		// started on this screen.
		if(ispay!=null&&ispay.equals("2")){
			retureUrl();
		}
	}
	/**
	 * 发送支付通知 服务
	 */
	public void returefuwuUrl(){
		// Posts ddh with fixed success and app fields; when result is "1", data.order_servetel is
		// passed to Pay_Success. A malformed body or a missing key throws into the catch, which
		// shows the pending toast and finishes.
		AjaxParams params=new AjaxParams();
		params.put("orderid",ddh);
		params.put("success","1");
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp  fh=new FinalHttp();
		fh.post("http://shop.example/index.php?m=CzServeWxpay&a=returnurl", params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("付款成功通知服务器返回结果",(String)t);
				try {
					JSONObject oo=new JSONObject(t.toString());
					if(oo.getString("result").equals("1")){
						String order_servetel = oo.getJSONObject("data").getString("order_servetel");
						Intent intent=new Intent(SelectPayActivity.this, Pay_Success.class);
						Bundle bundle=new Bundle();
						bundle.putString("order_servetel", order_servetel);
						intent.putExtras(bundle);
						startActivity(intent);
						SelectPayActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(SelectPayActivity.this,
							"支付结果确认中",1000);
					SelectPayActivity.this.finish();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(SelectPayActivity.this,
						"网络出现状况，请检查网络",1000);
			}
		});
	}
	/**
	 * 发送预售通知服务接口
	 */
	public void retureYuUrl(){
		// Unlike the other two notifications, this one reads paynumber and is_payType from
		// CacheUtils, and nothing in this activity writes paynumber, so it must already be cached;
		// the signed map mirrors the posted params.
		Map<String, String> map=new HashMap<>();
		map.put("paynumber",CacheUtils.getString(this,"paynumber",""));
		map.put("type",CacheUtils.getString(this,"is_payType", ""));
		AjaxParams params= new AjaxParams();
		params.put("paynumber",    CacheUtils.getString(this,"paynumber",""));
		params.put("type", CacheUtils.getString(this,"is_payType", ""));
		params.put("sign", BaseMethod.sign(map));
		FinalHttp  fh=new FinalHttp();
		fh.post("http://shop.example/index.php?m=CzaniOrder&a=returnUrl", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.i("预售通知返回：",t.toString());
						
						try {
							JSONObject obj=new JSONObject(t.toString());
							// data is read before result is checked, so a response without data
							// goes to the catch block whatever its result is.
							JSONObject oo = obj.getJSONObject("data");
							if(obj.getString("result").equals("1")){
								Intent intent=new Intent(SelectPayActivity.this, PayFinishActivity.class);
								Bundle bundle=new Bundle();
								bundle.putString("total",oo.getString("order_totalfee"));
								bundle.putString("dd_tel",oo.getString("order_tel"));
								bundle.putString("dd_xm",oo.getString("order_name"));
								bundle.putString("is_yuyue","1");
								bundle.putString("dd_adres",oo.getString("order_adress"));
								intent.putExtras(bundle);
								startActivity(intent);
								SelectPayActivity.this.finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							CustomToast.showToast(SelectPayActivity.this,
									"支付结果确认中",1000);
							SelectPayActivity.this.finish();
						}
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A network failure here shows no toast and leaves the activity open.
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	/**
	 * 推送支付成功通知
	 */
	public void retureUrl(){
		AjaxParams params=new AjaxParams();
		params.put("orderid",ddh);
		params.put("success","1");
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp  fh=new FinalHttp();
		fh.post("http://shop.example/index.php?m=Czgwc&a=returnurl", params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("付款成功通知服务器返回结果",(String)t);
				Gson gson=new Gson();
				// The body is parsed twice with Gson: HttpResult for the result flag, then
				// PayFinishBean for the fields forwarded to PayFinishActivity; if result is "1"
				// but data is null, the screen stays open with no message.
				HttpResult res=gson.fromJson((String) t,HttpResult.class);
				if(res.getResult().equals("1")){
					PayFinishBean bean = gson.fromJson((String) t,PayFinishBean.class);
					if(bean.data!=null){
						String dd_xm=bean.data.dd_xm;
						String dd_adres =bean.data.dd_adres;
						String dd_tel   =bean.data.dd_tel;
						String total=bean.data.order_total;
						Intent intent=new Intent(SelectPayActivity.this,PayFinishActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("total", total);
						bundle.putString("dd_tel", dd_tel);
						bundle.putString("dd_xm", dd_xm);
						bundle.putString("dd_adres", dd_adres);
						intent.putExtras(bundle);
						startActivity(intent);
						SelectPayActivity.this.finish();
					}
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(SelectPayActivity.this,
								"网络出现状况，请检查网络",1000);
			}
		});
	}
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled, matching the on-screen back
		// button; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(actType!=null&&actType.equals("order")){
				setResult(200);
			}
			SelectPayActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(instance==this){
			instance=null;
		}
		// Cancelling stops further onTick calls from writing to tv_time after the activity is
		// destroyed.
		if(mc!=null){
			mc.cancel();
		}
	}
	
}
