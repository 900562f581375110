/*
 * Runs the login screen, which has two modes: phone plus password, and phone plus SMS code.
 * Tapping the register link switches modes, and the `flag` field and the link's own text both
 * record the current mode. Password login posts an MD5 hash of the password. Quick login first
 * checks the SMS code with `chechcode` and only then calls `quicklogin`. When either login returns
 * result "1", `connect` uses the returned token to connect to RongIM, caches the user profile and
 * `r_token`, and closes the screen. If that connection fails, `getToken` fetches a new token and
 * retries once. `onResume` closes the screen whenever `r_token` is already cached.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.quasalin.app.Archives.PinzhongActivity;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.LoginBean;
import com.quasalin.app.utils.Basemethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.RSAUtil;
import com.quasalin.app.utils.VerifyUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText edtTxtUserName;
	private EditText edtTxtPssd;
	private Button btnLogin;
	private ImageView imgBack;
	private TextView tvForgetPssd;// 忘记密码
	private TextView tvRegist;
	/**
	 * Countdown for resending the SMS code. A new timer is created on each send request, and it is
	 * cancelled on a mode switch, on a failed send and in `onDestroy`.
	 */
	private MyCount mc;
	private TextView tvAgreement;
	private UMShareAPI mShareAPI;
	private IWXAPI api;
	private ImageView ivWx;
	private TextView weizhuce;
	/**
	 * Created lazily on the first login tap that passes validation and shared by every request
	 * callback, which dismiss it when they finish.
	 */
	private LoadingDialog dialog;
	/**
	 * JPush registration ID. It is cached under "device_token" and sent as "pushid" by both login
	 * requests, but only when it is non-null.
	 */
	private String device_id;
	/**
	 * Set to the most recently created instance in `onCreate` and never cleared in this class.
	 */
	public static LoginActivity instance;
	
	/**
	 * Counts token refreshes. `getToken` reconnects only while this is 0 and never resets it, so
	 * one instance retries the RongIM connection at most once.
	 */
	private int tab=0;
	
	//标识切换登录方式
	private boolean flag=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);// 初始化 JPush
		JPushInterface.getRegistrationID(getApplicationContext());
		// The ID is read right after `init`. The null checks in the login methods are the only
		// guard on its value.
		device_id = JPushInterface
				.getRegistrationID(getApplicationContext());
		System.out.println("设备号---"+device_id);
		// Android requires window features to be requested before `setContentView`, so this call
		// cannot move below the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_xiu);
		CacheUtils.putString(this, "device_token",device_id);
		instance=this;
		viewInit();
		initWX();
	}
	
	
	


	@Override
	public void onResume() {
		super.onResume();
		Log.e("登陆页面onResume", "ooooo");
		// `r_token` is written only after a successful RongIM connect. If it is present when the
		// screen returns to the foreground, the user is already logged in and the screen closes
		// itself.
		String reqtoken=CacheUtils.getString(this, "r_token", "");
		Log.i("zml", reqtoken);
		if (reqtoken!=null && !"".equals(reqtoken)) {
			finish();
		}
	}
	

	/**
	 * 初始化微信sdk
	 */
	private void initWX() {
		// 实例化IWXAPI
		api = WXAPIFactory
				.createWXAPI(this, null);
		// 给winxin注册appid
		api.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Each view gets its own `onclick` instance, and every instance dispatches on the view id, so
	 * the number of instances makes no difference.
	 */
	public void viewInit() {
		edtTxtUserName = (EditText) findViewById(R.id.edtTxt_login_username);
		edtTxtPssd = (EditText) findViewById(R.id.edtTxt_login_pssword);
		btnLogin = (Button) findViewById(R.id.btn_login_sure);
		imgBack = (ImageView) findViewById(R.id.txt_login_cancle);
		tvForgetPssd = (TextView) findViewById(R.id.txt_login_forgetpssd);
		tvAgreement = (TextView) findViewById(R.id.txt_login_xieyi);
		tvRegist = (TextView) findViewById(R.id.txt_login_regist);
		weizhuce=(TextView) findViewById(R.id.weizhuce);
		ivWx = (ImageView) findViewById(R.id.iv_login_wx);
		imgBack.setOnClickListener(new onclick());
		tvForgetPssd.setOnClickListener(new onclick());
		tvRegist.setOnClickListener(new onclick());
		btnLogin.setOnClickListener(new onclick());
		ivWx.setOnClickListener(new onclick());
		tvAgreement.setOnClickListener(new onclick());
	}

	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.txt_login_cancle:
				// Cancelling sets "iflogin" to "1", the same value the back key and a successful
				// connect write.
				CacheUtils.putString(LoginActivity.this, "iflogin", "1");
				LoginActivity.this.finish();
				break;
			// Both modes first require a non-empty phone number that passes
			// `VerifyUtils.checkPhone`. Each failed check breaks out of the switch before the
			// dialog is shown.
			case R.id.btn_login_sure:
				Log.i("yang", "点击登陆");
				//通过 !flag 来判断是快速登陆还是密码登录
				if (edtTxtUserName.getText().toString().equals("")) {
					CustomToast.showToast(LoginActivity.this, "手机号不能为空",
							1000);
					break;
				}
				if (!VerifyUtils.checkPhone(edtTxtUserName.getText().toString())) {
					CustomToast.showToast(LoginActivity.this, "手机号格式不正确",
							1000);
					break;
				}
				// In password mode (`flag` true) the password must have at least 6 characters, so
				// "12345" is rejected with a toast and "123456" goes on to `userLogin`.
				if (flag) {
					if (edtTxtPssd.getText().toString().equals("")) {
						CustomToast.showToast(LoginActivity.this, "密码不能为空",
								1000);
						break;
					}
					if (edtTxtPssd.getText().toString().length()<6) {
						CustomToast.showToast(LoginActivity.this, "密码长度不能小于6位",
								1000);
						break;
					}
				Log.i("yang", "准备登陆方法");
				userLogin();
				}else {
					if (edtTxtPssd.getText().toString().equals("")) {
						CustomToast.showToast(LoginActivity.this, "验证码不能为空",
								1000);
						break;
					}
					// Quick login is two requests in sequence. `chechcode` verifies the code, and
					// only a status of "1" goes on to `quicklogin`.
					chechcode();
					Log.i("yang", "准备快速登陆方法");
				}
				// The dialog is shown after the request has been sent. Because the callbacks run
				// later on the main thread, it is already visible when they dismiss it.
				if (dialog == null) {
					dialog = new LoadingDialog(LoginActivity.this);
				}
				dialog.show();
				break;
			case R.id.txt_login_regist:
				// The link's text decides the mode. Code mode shows the input unmasked, renames
				// the second link to "获取验证码", and shows the agreement views.
				edtTxtPssd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				if (tvRegist.getText().toString()
						.equals("手机号快捷登录/注册")) {
					flag=false;
					tvForgetPssd.setText("获取验证码");
					edtTxtPssd.setHint("请输入验证码");
					edtTxtPssd.setText("");
					tvRegist.setText("账号密码登录");
					weizhuce.setVisibility(View.VISIBLE);
					tvAgreement.setVisibility(View.VISIBLE);
				} else if (tvRegist.getText().toString().equals("账号密码登录")){
					// Going back to password mode restores masking, clears the field and hides the
					// agreement views.
					edtTxtPssd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					flag=true;
					tvForgetPssd.setText("找回密码");
					edtTxtPssd.setHint("请输入密码");
					edtTxtPssd.setText("");
					tvRegist.setText("手机号快捷登录/注册");
					weizhuce.setVisibility(View.GONE);
					tvAgreement.setVisibility(View.GONE);
				}

				// Switching modes stops any running countdown. The second link's text has already
				// been replaced above, so no stale "秒后重发" label stays behind.
				if (mc!=null) {
					mc.cancel();
				}
				tvForgetPssd.setClickable(true);
				break;
			case R.id.txt_login_forgetpssd:
				// This link does two jobs. In password mode it opens `FindPssdActivity`. In code
				// mode it requests an SMS code. While the countdown runs, its text matches neither
				// branch and the link is unclickable.
				if (tvForgetPssd.getText().toString().equals("找回密码")) {
					//找回密码功能,跳转到找回得密码页面
					Intent itForgetPssd = new Intent(LoginActivity.this,
							FindPssdActivity.class);
					startActivity(itForgetPssd);
				}else if (tvForgetPssd.getText().toString().equals("获取验证码")) {
					if (edtTxtUserName.getText().toString().equals("")) {
						CustomToast.showToast(LoginActivity.this, "手机号不能为空",
								1000);
						break;
					}
					if (!VerifyUtils.checkPhone(edtTxtUserName.getText().toString())) {
						CustomToast.showToast(LoginActivity.this, "手机号格式不正确",
								1000);
						break;
					}
					// A 60-second countdown ticking every 1000 ms. It starts before the request so
					// the link is disabled at once, and `getCodeMethod` cancels it again if the
					// send fails.
					mc = new MyCount(60000, 1000);
					mc.start();
					tvForgetPssd.setClickable(false);
					
					getCodeMethod();
				}
				Log.e("---dianji", "dianji");
				break;

			case R.id.iv_login_wx:// 点击微信登录
				// Starts WeChat OAuth through the UMeng library. The result arrives in
				// `umAuthListener` after `onActivityResult` forwards it to `mShareAPI`.
				mShareAPI = UMShareAPI.get(LoginActivity.this);
				mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN,
						umAuthListener);
				break;

			case R.id.txt_login_xieyi://注册协议
				Intent intent = new Intent(LoginActivity.this,
						RegistAgreementActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		}

	}
	/**
	 * 发送网络请求
	 * 快速登陆
	 */
	public void quicklogin(){
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("user_mobile", edtTxtUserName.getText().toString());
		params.put("user_code", edtTxtPssd.getText().toString());
		// 传一个激光推送的参数
		if (device_id!=null) {
			params.put("pushid", device_id);
			Log.e("device_id", device_id);
		}
		params.put("device", "android");
		FinalHttp fh = new FinalHttp();
		fh.post("http://app.example/index.php?m=Czquicklogin&a=login", params, new AjaxCallBack<Object>() {
			 public void onSuccess(Object t) {
				super.onSuccess(t);
				// The response is cast to `String` and read as JSON. Result codes are "1" success,
				// "2" wrong account or password, "4" wrong SMS code and "5" login failed; any
				// other code only dismisses the dialog.
				Log.e("注册返回结果",(String) t);
				Gson gson=new Gson();
				HttpResult res=gson.fromJson((String) t, HttpResult.class);
				String result=res.result;
				String msg=res.msg;
				
				if (result.equals("2")) {
					CustomToast.showToast(LoginActivity.this, "账号或密码错误", 1000);
				}else if (result.equals("1")) {
					// The same JSON is parsed a second time as `LoginBean` to reach its `data`
					// section. If `data` is null, nothing further happens.
					LoginBean bean=gson.fromJson((String) t,LoginBean.class);
					if (bean.data!=null) {
						String user_token=bean.data.user_token;
						connect(user_token,bean,bean.data.user_isPetFile);
					}
				}else if (result.equals("4")) {//验证码错误
					CustomToast.showToast(LoginActivity.this, "短信验证码错误", 1000);
				}else if (result.equals("5")) {//登录失败
					CustomToast.showToast(LoginActivity.this, "登录失败", 1000);
				}
				// Runs for every result code, including "1", so on quick login the dialog closes
				// before `connect` has finished.
				dialog.dismiss();
			}
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(LoginActivity.this, "网络出现状况，请检查网络", 1000);
			};
		});

	}
	/**
	 * 发送验证码之后在判断验证码是否正确
	 */
	private void chechcode() {
		// The signature from `BaseMethod.sign` is computed over the same phone and code values
		// that are posted next to it.
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("phone", edtTxtUserName.getText().toString());
		map.put("code", edtTxtPssd.getText().toString());
		AjaxParams params = new AjaxParams();
		params.put("phone",edtTxtUserName.getText().toString());
		params.put("code",edtTxtPssd.getText().toString());
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://app.example/index.php?m=Public&a=CheckSmsCode", params, new AjaxCallBack<Object>() {
			 public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "验证短信接口:"+o.toString());
				try {
					JSONObject obj=new JSONObject(o.toString());
					// On status "1" the dialog stays up, and the `quicklogin` callback dismisses
					// it. On any other status the server's "msg" text is shown for 2000 ms.
					if (obj.getString("status").equals("1")) {
						quicklogin();
					}else {
						dialog.dismiss();
						CustomToast.showToast(LoginActivity.this, obj.getString("msg"), 2000);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
			};
		});
	}
	/**
	 * 获取短信验证码
	 */
	public void getCodeMethod() {
		AjaxParams params = new AjaxParams();
		params.put("phone", edtTxtUserName.getText().toString());
		// The "sign" value is the phone number's bytes encrypted with the RSA public key built
		// from `BaseMethod.GY`.
		params.put("sign",RSAUtil.encryptDataByPublicKey(edtTxtUserName.getText()
				.toString().getBytes(),RSAUtil.keyStrToPublicKey(BaseMethod.GY)));
		
		FinalHttp fh = new FinalHttp();
		fh.post("http://app.example/index.php?m=Public&a=SendSmsCode", params, new AjaxCallBack<Object>() {
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("发送验证码服务端返回结果", (String) t);
				try {
					JSONObject obj=new JSONObject(t.toString());
					if (obj.getString("status").equals("1")) {
						CustomToast.showToast(LoginActivity.this,
								"验证码已发送到您的手机，请注意查收", 2000);
					}else {
						CustomToast.showToast(LoginActivity.this,
								"验证码发送失败，请稍候再试", 2000);
						// If the server rejects the send, the countdown stops and the link is
						// reset right away so the user can ask again.
						if (mc!=null) {
							mc.cancel();
							tvForgetPssd.setText("获取验证码");
							tvForgetPssd.setClickable(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On a network failure the link is made clickable again even when no timer exists.
				if (mc!=null) {
					mc.cancel();
					tvForgetPssd.setText("获取验证码");
				}
				tvForgetPssd.setClickable(true);
				CustomToast.showToast(LoginActivity.this, "网络出现状况，请检查网络",
						1000);
			};
		});
	}

	/**
	 * 获取授权回调
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {

		/**
		 * @desc 授权开始的回调
		 * @param platform
		 *            平台名称
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		/**
		 * @desc 授权成功的回调
		 * @param platform
		 *            平台名称
		 * @param action
		 *            行为序号，开发者用不上
		 * @param data
		 *            用户资料返回
		 */
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// A successful authorization only shows a toast and logs the returned map. No login
			// request is sent from here.
			Toast.makeText(getApplicationContext(), "Authorize succeed",
					Toast.LENGTH_SHORT).show();
			Log.e("返回wx信息data==", data+"");
		}

		/**
		 * @desc 授权失败的回调
		 * @param platform
		 *            平台名称
		 * @param action
		 *            行为序号，开发者用不上
		 * @param t
		 *            错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "Authorize fail",
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * @desc 授权取消的回调
		 * @param platform
		 *            平台名称
		 * @param action
		 *            行为序号，开发者用不上
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "Authorize cancel",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** attention to this below ,must add this **/
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 账号密码登录
	 */
	public void userLogin() {
		Log.i("yang", "进入登陆方法");
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("user_mobile", edtTxtUserName.getText().toString());
		// The password is posted as its MD5 hash from `Basemethod.getMd5Value`, never as typed.
		String pssd = Basemethod.getMd5Value(edtTxtPssd.getText().toString());
		params.put("user_pass", pssd);
		// 传一个激光推送的参数
		if (device_id!=null) {
			params.put("pushid", device_id);
			Log.e("device_id", device_id);
		}
		FinalHttp fh = new FinalHttp();
		fh.post("https://app.example/index.php?m=Czreg&a=login", params, new AjaxCallBack<Object>() {
			public void onStart() {
				super.onStart();
				Log.i("yang", "登陆方法运行");
			}

			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				Log.i("yang", "登陆方法加载中" + count + "|" + current);
			}

			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("zml", "登陆方法返回结果："+t.toString());
				Gson gson=new Gson();
				HttpResult res=gson.fromJson((String) t, HttpResult.class);
				String result=res.result;
				String msg=res.msg;
				// Result "1" hands off to `connect`, which dismisses the dialog after RongIM
				// connects. "3" means wrong credentials, "4" means the user does not exist, and
				// any other code shows the server's `msg`.
				if (result.equals("1")) {
					try {
						LoginBean bean=gson.fromJson((String) t,LoginBean.class);
						if (bean.data!=null) {
							String user_token=bean.data.user_token;
							connect(user_token,bean,bean.data.user_isPetFile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else if (result.equals("3")) {
					CustomToast.showToast(LoginActivity.this, "用户名或密码不正确，密码请注意大小写", 1000);
					dialog.dismiss();
				}else if(result.equals("4")){
					CustomToast.showToast(LoginActivity.this, "用户不存在", 1000);
					dialog.dismiss();
				}else {
					CustomToast.showToast(LoginActivity.this, msg, 1000);
					dialog.dismiss();
				}
				
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("yang", "网络出现状况");
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(LoginActivity.this, "网络出现状况，请检查网络", 1000);
			}

		});
	}

	/**
	 * The back key also writes "iflogin" = "1" before finishing, and the event is still passed on
	 * to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CacheUtils.putString(LoginActivity.this, "iflogin", "1");
			this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}
	//倒计时
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the link returns to "获取验证码" and can be tapped again.
			tvForgetPssd.setText("获取验证码");
			tvForgetPssd.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division gives whole seconds. For example, 45800 ms left gives 45 and shows
			// "45秒后重发".
			tvForgetPssd.setText(millisUntilFinished / 1000 + "秒后重发");

		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further ticks from writing to this screen's views after it is
		// destroyed.
		if (mc!=null) {
			mc.cancel();
		}
		tvForgetPssd.setClickable(true);
		super.onDestroy();
	}
	/**
	 * The first entry of `imgprefix` is cached as "ip". The connection is attempted only when the
	 * current process name equals the package name; in any other process this method does nothing.
	 */
	private void connect(final String token, final LoginBean bean, final String user_isPetFile) {
		//将头像等用户信息存到本地
		final String ip=bean.data.imgprefix.get(0);
		final String user_id=bean.data.user_id;
		final String user_mobile=bean.data.user_mobile;
		final String user_pic=bean.data.user_pic;
		final String user_sex=bean.data.user_sex;
		final String user_name=bean.data.user_name;
		final String user_isdp = bean.data.user_isdp;
		Log.i("yang", "连接1");
		if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
			Log.i("yang", "连接2");
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
					Log.i("yang", "链接失败");
					// A rejected token goes to `getToken`, which may call back into `connect`
					// once, limited by `tab`.
					getToken(bean);// 重新获取token
				}

				@Override
				public void onSuccess(String userid) {
					// Sex "1" is cached as 男 and "2" as 女. Any other value, or null, leaves the
					// earlier cached value in place.
					if (user_sex!=null && user_sex.equals("1")) {
						CacheUtils.putString(LoginActivity.this, "user_sex","男");
					}else if (user_sex!=null&& user_sex.equals("2")) {
						CacheUtils.putString(LoginActivity.this, "user_sex","女");
					}
					CacheUtils.putString(LoginActivity.this, "ip",ip);
					CacheUtils.putString(LoginActivity.this, "user_pic",user_pic);
					CacheUtils.putString(LoginActivity.this, "user_mobile",user_mobile);
					CacheUtils.putString(LoginActivity.this, "user_id",user_id);
					CacheUtils.putString(LoginActivity.this, "nick_name",user_name);
					CacheUtils.putString(LoginActivity.this, "user_isdp",user_isdp);
					//登录后将本地标识改为1
					CacheUtils.putString(LoginActivity.this, "iflogin", "1");	
					// Writing `r_token` is what makes a later `onResume` close this screen without
					// logging in again.
					CacheUtils.putString(LoginActivity.this, "r_token", token);
					CacheUtils.putString(LoginActivity.this, "rong_id", user_id);
					LoginActivity.this.finish();
					// The screen closes first. When `user_isPetFile` is "0`, `PinzhongActivity` is
					// started as the next screen.
					if (user_isPetFile.equals("0")) {
						Intent in=new Intent(LoginActivity.this,PinzhongActivity.class);
						startActivity(in);
					}
					Log.i("yang", "链接成功");
					if (dialog!=null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.i("yang", "链接失败");
					// A connection error takes the same path as a rejected token: fetch a new
					// token and possibly retry.
					getToken(bean);// 重新获取token
				}

			});
		}
	}

	/**
	 * 重新获取新的TOKEN
	 * 
	 */
	public void getToken(final LoginBean bean) {
		AjaxParams params = new AjaxParams();
		params.put("userid",bean.data.user_id);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://app.example/index.php?m=Czchat&a=reshtoken", params, new AjaxCallBack<Object>() {
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson=new Gson();
					try {
						JSONObject object=new JSONObject((String) t);
						// The new token is read from the response's "data" field. A missing field
						// or invalid JSON goes to the catch block.
						String token=object.getString("data");
						// The first refresh (`tab` 0 → 1) reconnects. A second failure of
						// `connect` lands in the else branch, so the sequence is connect, fail,
						// refresh, connect, fail, refresh, error message.
						if (tab==0) {
							tab++;
							connect(token,bean,bean.data.user_isPetFile);
						}else {
							if (dialog != null) {
								dialog.dismiss();
								CustomToast.showToast(LoginActivity.this, "连接失败,请重新尝试登录", 1500);
							}
						}
						
					} catch (Exception e) {
						// A parse failure dismisses the dialog if it exists and always shows the
						// retry message.
						e.printStackTrace();
						if (dialog != null) {
							dialog.dismiss();
						}
						CustomToast.showToast(LoginActivity.this, "连接失败,请重新尝试登录", 1500);
					}
				
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况，请检查网络");
				dialog.dismiss();
			};
		});

	}
}
