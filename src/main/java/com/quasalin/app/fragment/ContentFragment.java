/*
 * Runs the app's main screen: a pager that cannot be swiped holds four pages (home, wiki, cart,
 * user centre), and a bottom radio group switches between them, with a blurred full-screen
 * navigation dialog on top. initView must run before initData, because initData uses the viewPager
 * and radioGroup that initView looks up. A tab change moves the pager, resets the double-tap
 * counters and posts a statistics request, and each page selection calls that page's initData.
 * onResume reads one-shot flags from CacheUtils to jump tabs, refresh the visible page, reconnect
 * RongIM and update the cart badge. reconnect installs the shared static unread-message observer,
 * which rebroadcasts counts.
 */
package com.quasalin.app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quasalin.app.App;
import com.quasalin.app.FeedBackActivity;
import com.quasalin.app.HelpDogActivity;
import com.quasalin.app.LoginActivity;
import com.quasalin.app.R;
import com.quasalin.app.SearchDogActivity;
import com.quasalin.app.UserOrderListActivity;
import com.quasalin.app.base.BaseFragment;
import com.quasalin.app.base.BasePage;
import com.quasalin.app.czServer.ServiceIndex;
import com.quasalin.app.page.HomePage;
import com.quasalin.app.page.ShopCartPage;
import com.quasalin.app.page.UserCentrePage;
import com.quasalin.app.page.WiKiPage1;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.GaussianToBlurUtils;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.view.LazyViewPager;
import com.quasalin.app.view.NoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Implements both listener interfaces, so the radio group and the pager report to this one object
 * and tab selection and page selection stay in step.
 */
public class ContentFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, LazyViewPager.OnPageChangeListener {
	private NoScrollViewPager viewPager;
	// 首页
	private HomePage homePage;
	// 购物车
	private ShopCartPage scPage;
	// 个人中心
	private UserCentrePage userCentrePage;
	// 菜单栏
	private RadioGroup radioGroup;
	/**
	 * The order of this list sets the pager indices: 0 home, 1 wiki, 2 cart, 3 user centre.
	 * onCheckedChanged, onResume and onPageSelected all rely on these positions.
	 */
	private List<BasePage> pageList;

	/**
	 * A new dialog is created on each showMenuWindow call, so the menu's click handler always
	 * cancels the most recently opened one.
	 */
	private Dialog penDialog;
	private LinearLayout lLayPop;

	private TextView tvXg, tvJg, tvXx, tvDd, tvBz, tvKf;
	private TextView tv_blur_fw, tvCartNumber;
	/**
	 * Blurred background made once in initView and reused by every navigation dialog, so opening
	 * the menu does no image work.
	 */
	private Drawable drawable;

	private RadioButton rb_home;
	private RadioButton rb_wiki;
	/**
	 * Static, so it is shared by all instances. reconnect replaces it and onDestroy unregisters it
	 * from RongIM.
	 */
	protected static IUnReadMessageObserver observer = null;
	private boolean flag;

