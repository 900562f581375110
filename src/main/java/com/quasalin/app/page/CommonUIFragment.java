/*
 * Shows a pull-to-refresh list of wiki entries in one of two modes chosen by the "index" argument:
 * "0" loads the recommend feed with a banner header, and any other value loads a plain entry list
 * with the banner hidden. Both modes share the page counter, the SpringView refresh and load-more
 * callbacks, and the "arg" argument, which is sent as the category id. Network callbacks replace
 * or append list data, rebuild the banner through processData, and end the spring animation on
 * both success and failure. The banner uses a 200-page virtual ViewPager that InternalHandler
 * advances every four seconds, and onPageSelected keeps a row of dot indicators in step with it.
 */
package com.quasalin.app.page;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quasalin.app.LoginActivity;
import com.quasalin.app.R;
import com.quasalin.app.WIKIWebviewActivity;
import com.quasalin.app.adapter.WiKiAdapter;
import com.quasalin.app.adapter.WiKiBannerAdapter;
import com.quasalin.app.adapter.WikiGoodsTjAdapter;
import com.quasalin.app.bean.WiKiGoodsBean;
import com.quasalin.app.bean.WikiGoodsTjBean;
import com.quasalin.app.czServer.util.springview.container.AliFooter;
import com.quasalin.app.czServer.util.springview.container.AliHeader;
import com.quasalin.app.czServer.util.springview.widget.SpringView;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.HorizontalScrollViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CommonUIFragment extends Fragment implements ViewPager.OnPageChangeListener
{

	private View                    header;
	/**
	 * Number of virtual banner pages; banner positions are mapped to real banners with position %
	 * banner count.
	 */
	private int                     maxPage               = 200;
	/**
	 * Index of the dot that is currently enabled, so onPageSelected can disable it when another
	 * dot lights up.
	 */
	private int                     previousEnabledPointPosition;
	// 存放中部广告图片集合
	private List<WikiGoodsTjBean.GetWikiGoodsTj.Banner> middleAdsDatas;
	private List<WikiGoodsTjBean.GetWikiGoodsTj.Banner>                       gaData;
	/**
	 * Created lazily in processData, so it stays null until a banner list arrives; onDestroyView
	 * checks for that.
	 */
	private InternalHandler         handler;
	// 存放listview显示的数据集合
	private List<WikiGoodsTjBean.GetWikiGoodsTj.WikiNews>                      newsList;
	private HorizontalScrollViewPager       viewPager;
	private ListView                mlvFirst;
	private RelativeLayout          rellayBanner;
	private LinearLayout ll_point_group;
	private WikiGoodsTjAdapter              tjAdapter;
	private WiKiAdapter                     wkAdapter;
	private ShuaxinReceiveBroadCast mr;
	private String                  indexx;
	private Bundle                  bundle;
	private List<WiKiGoodsBean.GetWiKiGoods>   wkData;
	/**
	 * One-based page requested from the server: reset to 1 on refresh, incremented on load-more,
	 * and stepped back when a load-more request fails.
	 */
	private int                     page                  = 0;
	private ScrollView              wiki_scrollView;
	SpringView                      svShuaxin;
	private List<WiKiGoodsBean.GetWiKiGoods>   wkLoadData;
	private Handler                 handler_page;
	private int width;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.e("更新----------", "更新============");
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, passed to both adapters.
		width = dm.widthPixels;
		handler_page = new Handler();
		mr = new ShuaxinReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("wikishuaxin");
		// Registered here and unregistered in onDestroyView. A "wikishuaxin" broadcast only scrolls
		// the list back to the top.
		getActivity().registerReceiver(mr, filter);


		View rootView = inflater.inflate(R.layout.fragment_selection_common, container, false);
		// The header is list position 0, so both click listeners subtract 1 to index their data
		// lists.
		header = LayoutInflater.from(getActivity()).inflate(R.layout.wiki_lv_header, null);

		mlvFirst = (ListView) rootView.findViewById(R.id.liv_selt_list_tj);
		mlvFirst.addHeaderView(header);
		newsList = new ArrayList<>();
		wkData = new ArrayList<>();
		viewPager = (HorizontalScrollViewPager) header.findViewById(R.id.vp_selt_page);
		ll_point_group = (LinearLayout) header.findViewById(R.id.ll_selt_group);
		rellayBanner = (RelativeLayout) header.findViewById(R.id.relLay_selt_banner);
		bundle = getArguments();
		// getArguments() must be non-null here; a missing "index" defaults to "" and selects the
		// plain list mode.
		indexx = bundle.getString("index", "");
		if (indexx.equals("0"))
		{
			rellayBanner.setVisibility(View.VISIBLE);
			page = 1;
			tjAdapter=	new WikiGoodsTjAdapter(getActivity(), newsList,width);
			mlvFirst.setAdapter(tjAdapter);

			getBkTj(bundle.getString("arg", ""));
			mlvFirst.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Position 0 is the banner header, which has no data item behind it.
					if (position < 1)
					{
						return;
					}
					String bkId = newsList.get(position - 1).bk_id;
					// An empty cached user_id counts as logged out, so the tap opens the login
					// screen instead of the entry.
					if (TextUtils.isEmpty(CacheUtils.getString(getActivity(), "user_id", "")))
					{
						//如果用户未登陆，跳转到登陆页面
						Intent itALogin = new Intent(getActivity(), LoginActivity.class);
						getActivity().startActivity(itALogin);
					}
					else
					{
						Intent itGoods = new Intent(getActivity(), WIKIWebviewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("bk_id", bkId);
						itGoods.putExtras(bundle);
						getActivity().startActivity(itGoods);
					}

				}

			});
		}
		else
		{
			rellayBanner.setVisibility(View.GONE);
			page = 1;
			wkAdapter = new WiKiAdapter(getActivity(), wkData,width);
			mlvFirst.setAdapter(wkAdapter);
			getBklist(bundle.getString("arg", ""));
			mlvFirst.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (position < 1)
					{
						return;
					}
					String bkId = wkData.get(position - 1).bk_id;
					if (TextUtils.isEmpty(CacheUtils.getString(getActivity(), "user_id", "")))
					{
						//如果用户未登陆，跳转到登陆页面
						Intent itALogin = new Intent(getActivity(), LoginActivity.class);
						getActivity().startActivity(itALogin);
					}
					else
					{
						Intent itGoods = new Intent(getActivity(), WIKIWebviewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("bk_id", bkId);
						itGoods.putExtras(bundle);
						getActivity().startActivity(itGoods);
					}
				}
			});
		}

		svShuaxin = (SpringView) rootView.findViewById(R.id.springview);
		svShuaxin.setType(SpringView.Type.FOLLOW);
		//监听
		svShuaxin.setListener(new SpringView.OnFreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Defers the reload by 100 ms; page is reset inside the runnable, so a load-more
				// that runs in between cannot leave it above 1.
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						page = 1;
						shuaxin1();
					}
				}, 100);

			}

			@Override
			public void onLoadmore()
			{
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						// Increments before the request; onFailure steps it back so the same page
						// is retried next time.
						page = page + 1;
						Log.e("走了加载方法dafdafafa", "走了加载方法dafdafafa");
						if (indexx.equals("0"))
						{
							rellayBanner.setVisibility(View.VISIBLE);
							getBkTj(bundle.getString("arg", ""));
						}
						else
						{
							rellayBanner.setVisibility(View.GONE);
							getBklist(bundle.getString("arg", ""));
						}
					}
				}, 100);
			}


		});
		svShuaxin.setHeader(new AliHeader(getActivity(), false));
