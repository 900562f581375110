/*
 * Edits one shop field chosen by the extra "type". onCreate picks the title and initial value. The
 * save button checks that the trimmed input is not empty, shows the dialog and posts the value
 * through save. Both request callbacks close the dialog. Any result other than "1" shows the
 * server's msg and leaves the page open.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 修改店铺信息的一项（extra "type"）："1" 店铺名称(dpname)、"2" 店铺介绍(dpms)、"5" 支付宝姓名(zfbxm)、
 * "6" 支付宝账号(zfbzh)，原值在同名extra中。保存到服务端(Czdpfb/editdpinfo)后以结果码type×100返回新值：
 * 店铺名称和店铺介绍都放在 "dpname" 下，支付宝姓名/账号放在 "zfbxm"/"zfbzh" 下。
 */
public class MyStoreUpDateDpActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvTitle, tvSave;
	private EditText etContent;
	private Context context;
	/**
	 * The raw extra is sent as the request's type and also chooses the result key and code; values
	 * other than the four handled leave the title empty and no initial text.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_up_date_dp);
		context = this;
		viewInit();
		type = getIntent().getStringExtra("type");
		// This stays null for an unknown type, so the field starts empty; the hint below is built
		// from whatever title text was set.
		String value = null;
		if ("1".equals(type)) {
			tvTitle.setText("店铺名称");
			value = getIntent().getStringExtra("dpname");
		} else if ("2".equals(type)) {
			tvTitle.setText("店铺介绍");
			value = getIntent().getStringExtra("dpms");
		} else if ("5".equals(type)) {
			tvTitle.setText("支付宝姓名");
			value = getIntent().getStringExtra("zfbxm");
		} else if ("6".equals(type)) {
			tvTitle.setText("支付宝账号");
			value = getIntent().getStringExtra("zfbzh");
		}
		etContent.setHint("请输入" + tvTitle.getText().toString());
		if (value != null) {
			etContent.setText(value);
		}
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msupdp_back);
		tvTitle = (TextView) findViewById(R.id.tv_msupdp_title);
		tvSave = (TextView) findViewById(R.id.tv_msupdp_save);
		etContent = (EditText) findViewById(R.id.et_msupdp_content);
		relLayBack.setOnClickListener(new onclick());
		tvSave.setOnClickListener(new onclick());
	}

	/**
	 * 保存店铺信息
	 */
	public void save(final String content) {
		AjaxParams params = new AjaxParams();
		params.put("p_userid", CacheUtils.getString(context, "user_id", ""));
		params.put("type", type);
		params.put("content", content);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czdpfb&a=editdpinfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("修改店铺信息返回结果", (String) t);
				cancleDialog();
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// Only "1" counts as success; parse errors are caught and printed, and the
					// dialog was already closed before parsing.
					if (res.getResult().equals("1")) {
						Intent intent = new Intent();
						if ("5".equals(type)) {
							intent.putExtra("zfbxm", content);
						} else if ("6".equals(type)) {
							intent.putExtra("zfbzh", content);
						} else {
							// Types other than "5" and "6", that is "1" and "2", both return under
							// "dpname".
							intent.putExtra("dpname", content);
						}
						// For example, type "2" gives result code 200; a non-numeric type makes
						// parseInt throw, the catch below handles it, and the page stays open.
						setResult(Integer.parseInt(type) * 100, intent);
						finish();
					} else {
						ToaUtis.show(context, res.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancleDialog();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_msupdp_back:
				finish();
				break;
			case R.id.tv_msupdp_save:
				String content = etContent.getText().toString().trim();
				// Input that is empty after trimming only shows a toast, and no request is sent.
				if ("".equals(content)) {
					ToaUtis.show(context, "请输入" + tvTitle.getText().toString());
					return;
				}
				// The dialog shown here is closed in save's success and failure callbacks.
				showDialog();
				save(content);
				break;
			default:
				break;
			}
		}
	}

}
