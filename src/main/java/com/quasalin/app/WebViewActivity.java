/*
 * Shows a web page whose URL comes from the launching Intent in a WebView with JavaScript enabled.
 * Links open inside the same view, and after each page loads, a script hides several page sections
 * by CSS selector. A JsToJava object exposed as "stub" lets page scripts pass a string, which is
 * logged. The back area and the close button both finish the activity.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebViewActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvTitle;
	private WebView webView;
	private Button btn_guan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_view);
		viewInit();
		getParam();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_web_back);
		tvTitle = (TextView) findViewById(R.id.txt_title);
		webView = (WebView) findViewById(R.id.webView);
		btn_guan=(Button) findViewById(R.id.btn_guan);

		// Page scripts reach this object as stub.jsMethod(...); on API 17 and later only methods
		// annotated @JavascriptInterface can be called.
		webView.addJavascriptInterface(new JsToJava(), "stub");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;

			}
			

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				Log.e( "--","--+");
				// 隐藏网页自带的头部、底部和商店区块
				webView.loadUrl("javascript:document.querySelector('.top').style.display = 'none'," +
						"document.querySelector('.foot_gl').style.display = 'none'," +
						"document.querySelector('#foot').style.display = 'none'," +
						"document.querySelector('.shop1').style.display = 'none'," +
						"document.querySelector('.shop2').style.display = 'none'," +
						"document.querySelector('.shop3').style.display = 'none'," +
						"document.querySelector('.serach').style.display = 'none'");
			}

		});

		// JavaScript is enabled before getParam loads the first URL, so both the page's scripts
		// and the hiding script can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		relLayBack.setOnClickListener(new onclick());
		btn_guan.setOnClickListener(new onclick());

	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_web_back:
				finish();
				break;
			case R.id.btn_guan:
				finish();
				break;
			default:
				break;
			}
		}
	}

	public void getParam() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
		webView.loadUrl(url);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView releases its native resources when the screen closes.
		if(webView != null)
		webView.destroy();
	}

	/**
	 * JavaScript调用android的方法
	 */
	private class JsToJava {
		@JavascriptInterface
		public void jsMethod(String paramFromJS) {
			Log.e("CDH", "222");
			System.out.println("js返回结果" + paramFromJS);
		}
}
}
