/*
 * Edits a shop's introduction text: the caller passes the current text as the "jianjie" extra,
 * which pre-fills the box when it is not empty. Save returns the typed text under the same key
 * with result code 100, or shows a prompt and stays open if the box is empty; back closes with no
 * result.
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

public class OpenDpinfoJainActivity extends BaseActivity {
	private RelativeLayout relLay_store_back;
	private TextView tv_save;
	private EditText et_xiangxi;
	private String jianjie="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_dp_info_jianjie);
		initview();
		Listen();
	}

	private void initview() {
		// The caller is expected to supply this extra; an empty value leaves the box blank.
		jianjie= getIntent().getStringExtra("jianjie");
		relLay_store_back = (RelativeLayout)findViewById(R.id.relLay_store_back);
		tv_save = (TextView)findViewById(R.id.tv_save);
		et_xiangxi = (EditText)findViewById(R.id.et_xiangxi);
		if (!jianjie.equals("")) {
			et_xiangxi.setText(jianjie);
		}
	}

	private void Listen() {
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a completely empty box is refused; whitespace alone passes.
				if (et_xiangxi.getText().toString().equals("")) {
					ToaUtis.show(OpenDpinfoJainActivity.this, "请您输入店铺简介");
				}else{
					setResult(100, new Intent().putExtra("jianjie", et_xiangxi.getText().toString()));
					finish();
				}
			}
		});
		relLay_store_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
