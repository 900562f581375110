/*
 * The screen that ends an application flow: leaving it by the back bar or the back key finishes
 * each earlier flow screen whose static instance is still set, and then itself.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

public class ApplyFinishActivity extends BaseActivity {

	private RelativeLayout relLayBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_apply_finish);// 申请完成
		viewInit();
	}

	/**
	 * 初始化
	 */
	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_alyfh_back);// 返回
		// 关闭申请流程中仍打开的页面
		relLayBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each static instance is null-checked because it may not be set when this screen
				// closes, and finish is called only on the ones that are.
				if(RecruitmentActivity.instance != null){
					RecruitmentActivity.instance.finish();
					Log.e("--","--不等于");
				}
				if(PerfectInfoActivity.instance != null){
					PerfectInfoActivity.instance.finish();
				}
				if(StoreTypeActivity.instance != null){
					StoreTypeActivity.instance.finish();
				}
				if(OpendpQIActivity.instance != null){
					OpendpQIActivity.instance.finish();
				}
				if(OpendpinfoActivity.instance != null){
					OpendpinfoActivity.instance.finish();
				}
				ApplyFinishActivity.this.finish();
				
			}
		});
	}

	// 返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key press, so holding the key does not run
		// it again. Returning true consumes the event, so the default back handling does not also
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(RecruitmentActivity.instance != null){
				RecruitmentActivity.instance.finish();
				Log.e("--","--不等于");
			}
			if(PerfectInfoActivity.instance != null){
				PerfectInfoActivity.instance.finish();
			}
			if(StoreTypeActivity.instance != null){
				StoreTypeActivity.instance.finish();
			}
			if(OpendpQIActivity.instance != null){
				OpendpQIActivity.instance.finish();
			}
			if(OpendpinfoActivity.instance != null){
				OpendpinfoActivity.instance.finish();
			}
			this.finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
