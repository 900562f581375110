/*
 * Copies "dptt" into the intent as "url" before super.onCreate reads it; when both extras are
 * absent, "url" stays null.
 */
package com.quasalin.app;

import android.os.Bundle;

/**
 * 网页页面（电脑版页面：消息设置、店铺首页、客服、店铺头条）：就是WebViewActivity，它读extra
 * "url"。店铺头条的打开者把地址放在"dptt"里，这里先把它当作url。
 */
public class PCWebviewActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra("url") == null) {
			getIntent().putExtra("url", getIntent().getStringExtra("dptt"));
		}
		super.onCreate(savedInstanceState);
	}

}
