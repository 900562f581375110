/*
 * Shows the saved-businesses web page for the cached user inside a WebView. It builds a URL that
 * passes the user id along with the page to open, then loads it once viewInit has set JavaScript
 * and link handling. The back bar closes the screen.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.quasalin.app.utils.CacheUtils;

/**
 * 收藏商家
 * */
public class CollectBusinessActivity extends BaseActivity {
	private RelativeLayout relLayBack;
	private WebView webView;
	private String url,userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collect_business);
		viewInit();
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void viewInit(){
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_cstore_back);
		relLayBack.setOnClickListener(new onclick());
		// CacheUtils is asked for a default of "", so userid becomes the cached id or an empty
		// string.
		if(CacheUtils.getString(this, "user_id", "")!=null){
			userid=CacheUtils.getString(this, "user_id", "");
		}
		if(userid!=null){
			// The page URL carries the user id and, in its url parameter, the target member page.
			url="https://www.service.example/index/index.php?m=Index&a=useryz&userid="+userid+"&url=https://www.service.example/index/index.php/Member/sczs1";
		}
		webView=(WebView) findViewById(R.id.wb_collect_bussiness);
		// Returning true after loading the link here keeps every navigation inside this WebView
		// instead of handing it to an external browser.
		webView.setWebViewClient(new WebViewClient(){
			 @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				 return true;
			}
		 });
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(url);
	}
	class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_cstore_back://返回
				finish();
				break;
			default:
				break;
			}
		}
		
	}
}
