/*
 * Help screen that shows a usage-instructions web page in a CustWebView with JavaScript enabled,
 * plus a back row that closes the screen.
 */
package com.quasalin.app.czServer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.view.CustWebView;

public class RuHe_User extends BaseActivity {

    private RelativeLayout relLay_mystore_back;
	private CustWebView mCustWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since window features cannot be added once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ruheuse);
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		
		mCustWebView = (CustWebView) findViewById(R.id.wb_agreement_content);
        
		// Enabled before loadUrl so the page's scripts run from the first load.
		mCustWebView.getSettings().setJavaScriptEnabled(true);//设置WebView支持JavaScript
        mCustWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条在WebView内侧显示
        mCustWebView.loadUrl("https://api.petservice.example/index.php?m=Hfive&a=rhsy");//加载使用说明页面
		
        relLay_mystore_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
