/*
 * Edits one text of the seller's shop. onCreate reads the flag and the current text from the
 * intent, picks the title and hint, and fills in the box. onClick either closes the screen or,
 * when the trimmed text is not empty, shows a loading dialog and calls upload. upload posts the
 * text with the cached user id and the flag. On a result of "1" it returns the new text as the
 * "content" extra with RESULT_OK and finishes; otherwise it only shows the server message.
 */
package com.quasalin.app.czHuoti;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺简介 (flag "1", the shop's dp_desc) or 店铺沙龙 (flag "2", its dp_salon), from
 * MyStoreSetActivity with the current text in "content". Saving sends it to the shop
 * (CzaniShop/editIntroduce) and closes the screen.
 */
public class Upload_Salon_introduction extends BaseActivity implements View.OnClickListener {

	private RelativeLayout relLay_mystore_back;
	private TextView title, save;
	private EditText et_content;
	private LoadingDialog dg;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_upload_salon_introduction);
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		title = (TextView) findViewById(R.id.title);
		save = (TextView) findViewById(R.id.save);
		et_content = (EditText) findViewById(R.id.et_content);
		relLay_mystore_back.setOnClickListener(this);
		save.setOnClickListener(this);

		flag = getIntent().getStringExtra("flag");
		String content = getIntent().getStringExtra("content");
		// Any flag other than "2", a missing one included, gets the introduction title and hint,
		// while upload still sends the flag as received.
		if ("2".equals(flag)) {
			title.setText("店铺沙龙");
			et_content.setHint("请输入店铺沙龙介绍");
		} else {
			title.setText("店铺简介");
			et_content.setHint("请输入店铺简介");
		}
		// A null extra leaves the box empty, so only the hint shows.
		if (content != null) {
			et_content.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLay_mystore_back:
			finish();
			break;
		case R.id.save:
			// The text is trimmed first, so input of only spaces counts as empty and no request is
			// sent.
			if (et_content.getText().toString().trim().equals("")) {
				CustomToast.showToast(this, "内容不能为空", 1000);
				break;
			}
			// The dialog is created on the first save and reused on later ones.
			if (dg == null) {
				dg = new LoadingDialog(this);
			}
			dg.show();
			upload();
			break;
		}
	}

	private void upload() {
		// Trimmed again here, so both the text sent and the text handed back have no outer spaces;
		// it is final so the callback can return it.
		final String content = et_content.getText().toString().trim();
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("flag", flag);
		params.put("content", content);
		new FinalHttp().post("http://pet.example/index.php?m=CzaniShop&a=editIntroduce", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("店铺介绍返回结果", (String) t);
				HttpResult res = new Gson().fromJson((String) t, HttpResult.class);
				CustomToast.showToast(Upload_Salon_introduction.this, res.getMsg(), 1000);
				// Only a result of "1" sets the result and closes the screen; any other result
				// keeps it open with the server message shown.
				if ("1".equals(res.getResult())) {
					Intent intent = new Intent();
					intent.putExtra("content", content);
					setResult(RESULT_OK, intent);
					finish();
				}
				// Runs after finish as well, so the dialog is dismissed on every reply.
				if (dg != null) {
					dg.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dg != null) {
					dg.dismiss();
				}
				CustomToast.showToast(Upload_Salon_introduction.this, "网络出现状况，请检查网络", 1500);
			}
		});
	}
}
