/*
 * Loads the salon page for the shop id passed as the sid extra into a WebView, with a back button
 * that closes the screen.
 */
package com.quasalin.app.czHuoti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.tencent.smtt.sdk.WebView;

public class SalonActivity extends BaseActivity {

	private RelativeLayout relLay_mystore_back;
	private WebView web_gdel_html;
	private String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_salon);
		
		Intent intent = getIntent();
		sid = intent.getStringExtra("sid");
		
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		web_gdel_html = (WebView) findViewById(R.id.web_gdel_html);

		relLay_mystore_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra puts the text null into the id parameter, because Java string
		// concatenation turns a null reference into "null".
		String url = "http://pet.example/index.php?m=Hfive&a=salon&id=" + sid;
		web_gdel_html.loadUrl(url);
	}
}
