/*
 * Shows an H5 page inside a WebView, taking its URL from the launching Intent's "url" extra, with
 * a LoadingView that stands in for the page when there is no network. onCreate runs viewInit
 * before getParam, so the settings, JavaScript bridge, download listener and WebViewClient are all
 * in place before the first load. After each page finishes, the client checks connectivity to
 * choose between showing the WebView and showing the error state, and it passes the cached user_id
 * into the page by calling its islogin function. Page script can call back through the bridge
 * named AndroidWebView to log text or open a goods detail screen. Downloads are handed to another
 * app through an ACTION_VIEW intent.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.view.LoadingView;

/**
 *<br>----------------------------------------------------------------
 * 广告页
 * <br>----------------------------------------------------------------
 *
 */
public class AdverHFiveActivity extends BaseActivity implements LoadingView.OnRetryListener{

	private RelativeLayout relLayBack;
	private WebView wbDetaile;
	/**
	 * Set once by getParam from the Intent; onRetry reloads this same value.
	 */
	String url;
	private LoadingView mLoadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android throws if a window feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_adver_hfive);// 广告页
		viewInit();
		// Must follow viewInit because getParam loads into wbDetaile, which viewInit looks up and
		// configures.
		getParam();
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void viewInit() {
		relLayBack=(RelativeLayout) findViewById(R.id.relLay_adver_back);
		wbDetaile=(WebView) findViewById(R.id.wb_adver_detaile);
		mLoadingView=(LoadingView) findViewById(R.id.mLoadingView);
		// The activity is its own retry listener, so the loading view's retry action reaches
		// onRetry below.
		mLoadingView.setOnRetryListener(this);
		WebSettings setting = wbDetaile.getSettings();// 获得WebView的配置
       // 支持Javascript
       setting.setJavaScriptEnabled(true);
       setting.setAllowFileAccess(true); 
       setting.setDomStorageEnabled(true);
       setting.setJavaScriptCanOpenWindowsAutomatically(true);
       setting.setLoadsImagesAutomatically(true);
       setting.supportMultipleWindows();
       setting.setLoadsImagesAutomatically(true);
       wbDetaile.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
       setting.setAllowFileAccess(true);
       wbDetaile.getSettings().setAppCacheEnabled(true);
       // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
       wbDetaile.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**
        * 第1个参数为对象，是Android应用程序自己的一个对象
        * 第2个是参数变成HTML中的别名
        * 调用addJavascriptInterface方法后，JavaScript代码中，通过别名就可以调用对象对应的方法
        */
       wbDetaile.addJavascriptInterface(new JavaScriptinterface(this), "AndroidWebView");
       // The back bar is the only view given this listener here, and its click finishes the
       // activity.
       relLayBack.setOnClickListener(new onclick());
       wbDetaile.setDownloadListener(new MyWebViewDownLoadListener());

       //添加一个对WebView进行事件捕获的WebViewClient对象
       //就能够让结果显示在WebView中，而不是打开系统浏览器
       wbDetaile.setWebViewClient(new WebViewClient(){
           @Override
           public void onPageFinished(WebView view, String url) {
               super.onPageFinished(view, url);
               // Connectivity is checked only once a page has finished, so an offline load also
               // ends here: the WebView is hidden and the loading view switches to its error
               // state, which offers retry.
               if (!BaseMethod.isNetworkAvailable(AdverHFiveActivity.this)) {// 无网
            	   Log.i("zml", "zheli");
            	   wbDetaile.setVisibility(View.GONE);
            	   mLoadingView.notifyDataChanged(LoadingView.State.error);
            	   
			   } else {
				   wbDetaile.setVisibility(View.VISIBLE);
				   mLoadingView.setVisibility(View.GONE);
			   }
               // The empty default stands for no cached id, and in that case the islogin call
               // below is skipped.
               String user_id=CacheUtils.getString(AdverHFiveActivity.this, "user_id", "");
              Log.e( "user_id",user_id);
              if (user_id!=null&&!"".equals(user_id)) {
                  // The id is placed inside single quotes in a javascript: URL, so the loaded page
                  // must define a global islogin function that takes one string; this runs after
                  // every page finish, including reloads.
                  wbDetaile.loadUrl("javascript:islogin('"+user_id+"')");
              }
        }
       });
	}
	@Override
    public void onRetry() {
        // With no network, onRetry does nothing and the error state stays; otherwise the loading
        // view is marked done and url is reloaded, and onPageFinished checks connectivity again.
        if (BaseMethod.isNetworkAvailable(this)) {
            mLoadingView.notifyDataChanged(LoadingView.State.done);
          	wbDetaile.loadUrl(url);
        }
    }
	/**
	  * 获取参数并加载H5
	  */
	 public void getParam(){
		url=getIntent().getStringExtra("url");
		// The url comes only from the "url" extra, and there is no fallback when the extra is
		// absent.
		wbDetaile.loadUrl(url);
	 }
	 
	 /**
	 *  网页里面中的下载链接需要大文件下载，WebView需要配置DownloadListener
	 *<br>----------------------------------------------------------------
	 */
	class MyWebViewDownLoadListener implements DownloadListener {  
         @Override  
         public void onDownloadStart(String url, String userAgent, String contentDisposition,  
                 String mimetype, long contentLength) {  
             Log.i("tag", "url="+url);  
             Log.i("tag", "userAgent="+userAgent);  
             Log.i("tag", "contentDisposition="+contentDisposition);  
             Log.i("tag", "mimetype="+mimetype);  
             Log.i("tag", "contentLength="+contentLength);  
               
             // The file is not fetched in the app; the URL is passed in an ACTION_VIEW intent so
             // another app, such as a browser, performs the download.
             Uri uri = Uri.parse(url);  
             Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
             startActivity(intent);  
               
         }  
           
     }  
	
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Dispatch is by view id, so the same listener could serve other views; any id other
			// than the back bar is ignored.
			switch (v.getId()) {
			case R.id.relLay_adver_back:
				finish();
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * Js调本地方法
	 *<br>----------------------------------------------------------------
	 */
	private class JavaScriptinterface {
		@SuppressWarnings("unused")
		private Context mContext;  
	      
        /** Instantiate the interface and set the context */  
        public JavaScriptinterface(Context context) {  
            mContext = context;  
        }  
          
        /** 
         *与js交互时用到的方法，在js里直接调用的 
         */  
        @JavascriptInterface
        public void showInfoFromJs(String name) {
               Log.e("resultName", name);
        } 
        
        /**
         * Called from page script as AndroidWebView.openprod(goodsId, shopId); only goodsId is
         * forwarded, as the goods_id extra, when GoodsDetaileActivity is opened, and shopId is
         * only logged.
         */
        @JavascriptInterface
        public void openprod(String goodsId, String shopId) {
        	Log.e("goodsId", goodsId);
        	Log.e("shopId", shopId);
            Intent itGoodsDetaile = new Intent(AdverHFiveActivity.this, GoodsDetaileActivity.class);
			Bundle bdDetaile = new Bundle();
			bdDetaile.putString("goods_id", goodsId);
			itGoodsDetaile.putExtras(bdDetaile);
			startActivity(itGoodsDetaile);
       }
	}

}
