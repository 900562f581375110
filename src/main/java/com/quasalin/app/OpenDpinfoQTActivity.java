/*
 * Edits five optional shop fields. Each is pre-filled from the extra of the same key when that
 * extra is present and non-empty. Save returns all five under the same keys with result code 300,
 * and back finishes with no result, so the caller can tell the two apart by the code.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OpenDpinfoQTActivity extends BaseActivity  {
	private RelativeLayout relLay_store_back;
	private TextView tv_save;
	private EditText et_tb_name,et_tb_email,et_jd_name,et_jd_email,et_yaoqingma;
	private String tb_name="",tb_email="",jd_name="",jd_email="",yaoqingma="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_dp_info_qt);
		initview();
		Listen();
	}

	private void initview() {
		tb_name = getIntent().getStringExtra("tb_name");
		tb_email = getIntent().getStringExtra("tb_email");
		jd_name = getIntent().getStringExtra("jd_name");
		jd_email = getIntent().getStringExtra("jd_email");
		yaoqingma = getIntent().getStringExtra("yaoqingma");
		relLay_store_back = (RelativeLayout)findViewById(R.id.relLay_store_back);
		tv_save = (TextView)findViewById(R.id.tv_save);
		et_tb_name = (EditText)findViewById(R.id.et_tb_name);
		et_tb_email = (EditText)findViewById(R.id.et_tb_email);
		et_jd_name = (EditText)findViewById(R.id.et_jd_name);
		et_jd_email = (EditText)findViewById(R.id.et_jd_email);
		et_yaoqingma = (EditText)findViewById(R.id.et_yaoqingma);
		// The null checks let the caller omit any of the extras, in which case that box starts
		// blank.
		if (tb_name!=null && !tb_name.equals("")) {
			et_tb_name.setText(tb_name);
		}
		if (tb_email!=null && !tb_email.equals("")) {
			et_tb_email.setText(tb_email);
		}
		if (jd_name!=null && !jd_name.equals("")) {
			et_jd_name.setText(jd_name);
		}
		if (jd_email!=null && !jd_email.equals("")) {
			et_jd_email.setText(jd_email);
		}
		if (yaoqingma!=null && !yaoqingma.equals("")) {
			et_yaoqingma.setText(yaoqingma);
		}
	}

	private void Listen() {
		relLay_store_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is validated: blank boxes come back as empty strings, and the keys match
				// those read in initview so the caller can pass the result straight back in next
				// time.
				Intent in = new Intent();
				in.putExtra("tb_name", et_tb_name.getText().toString());
				in.putExtra("tb_email", et_tb_email.getText().toString());
				in.putExtra("jd_name", et_jd_name.getText().toString());
				in.putExtra("jd_email", et_jd_email.getText().toString());
				in.putExtra("yaoqingma", et_yaoqingma.getText().toString());
				setResult(300, in);
				finish();
			}
		});
	}

}
