/*
 * Shows a server web page for the logged-in user in a WebView, building its URL from the cached
 * "user_id". The back bar closes the screen.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.quasalin.app.utils.CacheUtils;

public class ReceiveGoodsActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private WebView webView;
	private String url;
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_receive_goods);

		viewInit();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_rece_back);
		relLayBack.setOnClickListener(new onclick());
		// CacheUtils is asked for "user_id" with an empty default, and the url below is built only
		// when a non-null value comes back.
		if(CacheUtils.getString(ReceiveGoodsActivity.this,"user_id","")!=null) {
			userid = CacheUtils.getString(ReceiveGoodsActivity.this,"user_id","");
		}
		if (userid!=null) {
			// The user id is sent as a query parameter, and a second page address is passed in the
			// url parameter.
			url = "http://www.petweb.example/index/index.php?m=Index&a=useryz&userid="+userid+"&url=http://www.petweb.example/index/index.php/Member/ddlist4";
		}
		
		webView = (WebView) findViewById(R.id.wb_receive);
		webView.setWebViewClient(new WebViewClient(){ 
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url){
	            view.loadUrl(url);
	            return true;
	        }
		});
		// JavaScript is enabled because the loaded pages may need scripts to work.
		webView.getSettings().setJavaScriptEnabled(true); //加载js
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格
		webView.loadUrl(url);
	}

	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_rece_back:
				finish();
				break;
			}
		}
	}
}
