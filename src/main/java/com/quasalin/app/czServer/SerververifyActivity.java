/*
 * Acts as a static confirmation screen: it only lays out the page and closes itself from either of
 * its two controls, and it returns no result to the screen that opened it.
 */
package com.quasalin.app.czServer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;

/**
 * 服务认证已提交: shown once Czserve/addApprove has taken the certification; it waits for review
 * (its state shows on MSAuthVerifyActivity).
 */
public class SerververifyActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout relLay_verify_back;
	private Button bt_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serververify);
		relLay_verify_back = (RelativeLayout) findViewById(R.id.relLay_verify_back);
		bt_finish = (Button) findViewById(R.id.bt_finish);
		relLay_verify_back.setOnClickListener(this);
		bt_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back bar and the finish button share one case, so both just close the screen; a
		// click on any other view does nothing.
		switch (v.getId()) {
		case R.id.relLay_verify_back:
		case R.id.bt_finish:
			finish();
			break;
		}
	}
}
