/*
 * Shows the list of push messages of one notify type for the logged-in user. onCreate reads the
 * "type" extra, shows a loading dialog and posts the cached user id, that type and the app fields
 * to the server. When the reply's result is "1", flag becomes "1" and the reply's data list, if
 * present, is bound to the list view through MsMessageDdxxAdapter. Closing by the back view or the
 * back key then reports result code 200 for "notify_seller" or 300 for "notify_shopnotice", but
 * only after such a load.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quasalin.app.adapter.MsMessageDdxxAdapter;
import com.quasalin.app.bean.CacheJPushWlBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息详情
 */
public class MyStoreXxzxDetaileActivity extends Activity {

	private RelativeLayout relLayBack;
	private MyListView mlvDdxx;
	// 消息接口回调数据
	private List<CacheJPushWlBean.CacheJPushWL> ddxxData;
	private MsMessageDdxxAdapter ddxxAdapter;
	private LoadingDialog dialog;
	private Context context;
	/**
	 * Holds "1" once the server answered with result "1"; it stays null otherwise, and then
	 * closing the screen sets no result code.
	 */
	private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_xxzx_detaile);
		context = this;
		viewInit();
		// Must be set before getServerData, which sends it as notify_type and also hands it to the
		// adapter; a missing extra leaves it null.
		type = getIntent().getStringExtra("type");

		dialog = new LoadingDialog(context);
		dialog.show();
		// The dialog shown above is dismissed in both the success and failure callbacks.
		getServerData();
	}

	@SuppressLint("CutPasteId")
	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msmsg_ddxx_back);
		mlvDdxx = (MyListView) findViewById(R.id.mlv_msmsg_ddxx_content);
		relLayBack.setOnClickListener(new onclick());
	}

	// 调取服务器接口采集数据
	public void getServerData() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		Log.e("传入的userid", CacheUtils.getString(context, "user_id", ""));
		params.put("notify_type", type);
		Log.e("type=",type);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czpush&a=shopInfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("网络出现状况，请检查网络", (String) t);
				Gson gson = new Gson();
				try {
					// The body is parsed twice: first into HttpResult only to test result, then
					// into the full bean for its data list.
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						flag = "1";
						CacheJPushWlBean bean = gson.fromJson((String) t, CacheJPushWlBean.class);
							if (bean.data != null) {
								ddxxData = bean.data;
								ddxxAdapter = new MsMessageDdxxAdapter(context, ddxxData, type);
								mlvDdxx.setAdapter(ddxxAdapter);
							}

					}
				} catch (Exception e) {
					e.printStackTrace();
					CustomToast.showToast(context, "网络出现状况，请检查网络",
							1500);
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(context, "网络出现状况，请检查网络",
						1500);
			}
		});
	}

	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.relLay_msmsg_ddxx_back:
				// Same rule as onKeyDown: a code is set only when the load succeeded and type
				// matches one of the two known values.
				if(flag!=null&&flag.equals("1")) {
					if (type.equals("notify_seller")) {
						setResult(200);
					}else if (type.equals("notify_shopnotice")){
						setResult(300);
					}
				}
				finish();
				break;
			}
		}

	}
	private String type;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Repeat count 0 limits this to the first event of a held key; returning true consumes the
		// key so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Log.e("手机返回键----","手机返回键----");
			if (flag != null && flag.equals("1")) {
				if (type.equals("notify_seller")) {
					setResult(200);
				}else if (type.equals("notify_shopnotice")){
					setResult(300);
				}
			}
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
