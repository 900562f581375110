/*
 * Shows the wallet balance and the small-change history, and lets the user start a WeChat
 * recharge. onResume reloads both lists, so they refresh every time the page comes back into view.
 * The two requests run independently, and each one updates only its own views. The recharge button
 * checks the entered amount and passes it, with the shared loading dialog and the IWXAPI made in
 * onCreate, to WXRechargeUtils.
 */
package com.quasalin.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.MyPurseLqmxAdapter;
import com.quasalin.app.bean.MyPurseLqmxBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.WXRechargeUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 我的钱包：余额、零钱明细（MyPurseLqmxAdapter），微信充值（WXRechargeUtils）。
 * 余额和明细每次回到本页都重新取，充值到账后就能看到。
 */
public class MyPurseActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvTitle, tvMoney, tvNull;
	private EditText etTotal;
	private Button btnRecharge;
	private ListView lvLqmx;
	private LoadingDialog dialog;
	/**
	 * Created once in onCreate from the WeChat app id and reused for every recharge.
	 */
	private IWXAPI msgApi;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_purse);
		context = this;
		msgApi = WXAPIFactory.createWXAPI(MyPurseActivity.this, "YOUR_WX_APP_ID");
		viewInit();
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			tvTitle.setText(title);
		}
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_purse_back);
		tvTitle = (TextView) findViewById(R.id.tv_purse_title);
		tvMoney = (TextView) findViewById(R.id.tv_purse_money);
		tvNull = (TextView) findViewById(R.id.tv_purse_null);
		etTotal = (EditText) findViewById(R.id.et_purse_total);
		btnRecharge = (Button) findViewById(R.id.btn_purse_recharge);
		lvLqmx = (ListView) findViewById(R.id.lv_purse_lqmx);
		relLayBack.setOnClickListener(new onclick());
		btnRecharge.setOnClickListener(new onclick());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The two calls have no set order: either answer may arrive first, and if both fail, two
		// toasts are shown.
		getMoney();
		getLqmx();
	}

	// 余额
	public void getMoney() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://api.example/index.php?m=Czrecharge&a=balance", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("钱包余额返回结果", (String) t);
				try {
					JSONObject obj = new JSONObject((String) t);
					if (obj.getString("result").equals("1")) {
						// The data.user_money string is shown as it is behind a yuan sign, e.g.
						// "12.50" becomes "￥12.50"; on any other result the previous text stays.
						tvMoney.setText("￥" + obj.getJSONObject("data").getString("user_money"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// No dialog belongs to this request, so a failure only shows the toast and leaves
				// the old balance on screen.
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	// 零钱明细
	public void getLqmx() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://api.example/index.php?m=Czrecharge&a=lqmx", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("零钱明细返回结果", (String) t);
				Gson gson = new Gson();
				// Starts empty, so a failed parse or a result other than "1" still sets an empty
				// adapter and shows tvNull.
				List<MyPurseLqmxBean.GetMyPurse> lqmxData = new ArrayList<MyPurseLqmxBean.GetMyPurse>();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						MyPurseLqmxBean bean = gson.fromJson((String) t, MyPurseLqmxBean.class);
						if (bean.data != null) {
							lqmxData = bean.data;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each answer replaces the adapter, so the list matches the latest reply instead
				// of growing with every resume.
				lvLqmx.setAdapter(new MyPurseLqmxAdapter(context, lqmxData));
				tvNull.setVisibility(lqmxData.size() == 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_purse_back:
				finish();
				break;
			case R.id.btn_purse_recharge:
				String total = etTotal.getText().toString().trim();
				// The amount is trimmed first, so input made only of spaces counts as empty; any
				// other text, numeric or not, goes on to WXRechargeUtils unchanged.
				if ("".equals(total)) {
					CustomToast.showToast(context, "请输入充值金额", 1500);
				} else {
					// The dialog is made on the first recharge and reused after; it is shown
					// before the recharge call and then handed to WXRechargeUtils.
					if (dialog == null) {
						dialog = new LoadingDialog(context);
					}
					dialog.show();
					// 支付方式1为微信
					WXRechargeUtils.wxRecharge(context, total, "1", dialog, msgApi);
				}
				break;
			}
		}
	}

}
