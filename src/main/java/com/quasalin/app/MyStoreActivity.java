/*
 * Shows a merchant's own store dashboard: shop statistics, avatar, a list of store headlines, a
 * message badge and a grid of entries that open other screens. Each onResume starts four
 * independent requests or reads: shop info, headlines, the cached badge count and the shop's
 * certification status. Their asynchronous callbacks write into shared fields and views. The
 * certification result stored in rztype is later handed to some of the screens opened from the
 * click handler. A broadcast receiver registered in onCreate and removed in onDestroy refreshes
 * the badge while the screen is alive.
 */
package com.quasalin.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasalin.app.adapter.MyStoreTTAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.MyStoreDpInfoBean;
import com.quasalin.app.bean.MyStoreTTInfoBean;
import com.quasalin.app.czHuoti.Dian_YuOrderList;
import com.quasalin.app.czServer.Dian_ServerOrderList;
import com.quasalin.app.czServer.OsManagerActivity;
import com.quasalin.app.czServer.OsYzActivity;
import com.quasalin.app.czServer.PublishingserviceActivity;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.GlideRoundTransform;
import com.quasalin.app.view.LoadingView;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ReboundScrollView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStoreActivity extends BaseActivity implements
		LoadingView.OnRetryListener {

	private RelativeLayout relLayBack;
	private LinearLayout llay_fuwu;
	private LinearLayout Publishing_service;
	private LinearLayout lLayIssue;
	private LinearLayout lLayBbgl;
	private LinearLayout lLayDdgl;
	private LinearLayout lLaySet;
	private LinearLayout lLayBzzx;
	private LinearLayout lLayXxzx;

	private FinalBitmap btmp;
	private LinearLayout lLayHtjy;
	private LinearLayout lLayHtgl;
	private LinearLayout Lay_zhuang;
	private LinearLayout Lay_dian_server;
	private LinearLayout lLay_mystore_yydd;
	private MyStoreTTAdapter ttAdapter;
	private LinearLayout ll_fuwu;
	private LinearLayout ll_shumayanzheng;

	/**
	 * Backing list shared by gettou (which fills it), the headline adapter, and the item click
	 * listener (which indexes it by row position), so rows and URLs stay aligned only while all
	 * three use this same list.
	 */
	private List<MyStoreTTInfoBean> ttData = new ArrayList<MyStoreTTInfoBean>();

	private TextView tvCaller;
	private TextView tvOrder;
	private TextView tvPrice;
	private TextView tvName;
	private TextView tvNum;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired on the
	 * same instance.
	 */
	private MatchReceiveBroadCast mr;
	private ImageView ivMsgNum;
	private Context context;
	private ImageView civHead;
	private MyListView lvOnLine;// 获取店铺头条
	private LoadingView mLoadingView; // 超时
	private ReboundScrollView rbRoot; // 弹力容器
	/**
	 * Assigned only by the checkShop response; until that callback runs it is null, and clicks
	 * that forward it pass null to the next screen.
	 */
	private String rztype;//认证类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store);
		viewInit();
		// Set after viewInit, but before any callback that reads it can run, since sxwdNum and the
		// Glide load only happen from onResume, network callbacks or broadcasts.
		context = this;
		// 我是商家的消息数量 -接收器
		mr = new MatchReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSShowNum");
		// Any broadcast with action "MSShowNum" re-evaluates the message badge from the cache via
		// sxwdNum.
		registerReceiver(mr, filter);
	}

	/**
	 * Binds every view and attaches a fresh onclick listener to each tappable entry; dispatch
	 * happens by view id inside onclick. ll_fuwu and llay_fuwu are separate views: only ll_fuwu
	 * gets a listener, while llay_fuwu is the one hidden by getDpTop.
	 */
	public void viewInit() {
		ll_shumayanzheng = (LinearLayout) findViewById(R.id.ll_shumayanzheng);// 数码验证
		ll_shumayanzheng.setOnClickListener(new onclick());
		ll_fuwu = (LinearLayout) findViewById(R.id.ll_fuwu);// 预定部
		btmp = FinalBitmap.create(this);

		rbRoot = (ReboundScrollView) findViewById(R.id.rbs_verify_root);
		mLoadingView = (LoadingView) findViewById(R.id.mLoadingView);
		mLoadingView.setOnRetryListener(this);
		// Starts in the loading state; getDpTop later switches it to done or error, and onRetry
		// sets it back to loading.
		mLoadingView.notifyDataChanged(LoadingView.State.ing);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_mystore_title);
		llay_fuwu = (LinearLayout) findViewById(R.id.llay_fuwu);// 预定部
		Publishing_service = (LinearLayout) findViewById(R.id.Publishing_service);// 预约发布
		lLayIssue = (LinearLayout) findViewById(R.id.lLay_mystore_issue);// 发布
		lLayBbgl = (LinearLayout) findViewById(R.id.lLay_mystore_bbgl);// 宝贝管理
		lLayDdgl = (LinearLayout) findViewById(R.id.lLay_mystore_ddgl);// 订单管理
		lLaySet = (LinearLayout) findViewById(R.id.lLay_mystore_set);// 商家设置
		lLayBzzx = (LinearLayout) findViewById(R.id.lLay_mystore_bzzx);// 帮助中心
		lLayXxzx = (LinearLayout) findViewById(R.id.lLay_mystore_xxzx);// 信息中心
		lLayHtjy = (LinearLayout) findViewById(R.id.lLay_mystore_htrz);// 合同校验
		lLayHtgl = (LinearLayout) findViewById(R.id.lLay_mystore_htlb);// 活动管理
		Lay_zhuang = (LinearLayout) findViewById(R.id.Lay_zhuang);// 装饰店铺
		lLay_mystore_yydd = (LinearLayout) findViewById(R.id.lLay_mystore_yydd);// 预约订单
		Lay_dian_server = (LinearLayout) findViewById(R.id.Lay_dian_server);// 店铺主人

		lvOnLine = (MyListView) findViewById(R.id.lv_mystore_topline);// 店铺头条
		tvCaller = (TextView) findViewById(R.id.tv_mystore_caller);// 访问量
		tvOrder = (TextView) findViewById(R.id.tv_mystore_order);// 订单
		tvPrice = (TextView) findViewById(R.id.tv_mystore_price);// 销售总价
		tvName = (TextView) findViewById(R.id.tv_mystore_name);// 店名
		tvNum = (TextView) findViewById(R.id.tv_mystore_num);// id
		ivMsgNum = (ImageView) findViewById(R.id.iv_mystore_num);// 消息

		civHead = (ImageView) findViewById(R.id.image_mystore_head);// 头像图
		relLayBack.setOnClickListener(new onclick());
		lLayIssue.setOnClickListener(new onclick());
		lLayBbgl.setOnClickListener(new onclick());
		lLayDdgl.setOnClickListener(new onclick());
		lLaySet.setOnClickListener(new onclick());
		lLayBzzx.setOnClickListener(new onclick());

		lLayXxzx.setOnClickListener(new onclick());
		lLayHtgl.setOnClickListener(new onclick());// 活动管理
		civHead.setOnClickListener(new onclick());
		lLayHtjy.setOnClickListener(new onclick());// 合同校验
		ll_fuwu.setOnClickListener(new onclick());// 预定部
		Lay_zhuang.setOnClickListener(new onclick());// 装饰店铺
		Lay_dian_server.setOnClickListener(new onclick());// 店铺主人
		lLay_mystore_yydd.setOnClickListener(new onclick());// 预约订单
		Publishing_service.setOnClickListener(new onclick());// 预约发布服务
		lvOnLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes ttData directly, so the list shown by the adapter must be the
				// same list; the URL travels to PCWebviewActivity under the key "dptt".
				String ttUrl = ttData.get(position).getUrl();
				Intent intent = new Intent(MyStoreActivity.this,
						PCWebviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("dptt", ttUrl);
				// 把bundle对象assign给Intent
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	/**
	 * 获取店铺头条
	 */
	private void gettou() {
		// Headlines are appended to ttData, so the caller must clear it first; onResume does this,
		// otherwise each resume would duplicate the rows.
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://app-server.example/index.php?m=Czserve&a=showTopLine", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				try {
					JSONObject job = new JSONObject((String) o);
					// Only a result of "1" is processed; any other value or a network failure
					// leaves the previous adapter and list untouched, with no message to the user.
					if (job.getString("result").equals("1")) {
						JSONArray arr = job.getJSONArray("data");
						// Each entry must carry url, date and title; a missing key throws
						// JSONException, which stops the loop and skips setting the adapter,
						// though entries added before it stay in ttData.
						for (int i = 0; i < arr.length(); i++) {
							JSONObject oo = arr.getJSONObject(i);
							MyStoreTTInfoBean msttib = new MyStoreTTInfoBean(
									oo.getString("url"), oo.getString("date"),
									oo.getString("title"));
							ttData.add(msttib);
						}

						if(ttData != null){
							// A new adapter is created on every successful load rather than
							// notifying the existing one.
							ttAdapter = new MyStoreTTAdapter(MyStoreActivity.this,ttData);
							lvOnLine.setAdapter(ttAdapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});

	}

	/**
	 * 获取店铺信息
	 */
	public void getDpTop() {
		// The shop id sent as dp_id is the cached "user_id", the same value checkShop sends as
		// shopid; an empty default is sent when nothing is cached.
		AjaxParams params = new AjaxParams();
		params.put("dp_id", CacheUtils.getString(this, "user_id", ""));
		Log.i("dev", "店鋪id:" + CacheUtils.getString(this, "user_id", ""));

		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://app-server.example/index.php?m=Czserve&a=showDpInfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("获取店铺头条返回结果", (String) t);
				Gson gson = new Gson();
				// The body is parsed twice: Gson into HttpResult just to read the result code,
				// then org.json below to pull out "data" and "imgprefix".
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				if (res.getResult().equals("1")) {
					// The content view and loading view are switched to done before parsing, so a
					// JSONException further down still leaves the page visible with whatever text
					// the views already held.
					rbRoot.setVisibility(View.VISIBLE);
					mLoadingView.notifyDataChanged(LoadingView.State.done);
					try {
						JSONObject job = new JSONObject((String) t);
						String data = job.getString("data");
						// The avatar URL is the first imgprefix entry concatenated with dp_avatar;
						// for example a prefix "p/" and avatar "a.png" load "p/a.png".
						String pic = job.getJSONArray("imgprefix").getString(0);
						Log.e("pic-", pic);
						MyStoreDpInfoBean tempBean = gson.fromJson(data,
								MyStoreDpInfoBean.class);
						if (tempBean != null) {
							if (tempBean.dp_osAvailable != null){
								Log.i("dev", "认证类型：" + rztype);
								Log.i("dev", "认证类型：" + rztype);
							}
							Log.e("dp_name", "" + tempBean.dp_name);
							if (tempBean.dp_trade != null) {
								tvPrice.setText("￥" + tempBean.dp_trade);
							}
							if (tempBean.dp_pv != null) {
								tvCaller.setText(tempBean.dp_pv);
							}
							if (tempBean.dp_orderCount != null) {
								tvOrder.setText(tempBean.dp_orderCount);
							}
							if (tempBean.dp_name != null) {
								tvName.setText(tempBean.dp_name);
							}
							if (tempBean.dp_id!= null) {
								tvNum.setText(tempBean.dp_id);
							}
							if (tempBean.dp_avatar != null
									&& context != null) {
								Glide.with(context)
										.load(pic + tempBean.dp_avatar)
										.transform(
												new GlideRoundTransform(
														context,
														10))
										.into(civHead);
							}
							// Only the exact string "0" hides the booking section; null or any
							// other value leaves its visibility as it was.
							if("0".equals(tempBean.dp_osAvailable)){
								//隐藏掉
								llay_fuwu.setVisibility(View.GONE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A reply whose result is not "1" shows the error state, from which the user
					// can trigger onRetry.
					mLoadingView.notifyDataChanged(LoadingView.State.error);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network failures show a toast for 1500 ms and switch the loading view to its
				// error state.
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(MyStoreActivity.this, "网络出现状况，请检查网络",
						1500);
				mLoadingView.notifyDataChanged(LoadingView.State.error);
			}
		});

	}

	/**
	 * All four refreshes run on every resume, so returning from any child screen reloads the
	 * statistics, the headlines, the badge and the certification status.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		getDpTop();// 获取店铺信息
		// Clearing before gettou keeps the headline list from growing on every resume, since
		// gettou only appends.
		ttData.clear();
		gettou();// 获取店铺头条
		sxwdNum();// 首页数量
		checkShop();  //查询商家的认证状况
	}

	/**
	 * Stores the server's "result" string verbatim in rztype; no other field of the reply is read,
	 * and on failure or bad JSON rztype keeps its previous value.
	 */
	private void checkShop() {
		AjaxParams params = new AjaxParams();
		params.put("shopid", CacheUtils.getString(this, "user_id", ""));//shopid:店铺主人id
		Log.i("dev", "店鋪id:" + CacheUtils.getString(this, "user_id", ""));

		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://app-server.example/index.php?m=Czanimal&a=checkShop", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("判断认证状态返回", o.toString());
				JSONObject obj;
				try {
					obj = new JSONObject(o.toString());
					rztype = obj.getString("result");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate; skipping it would leak the receiver
		// registered on this activity.
		unregisterReceiver(mr);
	}

	/**
	 * 首页数字
	 */
	public void sxwdNum() {
		// The badge is shown when the cached "msissNum" value is non-empty and hidden when it is
		// missing or empty; the number itself is never displayed.
		String msIssNum = CacheUtils.getString(context, "msissNum", "");
		if (null == msIssNum || "".equals(msIssNum)) {
			ivMsgNum.setVisibility(View.GONE);
		} else {
			ivMsgNum.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * One class serves every tappable view; each case starts a screen, except the back bar, which
	 * finishes, and the avatar, which is handled by BaseMethod.ishuoti with the cached user id.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.relLay_mystore_title:// 返回
					finish();
					break;
				case R.id.image_mystore_head:// 用户头像
					BaseMethod.ishuoti(MyStoreActivity.this, CacheUtils.getString(
							MyStoreActivity.this, "user_id", ""));
					break;
				case R.id.lLay_mystore_issue:// 发布
					Intent it_issue = new Intent(MyStoreActivity.this,
							MSGoodsManagerTypeActivity.class);
					Bundle bundle3 = new Bundle();
					// The certification status goes under "authselect" here and in the
					// contract-check case, but under "rztype" for store decoration, so receivers
					// read different keys.
					bundle3.putString("authselect", rztype);
					it_issue.putExtras(bundle3);
					startActivity(it_issue);
					break;
				case R.id.lLay_mystore_bbgl:// 已发布宝贝管理
					Intent it_manage = new Intent(MyStoreActivity.this,
							MSGoodsManagerActivity.class);
					startActivity(it_manage);
					break;
				case R.id.lLay_mystore_ddgl:// 订单管理
					Intent it_order = new Intent(MyStoreActivity.this,
							MyStoreOrderListActivity.class);
					startActivity(it_order);
					break;
				case R.id.lLay_mystore_yydd: // 预约订单
					Intent f_di = new Intent(MyStoreActivity.this,
							Dian_YuOrderList.class);
					startActivity(f_di);
					break;
				case R.id.ll_shumayanzheng: // 数码验证
					Intent yanzheng = new Intent(MyStoreActivity.this,
							OsYzActivity.class);
					startActivity(yanzheng);
					break;
				case R.id.Publishing_service: //预约发布和服务
					Intent f_fuwu = new Intent(MyStoreActivity.this,
							PublishingserviceActivity.class);
					startActivity(f_fuwu);
					break;
				case R.id.ll_fuwu: // 预约服务
					Intent fuwu = new Intent(MyStoreActivity.this,
							OsManagerActivity.class);
					startActivity(fuwu);
					break;
				case R.id.Lay_dian_server: // 预约商城（店主）
					Intent f_dian = new Intent(MyStoreActivity.this,
							Dian_ServerOrderList.class);
					startActivity(f_dian);
					break;
				case R.id.lLay_mystore_htrz:// 平台合同校验
					Intent intent = new Intent(MyStoreActivity.this,
							MSAuthVerifyActivity.class);

						Bundle bundle2 = new Bundle();
						bundle2.putString("authselect", rztype);
						// 把bundle对象assign给Intent
						intent.putExtras(bundle2);

					startActivity(intent);
					break;
				case R.id.lLay_mystore_xxzx:// 信息中心
					Intent it_xxzx = new Intent(MyStoreActivity.this,
							MyStoreXxzxActivity.class);
					startActivity(it_xxzx);
					break;
				case R.id.lLay_mystore_bzzx:// 帮助中心
					Intent it_bzzx = new Intent(MyStoreActivity.this,
							MyStoreHelpActivity.class);
					startActivity(it_bzzx);
					break;
				case R.id.lLay_mystore_set:// 商家设置
					Intent it_set = new Intent(MyStoreActivity.this,
							MyStoreSetActivity.class);
					startActivity(it_set);
					break;
				case R.id.lLay_mystore_htlb:// 全部活动
					Intent itActive = new Intent(MyStoreActivity.this,
							MSActiveMangerActivity.class);
					startActivity(itActive);
					break;
				case R.id.Lay_zhuang: //店铺装饰
					Intent i_zhuang = new Intent(MyStoreActivity.this,
							ShopdecorationActivity.class);
							i_zhuang.putExtra("rztype", rztype);
					startActivity(i_zhuang);
					break;
			}
		}
	}

	/**
	 * 消息数量
	 *
	 */
	public class MatchReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread, so it can touch ivMsgNum directly.
			sxwdNum();// 首页数字变化
		}
	}

	/**
	 * 重试
	 */
	@Override
	public void onRetry() {
		// Retry reloads only the shop info and the badge; headlines and certification status are
		// refreshed on the next onResume.
		mLoadingView.notifyDataChanged(LoadingView.State.ing);
		getDpTop();// 获取店铺信息
		sxwdNum();// 首页数量

	}

}
