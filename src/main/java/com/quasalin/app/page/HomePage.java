/*
 * Builds and drives the shop's home screen: a looping image banner with indicator dots, a category
 * grid, ad slots, a daily-specials strip and a recommended-products grid, each filled by its own
 * POST request. initView inflates the layout and wires listeners. For the banner, categories and
 * recommendations it first shows any JSON cached in ACache and requests the network only when the
 * cache is empty, while ad slots and specials are always requested; successful responses are
 * cached and parsed into adapters. Pull-to-refresh, the loading view's retry and a "ShowNum"
 * broadcast re-run the section requests, and the broadcast can instead refresh only the
 * unread-message icon. The constructor registers the push device, checks for an event dialog,
 * registers the broadcast receiver and starts the IM service, so desUnRegist must be called when
 * the page goes away to undo the receiver, banner timer and update registration.
 */
package com.quasalin.app.page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quasalin.app.AdverHFiveActivity;
import com.quasalin.app.ClassifyActivity;
import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.KeyWordActivity;
import com.quasalin.app.LoginActivity;
import com.quasalin.app.MessageActivity;
import com.quasalin.app.NationalActivity;
import com.quasalin.app.PhotographyActivity;
import com.quasalin.app.PlatformEventActivity;
import com.quasalin.app.R;
import com.quasalin.app.SearchActivity;
import com.quasalin.app.adapter.GuanggaoweiAdapter;
import com.quasalin.app.adapter.HomeAdpicAdapter;
import com.quasalin.app.adapter.HomeCfyAdapter;
import com.quasalin.app.adapter.TeJiaAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.base.BasePage;
import com.quasalin.app.bean.GuanggaoweiBean;
import com.quasalin.app.bean.HomeCfyBean;
import com.quasalin.app.bean.HomeEventBean;
import com.quasalin.app.bean.HomeGetAdpicBean;
import com.quasalin.app.bean.HomeTjprodBean;
import com.quasalin.app.bean.LunBoBean;
import com.quasalin.app.bean.TMsgBean;
import com.quasalin.app.bean.TejiaBean;
import com.quasalin.app.bean.TestModel;
import com.quasalin.app.czHuoti.HuotiIndex;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.service.RongService;
import com.quasalin.app.utils.ACache;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DLinearLayoutManager;
import com.quasalin.app.utils.FitterBitmapUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.utils.RequestPermissions;
import com.quasalin.app.utils.TishiDg;
import com.quasalin.app.utils.TishiDialog;
import com.quasalin.app.view.GradientTextView;
import com.quasalin.app.view.HorizontalScrollViewPager;
import com.quasalin.app.view.LoadingView;
import com.quasalin.app.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the banner pager's page-change listener and the loading view's retry handler, so
 * those callbacks run on this page object and share its fields.
 */
public class HomePage extends BasePage implements ViewPager.OnPageChangeListener, LoadingView.OnRetryListener {
	private ImageView ivMsg;
	private LinearLayout lLaySearch;
	private HorizontalScrollViewPager viewPager;
	private LinearLayout ll_point_group;
	private MyGridView mgvCfy, mgvGuess;
	private RecyclerView guanggaowei, jinritejia;
	private HomeCfyAdapter hcAdapter;
	/**
	 * Category list from the last successful parse; the category grid's click handler indexes into
	 * it, so it must stay in step with the adapter set in analyClfyJson.
	 */
	private List<HomeCfyBean.GetCfy> gcData;
	/**
	 * Image base URL for categories, read from the first entry of the response's imgprefix array.
	 */
	private String clfyUrl;

	private HomeGuessAdapter hgsAdapter;
	private String likeUrl;
	private List<HomeTjprodBean.GetTjprod> gtData;
	private GuanggaoweiAdapter guanggaoweiAdapter;
	private FinalBitmap bt;
	private DisplayMetrics dm;
	/**
	 * Screen width in pixels, set in initView; it sizes the event dialog and is passed to the
	 * recommendation adapter.
	 */
	private int width;
	/**
	 * Unread counts as strings, both taken from the same notifyHealth field in sxwdNum; they keep
	 * their old values when a later request does not return status 200 with result 1.
	 */
	String jx;
	String jk;

	private SwipyRefreshLayout swip_honepage;
	private ScrollView scrollview_home;
	private ImageView ivTest;
	private Dialog dia;
	private String flag;
	TishiDg tsd;
	private LinearLayout Lay_jinri;
	private TeJiaAdapter tja;
	private GradientTextView adv_title;
	private LoadingView mLoadingView;
	/**
	 * Static, so one ACache handle is shared by every HomePage instance; it is assigned only in
	 * initView, and the request callbacks that write to it rely on that having happened.
	 */
	private static ACache acache;
	private String adUrl;
	List<GuanggaoweiBean.DataBean.AdsBean> listte;

