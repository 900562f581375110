/*
 * Shows a page in a WebView, either loaded from the server by a "goods_id" extra or built from
 * HTML text passed in the "url" extra. viewInit sets up the WebView and, when there is no network,
 * hides it behind a LoadingView in its error state. getParam then stores both extras and loads the
 * content. On retry, onRetry repeats the same load, but only if the network has become available.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.LoadingView;

//Html页面
public class TxtDetailesActivity extends BaseActivity implements LoadingView.OnRetryListener {
    private RelativeLayout relLayBack;
    private WebView wbTxt;
    private LoadingDialog dialog;
    private LoadingView mLoadingView;
    String p_id;
    String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_txt_detailes);
        viewInit();
        getParam();
    }

    /**
     * Silences the lint warning for enabling JavaScript in viewInit.
     */
    @SuppressLint("SetJavaScriptEnabled")
    //初始化控件
    public void viewInit() {
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_txtdel_back);
        wbTxt = (WebView) findViewById(R.id.wb_txtdel_content);
        mLoadingView = (LoadingView) findViewById(R.id.mLoadingView);
        mLoadingView.setOnRetryListener(this);
        wbTxt.getSettings().setJavaScriptEnabled(true); // 设置WebView属性，能够执行Javascript脚本
        wbTxt.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        wbTxt.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // Checked only once at creation; getParam still loads into the hidden WebView, and the
        // page shows only after a successful retry.
        if (!BaseMethod.isNetworkAvailable(this)) {
            Log.i("dev", "zheli");
            wbTxt.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.notifyDataChanged(LoadingView.State.error);
        } else {
            wbTxt.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }

        //添加点击事件
        relLayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRetry() {
        // With the network still down nothing changes and the error view stays.
        if (BaseMethod.isNetworkAvailable(TxtDetailesActivity.this)) {
            mLoadingView.notifyDataChanged(LoadingView.State.done);
            // Same choice as in getParam: goods_id wins whenever both extras are present.
            if (p_id != null) {
                wbTxt.loadUrl("http://api.example/index.php?m=Hfive&a=spshow&id=" + p_id);
            } else {
                // The prepended style caps image width at the page width so wide images fit;
                // relative links resolve against about:blank, and the text is decoded as GBK.
                wbTxt.loadDataWithBaseURL("about:blank", "<head><style>img{max-width:100% !important; }</style></head>" + html, "text/html", "GBK", null);
            }
            wbTxt.setVisibility(View.VISIBLE);
        }
    }

    //获取参数
    public void getParam() {
        Intent intent = getIntent();
        p_id = intent.getStringExtra("goods_id");
        // Despite its key, this extra is used as HTML markup, not as an address.
        html = intent.getStringExtra("url");
        if (p_id != null) {
            wbTxt.loadUrl("http://api.example/index.php?m=Hfive&a=spshow&id=" + p_id);
        } else {
            //加载html
            wbTxt.loadDataWithBaseURL("about:blank", "<head><style>img{max-width:100% !important; }</style></head>" + html, "text/html", "GBK", null);
        }
    }
}
