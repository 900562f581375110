/*
 * Shows three message rows whose arrays lLayRows, tvSubs and tvNums line up with TYPES by index.
 * getServerData fills each row's subtitle and unread badge from data.<type>.notify_title and num.
 * Each row opens the detail page with request code 100. onActivityResult hides one badge for codes
 * 200 and 300 and reloads all counts for any other code.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 卖家消息中心：订单消息(notify_seller)、店铺通知(notify_shopnotice)、预约消息(notify_anishop)三类，
 * 每类显示最新一条和未读数量(Czpush/shopCount)，点击进入MyStoreXxzxDetaileActivity（extra "type"）。
 * 详情页读过消息后返回200（订单消息）或300（店铺通知），对应的未读数随之隐藏。
 */
public class MyStoreXxzxActivity extends BaseActivity {

	/**
	 * This order must match the row, subtitle and badge arrays built in viewInit; reorder them
	 * together.
	 */
	private static final String[] TYPES = { "notify_seller", "notify_shopnotice", "notify_anishop" };

	private RelativeLayout relLayBack;
	private LinearLayout[] lLayRows;
	private TextView[] tvSubs;
	private TextView[] tvNums;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_xxzx);
		context = this;
		viewInit();
		// 进入消息中心后，我是商家页的新消息提示不再显示
		CacheUtils.putString(context, "msissNum", "");
		showDialog();
		getServerData();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msxxzx_back);
		lLayRows = new LinearLayout[] { (LinearLayout) findViewById(R.id.lLay_msxxzx_ddxx),
				(LinearLayout) findViewById(R.id.lLay_msxxzx_dptz), (LinearLayout) findViewById(R.id.lLay_msxxzx_yyxx) };
		tvSubs = new TextView[] { (TextView) findViewById(R.id.tv_msxxzx_ddxx_sub),
				(TextView) findViewById(R.id.tv_msxxzx_dptz_sub), (TextView) findViewById(R.id.tv_msxxzx_yyxx_sub) };
		tvNums = new TextView[] { (TextView) findViewById(R.id.tv_msxxzx_ddxx_num),
				(TextView) findViewById(R.id.tv_msxxzx_dptz_num), (TextView) findViewById(R.id.tv_msxxzx_yyxx_num) };
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (int i = 0; i < TYPES.length; i++) {
			// Copying into a final local gives each anonymous listener its own type.
			final String type = TYPES[i];
			lLayRows[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyStoreXxzxDetaileActivity.class);
					intent.putExtra("type", type);
					startActivityForResult(intent, 100);
				}
			});
		}
	}

	/**
	 * 各类消息的未读数量和最新一条
	 */
	public void getServerData() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czpush&a=shopCount", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("消息中心返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// HttpResult is used only to check the result; the data is read separately
					// with JSONObject.
					if (res.getResult().equals("1")) {
						JSONObject data = new JSONObject((String) t).getJSONObject("data");
						for (int i = 0; i < TYPES.length; i++) {
							// If a type's object or field is missing, the throw ends the loop in
							// the catch below, so rows already updated keep their new values and
							// the rest stay unchanged.
							JSONObject one = data.getJSONObject(TYPES[i]);
							int num = one.getInt("num");
							String title = one.getString("notify_title");
							// An empty title keeps the subtitle already shown.
							if (!"".equals(title)) {
								tvSubs[i].setText(title);
							}
							// The badge appears only for a positive count, for example num 3 shows
							// "3"; 0 hides it.
							if (num > 0) {
								tvNums[i].setText("" + num);
								tvNums[i].setVisibility(View.VISIBLE);
							} else {
								tvNums[i].setVisibility(View.GONE);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog closes after parsing, including after a caught exception.
				cancleDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancleDialog();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {// 订单消息已读
			tvNums[0].setVisibility(View.GONE);
		} else if (resultCode == 300) {// 店铺通知已读
			tvNums[1].setVisibility(View.GONE);
		} else {
			// Any other code, such as the 0 returned when the detail page finishes without setting
			// a result, fetches the counts again.
			getServerData();
		}
	}

}
