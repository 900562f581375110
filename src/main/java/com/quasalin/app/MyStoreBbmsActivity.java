/*
 * Edits the product detail text: the existing text from extra bbmsnr is filled in first, and
 * saving returns the trimmed text as "bbms" with result code 500 and closes the page. Back closes
 * the page without setting a result.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.view.ToaUtis;

/**
 * 宝贝详情：编辑发布宝贝的详情描述（extra "bbmsnr"为已有内容），保存后以结果码500返回 "bbms"。
 */
public class MyStoreBbmsActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvSave;
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_bbms);
		viewInit();
		String bbmsnr = getIntent().getStringExtra("bbmsnr");
		if (bbmsnr != null) {
			etContent.setText(bbmsnr);
		}
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msbbms_back);
		tvSave = (TextView) findViewById(R.id.tv_msbbms_save);
		etContent = (EditText) findViewById(R.id.et_msbbms_content);
		relLayBack.setOnClickListener(new onclick());
		tvSave.setOnClickListener(new onclick());
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_msbbms_back:
				finish();
				break;
			case R.id.tv_msbbms_save:
				String bbms = etContent.getText().toString().trim();
				// Text that is empty after trimming is refused with a toast and the page stays
				// open; return leaves the listener before setResult is reached.
				if ("".equals(bbms)) {
					ToaUtis.show(MyStoreBbmsActivity.this, "请输入宝贝详情");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("bbms", bbms);
				setResult(500, intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
