/*
 * Requests the agreement once on create. On result "1" it puts data.title and data.content into
 * the two text views; otherwise the texts stay as the layout set them. No loading dialog is shown,
 * and a network failure only shows a toast.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.utils.CustomToast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 用户注册协议：登录、注册、绑定手机的页面都可以打开，协议正文从服务端取。
 */
public class RegistAgreementActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvTitle, tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist_agreement);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_agreement_back);
		tvTitle = (TextView) findViewById(R.id.tv_agreement_title);
		tvContent = (TextView) findViewById(R.id.tv_agreement_content);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getAgreement();
	}

	public void getAgreement() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		// Only appid and appselect are posted; no user id is sent.
		new FinalHttp().post("http://api.example/index.php?m=Czreg&a=agreement", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("注册协议返回结果", (String) t);
				try {
					JSONObject obj = new JSONObject((String) t);
					// The result is compared as a string, and any parse error is caught, leaving
					// both views unchanged.
					if (obj.getString("result").equals("1")) {
						JSONObject data = obj.getJSONObject("data");
						tvTitle.setText(data.getString("title"));
						tvContent.setText(data.getString("content"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(RegistAgreementActivity.this, "网络出现状况，请检查网络", 1500);
			}
		});
	}

}
