/*
 * Displays a seller notice: the opener's "title" extra becomes the body text, and the back bar
 * closes the screen.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 卖家通知消息详情：活动/公告通知的正文，由打开者以"title"（通知的主标题）传入。
 */
public class MSTzxxDetaileActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mstzxx_detaile);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_tzxx_back);
		tvContent = (TextView) findViewById(R.id.tv_tzxx_content);
		String title = getIntent().getStringExtra("title");
		// Without the extra, the text view keeps whatever its layout sets.
		if (title != null) {
			tvContent.setText(title);
		}
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
