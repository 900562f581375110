/*
 * Binds a mobile number and password to the cached user through three server calls made in a fixed
 * order. Tapping send checks the phone format, starts a 60-second countdown on the send label and
 * requests an SMS code. Tapping confirm checks all fields locally, shows a dialog, and verifies
 * the code with the server. Only when the code is accepted does userRegist post the number, the
 * MD5 hex of the password and the cached user id. On success it stores the number in the cache and
 * closes the screen.
 */
package com.quasalin.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.RSAUtil;
import com.quasalin.app.utils.VerifyUtils;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileActivity extends BaseActivity {
	private RelativeLayout relLayBack;
	private ImageView ivNoPssd,ivShowPssd;
	private EditText etMobile,etPssd,etCode;
	private TextView tvSend,tvAgreement;
	private Button btnSure;
	/**
	 * Holds the current countdown. A new one replaces it on each accepted send tap, and
	 * getCodeMethod and onDestroy cancel it through this field.
	 */
	private MyCount mc;
	private String mobile,data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind_mobile);
		viewInit();
	}
	/**
	 * Gives every clickable view its own onclick instance. Each instance dispatches on the view
	 * id, so a new button only needs a new case there.
	 */
	public void viewInit(){
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_bindtell_back);
		ivNoPssd = (ImageView) findViewById(R.id.img_regist_no_pssd);
		ivShowPssd = (ImageView) findViewById(R.id.img_regist_show_pssd);
		etMobile = (EditText) findViewById(R.id.edtTxt_regist_mobile);
		etPssd = (EditText) findViewById(R.id.edtTxt_regist_pssd);
		etCode = (EditText) findViewById(R.id.edtTxt_regist_code);
		tvSend = (TextView) findViewById(R.id.txt_regist_sendcode);
		btnSure = (Button) findViewById(R.id.btn_regist_sure);
		tvAgreement = (TextView) findViewById(R.id.txt_bindtocz_agreement);
		tvSend.setOnClickListener(new onclick());
		tvAgreement.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		btnSure.setOnClickListener(new onclick());
		ivNoPssd.setOnClickListener(new onclick());
		ivShowPssd.setOnClickListener(new onclick());
	}
	/**
	 * Routes every click in the screen by view id.
	 */
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_bindtell_back://返回
				finish();
				break;
			// The two icons swap places. When the text is visible, the show icon is on screen, and
			// tapping it masks the text again and brings back the other icon.
			case R.id.img_regist_show_pssd://隐藏密码
				etPssd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				ivNoPssd.setVisibility(View.VISIBLE);
				ivShowPssd.setVisibility(View.GONE);
				break;
			case R.id.img_regist_no_pssd://显示密码
				etPssd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				ivShowPssd.setVisibility(View.VISIBLE);
				ivNoPssd.setVisibility(View.GONE);
				break;
			case R.id.txt_regist_sendcode://发送验证码
				if(etMobile.getText().toString().equals("")){//手机号为空
					CustomToast.showToast(BindMobileActivity.this, "手机号不能为空", 1000);
				}else if(!VerifyUtils.checkPhone(etMobile.getText().toString())){//手机号格式不正确
					CustomToast.showToast(BindMobileActivity.this, "手机号格式不正确", 1000);
				}else {//正确
					// Runs 60000 ms with a 1000 ms tick. The timer starts before the request, so
					// the label is already counting while getCodeMethod waits for the reply.
					mc = new MyCount(60000, 1000);
					mc.start();
					tvSend.setTextColor(Color.rgb(51, 51, 51));
					// Blocks a second request until MyCount.onFinish, or a failure branch in
					// getCodeMethod, makes the label clickable again.
					tvSend.setClickable(false);
					getCodeMethod();
				}
				break;
			// Checks run in order and only the first failing one shows a toast. For example, a
			// valid phone with password "12345" passes the empty check but fails the length check,
			// since 5 < 6.
			case R.id.btn_regist_sure://确认
				if(etMobile.getText().toString().equals("")){//手机号为空
					CustomToast.showToast(BindMobileActivity.this, "手机号不能为空", 1000);
				}else if(!VerifyUtils.checkPhone(etMobile.getText().toString())){//手机号格式不正确
					CustomToast.showToast(BindMobileActivity.this, "手机号格式不正确", 1000);
				}else if(etPssd.getText().toString().equals("")){//密码没输入
					CustomToast.showToast(BindMobileActivity.this, "密码不能为空", 1000);
				}else if(etPssd.getText().toString().length()<6){//密码长度不能少于6位
					CustomToast.showToast(BindMobileActivity.this, "密码长度不能小于6位", 1000);
				}else if(etCode.getText().toString().equals("")){//验证码
					CustomToast.showToast(BindMobileActivity.this, "验证码不能为空", 1000);
				}else {
					// The dialog stays up through chechcode and userRegist. It is dismissed on a
					// rejected code, on a network failure, or after userRegist handles its
					// response.
					showDialog();
					chechcode();
				}
				
				break;
			case R.id.txt_bindtocz_agreement:
				Intent intent = new Intent(BindMobileActivity.this,RegistAgreementActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * 验证短信
	 * */
	private void chechcode(){
		// The map holds exactly the phone and code sent below, so the sign that BaseMethod.sign
		// computes from it matches the posted values.
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("phone", etMobile.getText().toString());
		map.put("code", etCode.getText().toString());
		AjaxParams params=new AjaxParams();
		params.put("phone", etMobile.getText().toString());
        params.put("code", etCode.getText().toString());
        params.put("sign", BaseMethod.sign(map));
		FinalHttp fp=new FinalHttp();
		fp.post("http://api.service.example/index.php?m=Public&a=CheckSmsCode", params, new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("BindMobile", "验证短信接口:"+t.toString());
				JSONObject obj;
				try {
					obj = new JSONObject(t.toString());
					// A status of "1" means the code was accepted. Only then is the account
					// updated, and the dialog is left open for userRegist to close.
					if(obj.getString("status").equals("1")){
						userRegist();
					}else {
						cancleDialog();
						CustomToast.showToast(BindMobileActivity.this, obj.getString("msg"), 2000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
            	super.onFailure(t, errorNo, strMsg);
            	cancleDialog();
            	showToast("网络出现状况，请检查网络");
            }
		});
	}
	/**
	 * 设置手机号密码
	 * */
	public void userRegist(){
		// Falls back to an empty string when no user id is cached, and that value is sent as it
		// is.
		String userid = CacheUtils.getString(this, "user_id", "");
		 AjaxParams params=new AjaxParams();
	        params.put("mobile", etMobile.getText().toString());
	        // The password never leaves the device as plain text. getMd5Value turns it into 32
	        // lowercase hex characters first.
	        params.put("pass", getMd5Value(etPssd.getText().toString()));
	        params.put("userid", userid);
	        params.put("appid", "YOUR_APP_ID");
			params.put("appselect", "YOUR_APP_SELECT");
	        FinalHttp fp=new FinalHttp();
	        fp.post("https://api.service.example/index.php?m=Czloginapi&a=setpass", params, new AjaxCallBack<Object>(){
	            @Override
	            public void onSuccess(Object t) {          	
	                super.onSuccess(t);
	                Log.e("设置手机号密码返回结果",(String) t);   
	                Gson gson=new Gson();
	                try {
	                	// The response must be a String for this cast. Any exception here,
	                	// including a null result reaching equals, is caught and logged, and the
	                	// code goes on to cancleDialog.
	                	HttpResult res = gson.fromJson((String)t, HttpResult.class);
	                	String result = res.getResult();
	                	String msg = res.getMsg();
	                	if(result.equals("1")){
	                		showToast("设置成功");
	                		// Caches the newly bound number under "user_mobile" before finishing.
	                		CacheUtils.putString(BindMobileActivity.this, "user_mobile", etMobile.getText().toString());
	                		finish();
	                	}else {
							showToast(msg);
						}
	                } catch (Exception e) {
	                	e.printStackTrace();
	                }
	                // Runs after success, after a server error message and after a caught
	                // exception, so the dialog shown by the confirm tap is always dismissed on a
	                // reply.
	                cancleDialog();
	            }
	            @Override
	            public void onFailure(Throwable t, int errorNo, String strMsg) {
	            	super.onFailure(t, errorNo, strMsg);
	            	cancleDialog();
	                showToast("网络出现状况，请检查网络");
	            }
	        });
	}
	/**
	 * 发送验证码
	 * */
	public void getCodeMethod(){
		AjaxParams params=new AjaxParams();
        params.put("phone", etMobile.getText().toString());
        // The sign is the phone number's bytes encrypted with the public key that RSAUtil builds
        // from BaseMethod.GY.
        params.put("sign", RSAUtil.encryptDataByPublicKey(etMobile.getText().toString().getBytes(),
        		RSAUtil.keyStrToPublicKey(BaseMethod.GY)));
        new FinalHttp().post("http://api.service.example/index.php?m=Public&a=SendSmsCode", 
        		params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("发送验证码服务端返回结果",(String) t);
                JSONObject obj;
				try {
					obj = new JSONObject(t.toString());
					if(obj.getString("status").equals("1")){
						CustomToast.showToast(BindMobileActivity.this, "验证码已发送到您的手机，请注意查收", 2000);
					}else {
						CustomToast.showToast(BindMobileActivity.this, "验证码发送失败，请稍候再试", 2000);
						// When the server refuses, the countdown stops and the label, colour and
						// clickability are reset so the user can retry at once.
						if(mc!=null){
							mc.cancel();
							tvSend.setText("发送验证码");
							tvSend.setTextColor(Color.rgb(255, 86, 1));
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
                // On a network failure the text resets only if a timer exists, but the colour and
                // clickability are restored in every case.
                if(mc!=null){
					mc.cancel();
					tvSend.setText("发送验证码");
				}
                tvSend.setTextColor(Color.rgb(255, 86, 1));
				tvSend.setClickable(true);
                CustomToast.showToast(BindMobileActivity.this, "网络出现状况，请检查网络", 1000);
            }


        });
	}
	/**
	 * Drives the send label during the wait. Each tick shows whole seconds left, and the finish
	 * restores the original text, orange colour and clickability.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvSend.setText("发送验证码");
			tvSend.setTextColor(Color.rgb(255, 86, 1));
			tvSend.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 42500 ms left shows "42".
			tvSend.setText(millisUntilFinished / 1000 + "");
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from writing to the views of a destroyed activity.
		if(mc!=null){
			mc.cancel();
		}
		tvSend.setTextColor(Color.rgb(255, 86, 1));
		tvSend.setClickable(true);
		super.onDestroy();
	}
	 /**
	  * Returns the MD5 digest of the string's bytes, encoded with the platform default charset, as
	  * lowercase hex. It returns an empty string if MD5 is unavailable.
	  */
	 public static String getMd5Value(String sSecret){  
		  
		    String result = "";  
		  
		    try {  

		        MessageDigest bmd5 = MessageDigest.getInstance("MD5");  
		  
		        bmd5.update(sSecret.getBytes());  
		  
		        int i;  
		  
		        StringBuffer buf = new StringBuffer();  
		  
		        byte[] b = bmd5.digest();// 计算摘要  
		  
		        for (int offset = 0; offset < b.length; offset++) {  
		  
		            // Java bytes are signed, so negative values are shifted into the range 0 to
		            // 255. For example, -1 + 256 gives 255, which becomes "ff".
		            i = b[offset];  
		  
		            if (i < 0)  
		  
		                i += 256;  
		  
		            // Pads single-digit values so every byte gives two characters. A byte of 10
		            // becomes "0a", not "a", which keeps the result at 32 characters.
		            if (i < 16)  
		  
		                buf.append("0");  
		  
		            buf.append(Integer.toHexString(i));  
		  
		        }  
		  
		        result = buf.toString();  
		  
		    } catch (NoSuchAlgorithmException e) {  
		  
		        e.printStackTrace();  
		  
		    }  
		  
		    // 返回十六进制摘要字符串  
		    return result;  
		  
		}

}
