/*
 * Shows a server page for the category id passed in the "catId" extra, inside a WebView with
 * JavaScript and file access on. viewInit configures the WebView before getParam loads the URL,
 * and the back bar closes the screen.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class CjflDetaileActivity extends BaseActivity {
	private RelativeLayout relLayBack;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cjfl_detaile);
		viewInit();
		getParam();
	}
	public void viewInit(){
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_clfydel_back);
		webView = (WebView) findViewById(R.id.web_clfydel_content);
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		 settings.setLoadsImagesAutomatically(true);
			settings.supportMultipleWindows();
			settings.setLoadsImagesAutomatically(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			settings.setAllowFileAccess(true);
			webView.getSettings().setAppCacheEnabled(true);
			// LOAD_NO_CACHE makes the WebView fetch the page from the network each time rather
			// than reuse a cached copy.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		relLayBack.setOnClickListener(new onclick());
	}
	public void getParam(){
		// If the extra is missing, catid is null and string concatenation puts the text "null"
		// into the id parameter.
		String catid=getIntent().getStringExtra("catId");
		String url="https://api.service.example/index.php?m=Hfive&a=problem&id="+catid;
		webView.loadUrl(url);
	}
	/**
	 * Handles only the back bar, which closes the activity.
	 */
	class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_clfydel_back:
				finish();
				break;
			default:
				break;
			}
		}
		
	}
}
