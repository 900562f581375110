/*
 * Displays a refund-notice web page from the shop server inside a CustWebView, with a back bar
 * that closes the activity. TuiKuanDetail opens it with no extras.
 */
package com.quasalin.app.czServer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.view.CustWebView;

public class TuiKuan_Bang extends BaseActivity {

    private RelativeLayout relLay_mystore_back;
    private CustWebView mCustWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏
        setContentView(R.layout.activity_tuikuan_bang);
        mCustWebView = (CustWebView) findViewById(R.id.wb_agreement_content);
        // JavaScript is enabled before loadUrl so that the page's scripts run on the first load.
        mCustWebView.getSettings().setJavaScriptEnabled(true);
        mCustWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mCustWebView.loadUrl("http://shop.example/index.php?m=Hfive&a=tkxz");
        relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
        relLay_mystore_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
