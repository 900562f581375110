/*
 * Shows the category list as tabs through a TabPageIndicator bound to a ViewPager of
 * CommonUIFragment pages. initView inflates the layout through a theme wrapper, then either parses
 * the cached "wikiData" JSON or requests it. parseJson caches a successful response, fills the
 * static tabTitle list, makes the indicator visible, attaches a TabPageIndicatorAdapter and binds
 * the indicator to the pager. Each successful parse is followed by a mode "2" request that only
 * refreshes the cache. No page-change listener is set here; the pager is handed to the indicator
 * instead.
 */
package com.quasalin.app.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quasalin.app.R;
import com.quasalin.app.WiKiSearchActivity;
import com.quasalin.app.base.BasePage;
import com.quasalin.app.bean.WiKiClyBean;
import com.quasalin.app.utils.ACache;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.vpindicator.TabPageIndicator;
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
public class WiKiPage1 extends BasePage {
	public WiKiPage1(AutoLayoutActivity activity, FragmentManager fm) {
		super(activity, fm);
	}

	public static final String ARGUMENTS_NAME = "arg";
	public static final String ARGUMENTS_INDEX = "index";
	ViewPager pager;
    TabPageIndicator indicator;
	/**
	 * Static list read by both adapter classes for their counts, pages and titles, so it must be
	 * set before an adapter is attached.
	 */
	private static List<WiKiClyBean.GetWiKiCly> tabTitle;
	private ACache aCache;
	private ImageView ivSearch;
	@Override
	public View initView() {
		Context contextThemeWrapper = new ContextThemeWrapper(activity, R.style.StyledIndicators);

		
		// Cloning the inflater with the StyledIndicators theme wrapper makes the inflated views
		// resolve their themed attributes from that style.
		View v = LayoutInflater.from(activity).cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_friend1, null);
		findViewById(v);
		aCache=ACache.get(activity);
		String value = aCache.getAsString("wikiData");
		// A cached non-empty response is shown without waiting. Otherwise a mode "1" request
		// fetches the data and shows it.
		if (value!=null&&!"".equals(value)) {
			parseJson(value);
		}else{
			getBkcat("1");
		}
		return v;
	}
	
	
	
	public void parseJson(String valueJson) {
		Gson gson = new Gson();
		try {
			HttpResult res = gson.fromJson(valueJson, HttpResult.class);
			// A missing result makes this call throw. The catch below prints the error, and
			// nothing is shown or cached.
			if (res.getResult().equals("1")) {
				aCache.put("wikiData", valueJson);
	    		WiKiClyBean bean=gson.fromJson(valueJson,WiKiClyBean.class);
				if (bean.data!=null&&bean.data.size()>0) {
					tabTitle=bean.data;
					// The indicator is made visible only when there is at least one category.
					indicator.setVisibility(View.VISIBLE);
					FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(fm);

					pager.setAdapter(adapter);
					// The adapter is set first, so the pager already has its pages when it is
					// handed to the indicator.
					indicator.setViewPager(pager);
				}
				// Runs after each successful result, even with an empty list, to refresh the cache
				// in the background.
				getBkcat("2");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	
	
    /**
     * Non-static adapter used with the indicator. Its page titles come from cat_name.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitle.size();
        }

        @Override
        public Fragment getItem(int position) {
        	// Each page gets its position as a string under "index" and its category's cat_id
        	// under "arg".
        	Fragment fragment = new CommonUIFragment();
			Bundle args = new Bundle();
			args.putString(ARGUMENTS_INDEX,""+position);
			args.putString(ARGUMENTS_NAME,tabTitle.get(position).cat_id);
			fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo maps positions past the end back into range. With 6 categories, position
            // 7 reads title 1, and positions 0 to 5 map to themselves.
            return tabTitle.get(position % tabTitle.size()).cat_name;
        }
    }
	
	
	
	
	

	/**
	 * Builds pages with the same arguments as TabPageIndicatorAdapter but supplies no page titles.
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
		pager = (ViewPager) v.findViewById(R.id.mViewPager);
		indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
		// The view with the lLay_wiki_search id is an ImageView here, and clicking it opens
		// WiKiSearchActivity through onclick.
		ivSearch = (ImageView) v.findViewById(R.id.lLay_wiki_search);
		ivSearch.setOnClickListener(new onclick());
	}
	
	
	
	/**
	 *  type  1 解析并显示返回的数据  2 仅更新缓存
	 * 
	 */
	public void getBkcat(final String type) {
		// Posts the app id and selection to the m=Czbknew category endpoint. The result arrives
		// asynchronously in the callback.
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://server.example/index.php?m=Czbknew&a=bkcat", params,
		new AjaxCallBack<Object>(){
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.e("服务端返回结果", (String) t);
					// Type "1" parses and shows the data. Any other type only caches the raw
					// response, when its result is "1".
					if (type.equals("1")) {
						parseJson((String) t);
					} else {
						try {
							HttpResult res = new Gson().fromJson((String) t, HttpResult.class);
							// The null check covers an empty body, for which Gson returns null
							// instead of an object.
							if (res != null && "1".equals(res.getResult())) {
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
					// Failure only shows a 1000 ms toast. No tabs are built and nothing is cached.
					CustomToast.showToast(activity, "网络出现状况，请检查网络", 1000);
				}
			});
	}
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
