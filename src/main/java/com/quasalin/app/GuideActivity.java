/*
 * Shows a swipeable intro with one text page per TEXTS entry, an "n/total" page label, and a start
 * button that appears only on the last page. Starting saves the first-run flag, opens MainActivity
 * and closes the guide.
 */
package com.quasalin.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：第一次运行时由WelcomeActivity打开。几页介绍左右滑动，最后一页的按钮记下
 * first_pref/isFirstIn = false（WelcomeActivity据此不再打开引导页）并进入主页面。
 */
public class GuideActivity extends BaseActivity {

	private static final String[] TEXTS = { "宠物好物 一站购齐", "养宠百科 随时查阅", "宠物服务 就在身边" };

	private ViewPager vpGuide;
	private TextView tvIndex;
	private Button btnStart;
	private List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		viewInit();
	}

	public void viewInit() {
		vpGuide = (ViewPager) findViewById(R.id.vp_guide);
		tvIndex = (TextView) findViewById(R.id.tv_guide_index);
		btnStart = (Button) findViewById(R.id.btn_guide_start);
		// Pages are built once here and kept in pages; the adapter adds and removes these same
		// views.
		for (int i = 0; i < TEXTS.length; i++) {
			TextView page = new TextView(this);
			page.setGravity(Gravity.CENTER);
			page.setText(TEXTS[i]);
			page.setTextSize(24);
			page.setTextColor(Color.rgb(255, 102, 0));
			pages.add(page);
		}
		vpGuide.setAdapter(new GuideAdapter());
		// Sets the label for page 0 here, because the page listener is added only afterwards.
		showIndex(0);
		vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goMain();
			}
		});
	}

	// 页码；最后一页才显示开始按钮
	private void showIndex(int position) {
		// With three pages, position 0 shows "1/3" and position 2 shows "3/3" plus the button.
		// INVISIBLE keeps the button's space, so the layout does not shift.
		tvIndex.setText((position + 1) + "/" + pages.size());
		btnStart.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	private void goMain() {
		SharedPreferences sp = getSharedPreferences("first_pref", MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before MainActivity starts.
		sp.edit().putBoolean("isFirstIn", false).commit();
		Intent intent = new Intent(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	class GuideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity comparison matches each
			// key to its view.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
