/*
 * Shows a web page whose URL comes from the launching intent, with JavaScript enabled and a bridge
 * object exposed to page scripts as "AndroidWebView". When a page finishes loading, the cached
 * user_id, if non-empty, is passed to the page's islogin function. Page scripts can call
 * showInfoFromJs, which sends the user id again or opens LoginActivity when none is cached. They
 * can also call openprod, which opens GoodsDetaileActivity for a goods id. viewInit must run
 * before getParam, because getParam loads into the WebView that viewInit looks up.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quasalin.app.utils.CacheUtils;

public class PlatformEventActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private LinearLayout lLayAcrequire;
	private WebView mWebView;
	private String url;
	private Context context;
	/**
	 * Created on the main thread in onCreate, so Runnables posted to it run on the UI thread where
	 * WebView calls belong.
	 */
	private Handler mHandler;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cz_event);
		mHandler= new Handler();
		context=this;
		viewInit();
		// Must come after viewInit, since getParam calls mWebView, which is assigned there.
		getParam();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void viewInit(){
		relLayBack =(RelativeLayout) findViewById(R.id.relLay_event_back);
		lLayAcrequire =(LinearLayout) findViewById(R.id.lLay_event_acquire);
		mWebView = (WebView) findViewById(R.id.web_event);
		mWebView.getSettings().setJavaScriptEnabled(true);
	     // 加入交互接口
		mWebView.addJavascriptInterface(new JavaScriptinterface(this), "AndroidWebView");
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      
		relLayBack.setOnClickListener(new onclick());
		lLayAcrequire.setOnClickListener(new onclick());
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String user_id=CacheUtils.getString(context, "user_id", "");
				Log.e("user_id",user_id);
				// CacheUtils returns "" when no id is cached, so an empty value means the user is
				// not logged in and nothing is sent.
				if(user_id!=null&&!"".equals(user_id)){
					mWebView.loadUrl("javascript:islogin('"+user_id+"')");
				}
				
			}
			@Override
			public void onPageStarted(WebView view, String url,
                    Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
		});
		
	}
	
	
   //定义JavascriptInterface  
   private class JavaScriptinterface {

	        private Context mContext;

	        public JavaScriptinterface(Context c) {

	            mContext = c;

	        }

	         //与js交互时用到的方法，在js里直接调用的

	         @JavascriptInterface

	         public void showInfoFromJs(String resultName) {
	        	 Log.e("resultName",resultName);
	        	 // The argument is only logged; the call just re-sends the login state.
	        	 sendInfoToJs();
	         }
	         
	         @JavascriptInterface
	          public void openprod(String goodsId,String shopId) {
	        	 Log.e("goodsId",goodsId);
	        	 Log.e("shopId",shopId);
	              // Only goodsId reaches the detail screen, under the key goods_id.
	              Intent intent = new Intent(PlatformEventActivity.this.context, GoodsDetaileActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goods_id", goodsId);
					intent.putExtras(bundle);
					startActivity(intent);

	         }

    }
   //将数据传递给js，经Handler在主线程中调用Webview的loadUrl
   public void sendInfoToJs(){
	   Log.e("zhixing","zhixing");
	   final String user_id=CacheUtils.getString(context, "user_id", "");
	  
	   if(user_id!=null&&!"".equals(user_id)){
		   // Bridge methods run on a WebView background thread, so loadUrl is posted to the
		   // main-thread handler.
		   mHandler.post(new Runnable() {
	            @Override
	            public void run() {
	            	mWebView.loadUrl("javascript:islogin('"+user_id+"')");
	            }
	        });
	   }else{
		   // 未登录时跳转到登录页面
			Intent itALogin = new Intent(context, LoginActivity.class);
			startActivity(itALogin);
	   }
	   
   }
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_event_back:
				finish();
				break;
			}
		}
		
	}
	public void getParam(){
		// url is null if the launching intent has no "url" extra.
		url=getIntent().getStringExtra("url");
		mWebView.loadUrl("javascript:coupon()");
		mWebView.loadUrl(url);
	}
}
