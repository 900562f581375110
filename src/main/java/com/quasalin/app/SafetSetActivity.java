/*
 * Sets the static intance in onCreate and clears it on destroy, so another page can close this
 * one. onResume rereads the cached mobile number each time the page is shown. The two rows open
 * UpdatePssdActivity and UdpMobileActivity without finishing this page.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.utils.CacheUtils;

/**
 * 安全设置：显示绑定的手机号，进入修改密码、更换手机号。intance是当前的页面，
 * 修改密码成功后UpdatePssdActivity用它关掉本页。
 */
public class SafetSetActivity extends BaseActivity {

	public static SafetSetActivity intance = null;
	private RelativeLayout relLayBack;
	private LinearLayout lLayPssd, lLayMobile;
	private TextView tvMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_safet_set);
		intance = this;
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_safe_back);
		lLayPssd = (LinearLayout) findViewById(R.id.lLay_safe_pssd);
		lLayMobile = (LinearLayout) findViewById(R.id.lLay_safe_mobile);
		tvMobile = (TextView) findViewById(R.id.tv_safe_mobile);
		relLayBack.setOnClickListener(new onclick());
		lLayPssd.setOnClickListener(new onclick());
		lLayMobile.setOnClickListener(new onclick());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更换手机号后回到本页时显示新的号码
		tvMobile.setText(CacheUtils.getString(this, "user_mobile", ""));
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only while it still points here, so a newer copy keeps its own
		// reference.
		if (intance == this) {
			intance = null;
		}
		super.onDestroy();
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_safe_back:
				finish();
				break;
			case R.id.lLay_safe_pssd:
				Intent itPssd = new Intent(SafetSetActivity.this, UpdatePssdActivity.class);
				startActivity(itPssd);
				break;
			case R.id.lLay_safe_mobile:
				Intent itMobile = new Intent(SafetSetActivity.this, UdpMobileActivity.class);
				startActivity(itMobile);
				break;
			}
		}
	}

}
