/*
 * Splash screen that shows the last cached start image, fetches a fresh image URL from the server,
 * and after 2500 ms opens MainActivity and finishes. The URL is stored under advertp so the next
 * launch can display it at once. The delayed GO_HOME message is removed in onStop and posted again
 * in onRestart, so leaving and returning restarts the full delay.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.google.gson.Gson;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 广告页面
 */
public class AdverActivity extends BaseActivity {

	private FinalBitmap bitmap;
	private ImageView iv_adver;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final long SPLASH_DELAY_MILLIS = 2500;
	boolean isFirstIn = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_adver);
		bitmap = FinalBitmap.create(AdverActivity.this);
		init();
		
		// A non-empty cached URL is displayed immediately, and the fetch runs in both branches.
		String qdytp = CacheUtils.getString(AdverActivity.this, "advertp","");
		if(qdytp!=null&&!"".equals(qdytp)){
			bitmap.display(iv_adver, qdytp);
			Log.e("---", "--");
			getStartPicture();
		}else{
			Log.e("++", "++");
			getStartPicture();
		}
	}

	private void init() {
		iv_adver = (ImageView) findViewById(R.id.iv_adver);
		getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// 使用handler让软件在某个时间后执行
		mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Posts GO_HOME again because onStop removed the pending one.
		mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHandler.removeMessages(GO_HOME);
	}

	private void goHome() {
		Intent intent = new Intent(AdverActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * A fresh URL replaces the cache and the shown image only on result "1". Parse errors are
	 * printed, a network failure shows a 1500 ms toast, and the GO_HOME timer runs regardless of
	 * the outcome.
	 */
	public void getStartPicture(){
		AjaxParams params = new AjaxParams();
		params.put("platform", "android");
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://app.server.example/index.php?m=Czupdate&a=getimg", params 
				, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("启动图服务端返回结果", (String)t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String)t, HttpResult.class);
							if(res.getResult().equals("1")){
								JSONObject jsonObject = new JSONObject((String)t);
								String data = jsonObject.getString("data");
								Log.e("qdata==", data);
								if(data!=null){
									CacheUtils.putString(AdverActivity.this, "advertp", data);
									bitmap.display(iv_adver, data);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					CustomToast.showToast(AdverActivity.this, "网络出现状况，请检查网络", 1500);
				}
				});
	}

}
