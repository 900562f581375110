/*
 * Menu screen for the shop's goods section: the back row closes it, one row opens
 * MyStoreManageActivity and another opens MSActiveMangerActivity.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

public class MSGoodsManagerActivity extends BaseActivity {
	private RelativeLayout rellayBack;
	private RelativeLayout llaySpgl,llayHtgl,lLay_msbbhome_ysht;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msgoods_manager);
		viewInit();
	}
	public void viewInit() {
		rellayBack = (RelativeLayout) findViewById(R.id.relLay_msbbhome_back);
		llaySpgl = (RelativeLayout) findViewById(R.id.lLay_msbbhome_spgl);
		llayHtgl = (RelativeLayout) findViewById(R.id.lLay_msbbhome_htgl);
		lLay_msbbhome_ysht = (RelativeLayout) findViewById(R.id.lLay_msbbhome_ysht);
		// This row is hidden and gets no listener, so it has no action here.
		lLay_msbbhome_ysht.setVisibility(View.GONE);

		rellayBack.setOnClickListener(new onclick());
		llaySpgl.setOnClickListener(new onclick());
		llayHtgl.setOnClickListener(new onclick());
	}

	/**
	 * One listener class serves all three rows, switching on view id; ids without a case are
	 * ignored.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 关闭
			case R.id.relLay_msbbhome_back:
				finish();
				break;
			// 商品管理
			case R.id.lLay_msbbhome_spgl:
				Intent intent = new Intent(MSGoodsManagerActivity.this, MyStoreManageActivity.class);
				startActivity(intent);
				break;
			// 活动管理
			case R.id.lLay_msbbhome_htgl:
				Intent itActive = new Intent(MSGoodsManagerActivity.this, MSActiveMangerActivity.class);
				startActivity(itActive);
				break;
			}
		}
	}
}
