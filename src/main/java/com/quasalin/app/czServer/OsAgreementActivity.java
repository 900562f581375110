/*
 * Shows the service agreement as a web page in a custom WebView with JavaScript enabled, under a
 * bar whose back button closes the screen.
 */
package com.quasalin.app.czServer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.view.CustWebView;

/**
 * 服务协议: the service agreement page, the one Service_Auth also shows before it submits.
 */
public class OsAgreementActivity extends BaseActivity {

	private RelativeLayout relLay_mystore_back;
	private CustWebView mCustWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_os_agreement);
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		mCustWebView = (CustWebView) findViewById(R.id.wb_agreement_content);
		// JavaScript is switched on before loadUrl, so the page's scripts run from the first load.
		mCustWebView.getSettings().setJavaScriptEnabled(true);
		// The scroll bars are drawn over the content inside the padding, so they take no layout
		// width.
		mCustWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mCustWebView.loadUrl("http://apijk.petshop.example/index.php?m=Hfive&a=fwxy");

		relLay_mystore_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
