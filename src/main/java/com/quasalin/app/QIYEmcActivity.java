/*
 * Lets the user enter a company name, prefilled from the launching intent's "qymc" extra. Saving
 * rejects an empty name, otherwise it returns the text under "qymc" with result code 400; the back
 * button closes the screen without returning a result.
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

public class QIYEmcActivity extends BaseActivity {
	private RelativeLayout relLay_store_back;
	private TextView tv_save;
	private EditText et_qymc;
	private String qymc = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_dp_qi_mc);
		initview();
		Listen();
	}
	private void initview() {
		qymc = getIntent().getStringExtra("qymc");
		relLay_store_back = (RelativeLayout)findViewById(R.id.relLay_store_back);
		et_qymc = (EditText)findViewById(R.id.et_qymc);
		tv_save = (TextView)findViewById(R.id.tv_save);
		// Shows the earlier value only when it is not empty.
		if(!qymc.equals("")){
			et_qymc.setText(qymc);
		}
	}

	private void Listen() {
		/**
		 * 点击保存
		 */
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty name is rejected; whitespace-only text passes this check.
				if(et_qymc.getText().toString().equals("")){
					ToaUtis.show(QIYEmcActivity.this, "请您输入企业名称");
				}else{
					Intent in = new Intent();
					in.putExtra("qymc", et_qymc.getText().toString());
					setResult(400, in);
					finish(); 
				}
				
			}
		});
		/**
		 * 点击返回
		 */
		relLay_store_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
