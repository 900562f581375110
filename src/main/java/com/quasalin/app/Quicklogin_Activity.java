/*
 * Registers the mobile number passed in the launching intent with a password, then connects the
 * new account to the RongIM chat service and opens the main screen. Clicking the login button
 * calls userlogin, which posts the MD5 of the password and the cached push token; a result of "1"
 * hands the parsed LoginBean to connect. connect caches the user's profile and opens
 * PinzhongActivity once RongIM reports success. On a token or connection error, connect calls
 * getToken, which fetches a new token and retries connect once, counted by tab. A single
 * LoadingDialog is shown on the login click and dismissed as the responses are handled.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.Archives.PinzhongActivity;
import com.quasalin.app.bean.LoginBean;
import com.quasalin.app.utils.Basemethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 *快速注册页面
 */
public class Quicklogin_Activity extends BaseActivity implements View.OnClickListener {
	private ImageView imgback;
	private Button btn_login;
	private String user_mobile;
	private EditText edtTxt_regist_pssd;
	private ImageView img_regist_show_pssd, img_regist_no_pssd;
	private TextView tvAgreement;
	private TextView user_phone;
	/**
	 * Static reference to the activity, set to the current instance in onCreate.
	 */
	public static Quicklogin_Activity instance;
	private String device_id;
	private LoadingDialog dialog;
	/**
	 * Counts token-refresh retries; getToken calls connect again only while this is 0, so each
	 * instance retries the chat connection at most once.
	 */
	private int tab = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quicklogin_);
		instance=this;
		// Push device token cached under "device_token", defaulting to an empty string; userlogin
		// sends it as pushid.
		device_id = CacheUtils.getString(Quicklogin_Activity.this,"device_token","");
		initview();
	}

	private void initview() {
		// The number to register comes from the "user_mobile" extra; it is shown with a "+86 "
		// prefix and posted as the account.
		user_mobile = getIntent().getStringExtra("user_mobile");
		System.out.print(user_mobile);
		imgback = (ImageView) findViewById(R.id.txt_login_cancle);
		img_regist_no_pssd = (ImageView) findViewById(R.id.img_regist_no_pssd);
		img_regist_show_pssd = (ImageView) findViewById(R.id.img_regist_show_pssd);
		tvAgreement = (TextView) findViewById(R.id.txt_login_xieyi);
		user_phone = (TextView) findViewById(R.id.user_phone);
		edtTxt_regist_pssd = (EditText) findViewById(R.id.edtTxt_regist_pssd); 
		btn_login = (Button) findViewById(R.id.btn_login);
		user_phone.setText("+86 "+user_mobile);
		imgback.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		img_regist_no_pssd.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		img_regist_show_pssd.setOnClickListener(this);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The two eye icons swap visibility so only one shows; this one masks the password again
		// with PasswordTransformationMethod.
		case R.id.img_regist_show_pssd:
			edtTxt_regist_pssd
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			img_regist_no_pssd.setVisibility(View.VISIBLE);
			img_regist_show_pssd.setVisibility(View.GONE);
			break;
		// HideReturnsTransformationMethod shows the password as plain text.
		case R.id.img_regist_no_pssd:
			edtTxt_regist_pssd
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			img_regist_show_pssd.setVisibility(View.VISIBLE);
			img_regist_no_pssd.setVisibility(View.GONE);
			break;
		case R.id.txt_login_cancle:
			finish();
			break;
		case R.id.txt_login_xieyi:
			Intent intent = new Intent(Quicklogin_Activity.this,RegistAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			// The dialog is created once and reused on later clicks; the request callbacks dismiss
			// it.
			userlogin();
			if (dialog==null)
			{
				dialog = new LoadingDialog(Quicklogin_Activity.this);
			}

			dialog.show();
			break;
		default:
			break;
		}
	}

	public void userlogin() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("user_mobile", user_mobile);
		// Only the MD5 of the entered text is sent, and the field is not checked for emptiness
		// here.
		String pssd = Basemethod.getMd5Value(edtTxt_regist_pssd.getText().toString());
		params.put("pass", pssd);
		// The default from the cache is an empty string rather than null, so pushid is sent in
		// practice unless CacheUtils returns null.
		if (device_id != null) {
			params.put("pushid", device_id);
			Log.e("device_id",device_id);
		}
		params.put("device", "android");
		FinalHttp finalHttp = new FinalHttp();

		finalHttp.post("https://petapi.example/index.php?m=Czquicklogin&a=reg", params, new AjaxCallBack<Object>() {
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				HttpResult res;
				try {
					// The body is first read into HttpResult only to get the result code; a parse
					// exception or a missing result is treated as a failed registration.
					res = gson.fromJson((String) t, HttpResult.class);
				} catch (Exception e) {
					res = null;
				}
				if (res == null || res.result == null) {
					dialog.dismiss();
					CustomToast.showToast(Quicklogin_Activity.this, "注册失败", 1000);
					return;
				}
				String result = res.result;
				String msg = res.msg;
				// Code "1" means success, and the same body is parsed again as LoginBean to get
				// the user data; codes "2", "3" and "4" each show their own toast, and any other
				// code only closes the dialog.
				if (result.equals("1")) {
					LoginBean bean = gson.fromJson((String) t, LoginBean.class);
					// Without data nothing is cached and no chat connection starts; the dialog is
					// still closed below.
					if (bean.data!=null){
						String user_token = bean.data.user_token;
						connect(user_token,bean);
					}
				} else if (result.equals("2")){
					CustomToast.showToast(Quicklogin_Activity.this, "账号或密码错误", 1000);
				}else if (result.equals("3")){
					CustomToast.showToast(Quicklogin_Activity.this, "手机号已存在", 1000);
				}else if (result.equals("4")){
					CustomToast.showToast(Quicklogin_Activity.this, "注册失败", 1000);
				}

				// Runs right after connect is started, so the dialog closes without waiting for
				// the chat connection.
				dialog.dismiss();
			}

			// Network-level failure: close the dialog and show a connectivity toast.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(Quicklogin_Activity.this, "网络出现状况，请检查网络", 1000);
			}
		});

	}

	/*
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉返回事件按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Pressing back stores "iflogin" as "1" before closing this screen.
			CacheUtils.putString(Quicklogin_Activity.this, "iflogin","1");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * All profile fields are read into finals before connecting so the callback can cache them;
	 * the first imgprefix entry becomes the cached "ip", so imgprefix must hold at least one
	 * entry.
	 */
	private void connect(final String token, final LoginBean bean) {
		final String ip = bean.data.imgprefix.get(0);
		final String user_id = bean.data.user_id;
		final String user_mobile = bean.data.user_mobile;
		final String user_pic = bean.data.user_pic;
		final String user_sex = bean.data.user_sex;
		final String user_name = bean.data.user_name;
		final String user_isdp = bean.data.user_isdp;
		Log.i("yang","连接1");
		// Connects only when running in the app's main process, where the package name equals the
		// current process name; in any other process the method returns without connecting or
		// navigating.
		if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
			Log.i("yang", "连接2");
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * Token 错误。
				 */
				@Override
				public void onTokenIncorrect() {
					Log.i("yang","链接失败");
					// A rejected token triggers getToken, which asks the server for a new one and
					// may retry.
					getToken(bean);
				}

				/**
				 * 连接融云成功
				 * @param userid 当前 token 对应的用户 id
				 */
				@Override
				public void onSuccess(String userid) {
					// Sex code "1" or "2" is stored as text; any other value leaves the previously
					// cached "user_sex" unchanged.
					if (user_sex != null&&user_sex.equals("1")) {
						CacheUtils.putString(Quicklogin_Activity.this, "user_sex", "男");
					} else if (user_sex != null&&user_sex.equals("2")) {
						CacheUtils.putString(Quicklogin_Activity.this, "user_sex", "女");
					}

					CacheUtils.putString(Quicklogin_Activity.this, "ip", ip);
					CacheUtils.putString(Quicklogin_Activity.this,
							"user_pic", user_pic);
					CacheUtils.putString(Quicklogin_Activity.this,
							"user_mobile", user_mobile);
					CacheUtils.putString(Quicklogin_Activity.this, "user_id",
							user_id);
					CacheUtils.putString(Quicklogin_Activity.this,
							"nick_name", user_name);
					CacheUtils.putString(Quicklogin_Activity.this, "user_isdp", user_isdp);
					CacheUtils.putString(Quicklogin_Activity.this, "iflogin", "1");
					CacheUtils.putString(Quicklogin_Activity.this, "r_token", token);
					// The chat id stored is the same value as the app user id.
					CacheUtils.putString(Quicklogin_Activity.this, "rong_id", user_id);

					// The main screen is opened and this one finished, so back does not return to
					// registration.
					Intent in = new Intent(Quicklogin_Activity.this, PinzhongActivity.class);
					startActivity(in);
					finish();
					Log.i("yang","链接成功");
					if (dialog!=null){
						dialog.dismiss();
					}
				}

				/**
				 * 连接融云失败
				 * @param errorCode 错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.i("yang","链接失败");
					getToken(bean);
				}
			});
		}
	}

	/**
	 * Posts the user id to the token endpoint and reads the new token from the "data" field of the
	 * JSON reply.
	 */
	public void getToken(final LoginBean bean) {
		AjaxParams params = new AjaxParams();
		params.put("userid", bean.data.user_id);
		params.put("appid","YOUR_APP_ID");
		params.put("appselect","YOUR_APP_SELECT");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://petapi.example/index.php?m=Czchat&a=reshtoken",params,new AjaxCallBack<Object>() {
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				try {
					JSONObject jsObj = new JSONObject((String) t);
					String token = jsObj.getString("data");
					// Retry path, traced: connect fails, getToken raises tab from 0 to 1 and calls
					// connect; if that fails too, getToken runs again, finds tab at 1 and shows
					// the failure toast.
					if (tab==0){
						tab++;
						connect(token,bean);
					}else {
						if (dialog!=null){
							dialog.dismiss();
						CustomToast.showToast(Quicklogin_Activity.this, "连接失败,请重新尝试登录", 1500);
						}
					}
				} catch (Exception e) {
					// A reply that is not JSON or lacks "data" ends the login attempt with a
					// failure toast.
					e.printStackTrace();
					if (dialog!=null){
						dialog.dismiss();
					}
					CustomToast.showToast(Quicklogin_Activity.this, "连接失败,请重新尝试登录", 1500);
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况，请检查网络");
				dialog.dismiss();
			}
		});
	}
}
