/*
 * Shows encyclopedia categories as a scrollable row of radio-button tabs above a ViewPager of
 * CommonUIFragment pages, one page per category. initView shows the cached JSON under "wikiData"
 * when there is any, and otherwise requests it. parseJson caches a successful response, fills the
 * static tabTitle list, builds the tabs and the adapter, and then sends a request in mode "2" that
 * only refreshes the cache. A page swipe clicks the matching radio button, and each check slides
 * the indicator, selects the page and scrolls the tab row, so each button id must equal its list
 * index.
 */
package com.quasalin.app.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.quasalin.app.R;
import com.quasalin.app.WiKiSearchActivity;
import com.quasalin.app.base.BasePage;
import com.quasalin.app.bean.WiKiClyBean;
import com.quasalin.app.utils.ACache;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.SyncHorizontalScrollView;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 百科分类界面
 * 
 */
public class WiKiPage extends BasePage {
	public WiKiPage(AutoLayoutActivity activity, FragmentManager fm) {
		super(activity, fm);
	}

	public static final String ARGUMENTS_NAME = "arg";
	public static final String ARGUMENTS_INDEX = "index";
	/**
	 * Width of every tab button and of the indicator: a fifth of the screen width, set in
	 * viewInit.
	 */
	private int indicatorWidth;

	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	private LayoutInflater mInflater;

	/**
	 * Static so the static adapter can read it. It is set only from a response with a non-empty
	 * data list, and getCount and getItem read it, so it must be set before an adapter is
	 * attached.
	 */
	private static List<WiKiClyBean.GetWiKiCly> tabTitle;
	/** 指示器当前距最左侧的距离 */
	private int currentIndicatorLeft = 0; 
	private ACache aCache;
	private LinearLayout lLaySearch;
	@Override
	public View initView() {
		View v = View.inflate(activity, R.layout.fragment_friend, null);
		findViewById(v);
		aCache=ACache.get(activity);
		// A non-empty cached response is shown at once without waiting for the network. A missing
		// or empty one starts a mode "1" request, whose success handler parses and shows it.
		String value = aCache.getAsString("wikiData");
		if (value!=null&&!"".equals(value)) {
			parseJson(value);
		}else{
			getBkcat("1");
		}
		// The listeners are attached even before any tabs exist, and they only act once viewInit
		// has added the buttons and the adapter.
		setListener();
		return v;
	}
	
	/**
	 * Any parse failure, including a response whose result is missing, is caught and printed and
	 * leaves the page as it was. A result other than "1" is neither cached nor shown.
	 */
	public void parseJson(String valueJson) {
		Gson gson = new Gson();
		try {
			HttpResult res = gson.fromJson(valueJson, HttpResult.class);
			if (res.getResult().equals("1")) {
				aCache.put("wikiData", valueJson);
	    		WiKiClyBean bean=gson.fromJson(valueJson,WiKiClyBean.class);
				if (bean.data!=null&&bean.data.size()>0) {
					tabTitle=bean.data;
					viewInit();
				}
				// Runs after each result of "1", even when the list is empty, so showing a
				// response is always followed by one background request that only overwrites the
				// cache.
				getBkcat("2");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Clicking the button checks it, which runs the checked-change listener below. The
				// child-count check skips positions that have no button.
				if(rg_nav_content!=null&&rg_nav_content.getChildCount()>position)
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int state) {}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId can serve as a child index because initNavigationHSV gives each button
				// its position as its id.
				if(rg_nav_content.getChildAt(checkedId) != null){
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft, 
							((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					// setFillAfter keeps the indicator at the new spot after the 100 ms slide, and
					// the next slide starts from currentIndicatorLeft.
					animation.setFillAfter(true);
					//执行位移动画
					iv_nav_indicator.startAnimation(animation);	
					mViewPager.setCurrentItem(checkedId);	//ViewPager 跟随一起 切换
					//记录当前 下标的距最左侧的 距离
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					
					// Keeps the selected tab in the third slot. With 216 px buttons, tab 4 scrolls
					// to 864 - 432 = 432. Tabs 0 and 1 scroll to the start.
					mHsv.smoothScrollTo(
							((checkedId>1)?((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft()
							-((RadioButton) rg_nav_content.getChildAt(2)).getLeft():0), 0);
				}
			}
		});
	}
	private void viewInit() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 1080 px wide screen gives 216 px here, so five tabs fit across before the row has to
		// scroll.
		indicatorWidth = dm.widthPixels/5;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);
		
		mHsv.setSomeParam(rl_nav,iv_nav_left,iv_nav_right, activity);
		mInflater = LayoutInflater.from(activity);
		
		initNavigationHSV();//初始化 顶部导航条
		
		// The adapter is created last because its count reads tabTitle, which parseJson has just
		// set.
		mAdapter = new TabFragmentPagerAdapter(fm);
		mViewPager.setAdapter(mAdapter);
	}
	@SuppressLint("InflateParams")
	private void initNavigationHSV() {
		// Clearing first keeps a repeated parse from adding a second set of buttons.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// The id equals the index, so checkedId in the listener can pick both the button and
			// the page.
			rb.setId(i);
			rb.setText(tabTitle.get(i).cat_name);
			// Each button has the same width as the indicator, so moving the indicator to a
			// button's left edge covers that button exactly.
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	/**
	 * Creates pages on demand. Each CommonUIFragment gets its position as a string under "index"
	 * and its category's cat_id under "arg".
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public Fragment getItem(int position) {
			Log.e("-++", "-++");
			Fragment ft = new CommonUIFragment();
			Bundle args = new Bundle();
			args.putString(ARGUMENTS_INDEX,""+position);
			args.putString(ARGUMENTS_NAME,tabTitle.get(position).cat_id);
			ft.setArguments(args);
			return ft;
		}
		
		public int getCount() {
			return tabTitle.size();
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
			Log.e("销毁没有的page---------", "========_______-------");
		}
	}
	
	private void findViewById(View v) {
		rl_nav = (RelativeLayout) v.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) v.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) v.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) v.findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) v.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) v.findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);
		lLaySearch = (LinearLayout) v.findViewById(R.id.lLay_wiki_search);
		// The search area opens WiKiSearchActivity through the onclick listener.
		lLaySearch.setOnClickListener(new onclick());
	}
	/**
	 *  type  1 解析并显示返回的数据  2 仅更新缓存
	 * 
	 */
	public void getBkcat(final String type) {
		// Posts the app id and selection to the category endpoint. The response arrives later in
		// the callback, so callers cannot rely on the tabs existing when this method returns.
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://server.example/index.php?m=Czbk&a=bkcat", params,
		new AjaxCallBack<Object>(){
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.e("服务端返回结果", (String) t);
					// Type "1" parses and shows the data, which also caches it. Any other type
					// stores the raw response only when its result is "1".
					if (type.equals("1")) {
						parseJson((String) t);
					} else {
						try {
							if ("1".equals(new Gson().fromJson((String) t, HttpResult.class).getResult())) {
								aCache.put("wikiData", (String) t);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Failure only shows a 1000 ms toast. In mode "1" no tabs are built.
					CustomToast.showToast(activity, "网络出现状况，请检查网络", 1000);
				}
			});
	}
	/**
	 * Dispatches clicks by view id. Only the search area has an action.
	 */
	class onclick implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lLay_wiki_search:
					Intent intent=new Intent(activity,WiKiSearchActivity.class);
					activity.startActivity(intent);
					break;
				default:
					break;
			}
		}
	}
}
