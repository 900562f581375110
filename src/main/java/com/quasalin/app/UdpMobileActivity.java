/*
 * Lets the user replace the stored mobile number by verifying an SMS code with the server and then
 * submitting the change. Tapping send validates the entered number, starts a 60-second countdown
 * that keeps the send label unclickable, and requests a code. Tapping save validates the number
 * again, refuses the number shown as current, shows a loading dialog and checks the entered code.
 * Only a successful check calls udpMobile, which submits the number, caches it under "user_mobile"
 * and closes the screen. The one dialog spans both chained requests.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.RSAUtil;
import com.quasalin.app.utils.VerifyUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpMobileActivity extends BaseActivity {
	private RelativeLayout relLayBack;
	private EditText etMobile, etCode;
	private TextView tvSend, tvCurrent;
	private Button btnSure;
	/**
	 * Countdown for the send label; a new instance is made on every accepted send tap, and it is
	 * cancelled when a send fails or the activity is destroyed.
	 */
	private MyCount mc;
	private String data;
	private String mobile;
	/**
	 * Created on the first accepted save tap and reused after that; it stays shown from chechcode
	 * until a callback in chechcode or udpMobile dismisses it.
	 */
	private LoadingDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_update_mobile);
		
		viewInit();
		assignValue();
	}
	
	public void viewInit(){
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_udp_tell_back);
		etMobile = (EditText) findViewById(R.id.et_udp_tell_tell);
		tvSend = (TextView) findViewById(R.id.tv_udp_tell_send);
		etCode = (EditText) findViewById(R.id.et_udp_tell_code);
		btnSure = (Button) findViewById(R.id.btn_udp_tell_sure);
		tvCurrent = (TextView) findViewById(R.id.tv_udp_tell_current);
		
		// 设置点击事件
		relLayBack.setOnClickListener(new onclick());
		btnSure.setOnClickListener(new onclick());
		tvSend.setOnClickListener(new onclick());
	}
	
	class onclick implements View.OnClickListener{
		
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击返回按钮
			case R.id.relLay_udp_tell_back:
				UdpMobileActivity.this.finish();
				break;
				
			// 点击发送验证码
			case R.id.tv_udp_tell_send:
				if(etMobile.getText().toString().equals("")){
					CustomToast.showToast(UdpMobileActivity.this, "手机号不能为空", 1000);
				}else if(!VerifyUtils.checkPhone(etMobile.getText().toString())){
					CustomToast.showToast( UdpMobileActivity.this, "手机号格式不正确", 1000);
				}else{
					// 60000 ms with a 1000 ms interval gives about sixty ticks, each shown by
					// MyCount.onTick as whole seconds left.
					mc = new MyCount(60000, 1000);
					mc.start();
					// Making the label unclickable stops a second tap from starting another timer
					// and SMS request during the countdown; the send callbacks or onFinish make it
					// clickable again.
					tvSend.setClickable(false);
					getCodeMethod();
				}
				break;
				
			// 点击保存操作
			case R.id.btn_udp_tell_sure:
				if(etMobile.getText().toString() == null || "".equals(etMobile.getText().toString())){
					CustomToast.showToast(UdpMobileActivity.this, "手机号不能为空", 1500);
				}else if(!VerifyUtils.checkPhone(etMobile.getText().toString())){
					CustomToast.showToast(UdpMobileActivity.this, "手机号格式不正确", 1000);
				}else if(tvCurrent.getText().toString().equals(etMobile.getText().toString())){
					CustomToast.showToast(UdpMobileActivity.this, "输入手机号不可与当前手机号一致", 1500);
				}else{
					if (dialog == null) {
						dialog = new LoadingDialog(UdpMobileActivity.this);
					}
					dialog.show();
					// The code check runs first; the number is only submitted from its success
					// callback.
					chechcode();
				}
				break;
			default:
				break;
			}
		}
	}
	
	// 加载数据
	public void assignValue(){
		// Defaults to an empty string when no number is cached, which leaves the current-number
		// label blank.
		String cutMobile = CacheUtils.getString(UdpMobileActivity.this, "user_mobile", "");
		if(cutMobile != null){
			tvCurrent.setText(cutMobile);
		}
	}
	
	private void chechcode(){
		// The map holds the same phone and code pairs that are posted, and BaseMethod.sign derives
		// the sign field from it.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", etMobile.getText().toString());
		map.put("code", etCode.getText().toString());
		AjaxParams params = new AjaxParams();
		params.put("phone", etMobile.getText().toString());
		params.put("code", etCode.getText().toString());
		params.put("sign", BaseMethod.sign(map));
		FinalHttp http = new FinalHttp();
		
		http.post("http://api.example/index.php?m=Public&a=CheckSmsCode", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("SmsCheck", "验证短信接口:"+t.toString());
				try {
					JSONObject json = new JSONObject(t.toString());
					if(json.getString("status").equals("1")){
						// Returning here skips the dismiss below, so the loading dialog stays up
						// through the update request, whose callbacks dismiss it.
						udpMobile();
						return;
					}else {
						CustomToast.showToast(UdpMobileActivity.this,json.getString("msg"), 2000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Reached on a status other than "1" or on an unparsable body, which ends the
				// sequence without an update.
				dialog.dismiss();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
			}
		});
	}
	
	// 获取验证码
	public void getCodeMethod(){
		AjaxParams params = new AjaxParams();
		params.put("phone", etMobile.getText().toString());
		// The sign is the phone number's bytes encrypted with the public key built from
		// BaseMethod.GY.
		params.put("sign", RSAUtil
				.encryptDataByPublicKey(
						etMobile.getText().toString()
								.getBytes(),//手机号
						RSAUtil.keyStrToPublicKey(BaseMethod.GY)));
		
		FinalHttp http = new FinalHttp();
		http.post("http://api.example/index.php?m=Public&a=SendSmsCode", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("发送验证码服务端返回结果", (String) t);
				// 解析服务端返回数据
				try {
					JSONObject json = new JSONObject(t.toString());
					if (json.getString("status").equals("1")) {
						CustomToast.showToast(UdpMobileActivity.this, "验证码已发送到您的手机，请注意查收", 2000);
					}else {
						CustomToast.showToast(UdpMobileActivity.this, "验证码发送失败，请稍候再试", 2000);
						// A refused send stops the countdown at once and restores the label, so
						// the user can retry without waiting out the 60 seconds.
						if (mc != null) {
							mc.cancel();
							tvSend.setText("发送验证码");
							tvSend.setClickable(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (mc != null) {
					mc.cancel();
					tvSend.setText("发送验证码");
				}
				tvSend.setClickable(true);
				CustomToast.showToast(UdpMobileActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	}
	
	// 修改手机号码
	public void udpMobile(){
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(UdpMobileActivity.this, "user_id", ""));
		params.put("mobile", etMobile.getText().toString());
		params.put("appid", "YOUR_APP_ID");
		Log.e("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp http = new FinalHttp();
		
		http.post("http://api.example/index.php?m=Czreg&a=xgtel", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("修改手机号返回结果", (String) t);
				// 解析服务端返回数据
				Gson gson =new Gson();
				try {
					HttpResult res = gson.fromJson((String)t, HttpResult.class);
					// A result of "1" means the change was accepted; any other value shows the
					// server's msg.
					if(res.getResult().equals("1")){
						CustomToast.showToast(UdpMobileActivity.this, "修改成功", 1500);
						// Caching the new number makes assignValue show it as current the next
						// time this screen opens.
						CacheUtils.putString(UdpMobileActivity.this, "user_mobile", etMobile.getText().toString());
						UdpMobileActivity.this.finish();
					} else {
						CustomToast.showToast(UdpMobileActivity.this, res.getMsg(), 400);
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
				CustomToast.showToast(UdpMobileActivity.this, "网络出现状况，请检查网络", 1500);
			}
		});
	}
	
	/**
	 * 自定义CountDownTimer实现60秒倒计时功能
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvSend.setText("发送验证码");
			tvSend.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59400 ms remaining shows as 59.
			tvSend.setText(millisUntilFinished / 1000 + "");
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from writing into the label after the screen is gone.
		if (mc != null) {
			mc.cancel();
		}
		tvSend.setClickable(true);
		super.onDestroy();
	}
	
}