//自定义Footer
		svShuaxin.setFooter(new AliFooter(getActivity(), false));

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only the adapter for the current mode exists; the other one is null.
		if (indexx.equals("0"))
		{
			tjAdapter.notifyDataSetChanged();
		}
		else
		{
			wkAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (handler != null)
		{
			handler.removeCallbacksAndMessages(null);
		}
		// Unregistering here and nulling mr makes the check in onDestroy skip a second unregister.
		if (mr != null)
		{
			getActivity().unregisterReceiver(mr);
			mr = null;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (mr != null)
		{
			getActivity().unregisterReceiver(mr);
		}

	}

	/**
	 * 百科商品刷新
	 */
	private void shuaxin1()
	{

		// Refresh restarts at page 1, and the callbacks clear the old list when page is 1.
		page = 1;
		if (indexx.equals("0"))
		{
			// 初始化轮播效果
			rellayBanner.setVisibility(View.VISIBLE);
			getBkTj(bundle.getString("arg", ""));
		}
		else
		{
			rellayBanner.setVisibility(View.GONE);
			getBklist(bundle.getString("arg", ""));
		}
	}

	/**
	 * 列表回到顶部
	 */
	private void shuaxin()
	{
		// Invoked by the "wikishuaxin" broadcast.
		mlvFirst.setSelection(0);
	}

	/**
	 * 轮播适配
	 */


	private void lunboshipei(View v)
	{
		// 轮播宽度与高度比75：32
		WindowManager wm = getActivity().getWindowManager();
		// 用户屏幕的宽度
		int width = wm.getDefaultDisplay().getWidth();
		// 轮播的高
		int bannerHeight = (int) Math.ceil(width / 75.0 * 32);
		// The height is the ceiling of width / 75 * 32; for example, a 1080-pixel width gives
		// 460.8, which becomes 461.
		RelativeLayout kuangjia = (RelativeLayout) v.findViewById(R.id.id_kuangjia);
		kuangjia.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight));

	}

	/**
	 * 获取推荐百科列表
	 */
	public void getBkTj(String id)
	{
		AjaxParams params = new AjaxParams();
		// Page and category id are sent as strings; the same parameter set is used by getBklist.
		params.put("page", "" + page);
		Log.e("推荐页码page==", "" + page);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		// 传入id，分类
		params.put("catid", id);
		Log.e("tj传入服务端的id", id);


		FinalHttp finalHttp = new FinalHttp();

		finalHttp.post("http://api.example/index.php?m=Czbknew&a=getrecommend", params,
				new AjaxCallBack<Object>()
				{

					@Override
					public void onSuccess(Object t)
					{
						super.onSuccess(t);

						Log.e("百科推荐返回结果", (String) t);
						Gson gson = new Gson();
						try
						{
							HttpResult res = gson.fromJson((String) t, HttpResult.class);
							// Only a result of "1" is parsed further; any other result leaves the
							// list unchanged but still ends the spring animation below.
							if (res.getResult().equals("1"))
							{
								WikiGoodsTjBean bean = gson.fromJson((String) t, WikiGoodsTjBean.class);
								// An empty page 1 clears the list, so a category with no entries
								// shows nothing. An empty later page leaves the list as it is.
								if (bean.data.news == null || bean.data.news.size() <= 0)
								{
									//--如果没有数据
									//如果是第一次加载，就把列表清空，重新加载：
									//判断是否第一次加载
									if (page == 1)
									{
										if (newsList != null && newsList.size() > 0)
										{
											newsList.clear();
										}
										if (tjAdapter != null)
										{
											tjAdapter.notifyDataSetChanged();
										}
									}
								}
								else
								{
									// 刷新时先清空旧数据，避免重复
									if (page == 1)
									{
										// Page 1 replaces the list; later pages append to it.
										newsList.clear();
									}
									newsList.addAll(bean.data.news);
									tjAdapter.notifyDataSetChanged();
								}

								// Banners are rebuilt only when the response has some; otherwise
								// the previous banner keeps running.
								if (bean.data.banner != null && bean.data.banner.size() > 0)
								{
									gaData = bean.data.banner;
									processData(gaData, 0);
								}


							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						// Parse errors are caught above, so this line still runs after a malformed
						// but string-typed response.
						svShuaxin.onFinishFreshAndLoad();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						// Page 1 is never decremented, so a failed refresh keeps page at 1.
						if (page > 1)
						{
							page = page - 1;
						}
						svShuaxin.onFinishFreshAndLoad();
						CustomToast.showToast(getActivity(), "网络出现状况，请检查网络", 1000);
					}
				});

	}

	/**
	 * 获取百科列表
	 */
	public void getBklist(String id)
	{

		AjaxParams params = new AjaxParams();
		params.put("page", "" + page);
		Log.e("百科列表页码page==", "" + page);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("catid", id);
		Log.e("bk传入服务端的id", id);

		FinalHttp finalHttp = new FinalHttp();

		finalHttp.post("http://api.example/index.php?m=Czbknew&a=bklist", params,
				new AjaxCallBack<Object>()
				{

					@Override
					public void onSuccess(Object t)
					{
						super.onSuccess(t);

						Log.e("百科列表返回结果", (String) t);
						Gson gson = new Gson();
						try
						{
							HttpResult res = gson.fromJson((String) t, HttpResult.class);
							if (res.getResult().equals("1"))
							{
								WiKiGoodsBean bean = gson.fromJson((String) t, WiKiGoodsBean.class);
								// The response data is the list itself, unlike the recommend
								// response, where entries sit under data.news.
								if (bean.data == null || bean.data.size() <= 0)
								{
									//--如果没有数据
									//如果是第一次加载，就把列表清空，重新加载：
									//判断是否第一次加载
									if (page == 1)
									{
										if (wkData != null && wkData.size() > 0)
										{
											wkData.clear();
										}
										if (wkAdapter != null)
										{
											wkAdapter.notifyDataSetChanged();
										}
									}

								}
								else
								{
									// 刷新时先清空旧数据，避免重复
									if (page == 1)
									{
										// Same rule as the recommend list: page 1 replaces the
										// data, and later pages append.
										wkData.clear();
									}
									wkData.addAll(bean.data);
									wkAdapter.notifyDataSetChanged();
								}


							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						svShuaxin.onFinishFreshAndLoad();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
						if (page > 1)
						{
							page = page - 1;
						}
						svShuaxin.onFinishFreshAndLoad();
						CustomToast.showToast(getActivity(), "网络出现状况，请检查网络", 1000);
					}
				});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);


	}

	/**
	 * 填充轮播广告数据
	 */

	@SuppressLint("InlinedApi")
	protected void processData(List<WikiGoodsTjBean.GetWikiGoodsTj.Banner> data, int tag)
	{

		// Only tag 0 is handled; any other tag does nothing.
		switch (tag)
		{
			case 0:

				middleAdsDatas = data;

				if (middleAdsDatas != null && middleAdsDatas.size() > 0)
				{
					WiKiBannerAdapter naAdapter = new WiKiBannerAdapter(getActivity(), data);
					viewPager.setOnPageChangeListener(this);
					viewPager.setAdapter(naAdapter);
					ll_point_group.removeAllViews();
					// One dot per banner; only the first starts enabled.
					for (int i = 0; i < middleAdsDatas.size(); i++)
					{
						ImageView iv_point = new ImageView(getActivity());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						params.rightMargin = 15;
						iv_point.setLayoutParams(params);
						// 选择器形状文件当作当作背景
						iv_point.setBackgroundResource(R.drawable.point_selsetor);
						ll_point_group.addView(iv_point);
						if (i == 0)
						{
							iv_point.setEnabled(true);
						}
						else
						{
							iv_point.setEnabled(false);
						}
					}
					// Starts near the middle, at a position that maps to banner 0. For example,
					// with 3 banners: 100 - 100 % 3 = 99, and 99 % 3 = 0.
					int item = maxPage / 2 - maxPage / 2 % middleAdsDatas.size();
					previousEnabledPointPosition = 0;
					viewPager.setCurrentItem(item);
					// Matches the dots to the starting page, which maps to banner 0.
					ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(true);
					// 发消息之前先移除之前可能存在的任务
					if (handler == null)
					{
						// On a rebuild, pending ticks are removed first so only one auto-scroll
						// chain runs.
						handler = new InternalHandler();
					}
					else
					{
						handler.removeCallbacksAndMessages(null);
					}
					handler.postDelayed(new InternalRunnable(), 4000);
					// 发消息
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	/**
	 * 当某个条目被选中时激活
	 */
	@Override
	public void onPageSelected(int position)
	{
		// On the last virtual page, the enabled dot is turned off and the tracked index reset to 0
		// before the new dot is chosen.
		if (viewPager.getCurrentItem() + 1 == maxPage)
		{
			ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(false);
			previousEnabledPointPosition = 0;
		}
		// Maps the virtual position to a banner index; for example, position 101 with 3 banners
		// gives dot 2.
		int myIndex = position % middleAdsDatas.size();
		if (ll_point_group.getChildAt(myIndex) != null)
		{
			// 设置某个条目激活
			ll_point_group.getChildAt(myIndex).setEnabled(true);
			// 让上一个条目设置为灰色
			ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(false);
			previousEnabledPointPosition = myIndex;
		}
	}

	// Runnable类
	class InternalRunnable implements Runnable
	{

		@Override
		public void run()
		{
			// Each tick is delivered as message 0 to InternalHandler.
			handler.sendEmptyMessage(0);
		}
	}

	// 自动轮询效果的实现
	@SuppressLint("HandlerLeak")
	class InternalHandler extends Handler
	{
		/**
		 * Toggles between the two actions taken on the last virtual page.
		 */
		int i = 0;

		@Override
		public void handleMessage(Message msg)
		{
			// On the last page (199), the first tick calls setCurrentItem(maxPage) and sets i to
			// 1. The next tick jumps back to the middle start position and resets i to 0.
			if (viewPager.getCurrentItem() + 1 == maxPage)
			{
				if (i == 0)
				{
					i++;
					viewPager.setCurrentItem(maxPage);
				}
				else
				{
					i = 0;
					viewPager.setCurrentItem(maxPage / 2 - maxPage / 2 % middleAdsDatas.size());
				}

			}
			else
			{
				// Otherwise the banner moves forward by one page.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			// Reschedules itself, so auto-scroll continues until callbacks are removed in
			// processData or onDestroyView.
			handler.postDelayed(new InternalRunnable(), 4000);
		}
	}

	public class ShuaxinReceiveBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i("zml", "1111111111");
			shuaxin();

		}
	}
}
