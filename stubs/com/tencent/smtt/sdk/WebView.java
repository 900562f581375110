// Stand-in for Tencent TBS/X5's com.tencent.smtt.sdk.WebView (the X5 core is not available here):
// the system android.webkit.WebView, which is what X5 falls back to without its core, so pages really load.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

	public WebView(Context context) {
		super(context);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
