/*
 * Resets a user's password from a phone number, an SMS code and a new password. Tapping the
 * send-code view starts a 60-second MyCount countdown, disables that view and posts the phone
 * number to the SMS endpoint; a failed send cancels the countdown and re-enables the view. Tapping
 * confirm validates the fields, shows the shared LoadingDialog and calls chechcode, which
 * continues into updatePssd only on status "1". Each outcome of chechcode and updatePssd ends by
 * dismissing the dialog, and the mc and dialog fields are shared by the click handler, the network
 * callbacks and onDestroy.
 */
package com.quasalin.app;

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
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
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

public class FindPssdActivity extends BaseActivity {

	/**
	 * Created on the first confirm tap and reused after that; chechcode and updatePssd dismiss it.
	 */
	private LoadingDialog dialog;
	private RelativeLayout relLayBack;
	private EditText etMobile, etCode, etPssd;
	private TextView tvSend;
	private Button btnSure;
	private String mobile, data;
	/**
	 * Null until the first send tap, so every cancel is guarded; a new timer is assigned on each
	 * send tap.
	 */
	private MyCount mc;
	private ImageView img_mima;
	/**
	 * True while the password field shows plain text; each img_mima tap flips it.
	 */
	private Boolean showPassword = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_pssd);

		viewInit();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_find_back);
		etMobile = (EditText) findViewById(R.id.edtTxt_findpsd_mobile);
		etPssd = (EditText) findViewById(R.id.edtTxt_findpsd_pssd);
		etCode = (EditText) findViewById(R.id.edtTxt_findpsd_code);
		tvSend = (TextView) findViewById(R.id.txt_findpsd_sendcode);
		btnSure = (Button) findViewById(R.id.btn_findpsd_sure);
		img_mima = (ImageView) findViewById(R.id.img_mima);
		// Each view gets its own onclick instance, but all of them dispatch on view id, so they
		// behave the same.
		relLayBack.setOnClickListener(new onclick());
		btnSure.setOnClickListener(new onclick());
		tvSend.setOnClickListener(new onclick());
		img_mima.setOnClickListener(new onclick());

	}
	/**
	 * Checks the SMS code with the server before the password is changed. The sign is built from a
	 * map holding the same phone and code values as the posted params, so the two must change
	 * together.
	 */
	private void chechcode(){
		final HashMap<String, String> map=new HashMap<>();
		map.put("phone",etMobile.getText().toString());
		map.put("code",etCode.getText().toString());
		AjaxParams par = new AjaxParams();
		par.put("phone",etMobile.getText().toString());
		par.put("code",etCode.getText().toString());
		par.put("sign", BaseMethod.sign(map));
		FinalHttp fh=new FinalHttp();
		fh.post("http://api.example/index.php?m=Public&a=CheckSmsCode", par, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml","验证短信接口:"+o.toString());
				try {
					JSONObject obj=new JSONObject(o.toString());
					// Only status "1" continues, and the dialog stays up so that updatePssd can
					// dismiss it.
					if(obj.getString("status").equals("1")){
						updatePssd();
					}else {
						if (dialog != null) {
							dialog.dismiss();
						}
						CustomToast.showToast(FindPssdActivity.this,obj.getString("msg"),2000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (dialog != null) {
						dialog.dismiss();
					}
					// A reply that is not JSON or has no status or msg field ends up here.
					CustomToast.showToast(FindPssdActivity.this, "网络出现状况，请检查网络", 1000);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}


	/**
	 * 发送验证码请求
	 */
	public void getCodeMethod() {
		// Called right after the click handler has started mc and disabled tvSend.
		AjaxParams par = new AjaxParams();
		par.put("phone", etMobile.getText().toString());
		// Unlike chechcode, the sign here is the phone bytes encrypted with the public key parsed
		// from BaseMethod.GY.
		par.put("sign", RSAUtil.encryptDataByPublicKey(etMobile.getText().toString().getBytes(), RSAUtil.keyStrToPublicKey(BaseMethod.GY)));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Public&a=SendSmsCode", par, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("发送验证码服务端返回结果", (String) t);
				try {
					JSONObject json = new JSONObject(t.toString());
					// On any other status, the countdown is cancelled and the send view restored,
					// so the user can retry at once.
					if (json.getString("status").equals("1")) {
						CustomToast.showToast(FindPssdActivity.this,
								"验证码已发送到您的手机，请注意查收", 2000);
					} else {
						Log.i("zml","111111111111");
						CustomToast.showToast(FindPssdActivity.this,
								"验证码发送失败，请稍候再试", 2000);
						if (mc != null) {
							mc.cancel();
							tvSend.setText("发送验证码");
							tvSend.setClickable(true);
						}
					}
				} catch (JSONException e) {
					// A non-JSON reply is only logged, so the countdown keeps running and the view
					// re-enables in onFinish.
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
				// Clickability is restored even when mc is null.
				tvSend.setClickable(true);
				CustomToast.showToast(FindPssdActivity.this, "网络出现状况，请检查网络",
						1000);
			}
		});

	}

	/**
	 * 修改密码
	 */
	public void updatePssd() {
		// The password is sent as the 32-character lowercase hex MD5 from getMd5Value, not as
		// typed.
		String pssd = getMd5Value(etPssd.getText().toString());
		AjaxParams par = new AjaxParams();
		par.put("appid", "2016");
		par.put("appselect", "cz2016");
		par.put("user_mobile", etMobile.getText().toString());
		par.put("user_pass", pssd);
		FinalHttp fh = new FinalHttp();
		fh.post("https://api.example/index.php?m=Czreg&a=xgmm", par,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("修改密码返回结果",
								 (String) t);
						Gson gson=new Gson();
						try {
							// If the result field is missing, resut is null and the equals call
							// throws; the catch absorbs it, so no toast appears but the dialog is
							// still dismissed below.
							HttpResult res=gson.fromJson((String) t,HttpResult.class);
							String resut=res.getResult();
							String msg=res.getMsg();
							if(resut.equals("1")){
								CustomToast.showToast(FindPssdActivity.this,"修改成功", 1000);
								// On success the screen closes.
								finish();
							}else {
								CustomToast.showToast(FindPssdActivity.this,msg, 1000);
								if (mc != null) {
									mc.cancel();
									tvSend.setText("发送验证码");
									tvSend.setClickable(true);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Placed after the try so that it runs whether parsing worked or not. The
						// dialog is non-null here because the confirm path creates it before
						// chechcode.
						dialog.dismiss();

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (mc != null) {
							mc.cancel();
							tvSend.setText("发送验证码");
						}
						tvSend.setClickable(true);
						dialog.dismiss();
						CustomToast.showToast(FindPssdActivity.this, "网络出现状况，请检查网络",
								1000);
					}

				});
	}

	/**
	 * Drives the send view's label: each tick shows the seconds left, and the finish restores the
	 * label and re-enables the view.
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
			// Integer division truncates, so 59400 ms left shows "59s".
			tvSend.setText(millisUntilFinished / 1000 + "s");
		}
	}

	private class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_findpsd_sure:
				// The checks run in order and the first one that fails shows its toast. Only input
				// that passes all of them reaches the dialog and chechcode.
				if (etMobile.getText().toString().equals("")) {
					CustomToast.showToast(FindPssdActivity.this, "手机号不能为空",
							1000);
				} else if (!VerifyUtils.checkPhone(etMobile.getText()
						.toString())) {
					CustomToast.showToast(FindPssdActivity.this, "手机号格式不正确",
							1000);
				} else if (etCode.getText().toString().equals("")) {
					CustomToast.showToast(FindPssdActivity.this, "验证码不能为空",
							1000);
				} else if (etPssd.getText().toString().equals("")) {
					CustomToast.showToast(FindPssdActivity.this, "密码不能为空",
							1000);
				} else if (!VerifyUtils.isPass(etPssd.getText().toString())) {
					CustomToast.showToast(FindPssdActivity.this, "密码格式不正确",
							1000);
				} else {
					if (dialog == null) {
						dialog = new LoadingDialog(FindPssdActivity.this);
					}
					dialog.show();
					chechcode();
				}
				break;
			case R.id.txt_findpsd_sendcode:
				if (etMobile.getText().toString().equals("")) {
					CustomToast.showToast(FindPssdActivity.this, "手机号不能为空",
							1000);
				} else if (etMobile.getText().toString().length() < 11) {
					CustomToast.showToast(FindPssdActivity.this, "手机号格式不正确",
							1000);
				} else {
					// 60000 ms in steps of 1000 ms. The view is disabled next, so no second timer
					// can start while this one runs.
					mc = new MyCount(60000, 1000);
					mc.start();
					tvSend.setClickable(false);
					getCodeMethod();
				}
				break;
			case R.id.relLay_find_back:
				finish();
				break;
			case R.id.img_mima:
				// Switches between masked and plain text, and setSelection puts the cursor back at
				// the end after the transformation changes.
				if (showPassword) {
					img_mima.setImageDrawable(getResources().getDrawable(R.mipmap.mima_bu));
					etPssd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					etPssd.setSelection(etPssd.getText().toString().length());
					showPassword = showPassword ? false : true;
				} else {
					img_mima
							.setImageDrawable(getResources().getDrawable(R.mipmap.mima_jian));
					etPssd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					etPssd.setSelection(etPssd.getText().toString().length());
					showPassword = showPassword ? false : true;
				}
				break;
			default:
				break;
			}

		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching tvSend after the activity
		// is gone.
		if (mc != null) {
			mc.cancel();
		}
		tvSend.setClickable(true);
		super.onDestroy();
	}

	/**
	 * Hex-encodes the MD5 of the string's bytes in the platform default charset, two characters
	 * per byte, which makes 32 characters. For example, byte -1 becomes "ff" and byte 10 becomes
	 * "0a". If MD5 is unavailable it returns "".
	 */
	public static String getMd5Value(String sSecret) {
		try {
			MessageDigest bmd5 = MessageDigest.getInstance("MD5");
			bmd5.update(sSecret.getBytes());
			int i;
			StringBuffer buf = new StringBuffer();
			byte[] b = bmd5.digest();
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Java bytes are signed, so adding 256 maps -128..-1 onto 128..255.
				if (i < 0) {
					i += 256;
				}
				// Values below 16 give one hex digit, so a leading zero keeps each byte at two
				// characters.
				if (i < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

}
