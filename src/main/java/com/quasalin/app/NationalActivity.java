/*
 * Shows a web page given by the "url" intent extra in a WebView and fetches the screen title from
 * the server at the same time. The LoadingView starts in the loading state; a title reply with
 * result "1" marks it done, while a failed request or bad JSON marks it error and hides the
 * WebView, after which onRetry reloads both page and title. Page scripts call back through the
 * "AndroidWebView" bridge to ask for login, open a goods or shop screen, or supply share fields.
 * Once all four share fields are non-empty, the bridge posts message 1 to the Handler, which opens
 * the share board. The cached user id is pushed into the page through fun.login after each page
 * load and on each resume.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.view.LoadingView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NationalActivity extends BaseActivity implements LoadingView.OnRetryListener {
    private WebView wbDetaile;
    private RelativeLayout relLayBack;
    private TextView txt_adver_title;

    private LoadingView mLoadingView;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_adver_hfive1);
        viewInit();
        getParam();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void viewInit() {
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_adver_back);
        wbDetaile = (WebView) findViewById(R.id.wb_adver_detaile);
        txt_adver_title = (TextView) findViewById(R.id.txt_adver_title);

        WebSettings settings = wbDetaile.getSettings();
        // JavaScript must be on for both the bridge calls and the fun.login calls made from Java.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        wbDetaile.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        settings.setAllowFileAccess(true);
        wbDetaile.getSettings().setAppCacheEnabled(true);
        wbDetaile.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mLoadingView = (LoadingView) findViewById(R.id.mLoadingView);
        mLoadingView.setOnRetryListener(this);
        // Stays in the loading state until http() reports back; only the title request moves it
        // on.
        mLoadingView.notifyDataChanged(LoadingView.State.ing);

        // Page scripts reach the @JavascriptInterface methods below through the global name
        // "AndroidWebView". WebView runs those calls on its own background thread, not the UI
        // thread, so appShare hands its work to the Handler h.
        wbDetaile.addJavascriptInterface(new JavaScriptinterface(NationalActivity.this), "AndroidWebView");
        relLayBack.setOnClickListener(new onclick());
        wbDetaile.setDownloadListener(new MyWebViewDownLoadListener());
        wbDetaile.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page load, so each page reached inside the WebView
                // gets the login call when a user id is cached.
                String user_id = CacheUtils.getString(NationalActivity.this, "user_id", "");
                Log.e("user_id", user_id);
                if(user_id!= null && !"".equals(user_id)) {
                    wbDetaile.loadUrl("javascript:fun.login('" + user_id + "')");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    @Override
    public void onRetry() {
        // Undoes the error path: back to loading, the WebView shown again, the same url reloaded
        // and the title requested again.
        mLoadingView.notifyDataChanged(LoadingView.State.ing);
        wbDetaile.setVisibility(View.VISIBLE);
        Log.i("zml"," url: "+url);
        wbDetaile.loadUrl(url);
        http();

    }

    /**
     * Built on the main thread with the activity, so the share board it opens is shown on the UI
     * thread; only what == 1 is handled.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:   //分享链接
                        h5share();
                        break;
                }
            }
        };

    /**
     * Opens a board with six platforms plus a copy-link button. The share fields are read at click
     * time, so they hold whatever appShare last stored.
     */
    private void h5share(){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        new ShareAction(NationalActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS)
                .addButton("umeng_sharebutton_copyurl","umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The thumbnail is built from the shareimg URL before the button is
                        // checked, so it is also created for the copy-link case.
                        UMImage urlImage = new UMImage(NationalActivity.this, shareimg);
                        // The custom button is recognised by mShowWord matching the first
                        // addButton argument. It copies shareurl to the clipboard and returns
                        // without sharing.
                        if(snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")){
                            ClipboardManager cm = (ClipboardManager)getSystemService(NationalActivity.CLIPBOARD_SERVICE);
                            cm.setText(shareurl);
                            Toast.makeText(NationalActivity.this, "链接已复制", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // All three branches build the same UMWeb with title, description and
                        // thumbnail and send it with sharedesc as text; the WeChat branch only
                        // adds logging.
                        if(share_media == SHARE_MEDIA.SINA){
                            UMWeb  web = new UMWeb(shareurl);
                            web.setTitle(sharetitle);
                            web.setThumb(urlImage);
                            web.setDescription(sharedesc);
                            new ShareAction(NationalActivity.this).withText(sharedesc).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
                        }else if(share_media == SHARE_MEDIA.WEIXIN){
                            UMWeb  web = new UMWeb(shareurl);
                            web.setTitle(sharetitle);
                            Log.i("zml","desc:"+sharedesc);
                            web.setDescription(sharedesc);
                            web.setThumb(urlImage);
                            new ShareAction(NationalActivity.this).withText(sharedesc).withMedia(web)
                                    .setPlatform(share_media).setCallback(umShareListener).share();
                            Log.i("zml","1111111");
                        }else {
                            UMWeb  web = new UMWeb(shareurl);
                            web.setTitle(sharetitle);
                            web.setDescription(sharedesc);
                            web.setThumb(urlImage);
                            new ShareAction(NationalActivity.this).withText(sharedesc).withMedia(web)
                                    .setPlatform(share_media).setCallback(umShareListener).share();
                        }
                    }
                }).open(config);
    }
    /**
     * Reports the share outcome to the user with a toast; the start event does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NationalActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NationalActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NationalActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Sending the login call again on resume means a user id cached while another screen was
        // on top, such as LoginActivity opened by showInfoFromJs, reaches the page when the user
        // returns.
        String user_id = CacheUtils.getString(this, "user_id", "");
        Log.e("user_id", user_id);
        if(user_id!= null && !"".equals(user_id)) {
            Log.i("zml","user_id:"+user_id);
            wbDetaile.loadUrl("javascript:fun.login('" + user_id + "')");
        }
    }
    /**
     * Kept so onRetry can reload the same page.
     */
    String url;
    public void getParam(){
        url = getIntent().getStringExtra("url");
        // The page load and the title request run side by side; a page error does not change the
        // LoadingView, only the title request does.
        wbDetaile.loadUrl(url);
        http();

    }

    private void http(){
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=CzaniShop&a=appTitle", params ,new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("标题返回：",o.toString());
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    // Any result other than "1" leaves the LoadingView in the loading state, with
                    // no error or retry offered.
                    if(obj.getString("result").equals("1")){
                        mLoadingView.notifyDataChanged(LoadingView.State.done);
                        txt_adver_title.setText(obj.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoadingView.notifyDataChanged(LoadingView.State.error);
                    wbDetaile.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mLoadingView.notifyDataChanged(LoadingView.State.error);
                wbDetaile.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 下载链接交给外部应用打开
     */
    class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Log.i("tag", "url=" + url);
            Log.i("tag", "userAgent=" + userAgent);
            Log.i("tag", "contentDisposition=" + contentDisposition);
            Log.i("tag", "mimetype=" + mimetype);
            Log.i("tag", "contentLength=" + contentLength);
            // Downloads are not saved here; the URL goes to any app that handles ACTION_VIEW, and
            // if none exists it is only logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("tag", "no activity for url=" + url);
            }

        }

    }

    class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_adver_back:
                    finish();
                    break;
            }
        }
    }
    /**
     * These start empty and keep the last non-empty value that appShare received, across calls.
     */
    private String shareurl="";
    private String shareimg="";
    private String sharetitle="";
    private String sharedesc="";
    private class JavaScriptinterface {

        private Context mContext;

        /** Instantiate the interface and set the context */
        public JavaScriptinterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void showInfoFromJs(String name) {
            Log.e("resultName", name);
            // Only the "nouserid" message acts, and only when no user id is cached; it opens
            // LoginActivity.
            if(name!= null && name.equals("nouserid")){
                if("".equals(CacheUtils.getString(NationalActivity.this, "user_id", ""))){
                    Intent it_login = new Intent(NationalActivity.this,LoginActivity.class);
                    startActivity(it_login);
                }
            }
        }

        @JavascriptInterface
        public void appShare(String url,String img,String title,String desc) {
            Log.i("zml",url+"  "+img+"  "+title+"  "+desc);
            // An empty argument keeps the stored value, so the page can fill the fields over
            // several calls. Example: ("u","","t","d") stores three and sends nothing; a later
            // ("","i","","") completes the set and posts message 1.
            if(!url.equals("")){
                shareurl = url;
            }
            if(!img.equals("")){
                shareimg = img;
            }
            if(!title.equals("")){
                sharetitle = title;
            }
            if(!desc.equals("")){
                sharedesc = desc;
            }

            // The board opens again on every later call once all four are set, since the fields
            // are never cleared.
            if(!shareurl.equals("")&&!shareimg.equals("") &&
                    !sharetitle.equals("") && !sharedesc.equals("")) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 234;
                NationalActivity.this.h.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void openprod(String goodsId,String shopId) {
            Log.e("goodsId", goodsId);
            Log.e("shopId", shopId);
            Intent intent=new Intent(NationalActivity.this, GoodsDetaileActivity.class);
            Bundle bundle=new Bundle();

            bundle.putString("goods_id", goodsId);

            intent.putExtras(bundle);
            startActivity(intent);

        }

        @JavascriptInterface
        public void openshop(String shopId) {
            Log.e("shopId", shopId);
            // The shop id goes to BaseMethod.ishuoti with this activity as the context.
            BaseMethod.ishuoti(NationalActivity.this,shopId);

        }
    }



}
