/*
 * Lazily builds a product detail tab that shows a web page for the product id passed in the
 * arguments. The page is loaded only when the type argument is 0, and the WebView is released when
 * the view is torn down.
 */
package com.quasalin.app.viewpager;

import android.os.Bundle;
import android.util.Log;

import com.quasalin.app.R;
import com.shizhefei.fragment.LazyFragment;
import com.tencent.smtt.sdk.WebView;

/**
 * 商品详情
 */
public class FragmentGoodsDetail extends LazyFragment {
	/* 商品id */
	private String p_id, type;
	WebView webView;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_gooddetail_tab);
		webView = (WebView) findViewById(R.id.web_gdel_html);
		webView.getSettings().setJavaScriptEnabled(true);
		type = String.valueOf(getArguments().getInt("type"));
		p_id = getArguments().getString("pid");
		// For any other type, the WebView is set up but no page is loaded.
		if (type.equals("0")) {
			webView.loadUrl("http://pet-shop.example/index.php?m=Hfive&a=spshow&id=" + p_id);
			Log.i("dev", "http://pet-shop.example/index.php?m=Hfive&a=spshow&id=" + p_id);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null) {
			// Destroying the WebView and then clearing the field makes the null check skip it on
			// any later teardown.
			webView.destroy();
			webView = null;
		}
	}


}
