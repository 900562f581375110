package com.quasalin.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the detail and agreement screens show their HTML in (from the layouts).
 */
public class CustWebView extends WebView {

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