	/**
	 * Runs once per page instance, before the views exist. It sends the push registration id to
	 * the server only when the user is logged in and the id is non-empty, asks for the
	 * event-dialog state, registers the broadcast receiver and starts the IM service.
	 */
	public HomePage(AutoLayoutActivity activity, FragmentManager fm) {
		super(activity, null);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(activity);
		JPushInterface.getRegistrationID(activity.getApplicationContext());
		String device_id = JPushInterface.getRegistrationID(activity.getApplicationContext());
		System.out.println("首页设备号---"+device_id);
		if (JudgeUtils.Login(activity)) {
			if(device_id!=null && !"".equals(device_id)){
				registDevice(device_id);
			}
		}
		getPacketStatus();
		//动态注册一个广播接收者
		mr = new MatchReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ShowNum");
		activity.registerReceiver(mr, filter);

		//获取当前的Activity线程的id
		Thread.currentThread().getId();
		System.out.println("activity的进程id:"+android.os.Process.myPid());
		//启动im的服务
		Intent intent1 = new Intent(activity, RongService.class);
		// Starts RongService each time a HomePage is constructed; startService on a service that
		// is already running just delivers the intent again.
		activity.startService(intent1);
	}

	//反注册广播
	public void desUnRegist() {
		//反注册广播
		if(mr!=null){
			activity.unregisterReceiver(mr);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		//反注册蒲公英内部升级服务
		PgyUpdateManager.unregister();
	}

	/**
	 * Sizes the banner frame to a 75:32 width-to-height ratio of the display width, rounded up;
	 * for a 1080-pixel screen, 1080 / 75 * 32 = 460.8, so the banner is 461 pixels tall.
	 */
	private void lunboshipei(View v) {
		WindowManager wm = activity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int bannerHeight = (int) Math.ceil(width / 75.0 * 32.0);
		RelativeLayout kuangjia = (RelativeLayout) v.findViewById(R.id.id_kuangjia);
		kuangjia.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight));
	}

	@Override
	public View initView() {
		// Requests permissions and registers for update checks; the update dialog uses tsd, which
		// is assigned on the next line.
		updateVersion();
		tsd = new TishiDg();
		handler_page = new Handler();
		listte = new ArrayList<GuanggaoweiBean.DataBean.AdsBean>();
		bt = FinalBitmap.create(activity);
		dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// Also saved under screenWidth so other screens can read it through CacheUtils.
		CacheUtils.putString(activity, "screenWidth", width + "");
		Log.e("屏幕宽", width + "");
		View v = View.inflate(activity, R.layout.fragment_square, null);
		lunboshipei(v);

		ivTest = (ImageView) v.findViewById(R.id.iv_home_test);
		ivTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mgvGuess = (MyGridView) v.findViewById(R.id.mgv_guess);
		ivMsg = (ImageView) v.findViewById(R.id.img_home_msg);
		lLaySearch = (LinearLayout) v.findViewById(R.id.lLay_home_search);
		swip_honepage = (SwipyRefreshLayout) v.findViewById(R.id.swip_honepage);
		scrollview_home = (ScrollView) v.findViewById(R.id.scrollview_home);
		// The spinner shows from the start; a cached category list or getCfy's callbacks turn it
		// off.
		swip_honepage.setRefreshing(true);
		swip_honepage.setRefreshEntry();
		// onRefresh waits 2 seconds and then re-requests all five sections; onLoad only clears the
		// spinner after 100 ms, so pulling from the bottom loads nothing new.
		swip_honepage.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(int index) {
				handler_page.postDelayed(new Runnable() {

					@Override
					public void run() {
						getAdpic();
						getCfy();
						getTjprod();
						getGuanggaowei();
						getjinritejia();
					}
				}, 2000);

			}

			@Override
			public void onLoad(int index) {
				handler_page.postDelayed(new Runnable() {

					@Override
					public void run() {
						swip_honepage.setRefreshing(false);
					}
				}, 100);

			}
		});

		mLoadingView = (LoadingView) v.findViewById(R.id.mLoadingView);
		mLoadingView.setOnRetryListener(this);
		// Stays in its loading state until a section succeeds; getTjprod's failure switches it to
		// error, and its retry calls onRetry.
		mLoadingView.notifyDataChanged(LoadingView.State.ing);

		viewPager = (HorizontalScrollViewPager) v.findViewById(R.id.vp_home_page);
		ll_point_group = (LinearLayout) v.findViewById(R.id.ll_point_group);
		guanggaowei = (RecyclerView) v.findViewById(R.id.guanggaowei);
		jinritejia = (RecyclerView) v.findViewById(R.id.jinritejia);
		adv_title = (GradientTextView) v.findViewById(R.id.adv_title);
		Lay_jinri = (LinearLayout) v.findViewById(R.id.Lay_jinri);
		jinritejia.setLayoutManager(new DLinearLayoutManager(activity, DLinearLayoutManager.HORIZONTAL, false));
		guanggaowei.setLayoutManager(new DLinearLayoutManager(activity, DLinearLayoutManager.VERTICAL, false));
		mgvCfy = (MyGridView) v.findViewById(R.id.mgv_prodcat);
		ivMsg.setOnClickListener(new onclick());
		lLaySearch.setOnClickListener(new onclick());
		// Position 3 opens HuotiIndex whatever gcData holds there; every other position opens
		// ClassifyActivity with that category's cat_id under the key _id, so gcData must have at
		// least position + 1 entries.
		mgvCfy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 3) {
					Intent ht_index = new Intent(activity, HuotiIndex.class);
					activity.startActivity(ht_index);
				} else {
					String _id = gcData.get(position).cat_id;
					Intent itClfy = new Intent(activity, ClassifyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("_id", _id);
					itClfy.putExtras(bundle);
					activity.startActivity(itClfy);
				}

			}
		});
		acache = ACache.get(activity);
		if (acache == null) {
			Log.e("初始化空", "yes");
		}
		// These keys must match the ones written in the request callbacks: adverKeynew by
		// getAdpic, clfyJson by getCfy and homeTj by getTjprod.
		String adJson = acache.getAsString("adverKeynew");
		acache.getAsString("guanggaoweiKeynew");
		// A non-empty cached banner is shown directly and no banner request is made, so fresh
		// banner data comes only after the cache entry expires or on a refresh.
		if (adJson != null && !"".equals(adJson)) {
			analyJsonCe(adJson);
			swip_honepage.setVisibility(View.VISIBLE);
			mLoadingView.notifyDataChanged(LoadingView.State.done);
		} else {
			Log.i("yang", "zoubuzou");
			getAdpic();
		}
		// Ad slots and specials have no cached path here and are requested on every initView.
		getGuanggaowei();
		getjinritejia();

		String clfyJson = acache.getAsString("clfyJson");
		if (clfyJson != null && !"".equals(clfyJson)) {
			Gson gson = new Gson();
			analyClfyJson(clfyJson, gson);
			swip_honepage.setRefreshing(false);
			swip_honepage.setVisibility(View.VISIBLE);
			mLoadingView.notifyDataChanged(LoadingView.State.done);
		} else {
			getCfy();
		}
		String homeTj = acache.getAsString("homeTj");
		if (homeTj != null && !"".equals(homeTj)) {
			Gson gson = new Gson();
			analyTj(homeTj, gson);
			swip_honepage.setVisibility(View.VISIBLE);
			mLoadingView.notifyDataChanged(LoadingView.State.done);
		} else {
			getTjprod();
		}
		return v;
	}

	//手机上传极光推送登陆的设备号
	public void registDevice(final String device_id) {
		AjaxParams params = new AjaxParams();
		params.put("pushid", device_id);
		params.put("userid", CacheUtils.getString(activity, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://pet.petshop.example/index.php?m=Czreg&a=registDevice", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("传入设备号返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						Log.e("传入成功", "传入设备号成功");
						CacheUtils.putString(activity,"device_token",device_id);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(activity, "网络出现状况，请检查网络", 1500);
			}

		});
	}

	/**
	 * Full reload used by the broadcast: re-enters the refreshing state, scrolls the page to the
	 * top and re-requests all five sections at once, without the 2-second delay of
	 * pull-to-refresh.
	 */
	private void shuaxin() {
		swip_honepage.setRefreshEntry();
		scrollview_home.smoothScrollTo(0, 0);
		getAdpic();
		getCfy();
		getTjprod();
		getGuanggaowei();
		getjinritejia();

	}

	/**
	 * Handles the ShowNum action registered in the constructor. An extra shuaxin equal to "0"
	 * refreshes only the message icon; any other value, or no extra at all, reloads the whole
	 * page.
	 */
	public class MatchReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			//获取消息中心的值
			String flag = intent.getStringExtra("shuaxin");
			if (flag != null && flag.equals("0")) {
				sxwdNum();
			} else {
				shuaxin();
			}

		}
	}

	/**
	 * Requests unread-message counts for the cached user, then chooses the message icon's
	 * background from them and from two counts stored in CacheUtils.
	 */
	public void sxwdNum() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", CacheUtils.getString(activity, "user_id", ""));
		AjaxParams params = new AjaxParams();
		params.put("userId", CacheUtils.getString(activity, "user_id", ""));
		// The signature is computed over a map holding the same userId that is posted, so the two
		// values must stay identical.
		params.put("sign", BaseMethod.sign(map));
		new FinalHttp().post("http://pet.petshop.example/index.php?g=V1&m=Msgc&a=unread", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "Homepage请求未读返回：" + o.toString());
				Gson gson = new Gson();
				TMsgBean tb = gson.fromJson(o.toString(), TMsgBean.class);
				if (tb.getStatus() == 200) {
					if (tb.getResult() == 1) {
						jx = "" + tb.getData().getNotifyHealth().getIsUnread();
						jk = "" + tb.getData().getNotifyHealth().getIsUnread();
					}
				}
				String issNum = CacheUtils.getString(activity, "issNum", "");
				String hdMsgNum = CacheUtils.getString(activity, "hhlbMsgNum", "");
				// The icon is lit when any one holds: issNum is non-empty, hhlbMsgNum is non-empty
				// and not "0", or jx or jk is set and not "0"; for example jx = "2" lights it even
				// with both cached counts empty. The check also runs when status was not 200,
				// using whatever jx and jk held before.
				if ((issNum != null && !"".equals(issNum)) || (hdMsgNum != null && !"".equals(hdMsgNum) && !hdMsgNum.equals("0")) || (jx != null && !jx.equals("0")) || (jk != null && !jk.equals("0"))) {
					Log.e("有新消息", hdMsgNum);
					// ivMsg is assigned only in initView, so this check keeps a response that
					// arrives earlier from failing.
					if (ivMsg != null) {
						ivMsg.setBackgroundResource(R.drawable.ic_home_point_progress);
					}
				} else {
					Log.e("无新消息", hdMsgNum);
					if (ivMsg != null) {
						ivMsg.setBackgroundResource(R.drawable.ic_home_point_normal);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	/**
	 * When a newer build is reported, its info is wrapped in an AppBean and a yes/no dialog offers
	 * it; yes starts the download from the bean's URL and both choices hide the dialog.
	 */
	public void updateVersion() {
		RequestPermissions.huoquQuanxian(activity);
		System.out.println("banben更新");
		PgyUpdateManager.register(activity, new UpdateManagerListener() {

			@Override
			public void onUpdateAvailable(final String result) {

				// 将新版本信息封装到AppBean中
				final AppBean appBean = getAppBeanFromString(result);
				tsd.showNormalDialog(activity, new TishiDialog.onYesOnclickListener() {

					@Override
					public void onYesClick() {
						startDownloadTask(activity, appBean.getDownloadURL());
						tsd.hide();
					}

				}, new TishiDialog.onNoOnclickListener() {

					@Override
					public void onNoClick() {
						tsd.hide();

					}
				});
			}

			@Override
			public void onNoUpdateAvailable() {

			}
		});
	}

	//领取红包的状态
	public void getPacketStatus() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(activity, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://pet.petshop.example/index.php?m=Czredpacket&a=getstate", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取红包状态返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						HomeEventBean bean = gson.fromJson((String) t, HomeEventBean.class);
						String img = bean.data.img;
						String url = bean.data.url;
						showPacket(img, url);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	//显示活动的Dialog
	public void showPacket(final String img, final String url) {
		dia = new Dialog(activity, R.style.edit_AlertDialog_style);
		dia.setContentView(R.layout.activity_start_dialog);
		Button mClose_btn = (Button) dia.findViewById(R.id.btn_close);
		ImageView ivBg = (ImageView) dia.findViewById(R.id.start_img);
		FitterBitmapUtils.EventBitmap(width, ivBg);
		bt.display(ivBg, img);
		mClose_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.cancel();
			}
		});
		ivBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("url===", url);
				// "nourl" only closes the dialog, "culture_poll" opens PhotographyActivity, a URL
				// containing the national host opens NationalActivity, and any other value opens
				// PlatformEventActivity, with the URL passed under the key url.
				if (url != null && !url.equals("nourl")) {
					if (url != null && url.equals("culture_poll")) {
						Log.e("33333","-1133");
						Intent intent = new Intent(activity, PhotographyActivity.class);
						activity.startActivity(intent);
					} else {
						if (url.contains("http://national.petshop.example")){
							Intent intent = new Intent(activity, NationalActivity.class);
							Bundle bd4 = new Bundle();
							bd4.putString("url", url);
							intent.putExtras(bd4);
							activity.startActivity(intent);
						}else{
							Intent intent = new Intent(activity, PlatformEventActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("url", url);
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					}
				}
				dia.dismiss();
			}
		});
		// The size is applied after show: 80% of the screen width and 1.5 times that in height, so
		// a 1080-pixel screen gives 864 by 1296 pixels.
		dia.show();
		dia.setCanceledOnTouchOutside(false);
		Window w = dia.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = (int) (width * 0.8);
		lp.height = (int) (width * 0.8 * 3 / 2);
		dia.onWindowAttributesChanged(lp);
	}

	/**
	 * 首页广告位跳转
	 * @param wl_linkid 话题
	 */
	public void intentActivity(String wl_lx, String wl_endid, String wl_linkid, String wl_prodid, String wl_url) {
		if (wl_lx.equals("3")) {
			Intent intent = new Intent(activity, SearchActivity.class);
			Bundle bd1 = new Bundle();
			bd1.putString("catId", wl_endid);
			intent.putExtras(bd1);
			activity.startActivity(intent);
		} else if (wl_lx.equals("2")) {
			BaseMethod.ishuoti(activity, wl_linkid);
		} else if (wl_lx.equals("1")) {
			Intent intent = new Intent(activity, GoodsDetaileActivity.class);
			Bundle bd2 = new Bundle();
			bd2.putString("goods_id", wl_prodid);
			intent.putExtras(bd2);
			activity.startActivity(intent);
		} else if (wl_lx.equals("4")) {
			if (wl_url.contains("http://national.petshop.example")){
				Intent intent = new Intent(activity, NationalActivity.class);
				Bundle bd4 = new Bundle();
				bd4.putString("url", wl_url);
				intent.putExtras(bd4);
				activity.startActivity(intent);
			}else{
				Intent intent = new Intent(activity, AdverHFiveActivity.class);
				Bundle bd4 = new Bundle();
				bd4.putString("url", wl_url);
				intent.putExtras(bd4);
				activity.startActivity(intent);
			}

		}
	}

	//轮播图
	public void getAdpic() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://pet.petshop.example/index.php?m=Czadver&a=getBannerData", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("yang2", "轮播图返回结果" + t);
				try {
					Gson gson = new Gson();
					HttpResult res2 = gson.fromJson((String) t, HttpResult.class);
					if (res2.getResult().equals("1")) {
						acache.put("adverKeynew", (String) t, 3600);
						analyJsonCe((String) t);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		});
	}

	/**
	 * Used for both cached and fresh banner JSON; when data is present, it passes the list and the
	 * first imgprefix entry (the image base URL) to processData with tag 0.
	 */
	public void analyJsonCe(String json) {
		LunBoBean lunBoBean = JsonUtil.jsonStringToObject(json, LunBoBean.class);
		if (lunBoBean.getData() != null && !"".equals(lunBoBean.getData())) {
			processData(lunBoBean.getData(), 0, lunBoBean.getImgprefix().get(0));
		}
	}

	//广告位
	public void getGuanggaowei() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://pet.petshop.example/index.php?m=Czadver&a=getAdverData", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("yang", "广告位:" + t);
				try {

					String result = JsonUtil.jsonStringToObject((String) t, GuanggaoweiBean.class).getResult();
					if (result.equals("1")) {
						acache.put("guanggaoweiKeynew", (String) t, 3600);
						jiexiGuanggaowei((String) t);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Builds a new adapter on each call. A click reports the group index vpPosition and the ad
	 * index position within that group, and the ad at data[vpPosition].ads[position] supplies all
	 * five arguments of intentActivity.
	 */
	private void jiexiGuanggaowei(String t) {
		final GuanggaoweiBean guanggaoweiBean = JsonUtil.jsonStringToObject(t, GuanggaoweiBean.class);
		Log.i("yang", guanggaoweiBean.getImgprefix().get(0));
		if (guanggaoweiBean.getData() != null && !"".equals(guanggaoweiBean.getData())) {
			guanggaoweiAdapter = new GuanggaoweiAdapter(activity, guanggaoweiBean.getData(), guanggaoweiBean.getImgprefix().get(0));
			guanggaoweiAdapter.setOnItemClickListener(new GuanggaoweiAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int vpPosition, int position) {
					intentActivity(guanggaoweiBean.getData().get(vpPosition).getAds().get(position).getAd_lx(), guanggaoweiBean.getData().get(vpPosition).getAds().get(position).getAd_endid(), guanggaoweiBean.getData().get(vpPosition).getAds().get(position).getAd_linkid(), guanggaoweiBean.getData().get(vpPosition).getAds().get(position).getAd_prodid(), guanggaoweiBean.getData().get(vpPosition).getAds().get(position).getAd_url());
				}

			});
			guanggaowei.setAdapter(guanggaoweiAdapter);
		}
	}

	//今日特价获取
	private void getjinritejia() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://pet.petshop.example/index.php?m=CzdailySpecial&a=pList", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("zml", "今日特价:" + t);
				try {
					String result = JsonUtil.jsonStringToObject((String) t, TejiaBean.class).getResult();
					if (result.equals("1")) {
						final TejiaBean tb = JsonUtil.jsonStringToObject((String) t, TejiaBean.class);
						// A non-null but empty ads list passes this check and makes the strip
						// visible, so the size test below is what hides it again; with three ads
						// the strip stays visible with three items.
						if (tb.getData().getAds() != null && !"".equals(tb.getData().getAds())) {
							Lay_jinri.setVisibility(View.VISIBLE);
							adv_title.setText(tb.getData().getAdv_title());
							tja = new TeJiaAdapter(activity, tb.getImgprefix().get(0), tb.getData().getAds());
							jinritejia.setAdapter(tja);
							tja.setOnItemClickListener(new TeJiaAdapter.OnItemClickListener() {

								@Override
								public void onItemClick(View view, int pos) {
									Intent intent = new Intent(activity, GoodsDetaileActivity.class);
									Bundle bd2 = new Bundle();
									bd2.putString("goods_id", tb.getData().getAds().get(pos).getAdv_prodid());
									Log.i("zml", "  ---   " + tb.getData().getAds().get(pos).getAdv_prodid());
									intent.putExtras(bd2);
									activity.startActivity(intent);
								}

							});
						}
						if (tb.getData().getAds().size() == 0) {
							Lay_jinri.setVisibility(View.GONE);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Expects a top-level JSON array and converts each element to a getAdpicBean with Gson,
	 * keeping array order; an empty array gives an empty list.
	 */
	public List<HomeGetAdpicBean.getAdpicBean> getData(String string) {
		Gson gson = new Gson();
		ArrayList<HomeGetAdpicBean.getAdpicBean> templist = new ArrayList<HomeGetAdpicBean.getAdpicBean>();
		JsonParser parser = new JsonParser();
		JsonElement el = parser.parse(string);
		JsonArray jsonArray = null;
		if (el.isJsonArray()) {
			jsonArray = el.getAsJsonArray();
		}
		Iterator<JsonElement> it = jsonArray.iterator();
		while (it.hasNext()) {
			JsonElement e = it.next();
			HomeGetAdpicBean.getAdpicBean field = gson.fromJson(e, HomeGetAdpicBean.getAdpicBean.class);
			templist.add(field);
		}
		return templist;
	}

	/**
	 * Fetches the category grid; a result of "1" is cached under clfyJson and parsed. Both success
	 * and failure stop the refresh spinner, so a pull-to-refresh or shuaxin ends when this request
	 * finishes, whatever the other four requests do.
	 */
	public void getCfy() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://pet.petshop.example/index.php?m=Czhome&a=prodcat", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("分类返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				if (res.getResult().equals("1")) {
					acache.put("clfyJson", (String) t, 3600);
					analyClfyJson((String) t, gson);
				}
				swip_honepage.setRefreshing(false);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				swip_honepage.setRefreshing(false);
			}

		});
	}

	/**
	 * Reads the image base URL from imgprefix[0] with org.json, then maps the body with Gson. The
	 * grid and gcData are replaced only when data has at least one entry, so an empty list keeps
	 * the previous grid; a missing imgprefix throws and is only printed.
	 */
	public void analyClfyJson(String json, Gson gson) {
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray jsonArray2 = obj.getJSONArray("imgprefix");
			clfyUrl = jsonArray2.getString(0);
			Log.e("clfyUrl", clfyUrl);

			HomeCfyBean bean = gson.fromJson(json, HomeCfyBean.class);
			if (bean.data != null && bean.data.size() > 0) {
				gcData = bean.data;
				hcAdapter = new HomeCfyAdapter(activity, gcData, clfyUrl);
				mgvCfy.setAdapter(hcAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same element-by-element conversion as getData, producing TestModel objects.
	 */
	public List<TestModel> getlist(String string) {
		Gson gson = new Gson();
		ArrayList<TestModel> templist = new ArrayList<TestModel>();
		JsonParser parser = new JsonParser();
		JsonElement el = parser.parse(string);
		JsonArray jsonArray = null;
		if (el.isJsonArray()) {
			jsonArray = el.getAsJsonArray();
		}
		Iterator<JsonElement> it = jsonArray.iterator();
		while (it.hasNext()) {
			JsonElement e = it.next();
			TestModel field = gson.fromJson(e, TestModel.class);
			templist.add(field);
		}
		return templist;
	}

	/**
	 * Fetches the recommendations. This is the request that switches the loading view: a result of
	 * "1" shows the content and marks it done, while a network failure switches it to error, hides
	 * the refresh layout and shows a toast, leaving the retry available.
	 */
	public void getTjprod() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://pet.petshop.example/index.php?m=Czhome&a=tjprod", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("猜您喜欢返回结果", (String) t);
				Gson gson = new Gson();
				// res stays null when the body does not parse as HttpResult, and the null check
				// then skips every success step.
				HttpResult res = null;
				try {
					res = gson.fromJson((String) t, HttpResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (res != null && "1".equals(res.getResult())) {
					swip_honepage.setVisibility(View.VISIBLE);
					mLoadingView.notifyDataChanged(LoadingView.State.done);
					acache.put("homeTj", (String) t, 3600);
					analyTj((String) t, gson);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mLoadingView.notifyDataChanged(LoadingView.State.error);
				swip_honepage.setVisibility(View.GONE);
				CustomToast.showToast(activity, "网络出现状况，请检查网络", 1000);
			}

		});
	}

	/**
	 * Same pattern as analyClfyJson for recommendations: likeUrl comes from imgprefix[0], and the
	 * grid is rebuilt only when data is non-empty, with the screen width passed to the adapter.
	 */
	public void analyTj(String json, Gson gson) {
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray jsonArray2 = obj.getJSONArray("imgprefix");
			likeUrl = jsonArray2.getString(0);
			HomeTjprodBean bean = gson.fromJson(json, HomeTjprodBean.class);
			if (bean.data != null && bean.data.size() > 0) {
				gtData = bean.data;
				hgsAdapter = new HomeGuessAdapter(activity, gtData, width, likeUrl);
				mgvGuess.setAdapter(hgsAdapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Banner items currently in the pager; onPageSelected and the auto-scroll handler take
	 * positions modulo its size.
	 */
	private List<LunBoBean.DataBean> middleAdsDatas;
	/**
	 * Virtual page count that makes the banner look endless: the pager starts near the middle, so
	 * both directions have room to swipe.
	 */
	private int maxPage = 200;
	/**
	 * Index of the indicator dot that is currently enabled, so the next page change knows which
	 * one to disable.
	 */
	private int previousEnabledPointPosition;

	@SuppressLint("InlinedApi")
	protected void processData(List<LunBoBean.DataBean> data, int tag, String pichome) {
		switch (tag) {
			case 0:
				middleAdsDatas = data;
				if (middleAdsDatas != null && middleAdsDatas.size() > 0) {
					HomeAdpicAdapter naAdapter = new HomeAdpicAdapter(activity, data, pichome);
					viewPager.setOnPageChangeListener(this);
					viewPager.setAdapter(naAdapter);
					ll_point_group.removeAllViews();
					// 绘制点
					for (int i = 0; i < middleAdsDatas.size(); i++) {
						ImageView iv_point = new ImageView(activity);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						params.rightMargin = 15;
						iv_point.setLayoutParams(params);
						iv_point.setBackgroundResource(R.drawable.point_selsetor);
						ll_point_group.addView(iv_point);
						if (i == 0) {
							iv_point.setEnabled(true);
						} else {
							iv_point.setEnabled(false);
						}

					}
					//从中间位置开始，且对应第一张图
					int item = maxPage / 2 - maxPage / 2 % middleAdsDatas.size();
					Log.e("item==", item + "");
					previousEnabledPointPosition = 0;
					viewPager.setCurrentItem(item);
					ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(true);
					if (handler == null) {
						handler = new InternalHandler();
					} else {
						handler.removeCallbacksAndMessages(null);
					}
					// The first automatic advance comes 5 seconds after the data loads; later ones
					// are scheduled every 4 seconds by InternalHandler.
					handler.postDelayed(new InternalRunnable(), 5000);
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (viewPager.getCurrentItem() + 1 == maxPage) {
			ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(false);
			previousEnabledPointPosition = 0;
			Log.e("---", "++++");
		}
		int myIndex = position % middleAdsDatas.size();
		ll_point_group.getChildAt(myIndex).setEnabled(true);
		ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(false);
		previousEnabledPointPosition = myIndex;
	}

	/**
	 * Each tick only posts message 0 to handler, so the page change itself happens in
	 * InternalHandler on that handler's thread.
	 */
	class InternalRunnable implements Runnable {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

	@SuppressLint("HandlerLeak")
	class InternalHandler extends Handler {
		int i = 0;

		@Override
		public void handleMessage(Message msg) {
			if (viewPager.getCurrentItem() + 1 == maxPage) {
				if (i == 0) {
					i++;
					viewPager.setCurrentItem(maxPage);
					Log.e("----", i + "===========maxPage" + maxPage);
				} else {
					i = 0;
					viewPager.setCurrentItem(maxPage / 2 - maxPage / 2 % middleAdsDatas.size());
				}
			} else {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}

			handler.postDelayed(new InternalRunnable(), 4000);
		}
	}

	/**
	 * Shared click handler for the message icon and the search bar, chosen by view id; the message
	 * screen needs both a login and a non-empty r_token, otherwise the login screen opens.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_home_msg:
					String r_token = CacheUtils.getString(activity, "r_token", "");
					if (JudgeUtils.Login(activity) && (r_token != null && !"".equals(r_token))) {
						Intent itPoint = new Intent(activity, MessageActivity.class);
						Bundle bdPoint = new Bundle();
						bdPoint.putString("title", "消息");
						itPoint.putExtras(bdPoint);
						activity.startActivity(itPoint);
					} else {
						JudgeUtils.goTo(activity, LoginActivity.class);
					}
					break;
				case R.id.lLay_home_search:
					Intent itSear = new Intent(activity, KeyWordActivity.class);
					activity.startActivity(itSear);

					break;

			}

		}

	}

	/**
	 * Holds a recommendation row's child views, so getView looks them up once per inflated row and
	 * reuses them through the view tag.
	 */
	public static class ViewHodler {
		public ImageView ivPic, ivMore;
		public TextView tvName, tvPrice, tvPopName, tvAddr, tvLike, tvSame, tvDiy;
		public TextView ivNum;
		public LinearLayout lLayDg, lLayGroup;
	}

	@Override
	public void onRetry() {
		getAdpic();
		getCfy();
		getTjprod();
		getGuanggaowei();
	}

	//广播
	private MatchReceiveBroadCast mr;
	/**
	 * Delays the pull-to-refresh work; created in initView, so refresh callbacks rely on initView
	 * having run.
	 */
	private Handler handler_page;
	/**
	 * Banner auto-scroll handler, created by the first processData call that has data and reused
	 * after that.
	 */
	private InternalHandler handler;

	/**
	 * Grid adapter for recommendations; each row shows an image, p_title, p_bbjg and p_fhdq, and
	 * its buttons open product details or a title search.
	 */
	public class HomeGuessAdapter extends BaseAdapter {
		private Context context;
		private String likeUrl;
		private FinalBitmap bt;
		private List<HomeTjprodBean.GetTjprod> gtData;
		private int width;

		public HomeGuessAdapter(Context context, List<HomeTjprodBean.GetTjprod> gtData, int width, String likeUrl2) {
			this.likeUrl = likeUrl2;
			this.context = context;
			this.gtData = gtData;
			bt = FinalBitmap.create(context);
			this.width = width;
		}

		@Override
		public int getCount() {
			return gtData.size();
		}

		@Override
		public Object getItem(int position) {
			return gtData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_home_guess_new, null);
				holder = new ViewHodler();
				holder.ivPic = (ImageView) convertView.findViewById(R.id.img_guess_pic);
				holder.tvName = (TextView) convertView.findViewById(R.id.txt_guess_name);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.txt_guess_price);
				holder.ivNum = (TextView) convertView.findViewById(R.id.txt_guess_num);
				holder.lLayDg = (LinearLayout) convertView.findViewById(R.id.lLay_guess_dialog);
				holder.tvAddr = (TextView) convertView.findViewById(R.id.txt_guess_addr);
				holder.tvPopName = (TextView) convertView.findViewById(R.id.txt_guess_title);
				holder.tvLike = (TextView) convertView.findViewById(R.id.txt_guess_like);
				holder.tvSame = (TextView) convertView.findViewById(R.id.txt_guess_same);
				holder.lLayGroup = (LinearLayout) convertView.findViewById(R.id.lLay_guess_group);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// isChoose controls a per-item overlay and is read on every bind, so a recycled row
			// shows the state of the item it now displays.
			if (gtData.get(position).isChoose()) {
				holder.lLayDg.setVisibility(View.VISIBLE);
			} else {
				holder.lLayDg.setVisibility(View.GONE);
			}
			// The image URL is prefix + p_photopic + "200" + pictype; for prefix "P/", p_photopic
			// "a" and pictype ".jpg", that gives "P/a200.jpg".
			bt.display(holder.ivPic, likeUrl + gtData.get(position).p_photopic + "200" + gtData.get(position).pictype);
			holder.tvName.setText(gtData.get(position).p_title);
			holder.tvPrice.setText(gtData.get(position).p_bbjg);
			holder.tvAddr.setText(gtData.get(position).p_fhdq);
			holder.tvPopName.setText(gtData.get(position).p_title);
			final ViewHodler hodler = holder;
			// Tapping the overlay clears isChoose on every item but hides only this row's overlay
			// directly.
			holder.lLayDg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < gtData.size(); i++) {
						gtData.get(i).setChoose(false);
					}
					hodler.lLayDg.setVisibility(View.GONE);
				}
			});
			// Listeners are set again on each bind and capture position, so a recycled row acts on
			// the item it currently shows.
			holder.lLayGroup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String p_id = gtData.get(position).p_id;
					Intent intent = new Intent(context, GoodsDetaileActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goods_id", p_id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			// Both buttons open SearchActivity with the item's title under the key title.
			holder.tvLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String title = gtData.get(position).p_title;
					Intent intent = new Intent(context, SearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					intent.putExtras(bundle);
					context.startActivity(intent);

				}
			});
			holder.tvSame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String title = gtData.get(position).p_title;
					Intent intent = new Intent(context, SearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}

}
