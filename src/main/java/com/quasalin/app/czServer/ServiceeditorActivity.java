/*
 * Lets the user edit one text field of a service, either its usage rules or its content, chosen by
 * the "flag" extra. Saving returns the text under the key it arrived with, using result code 2 for
 * rules and 1 for content. The back button finishes without setting a result.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;

/**
 * 商家提供的内容 使用规则编辑界面
 */
public class ServiceeditorActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout relLay_mystore_back;
	private EditText et_content;
	private TextView title,save,jieshao;
	String flag;//flag为1是使用规则，否则是服务内容
	private String os_content,os_rule;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceeditor);
		initview();
	}

	private void initview() {
		// The starting intent must carry extras with a non-null flag, because both initview and
		// onClick call flag.equals.
		Bundle bundle = this.getIntent().getExtras();
		flag=bundle.getString("flag");
		os_content = bundle.getString("os_content");
		os_rule = bundle.getString("os_rule");
		relLay_mystore_back= (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		et_content=(EditText) findViewById(R.id.et_content);
		save=(TextView) findViewById(R.id.save);
		title=(TextView) findViewById(R.id.title);
		jieshao=(TextView) findViewById(R.id.jieshao);

		relLay_mystore_back.setOnClickListener(this);
		save.setOnClickListener(this);
		if(flag.equals("1")){
			title.setText("使用规则");
			et_content.setText(os_rule);
		}else{
			title.setText("服务内容");
			et_content.setHint("例如：宠物洗澡+修箭套餐");
			et_content.setText(os_content);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLay_mystore_back:
			finish();
			break;
		case R.id.save:
			if(flag.equals("1")){
				Intent intent = new Intent();
				intent.putExtra("os_rule", et_content.getText().toString());
				// Result code 2 marks rules and 1 marks content, so the caller can tell which
				// extra key to read.
				setResult(2, intent);
			}else {
				Intent intent = new Intent();
				intent.putExtra("os_content", et_content.getText().toString());
				setResult(1, intent);
			}
			finish();
			break;
		}
	}
}
