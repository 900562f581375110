/*
 * Binds a phone number to an account whose identity values arrive in the launching Intent, then
 * signs the user in. The user first requests an SMS code, which starts a 60-second countdown on
 * the send label, and then confirms. chechcode has the server check the code, setNewAccount posts
 * the identity fields plus the phone with a signature, and on success connect opens a RongIM
 * session and caches the returned profile. If the IM connection fails, getToken fetches a fresh
 * token once and calls connect again, with tokenRefreshed limiting this to a single retry.
 */
package com.quasalin.app;

import android.content.Intent;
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
import com.quasalin.app.bean.LoginBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.RSAUtil;
import com.quasalin.app.utils.VerifyUtils;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WXBindingActivity extends BaseActivity {
	
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static WXBindingActivity instance=null;
	/**
	 * Filled by getParam from the launching Intent's extras; any of them is null when its extra is
	 * absent, and they are sent unchanged to the bind request.
	 */
	private String wxName,openid,sex,headimgurl,unionid;
	private RelativeLayout relLayBack;
	private TextView tvSend;
	private EditText etMobile,etCode;
	private Button btnSure;
	/**
	 * Countdown for the send-code label; a new one is created on each send and cancelled when
	 * sending fails or the activity is destroyed.
	 */
	private MyCount mc;
	private LoadingDialog dialog;
	/**
	 * Reset to false before the first connect attempt and set to true once getToken has asked for
	 * a new token, so a second connection failure ends with a toast instead of repeating.
	 */
	private boolean tokenRefreshed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wxbinding);
		instance=this;
		viewInit();
		getParam();
	}

	public void viewInit(){
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_find_back);
		btnSure=(Button) findViewById(R.id.btn_findpsd_sure);
		etMobile=(EditText) findViewById(R.id.edtTxt_findpsd_mobile);
		etCode=(EditText) findViewById(R.id.edtTxt_findpsd_code);
		tvSend = (TextView) findViewById(R.id.txt_findpsd_sendcode);
		btnSure.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		tvSend.setOnClickListener(new onclick());
		btnSure.setOnClickListener(new onclick());
	}

	/**
	 * One listener class handles the back area, the send-code label and the confirm button,
	 * dispatching by view id.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_find_back:
				finish();
				break;
			case R.id.txt_findpsd_sendcode:
				if (etMobile.getText().toString().equals("")) {
					CustomToast.showToast(WXBindingActivity.this, "手机号不能为空", 1000);
				}else if(etMobile.getText().toString().length()<11){
					CustomToast.showToast(WXBindingActivity.this, "手机号格式不正确", 1000);
				}else{
					// 60,000 ms in total with a tick every 1,000 ms, so the label shows the whole
					// seconds left until onFinish restores it.
					mc = new MyCount(1000 * 60, 1000);
					mc.start();
					// Disabling the label blocks a second timer and request during the countdown;
					// onFinish or a send failure makes it clickable again.
					tvSend.setClickable(false);
					//发送验证码步骤
					getCodeMethod();
				}
				
				break;

			case R.id.btn_findpsd_sure:
				if (etMobile.getText().toString().equals("")) {
					CustomToast.showToast(WXBindingActivity.this, "手机号不能为空", 1000);
				}else if(!VerifyUtils.checkPhone(etMobile.getText().toString())){
					CustomToast.showToast(WXBindingActivity.this, "手机号格式不正确", 1000);
				}else if(etCode.getText().toString().equals("")){
					CustomToast.showToast(WXBindingActivity.this, "验证码不能为空", 1000);
				}else{
					// Created once and reused across attempts.
					if(dialog == null){
						dialog = new LoadingDialog(WXBindingActivity.this);
					}
					dialog.show();
					// The dialog stays up through code checking and binding and is dismissed in
					// their callbacks.
					chechcode();
				}
				
				break;
			}
		}
	}

	// 验证码
	private void chechcode() {

		// The map holds the same phone and code as the posted params; the signature is computed
		// over the map, so the two must carry identical values.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", etMobile.getText().toString());
		map.put("code", etCode.getText().toString());
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("phone", etMobile.getText().toString());
		ajaxParams.put("code", etCode.getText().toString());
		ajaxParams.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("https://api.example/index.php?m=Public&a=CheckSmsCode", ajaxParams,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("zml","验证短信接口:"+t.toString());
				JSONObject object;
				try {
					object = new JSONObject(t.toString());
					// Status "1" means the code was accepted; the dialog is left showing because
					// setNewAccount dismisses it after the bind response.
					if (object.getString("status").equals("1")) {
						//新用户设置步骤
						setNewAccount();
						
					} else {
						if(dialog!=null){
							dialog.dismiss();
						}
						CustomToast.showToast(WXBindingActivity.this,
								object.getString("msg"), 2000);
					}
				} catch (JSONException e) {
					// A body that is not JSON or has no status field ends here and is reported as
					// a verification failure.
					e.printStackTrace();
					if(dialog!=null){
						dialog.dismiss();
					}
					CustomToast.showToast(WXBindingActivity.this, "验证失败，请稍候再试", 2000);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(dialog!=null){
					dialog.dismiss();
				}
				CustomToast.showToast(WXBindingActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});

	}
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from updating the label after the activity is gone.
		if(mc!=null){
			mc.cancel();
		}
		
		tvSend.setClickable(true);
		super.onDestroy();
	}

	/**
	 * 发送验证码按钮的倒计时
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
			// Integer division drops the fraction, e.g. 42,500 ms left shows "42s".
			tvSend.setText(millisUntilFinished / 1000 + "s");
		}
	}
	/**
	 * 获取验证码的接口业务步骤
	 */
	public void getCodeMethod(){
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("phone", etMobile.getText().toString());
		// This request's sign is the phone's bytes encrypted with an RSA public key built from
		// BaseMethod.GY, not the map-based signature the other requests use.
		ajaxParams.put("sign", RSAUtil.encryptDataByPublicKey(etMobile
				.getText().toString().getBytes(), RSAUtil
				.keyStrToPublicKey(BaseMethod.GY)));
		FinalHttp fh = new FinalHttp();
		fh.post("https://api.example/index.php?m=Public&a=SendSmsCode", ajaxParams,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("发送验证码服务端返回结果", (String) t);
				JSONObject object;
				try {
					object = new JSONObject(t.toString());
					if (object.getString("status").equals("1")) {
						CustomToast.showToast(WXBindingActivity.this,
								"验证码已发送到您的手机，请注意查收", 2000);
					} else {
						Log.i("zml","111111111111");
						CustomToast.showToast(WXBindingActivity.this,
								"验证码发送失败，请稍候再试", 2000);
						// On rejection the countdown stops and the label is restored so the user
						// can request a code again at once.
						if(mc!=null){
							mc.cancel();
							tvSend.setText("发送验证码");
							tvSend.setClickable(true);
						}
						if(dialog!=null){
							dialog.dismiss();
						}
						
					}
				} catch (JSONException e) {
					// A parse failure leaves the countdown running; the label becomes clickable
					// again only in onFinish.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The label text is reset only when a timer exists, but the label is made
				// clickable in every failure case.
				if(mc!=null){
					mc.cancel();
					tvSend.setText("发送验证码");
				}
				if(dialog!=null){
					dialog.dismiss();
				}
				tvSend.setClickable(true);
				CustomToast.showToast(WXBindingActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	}
	
	
	//设置新账号
	
	public void setNewAccount(){
		String device_token=CacheUtils.getString(WXBindingActivity.this, "device_token", "");
		// The signed map mirrors every posted field except sign, so the signature covers exactly
		// the values sent.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tt", "android");
		if(device_token!=null){
			map.put("pushid",device_token);
		}else{
			map.put("pushid","");
		}
		
		map.put("openid", openid);
		map.put("headimgurl", headimgurl);
		map.put("sex", sex);
		map.put("nickname", wxName);
		map.put("unionid", unionid);
		map.put("phone", etMobile.getText().toString());
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("tt", "android");
		if(device_token!=null){
			ajaxParams.put("pushid", device_token);
		}else{
			ajaxParams.put("pushid","");
		}
		ajaxParams.put("headimgurl", headimgurl);
		ajaxParams.put("sex", sex);
		ajaxParams.put("nickname", wxName);
		ajaxParams.put("unionid", unionid);
		ajaxParams.put("openid", openid);
		ajaxParams.put("phone", etMobile.getText().toString());
		ajaxParams.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("https://api.example/index.php?m=CzAuth&a=wxBindPhone", ajaxParams,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				JSONObject object;
				try {
					object = new JSONObject(t.toString());
					// Status "1" means the bind succeeded; the full body is parsed into LoginBean,
					// and connect runs only when data is present.
					if (object.getString("status").equals("1")) {
						try {
							LoginBean model = gson.fromJson((String) t,
									LoginBean.class);
							if (model.data != null) {	
								String user_token = model.data.user_token;
								// Resetting the guard gives this login one token refresh.
								tokenRefreshed = false;
								connect(user_token, model);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("登录失败，请稍候再试");
						}
					}else{
						showToast(object.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Dismissed once the bind response has been handled, before the asynchronous
				// connect finishes.
				if(dialog!=null){
					dialog.dismiss();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(dialog!=null){
					dialog.dismiss();
				}
				showToast("网络出现状况，请检查网络");

			}
		});

		
	}
	
	
	
	
	
	
	public void getParam(){
		Intent intent=getIntent();
		wxName=intent.getStringExtra("wxname");
		openid=intent.getStringExtra("openid");
		sex=intent.getStringExtra("sex");
		unionid=intent.getStringExtra("unionid");
		headimgurl=intent.getStringExtra("headimgurl");
	}
	/**
	 * Requires bean.data.imgprefix to have at least one element, because its first entry is cached
	 * as the image prefix.
	 */
	private void connect(String token, final LoginBean bean) {

		
		final String ip = bean.data.imgprefix.get(0);
		final String user_id = bean.data.user_id;
		final String user_mobile = bean.data.user_mobile;
		final String user_pic = bean.data.user_pic;
		 final String user_sex = bean.data.user_sex;
		final String user_name = bean.data.user_name;
		final String user_isdp=bean.data.user_isdp;

		System.out.println("连接1");

		// Connects only in the app's main process, where the current process name equals the
		// package name; in any other process nothing happens.
		if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
			System.out.println("连接2");
			RongIM.connect(token, new RongIMClient.ConnectCallback() {


				@Override
				public void onTokenIncorrect() {
					Log.e("链接失败", "失败");
					// A rejected token goes to getToken, which fetches a new one and retries at
					// most once per login.
					getToken(bean);
				}

				@Override
				public void onSuccess(String userid) {

					// Sex code "1" is cached as 男 and "2" as 女; any other value leaves the cached
					// entry unchanged.
					if (user_sex != null&&user_sex.equals("1")) {
						CacheUtils.putString(WXBindingActivity.this, "user_sex",
								"男");
					} else if (user_sex != null&&user_sex.equals("2")) {
						CacheUtils.putString(WXBindingActivity.this,
								"user_sex", "女");
					}
					CacheUtils.putString(WXBindingActivity.this, "ip", ip);
					CacheUtils.putString(WXBindingActivity.this, "user_pic",
							user_pic);
					CacheUtils.putString(WXBindingActivity.this, "user_mobile",
							user_mobile);
					CacheUtils.putString(WXBindingActivity.this, "user_id",
							user_id);
					CacheUtils.putString(WXBindingActivity.this, "nick_name",
							user_name);
					CacheUtils.putString(WXBindingActivity.this, "user_isdp",
							user_isdp);
					// The login flag plus the IM token and id are written only after the
					// connection succeeds.
					CacheUtils.putString(WXBindingActivity.this, "iflogin", "1");
					CacheUtils.putString(WXBindingActivity.this, "r_token",token);
					CacheUtils.putString(WXBindingActivity.this, "rong_id",user_id);
					// Closing the login screen as well requires LoginActivity.instance to be
					// non-null.
					LoginActivity.instance.finish();
					finish();
					System.out.println("连接成功" + userid);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

					System.out.println("失败" + errorCode);

					getToken(bean);

				}

			});
		}
	}
	// 连接失败重新获取token
		public void getToken(final LoginBean bean) {
			// The guard is already set, so a token has been refreshed once and the connection
			// still failed; the attempt ends here.
			if (tokenRefreshed) {
				showToast("登录失败，请稍候再试");
				return;
			}
			tokenRefreshed = true;

			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("userid", bean.data.user_id);
			ajaxParams.put("appid", "YOUR_APP_ID");
			ajaxParams.put("appselect", "YOUR_APP_SELECT");

			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example/index.php?m=Czchat&a=reshtoken", ajaxParams, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);

					
						try {
							JSONObject obj = new JSONObject((String)t);

							
								
								// The new token is read from the "data" field and connect runs
								// again with the same bean; because the guard is now true, a
								// further failure stops in getToken.
								String token=obj.getString("data");
										
								connect(token, bean);
						
						} catch (Exception e) {
							e.printStackTrace();
							showToast("登录失败，请稍候再试");
						}
					}

				

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);

					showToast("网络出现状况，请检查网络");
				}
			});

		}


		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Dispatches on resultCode, not requestCode; 1000 closes both this screen and the
			// login screen.
			switch(resultCode){
			case 1000:
				finish();
				LoginActivity.instance.finish();
				break;
			}
		}

	
	
}
