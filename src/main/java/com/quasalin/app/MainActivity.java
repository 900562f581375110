package com.quasalin.app;

import android.os.Bundle;
import android.view.Window;

import com.quasalin.app.fragment.ContentFragment;

/**
 * 主页面：承载首页、百科、购物车、个人中心四个标签的ContentFragment。
 * Callers that start it with CLEAR_TOP get a fresh copy over a cleared stack; what it should show
 * (e.g. the user centre after "centerId" is cached) is read by ContentFragment in onResume.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// On a re-creation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_main_content, new ContentFragment(), "content")
					.commit();
		}
	}

}