	/**
	 * 初始化加载一下ＵＩ
	 */
	@Override
	public View initView() {
		Log.i("zml", "public View initView()");
		// Decodes the bundled image and box-blurs it with radius 30 once per view creation.
		Bitmap blurbitmap = GaussianToBlurUtils.BoxBlurFilter(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_gsmh4), 30f);
		drawable = new BitmapDrawable(blurbitmap);
		View view = View.inflate(activity, R.layout.fragment_content, null);
		// Binds annotated members from the inflated view; the explicit findViewById lookups below
		// are done separately.
		ViewUtils.inject(ContentFragment.this, view);
		viewPager = (NoScrollViewPager) view
				.findViewById(R.id.vp_content_fragment);
		lLayPop = (LinearLayout) view.findViewById(R.id.lLay_popwindow);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_content_fragment);
		rb_home = (RadioButton) view
				.findViewById(R.id.rb_fragment_content_home);
		rb_wiki = (RadioButton) view
				.findViewById(R.id.rb_fragment_content_newscenter);
		tvCartNumber = (TextView) view
				.findViewById(R.id.tv_fragment_content_number);
		// Registered through a static setter on ShopCartPage. When the cart page invokes it, the
		// fragment goes back to the home tab and resets the wiki counter. Checking rb_home also
		// passes through onCheckedChanged once initData has installed the listener.
		ShopCartPage.setmItemOnClickListener(new ShopCartPage.huishou() {

			@Override
			public void huishou() {
				Log.i("zml", "hou");
				wikiTapCount = 0;
				viewPager.setCurrentItem(0, false);
				rb_home.setChecked(true);
			}
		});

		// 为弹出框设置监听
		lLayPop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenuWindow();
			}
		});

		// 为菜单栏图标设置监听
		rb_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap only selects home, and a second consecutive tap broadcasts a
				// refresh. Example: the counter starts at 0, one tap makes it 1 with no broadcast,
				// and the next tap makes it 2 and calls sendshuaxinGb. Selecting the wiki, cart or
				// mine tab sets it back to 0.
				homeTapCount++;
				if (homeTapCount > 1) {
					sendshuaxinGb();
				}

			}
		});
		rb_wiki.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same double-tap rule for the wiki tab: the broadcast is sent once the counter
				// passes 1. It is reset when home or the cart tab is selected, or when the cart
				// callback fires.
				wikiTapCount++;

				if (wikiTapCount > 1) {
					sendwiki();
				}

			}
		});

		return view;
	}

	/**
	 * 将数据加载到ui虚拟控件上
	 */
	private int homeTapCount = 0;
	/**
	 * Tap counters read by the click listeners in initView and cleared in onCheckedChanged.
	 */
	private int wikiTapCount = 0;
	@Override
	public void initData() {
		Log.i("zml", "public View initData()");

		// Pages are built with the host activity and fm, and each exposes the rootView that the
		// adapter attaches.
		pageList = new ArrayList<BasePage>();
		// 首页
		homePage = new HomePage(activity, fm);
		// 百科
		WiKiPage1 wikiPage = new WiKiPage1(activity, fm);
		// 购物车
		scPage = new ShopCartPage(activity, fm);
		// 个人中心
		userCentrePage = new UserCentrePage(activity, fm);

		pageList.add(homePage);
		pageList.add(wikiPage);
		pageList.add(scPage);
		pageList.add(userCentrePage);

		// 放页面
		adapter = new ContentAdapter();
		// 设置adapter
		viewPager.setAdapter(adapter);
		// A limit of 10 is above the four pages, so every page view stays attached once created
		// and destroyItem is not reached during tab switches.
		viewPager.setOffscreenPageLimit(10);
		// The home tab is checked before the listeners are attached, so this first selection
		// triggers no navigation or statistics post; page 0 therefore loads its data explicitly
		// here.
		radioGroup.check(R.id.rb_fragment_content_home);
		pageList.get(0).initData();
		radioGroup.setOnCheckedChangeListener(this);
		// 设置监听
		viewPager.setOnPageChangeListener(this);

	}

	/**
	 * One-way statistics post for the home tab; the reply is ignored. tongjitoutiao and tongjiwode
	 * send the same parameters and differ only in the action named in the URL.
	 */
	private void tongjishouye() {

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("platform", "android");
		ajaxParams.put("appid", "2016");
		ajaxParams.put("appselect", "cz2016");

		FinalHttp finalHttp = new FinalHttp();
		String url1 = "http://api.petshop.example/index.php?m=CzStatistics&a=homePage";
		finalHttp.post(url1, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);

			}

		});
	}

	private void tongjitoutiao() {

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("platform", "android");
		ajaxParams.put("appid", "2016");
		ajaxParams.put("appselect", "cz2016");

		FinalHttp finalHttp = new FinalHttp();
		String url1 = "http://api.petshop.example/index.php?m=CzStatistics&a=topLine";
		finalHttp.post(url1, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);

			}

		});
	}

	private void tongjiwode() {

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("platform", "android");
		ajaxParams.put("appid", "2016");
		ajaxParams.put("appselect", "cz2016");

		FinalHttp finalHttp = new FinalHttp();
		String url1 = "http://api.petshop.example/index.php?m=CzStatistics&a=Member";
		finalHttp.post(url1, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);

			}

		});
	}

	/**
	 * Maps each tab id to a pager index. The smartservice tab only resets both counters and does
	 * not move the pager.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_fragment_content_home:
			viewPager.setCurrentItem(0, false);
			wikiTapCount = 0;
			tongjishouye();
			break;
		case R.id.rb_fragment_content_newscenter:
			viewPager.setCurrentItem(1, false);

			homeTapCount = 0;
			tongjitoutiao();
			break;
		case R.id.rb_fragment_content_smartservice:
			homeTapCount = 0;
			wikiTapCount = 0;

			break;
		case R.id.rb_fragment_content_govaffairs:
			homeTapCount = 0;
			wikiTapCount = 0;

			// The pager moves only when the cached "iflogin" is empty. Example: with iflogin ""
			// and user_id "" LoginActivity opens and the pager stays where it was; with iflogin ""
			// and a user id it shows page 2; with iflogin "1" nothing happens here, and onResume
			// later clears the flag and returns to home.
			if ("".equals(CacheUtils.getString(activity, "iflogin", ""))) {
				if ("".equals(CacheUtils.getString(activity, "user_id", ""))) {
					Intent it_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(it_login);
				} else {
					viewPager.setCurrentItem(2, false);

				}
			}
			break;

		case R.id.rb_mine:
			homeTapCount = 0;

			if ("".equals(CacheUtils.getString(activity, "iflogin", ""))) {
				if ("".equals(CacheUtils.getString(activity, "user_id", ""))) {
					Intent it_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(it_login);
				} else {
					viewPager.setCurrentItem(3, false);
				}
			}
			// Posted whichever login branch was taken, including when LoginActivity was opened
			// instead.
			tongjiwode();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the cached user id and reads the "data" field of the JSON reply as a string. It stores
	 * the value under "cartNumber" so refreshUI can later show it without a request. A reply that
	 * is not valid JSON is only logged, and the badge keeps its old text.
	 */
	public void getCareSum() {
		AjaxParams params = new AjaxParams();
		params.put("userid",
				CacheUtils.getString(activity, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.petshop.example/index.php?m=Czgwc&a=getCareSum", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						Log.e("返回购物车数量", ((String) result));

						try {
							JSONObject json = new JSONObject(
									(String) result);
							String number = json.getString("data");
							CacheUtils.putString(activity, "cartNumber",
									number);
							tvCartNumber.setText("" + number);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * With no user id the badge is hidden and set to "0". Otherwise the cached count is shown, and
	 * only an empty cache triggers getCareSum. Example: a cached "3" shows "3" with no network
	 * call.
	 */
	private void refreshUI() {
		if ("".equals(CacheUtils.getString(activity, "user_id", ""))) {
			// 未执行登录，不显示
			tvCartNumber.setVisibility(View.GONE);
			tvCartNumber.setText("0");
		} else {
			tvCartNumber.setVisibility(View.VISIBLE);
			String goodsNumber = CacheUtils.getString(activity, "cartNumber",
					"");
			if (goodsNumber == null || "".equals(goodsNumber)) {
				getCareSum();
			} else {
				tvCartNumber.setText("" + goodsNumber);
			}

		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Runs the selected page's initData every time the pager changes page, so returning to a page
	 * reloads its data.
	 */
	@Override
	public void onPageSelected(int position) {
		BasePage basePage = pageList.get(position);
		basePage.initData();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * viewPager的Adapter
	 */
	private ContentAdapter adapter;

	/**
	 * ViewPager的适配器类
	 */

	class ContentAdapter extends PagerAdapter {
		/**
		 * Pages supply their own persistent rootView, and instantiateItem returns that view as the
		 * key, so isViewFromObject compares by identity.
		 */
		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BasePage basePage = pageList.get(position);
			container.addView(basePage.rootView);
			return basePage.rootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * One-shot flags equal to "1" force the home tab and are cleared right away so they act only
	 * once. radioGroup.check passes through onCheckedChanged when the selection changes, so the
	 * later getCurrentItem checks see the resulting page. Index 3 reloads user-centre data, index
	 * 2 reloads the cart, and index 0 reconnects RongIM when a token is cached.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(activity);

		Log.e("onResume", "onResume====");

		/** 根据全局标记切回首页 **/

		if ("1".equals(CacheUtils.getString(activity,
				"huishou", ""))) {
			radioGroup.check(R.id.rb_fragment_content_home);
			CacheUtils.putString(activity, "huishou", "");
		}

		if ("1".equals(CacheUtils.getString(activity,
				"iflogin", ""))) {
			radioGroup.check(R.id.rb_fragment_content_home);
			CacheUtils.putString(activity, "iflogin", "");
		}

		/** 个人中心数据刷新判断 **/
		if (viewPager.getCurrentItem() == 3) {
			userCentrePage.getUserInfo();
			userCentrePage.getAttentNum();
			userCentrePage.getcwinfo();
		}

		if (viewPager.getCurrentItem() == 2) {
			scPage.getData();
		}
		if (viewPager.getCurrentItem() == 0) {
			if (getToken() != null && !"".equals(getToken())) {
				reconnect(getToken());
			}
		}

		// A non-empty "centerId" selects the mine tab and is then cleared, so it also acts only
		// once.
		String centerId =

		CacheUtils.getString(activity,
				"centerId", "");
		if (centerId != null && !centerId.equals("")) {
			radioGroup.check(R.id.rb_mine);
			viewPager.setCurrentItem(4);
			CacheUtils.putString(activity,
					"centerId", "");
		}

		// The badge is refreshed only when the current page is not the cart page.
		if (viewPager.getCurrentItem() != 2) {
			refreshUI();
		}

	}

	/**
	 * Pairs with the MobclickAgent.onResume call in onResume to close the analytics session.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(activity);

	}

	/**
	 * 弹出框方法
	 */
	@SuppressLint({ "UseValueOf", "InflateParams", "NewApi" })
	public void showMenuWindow() {

		// Bottom-anchored dialog at full width and height with no decor padding, so the blurred
		// layout fills the screen. The item TextView fields are reassigned on each open, and their
		// listeners are attached after show.
		penDialog = new Dialog(activity, R.style.Theme_Light_Dialog);
		View navView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_navigation, null);
		ImageView ivDiss = (ImageView) navView.findViewById(R.id.dig_nav_back);
		LinearLayout llayGaussian = (LinearLayout) navView.findViewById(R.id.llay_gaussian);

		tvXg = (TextView) navView.findViewById(R.id.tv_blur_xg);
		tvJg = (TextView) navView.findViewById(R.id.tv_blur_jg);
		tvDd = (TextView) navView.findViewById(R.id.tv_blur_dd);
		tvBz = (TextView) navView.findViewById(R.id.tv_blur_bz);
		tvKf = (TextView) navView.findViewById(R.id.tv_blur_kf);
		tvXx = (TextView) navView.findViewById(R.id.tv_blur_xx);

		llayGaussian.setBackground(drawable);

		ivDiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				penDialog.dismiss();
			}
		});

		Window wm = penDialog.getWindow();
		wm.setGravity(Gravity.BOTTOM);
		wm.setWindowAnimations(R.style.dialogStyle);
		wm.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = wm.getAttributes();

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		wm.setAttributes(lp);

		penDialog.setContentView(navView);
		penDialog.show();

		// 设置监听
		tvXg.setOnClickListener(new onclick());
		tvJg.setOnClickListener(new onclick());
		tvDd.setOnClickListener(new onclick());
		tvBz.setOnClickListener(new onclick());
		tvKf.setOnClickListener(new onclick());
		tvXx.setOnClickListener(new onclick());
	}

	/**
	 * 导航栏内点击监听， 设置监听事件
	 * 
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_blur_xx:
				String r_token = CacheUtils.getString(activity,
						"r_token", "");
				if (JudgeUtils.Login(activity) && r_token != null
						&& !"".equals(r_token)) {
					Intent itPoint = new Intent(activity, ServiceIndex.class);
					activity.startActivity(itPoint);
				} else {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				}
				penDialog.cancel();
				break;
			case R.id.tv_blur_xg:
				String userid = CacheUtils.getString(
						activity, "user_id", "");
				if (userid != null && !"".equals(userid)) {
					Intent intent = new Intent(activity, SearchDogActivity.class);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				}
				penDialog.cancel();
				break;
			case R.id.tv_blur_jg:
				String userid0 = CacheUtils.getString(
						activity, "user_id", "");
				if (userid0 != null && !"".equals(userid0)) {
					Intent intent = new Intent(activity, HelpDogActivity.class);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				}
				penDialog.cancel();
				break;
			case R.id.tv_blur_kf:
				String req_token = CacheUtils.getString(activity,
						"r_token", "");
				if (JudgeUtils.Login(activity) && req_token != null
						&& !"".equals(req_token)) {
					if (RongIM.getInstance() != null) {
						// Opens a private chat with a fixed target id. If there is no RongIM
						// instance, a toast is shown for 1500 ms instead.
						RongIM.getInstance().startPrivateChat(activity, "6",
								"官方客服");
					} else {
						CustomToast.showToast(activity, "链接融云失败", 1500);
					}
				} else {
					JudgeUtils.goTo(activity, LoginActivity.class);
				}

				penDialog.cancel();
				break;
			case R.id.tv_blur_dd:
				String userid2 = CacheUtils.getString(
						activity, "user_id", "");
				if (userid2 != null && !"".equals(userid2)) {
					Intent itAll = new Intent(activity,
							UserOrderListActivity.class);
					Bundle bdAll = new Bundle();
					// The order list is opened with type "0" in its extras.
					bdAll.putString("type", "0");
					itAll.putExtras(bdAll);
					activity.startActivity(itAll);

				} else {
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				}

				penDialog.cancel();
				break;

			case R.id.tv_blur_bz:
				String userid3 = CacheUtils.getString(
						activity, "user_id", "");
				if (userid3 != null && !"".equals(userid3)) {
					Intent itFeed = new Intent(activity, FeedBackActivity.class);
					activity.startActivity(itFeed);
				} else {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				}
				penDialog.cancel();
				break;
			}
		}
	}

	/**
	 * Releases the subscriptions held by the home and user-centre pages, and unregisters the
	 * static observer if one was set.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消订阅
		homePage.desUnRegist();
		userCentrePage.desUnRegist();
		if (observer != null) {
			Log.e("注銷未读消息", "");
			RongIM.getInstance().removeUnReadMessageCountChangedObserver(
					observer);
		}
	}

	// 建立融云端的链接
	private void reconnect(final String token) {

		// Connects only when the current process name equals the package name, that is, in the
		// app's main process.
		if (activity.getApplicationInfo().packageName.equals(App
				.getCurProcessName(activity.getApplicationContext()))) {

			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
				}

				@Override
				public void onSuccess(String s) {
					System.out.println("链接成功");

					// onSuccess reads the static observer when it runs, not when connect is
					// called. Removing it before adding it keeps a single registration across
					// repeated reconnects.
					if (RongIM.getInstance() != null) {
						System.out.println("接收未读消息监听");
						RongIM.getInstance()
								.removeUnReadMessageCountChangedObserver(observer);
						RongIM.getInstance()
								.addUnReadMessageCountChangedObserver(
										observer,
										Conversation.ConversationType.values());
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

				}
			});
		}

		// Any previous observer is unregistered before the field is replaced, so two observers are
		// never registered at once.
		if (observer != null && RongIM.getInstance() != null) {
			RongIM.getInstance().removeUnReadMessageCountChangedObserver(
					observer);
		}
		observer = new IUnReadMessageObserver() {
			@Override
			public void onCountChanged(int i) {
				// Stores the unread count as a string under "hhlbMsgNum", then broadcasts it so
				// listeners can read the new value.
				Log.e("---未读数量", "" + i);
				// 存放数据
				CacheUtils.putString(activity, "hhlbMsgNum", "" + i);
				sendGb();
			}
		};
	}

	// 发送广播
	public void sendGb() {
		// Three broadcasts are sent. "ShowNum" with shuaxin "0" reports a count change, "ShowNum"
		// with "1" comes from the home double tap, and "wikishuaxin" comes from the wiki double
		// tap. Receivers of "ShowNum" tell the first two apart by the extra.
		Intent it_jpush = new Intent();
		it_jpush.setAction("ShowNum");
		it_jpush.putExtra("shuaxin", "0");
		activity.sendBroadcast(it_jpush);
		Log.e("发送广播", "发送广播");
	}
	public void sendwiki() {
		Intent intent = new Intent();
		intent.setAction("wikishuaxin");
		activity.sendBroadcast(intent);
		Log.e("发送广播", "发送广播");
	}
	public void sendshuaxinGb() {
		Intent it_jpush = new Intent();
		it_jpush.putExtra("shuaxin", "1");
		it_jpush.setAction("ShowNum");
		activity.sendBroadcast(it_jpush);
		Log.e("发送广播", "发送广播");
	}

	/**
	 * Returns "" when no token is cached, because of the default passed here. Callers test for
	 * both null and empty.
	 */
	private String getToken() {
		return CacheUtils.getString(activity, "r_token", "");
	}
}
