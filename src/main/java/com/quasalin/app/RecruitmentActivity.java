/*
 * Keeps a static reference to itself from onCreate until onDestroy, so another page can close it.
 * The apply button opens StoreTypeActivity without finishing this page.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * 商家招募：开店说明，"我要开店"进入开店流程（StoreTypeActivity选择加盟方式）。
 * instance是当前页面，申请提交后ApplyFinishActivity用它关掉本页。
 */
public class RecruitmentActivity extends BaseActivity {

	public static RecruitmentActivity instance = null;
	private RelativeLayout relLayBack;
	private Button btnApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recruitment);
		instance = this;
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_recruit_back);
		btnApply = (Button) findViewById(R.id.btn_recruit_apply);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecruitmentActivity.this, StoreTypeActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only while it still points here, so a newer copy created before
		// this one is destroyed keeps its own reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
