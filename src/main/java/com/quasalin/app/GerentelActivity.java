/*
 * Lets the user replace the account phone number in two SMS-verified steps. The current number
 * arrives as the "tel" intent extra and is shown. Tapping tv_genggai reveals the first step: a
 * code is sent to that number, and chechcode with step "1" checks it and swaps in the second step.
 * There, a code sent to the typed number is checked with step "2", which hands the new number back
 * as the "tel" extra with result code 200 and closes the screen. One MyCount timer, steered by
 * flag, counts down on whichever send label was tapped last.
 */
package com.quasalin.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号码
 * 
 */
public class GerentelActivity extends BaseActivity {
	private TextView tv_huoqu, tv_tel, tv_huoqu1, tv_genggai, tv_geng;
	private Button btn_next, btn_queren;
	private LinearLayout lLay_huan, lLay_next;
	private EditText et_code1,et_code2,et_phone_number;
	private RelativeLayout Rel_zhanshi,relLay_store_back;
	/**
	 * tel holds the current number from the intent; getStringExtra returns null when the extra is
	 * absent, replacing the empty default.
	 */
	private String tel = "",data;
	/**
	 * flag is true while the old-number send label owns the countdown; tapping tv_huoqu1 sets it
	 * false and nothing sets it back, so from then on ticks and resets all go to tv_huoqu1.
	 */
	private boolean flag=true;
	/**
	 * The single live countdown; it is replaced on each send tap and cancelled in onDestroy.
	 */
	MyCount mc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_geren_tel);
		initview();
		Listen();
	}

	private void initview() {
		tel = getIntent().getStringExtra("tel");
		relLay_store_back = (RelativeLayout) findViewById(R.id.relLay_store_back);
		Rel_zhanshi = (RelativeLayout) findViewById(R.id.Rel_zhanshi);
		lLay_huan = (LinearLayout) findViewById(R.id.lLay_huan);
		lLay_next = (LinearLayout) findViewById(R.id.lLay_next);
		tv_huoqu = (TextView) findViewById(R.id.tv_huoqu);// 获取验证码
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_huoqu1 = (TextView) findViewById(R.id.tv_huoqu1);// 获取验证码
		tv_genggai = (TextView) findViewById(R.id.tv_genggai);// 更改手机号码
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_queren = (Button) findViewById(R.id.btn_queren);
		et_code1= (EditText) findViewById(R.id.et_code1);
		et_code2= (EditText) findViewById(R.id.et_code2);
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		tv_geng = (TextView) findViewById(R.id.tv_geng);
		
		tv_tel.setText(tel);
		tv_geng.setText("您正在更换手机号码："+tel);
	}
	
	/**
	 * Step "1" checks the code against the old number, and any other step checks it against
	 * et_phone_number. map1 is what BaseMethod.sign receives and params is what is posted, so both
	 * carry the same phone and code.
	 */
	private void chechcode(String code,String step){
		Map<String, String> map1 = new HashMap<String, String>();
		if (step.equals("1")) {
			map1.put("phone", tel);
		}else{
			map1.put("phone", et_phone_number.getText().toString());
		}
		map1.put("code", code);
		AjaxParams params = new AjaxParams();
		if (step.equals("1")) {
			params.put("phone", tel);
		}else{
			params.put("phone", et_phone_number.getText().toString());
		}
		params.put("code", code);
		params.put("sign", BaseMethod.sign(map1));
		FinalHttp finalhttp = new FinalHttp();
		finalhttp.post("http://app.shop.example/index.php?m=Public&a=CheckSmsCode", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						Log.i("zml","验证短信接口:" + result.toString());
						try {
							JSONObject obj = new JSONObject(result.toString());
							// A status of "1" advances: step "1" hides the first-step layout and
							// shows the second, while step "2" returns the trimmed new number with
							// result code 200 and finishes. Any other status shows the server's
							// msg text.
							if (obj.getString("status").equals("1")) {
								if (step.equals("1")) {
									lLay_huan.setVisibility(View.GONE);
									lLay_next.setVisibility(View.VISIBLE);
								}else{
									Intent in_tel = new Intent();
									in_tel.putExtra("tel", et_phone_number.getText().toString().trim());
									setResult(200, in_tel);
									finish();
								}
							}else{
								CustomToast.showToast(GerentelActivity.this, obj.getString("msg"), 2000);
							}
						} catch (JSONException e) {
							CustomToast.showToast(GerentelActivity.this, "验证失败，请稍候再试", 2000);
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});
		
	}
	private void Listen() {
		btn_queren.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				chechcode(et_code2.getText().toString(),"2");
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chechcode(et_code1.getText().toString(),"1");
			}
		});
		tv_genggai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Rel_zhanshi.setVisibility(View.GONE);
				lLay_huan.setVisibility(View.VISIBLE);
			}
		});
		tv_huoqu1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only an empty field is rejected; the number's format is not checked here.
				if (et_phone_number.getText().toString().equals("")) {
					CustomToast.showToast(GerentelActivity.this, "手机号不能为空", 1000);
				}else{
					// Cancel the running timer before mc is replaced, so the old one stops
					// updating labels.
					if (mc != null) {
						mc.cancel();
					}
					// Routes onTick, onFinish and the send-failure resets to tv_huoqu1.
					flag=false;
					// Runs for 60000 ms with 1000 ms ticks; each tick shows the whole seconds
					// left.
					mc = new MyCount(1000 * 60, 1000);
					mc.start();
					// Stays disabled until onFinish or a failed send makes it clickable again.
					tv_huoqu1.setClickable(false);
					getCodeMethod(et_phone_number.getText().toString());
				}
			}
		});
		tv_huoqu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mc = new MyCount(1000 * 60, 1000);
				mc.start();
				tv_huoqu.setClickable(false);
				getCodeMethod(tel);
			}
		});
		relLay_store_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void getCodeMethod(String str) {
		AjaxParams params = new AjaxParams();
		/** 用公钥加密手机号获得SIGN **/
		params.put("phone", str);
		// The sign here is the phone bytes RSA-encrypted with the public key built from
		// BaseMethod.GY, not the BaseMethod.sign digest used by chechcode.
		params.put("sign", RSAUtil.encryptDataByPublicKey(str.getBytes(),
				RSAUtil.keyStrToPublicKey(BaseMethod.GY)));
	
		/** ajax 发送请求 **/
		FinalHttp fh = new FinalHttp();
		fh.post("http://app.shop.example/index.php?m=Public&a=SendSmsCode", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				/** 服务端返回数据 **/
				Log.e("发送验证码服务端返回结果", (String) t);
				try {
					JSONObject obj = new JSONObject(t.toString());
					if(obj.getString("status").equals("1")){
						CustomToast.showToast(GerentelActivity.this, "验证码已发送到您的手机，请注意查收", 2000);
					}else{
						
						// On a non-"1" status the timer is stopped and the label that flag selects
						// is restored, but only when a timer exists.
						CustomToast.showToast(GerentelActivity.this, "验证码发送失败，请稍候再试", 2000);
						if (mc !=null) {
							mc.cancel();
							if (flag) {
								tv_huoqu.setText("获取验证码");
								tv_huoqu.setClickable(true);
							}else{
								tv_huoqu1.setText("获取验证码");
								tv_huoqu1.setClickable(true);
							}
						}
					}
					
				} catch (JSONException e) {
					CustomToast.showToast(GerentelActivity.this, "验证码发送失败，请稍候再试", 2000);
					if (mc != null) {
						mc.cancel();
					}
					// Same restore as above, chosen by flag, but done even when mc is null.
					TextView tv_send = flag ? tv_huoqu : tv_huoqu1;
					tv_send.setText("获取验证码");
					tv_send.setClickable(true);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// 恢复当前正在倒计时的按钮
				TextView tv_send = flag ? tv_huoqu : tv_huoqu1;
				if (mc != null) {
					mc.cancel();
					tv_send.setText("发送验证码");
				}
				tv_send.setTextColor(Color.rgb(255, 86, 1));
				tv_send.setClickable(true);
				CustomToast.showToast(GerentelActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	}

	/**
	 * Writes the remaining seconds to the send label that flag selects, and restores that label's
	 * text and clickability at the end.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (flag) {
				tv_huoqu.setText("获取验证码");
				tv_huoqu.setClickable(true);
			}else{
				tv_huoqu1.setText("获取验证码");
				tv_huoqu1.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (flag) {
				// Integer division drops the fraction, so 45500 ms shows "45s".
				tv_huoqu.setText(millisUntilFinished / 1000 + "s");
			}else{
				tv_huoqu1.setText(millisUntilFinished / 1000 + "s");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks that would otherwise keep writing to this screen's views after it is
		// destroyed.
		if (mc != null) {
			mc.cancel();
		}
		tv_huoqu.setClickable(true);
		tv_huoqu1.setClickable(true);
		super.onDestroy();
	}
}
