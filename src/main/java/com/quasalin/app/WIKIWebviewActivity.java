/*
 * Shows one article, chosen by an id passed in the intent, in a WebView and lets the user share it
 * or post a comment on it. onCreate calls viewInit to set up the WebView and listeners, then
 * getParam, which records the id in a local history table, loads the page and calls getShareData.
 * A successful share-data reply reveals the page and stores the title, picture and description
 * that the share board needs. The page's own script can replace the id through the AndroidWebView
 * bridge, and the flag field decides whether that also refetches share data.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.bean.ShareDataBean;
import com.quasalin.app.db.SearchSQLiteOpenHelper;
import com.quasalin.app.utils.ACache;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.view.LoadingView;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Implements OnRetryListener so that tapping retry on the loading view's error state calls
 * onRetry.
 */
public class WIKIWebviewActivity extends BaseActivity implements LoadingView.OnRetryListener{

	private RelativeLayout relLayBack;
	private LinearLayout lLayShare;
	private WebView mCustWebView;
	private EditText etMsg;
	private TextView tvFbpl;
	private LoadingView mLoadingView;

	/**
	 * bk_title, description and bk_ppath stay null until getShareData succeeds with a non-null
	 * data block, and sharing is refused while any of them is null.
	 */
	private String bk_title;// 百科标题
	private String description;
	private String bk_ppath;// 百科缩略图
	/**
	 * Starts as the intent extra, but showInfoFromJs can overwrite it; share links and comment
	 * posts use whatever value it holds at that moment.
	 */
	private String bk_id;
	private static ACache acache;
	/**
	 * Page address built in getParam and reused by onRetry.
	 */
	String url;
	private SearchSQLiteOpenHelper helper;
	private int position;
	/**
	 * Set false when share is tapped and true when a comment is submitted; showInfoFromJs fetches
	 * share data only while it is false.
	 */
	private boolean flag;
	/**
	 * Assigned only in insertData, which closes it right after the insert.
	 */
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wikiwebview);
		viewInit();
		getParam();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void viewInit() {
		// Must exist before getParam runs, because hasData and insertData open the database
		// through it.
		helper=new SearchSQLiteOpenHelper(this);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_wikiweb_back);
		lLayShare = (LinearLayout) findViewById(R.id.lLay_wikiweb_share);
		mCustWebView = (WebView) findViewById(R.id.wb_wikiweb_content);
		etMsg = (EditText) findViewById(R.id.et_wikiweb_msg);
		tvFbpl = (TextView) findViewById(R.id.tv_wikiweb_fbpl);
		mLoadingView = (LoadingView) findViewById(R.id.mLoadingView);
		mLoadingView.setOnRetryListener(this);
		// The page stays in the loading state until getShareData reports done or error.
		mLoadingView.notifyDataChanged(LoadingView.State.ing);
    	// setMixedContentMode exists only from API 21, hence the version check.
    	if(Build.VERSION.SDK_INT >= 21){  
            //全部允许  
    		mCustWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  
        }  
		//设置WebView属性，能够执行Javascript脚本
		mCustWebView.getSettings().setJavaScriptEnabled(true);
		//设置不使用缓存
		mCustWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//设置滚动条样式
		mCustWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		//添加js接口
		mCustWebView.addJavascriptInterface(new JavaScriptinterface(this),"AndroidWebView");
		// Each view gets its own onclick instance; all of them dispatch on the view id.
		relLayBack.setOnClickListener(new onclick());
		lLayShare.setOnClickListener(new onclick());
		tvFbpl.setOnClickListener(new onclick());
		// Returning false lets the WebView load navigated links itself instead of handing them to
		// another app.
		mCustWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
	}
	@Override
	public void onRetry() {
		mLoadingView.notifyDataChanged(LoadingView.State.ing);
		mCustWebView.loadUrl(url);
		getShareData();
	}

	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_wikiweb_back:
				finish();
				break;
			case R.id.lLay_wikiweb_share:
				// Clearing the flag lets later page callbacks through showInfoFromJs refresh the
				// share data again.
				flag=false;
				if (bk_title == null || bk_ppath == null || description == null) {
					showToast("分享内容获取失败，请退出重新进入获取");
				} else {
					ShareBoardConfig config = new ShareBoardConfig();
					config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
					new ShareAction(WIKIWebviewActivity.this)
					.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ,SHARE_MEDIA.SINA,SHARE_MEDIA.SMS)
					.addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl","umeng_socialize_copyurl")
					.setShareboardclickCallback(new ShareBoardlistener() {
						
						@Override
						public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
							// The link uses the current bk_id, which may have been changed by the
							// page script.
							String url="http://m.sample-app.example/newsShow.html?id="+bk_id;
							// The extra copy button is recognised by the show word given to
							// addButton; it copies the link and returns without sharing.
							if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")){ 
								 ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
								 cm.setText(url);
								 Toast.makeText(WIKIWebviewActivity.this,"链接已复制",Toast.LENGTH_LONG).show();
								 return;
							 }
							// The SINA branch differs from the others only in the extra suffix on
							// the share text.
							if (share_media==SHARE_MEDIA.SINA) {
								UMWeb web = new UMWeb(url);
								web.setTitle(bk_title);
								web.setDescription("来自小爪客户端");
								web.setThumb(new UMImage(WIKIWebviewActivity.this,bk_ppath));
								new ShareAction(WIKIWebviewActivity.this)
								.withText("【"+bk_title+"】"+" 来自@小爪家园 ")
								.withMedia(web)
								.setPlatform(share_media)
								.setCallback(umShareListener)
								.share();
							}else {
								UMWeb web = new UMWeb(url);
								web.setTitle(bk_title);
								web.setDescription("来自小爪客户端");
								web.setThumb(new UMImage(WIKIWebviewActivity.this,bk_ppath));
								new ShareAction(WIKIWebviewActivity.this)
								.withText("【"+bk_title+"】")
								.withMedia(web)
								.setPlatform(share_media)
								.setCallback(umShareListener)
								.share();
							}
						}
					}).open(config);
				}
				break;
			case R.id.tv_wikiweb_fbpl:
				String req_token = CacheUtils.getString(WIKIWebviewActivity.this,
						"r_token", "");
				// A missing login or an empty cached token sends the user to LoginActivity instead
				// of posting.
				if (!JudgeUtils.Login(WIKIWebviewActivity.this)
						|| req_token == null || "".equals(req_token)) {
					JudgeUtils.goTo(WIKIWebviewActivity.this, LoginActivity.class);
					return;
				}
				// The check runs on the text with all whitespace removed, so input such as "  \n"
				// counts as empty; commiteMsg still sends the unstripped text.
				if (StringUtil(etMsg.getText().toString()).length() == 0) {
					showToast("请输入评论内容");
					return;
				}
				Log.e("dev", "111111111111");
				// Setting the flag keeps the page refresh after a comment from triggering another
				// share-data request through showInfoFromJs.
				flag=true;
				// The dialog is closed by cancleDialog in both commiteMsg callbacks.
				showDialog();
				commiteMsg();
				break;
			}
		}
	}

	/**
	 * Posts the comment for the current bk_id along with the cached user id; a reply whose result
	 * field is "1" counts as accepted.
	 */
	public void commiteMsg() {
		AjaxParams params = new AjaxParams();
		params.put("newsid", bk_id);
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("content", etMsg.getText().toString());
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.sample-app.example/index.php?m=Czbknew&a=discuss_emoji",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("评论服务端返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);
							if (res.getResult().equals("1")) {
								etMsg.setText("");
								// Asks the page script to reload its data for this id, with "2" as
								// the second argument.
								mCustWebView.loadUrl("javascript:fun.getData('"+bk_id+"','2')");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						cancleDialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On a network failure the dialog closes and a toast shows for 1500 ms;
						// the typed text is kept.
						cancleDialog();
						CustomToast
						.showToast(WIKIWebviewActivity.this, "网络出现状况，请检查网络",
								1500);

					}

				});

	}

	/**
	 * Receives the outcome of each share and reports success, failure or cancel with a short
	 * toast.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Log.e("----","成功");
			Toast.makeText(WIKIWebviewActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(WIKIWebviewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
			Log.e("----","错误");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(WIKIWebviewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			Log.e("----","取消");
		}
	};
	/**
	 * Registered under the name AndroidWebView, so the page script calls its annotated method.
	 */
	private class JavaScriptinterface {
        private Context mContext;
        
        /** Instantiate the interface and set the context */
        public JavaScriptinterface(Context context) {
                mContext = context;
        }
        @JavascriptInterface
        public void showInfoFromJs(String bkId) {
                Log.e("resultName", bkId);
                bk_id=bkId;
                if(flag==false)
                getShareData();
        }
 }
	
	public void getParam() {
		bk_id = getIntent().getStringExtra("bk_id");
		// Adds a history row only the first time an id is opened.
		if(!hasData(bk_id)){
			insertData(bk_id);
		}
		Log.e("接收的百科id", bk_id);
		url="http://api.sample-app.example/html/news/index.html?id="+bk_id;
		mCustWebView.loadUrl(url);
		getShareData();
	}
    //查看数据库是否有该数据（用于标记历史记录）
  	private boolean hasData(String bkid) {
  		// Matches rows where both columns equal the id, since insertData writes the same value to
  		// each; moveToNext is true only if a row exists.
  		SQLiteDatabase db = helper.getReadableDatabase();
  		Cursor cursor = db.rawQuery("select id as id,bkid from record where bkid =? and bkvalue=?",
  				new String[] { bkid ,bkid});

  		boolean has = cursor.moveToNext();
  		cursor.close();
  		return has;
  	}
  	
  	/**
  	 * 记录浏览历史
  	 * 
  	 */

  	private void insertData(String bkid) {
  		// Stores the id in both bkid and bkvalue, then closes the connection.
  		db = helper.getWritableDatabase();
  		 db.execSQL("insert into record(bkid,bkvalue) values(?,?)", new Object[] { bkid, bkid });  
  		db.close();
  	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCustWebView != null) {
			// Releasing the WebView here frees its resources when the activity ends.
			mCustWebView.destroy();
		}
	}
	/**
	 * Fetches the title, picture and description for bk_id and switches the loading view to done
	 * or error.
	 */
	public void getShareData() {
		AjaxParams params = new AjaxParams();
		params.put("id", bk_id);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.sample-app.example/index.php?m=Czbk&a=getsharedata",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("分享内容返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,HttpResult.class);
							// If the result is anything other than "1", nothing changes and the
							// loading view stays in the loading state; a null result or malformed
							// JSON lands in the catch and shows the error state.
							if (res.getResult().equals("1")) {
								mCustWebView.setVisibility(View.VISIBLE);
								mLoadingView.notifyDataChanged(LoadingView.State.done);
								// The same reply is parsed a second time to read its data block.
								ShareDataBean bean=gson.fromJson((String) t, ShareDataBean.class);
								// When data is null, any previously stored share fields are kept.
								if(bean.data!=null){
								bk_title=bean.data.title;
								bk_ppath=bean.data.pic;
								description=bean.data.description;
								}

							}

						} catch (Exception e) {
							mLoadingView.notifyDataChanged(LoadingView.State.error);
							mCustWebView.setVisibility(View.GONE);
						}
						// cancleDialog also runs here, after every successful reply.
						cancleDialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure the WebView is hidden behind the error state, whose retry
						// button leads to onRetry.
						mLoadingView.notifyDataChanged(LoadingView.State.error);
						mCustWebView.setVisibility(View.GONE);
					}

				});

	}

	/**
	 * Removes every whitespace character; for example "a b\n" becomes "ab". The pattern's \s* also
	 * matches empty runs, which replace with nothing. A null or empty input is returned unchanged.
	 */
	public String StringUtil(String str) {
		String dest = str;
		if (str != null && !"".equals(str)) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

}
