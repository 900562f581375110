/*
 * Builds the personal-centre screen and fills it from several HTTP calls. initView inflates the
 * layout, binds the view fields and requests the MycwBean list. initData then sets up the
 * ViewPager, attaches click handlers and requests user info and collection counts. Each reply is
 * parsed with Gson, some values are written through CacheUtils, and a follow-up method
 * (updateInfo, updateTjnum, processData) reads them back to refresh text, badges and visibility.
 * The constructor registers a receiver for the "ShowNum" broadcast, which reruns the
 * unread-message query; desUnRegist removes it. Clicks open other activities, most of them only
 * after a cached user id or login token check.
 */
package com.quasalin.app.page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.AboutCzActivity;
import com.quasalin.app.AddrListActivity;
import com.quasalin.app.ApplyFinishActivity;
import com.quasalin.app.Archives.AddCwActivity;
import com.quasalin.app.Archives.AlphaPageTransformer;
import com.quasalin.app.CollectGoodsActivity;
import com.quasalin.app.FeedBackActivity;
import com.quasalin.app.FollowdpActivity;
import com.quasalin.app.LoginActivity;
import com.quasalin.app.MessageActivity;
import com.quasalin.app.MyCouponActivity;
import com.quasalin.app.MyPurseActivity;
import com.quasalin.app.MyStoreActivity;
import com.quasalin.app.NullActivity;
import com.quasalin.app.R;
import com.quasalin.app.RecordActivity;
import com.quasalin.app.RecruitmentActivity;
import com.quasalin.app.RefundActivity;
import com.quasalin.app.SetActivity;
import com.quasalin.app.UserOrderListActivity;
import com.quasalin.app.adapter.MyCwAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.base.BasePage;
import com.quasalin.app.bean.GoodsDeltaileBean;
import com.quasalin.app.bean.MycwBean;
import com.quasalin.app.bean.TMsgBean;
import com.quasalin.app.bean.UpdateInfoBean;
import com.quasalin.app.bean.UserInfoTjnumBean;
import com.quasalin.app.czHuoti.YuOrderList;
import com.quasalin.app.czServer.ServerOrderList;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.view.CircularImage;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 个人中心界面
 */
public  class UserCentrePage extends BasePage implements ViewPager.OnPageChangeListener {
	
	private ImageView imgSet;
	private CircularImage cIvHead;
	private TextView tvNkName;
	private LinearLayout lLayRec;
	private LinearLayout lLayCollGd;
	private TextView tvProNum;
	private LinearLayout lLayCollSt;
	private TextView tvStoreNum;
	private LinearLayout lLayLog;
	private TextView tvZjnum;
	private LinearLayout lLayScnr;
	private TextView tvUnreadDfk;
	private TextView tvUnreadDfh;
	private TextView tvUnreadDsh;
	private LinearLayout lLayOblig;
	private LinearLayout lLayRece;
	private LinearLayout lLayOver;
	private TextView tvUnreadDpj;
	private LinearLayout lLayEve;
	private TextView tvUnreadTk;
	private LinearLayout lLayRefund;
	private LinearLayout lLayAbout;
	private LinearLayout lLayCustomer;
	private LinearLayout lLayAllOd;
	private ImageView ivMsg;
	private TextView tvStore;
	private TextView tvSign;
	private ImageView ivNum;
	private LinearLayout ser_tui;
	private LinearLayout ser_yi;
	private LinearLayout ser_dai;
	private LinearLayout ser_quan;
    private LinearLayout lLayHelp;
	private LinearLayout lLayCoupon;
	private LinearLayout lLayPoint;
	private LinearLayout lLayPurse;
	private LinearLayout lLay_mine_address;
	
	/**
	 * Kept as a field because getUserInfo fills it from the server and the shop click reads it
	 * later. It starts at "0", so until that reply arrives a shop-management tap opens
	 * MyStoreActivity instead of the hint dialog.
	 */
	private String user_isdj = "0";
	private LinearLayout guanzhu_dp;
	private LinearLayout lLay_mine_yuyue;
	private RelativeLayout Rel_my_cw;
	private TextView tv_addcw;
	private LinearLayout lLay_mine_chongwu;
	/**
	 * Last MycwBean list returned by getcwinfo. It is replaced on each successful reply with
	 * status 1 and handed to processData when non-empty.
	 */
	List<MycwBean.DataBean> data;
	private LinearLayout lLay_mine_fuwu;
	
	/**
	 * Unread flags written by resumeSNum, kept across calls. They stay null until a reply with
	 * status 200 and result 1 arrives. After a failed or rejected reply, the previous values still
	 * count toward the message badge.
	 */
	String jx;
	String jk;
	private TextView tv_cw_name;
	private TextView tv_cw_sex;
	private TextView tv_cw_pz;
	private TextView tv_cw_age;
	private FinalBitmap bitmap;
	private ViewPager viewPager;
	private ImageView img_add_cwda;
	private int maxPage = 200;
	private int previousEnabledPointPosition;

	/**
	 * The receiver field mr is assigned by its initializer before this body runs, because Java
	 * runs instance initializers right after the super call. That ensures a non-null receiver is
	 * registered here.
	 */
	public UserCentrePage(AutoLayoutActivity activity, FragmentManager fragmentManager) {
		super(activity, null);
		IntentFilter filter = new IntentFilter();  
        filter.addAction("ShowNum");  
        activity.registerReceiver(mr, filter);
	}

	/**
	 * One receiver instance is used for both registration in the constructor and removal in
	 * desUnRegist. Android matches the two by identity, so the same object must be passed both
	 * times.
	 */
	private MatchReceiveBroadCast mr = new MatchReceiveBroadCast();
	
	/**
	 * Reacts to any "ShowNum" broadcast by re-querying the unread counts, which keeps the message
	 * badge current while this page exists.
	 */
	public class MatchReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			resumeSNum();
		}
	}
	
	/**
	 * Must be called when the page is torn down, or the activity keeps a registered receiver.
	 * Android throws IllegalArgumentException if the same receiver is unregistered twice, so call
	 * this at most once per registration.
	 */
	public void desUnRegist() {
		if (mr != null) {
			activity.unregisterReceiver(mr);
		}
	}

	/**
	 * Binds the view fields from the layout and returns the root view. The bitmap loader is
	 * created first because updateInfo later uses it to load the head picture.
	 */
	@Override
	public View initView() {
		bitmap = FinalBitmap.create(activity);
		View v = View.inflate(activity, R.layout.fragment_recommen, null);
		imgSet = (ImageView) v.findViewById(R.id.img_centre_set);
		cIvHead = (CircularImage) v.findViewById(R.id.image_mine_head);
		tvNkName = (TextView) v.findViewById( R.id.txt_mine_name );
		lLayRec = (LinearLayout) v.findViewById(R.id.lLay_mine_shop);
		lLayCollGd = (LinearLayout) v.findViewById(R.id.lLay_mine_goodsnum);
		lLayCollSt = (LinearLayout) v.findViewById(R.id.lLay_mine_storenum);
		lLayLog = (LinearLayout) v.findViewById(R.id.lLay_mine_slotnum);
		lLayOblig = (LinearLayout) v.findViewById(R.id.lLay_mine_oblig);
		lLayRece = (LinearLayout) v.findViewById(R.id.lLay_mine_receive);
		lLayOver = (LinearLayout) v.findViewById(R.id.lLay_mine_overhang);
		lLayEve = (LinearLayout) v.findViewById(R.id.lLay_mine_evaluate);
		lLayRefund = (LinearLayout) v.findViewById(R.id.lLay_mine_refund);
		lLayAbout = (LinearLayout) v.findViewById(R.id.lLay_mine_aboutcz);
		lLayCustomer = (LinearLayout) v.findViewById(R.id.lLay_mine_customer);
		lLayAllOd = (LinearLayout) v.findViewById(R.id.lLay_mine_all);
		lLay_mine_yuyue = (LinearLayout) v.findViewById(R.id.lLay_mine_yuyue);
		lLay_mine_address = (LinearLayout) v.findViewById(R.id.lLay_mine_address);
		lLayPurse = (LinearLayout) v.findViewById(R.id.lLay_mine_purse);
		lLayPoint = (LinearLayout) v.findViewById(R.id.lLay_mine_point);
		lLayCoupon = (LinearLayout) v.findViewById(R.id.lLay_mine_coupon);
		lLayHelp = (LinearLayout) v.findViewById(R.id.lLay_mine_help);
		lLayScnr = (LinearLayout) v.findViewById(R.id.lLay_mine_content);
		guanzhu_dp = (LinearLayout) v.findViewById(R.id.guanzhu_dp);
		ser_quan = (LinearLayout) v.findViewById(R.id.ser_quan);
		ser_dai = (LinearLayout) v.findViewById(R.id.ser_dai);
		ser_yi = (LinearLayout) v.findViewById(R.id.ser_yi);
		ser_tui = (LinearLayout) v.findViewById(R.id.ser_tui);
		AutoUtils.auto(ser_tui);
		viewPager = (ViewPager) v.findViewById(R.id.vp_home_page);
		img_add_cwda = (ImageView) v.findViewById(R.id.img_add_cwda);
		lLay_mine_chongwu = (LinearLayout) v.findViewById(R.id.lLay_mine_chongwu);
		Rel_my_cw = (RelativeLayout) v.findViewById(R.id.Rel_my_cw);
		tv_addcw = (TextView) v.findViewById(R.id.tv_addcw);
		lLay_mine_fuwu = (LinearLayout) v.findViewById(R.id.lLay_mine_fuwu);
		tvUnreadDfk = (TextView) v.findViewById(R.id.tv_mine_unread_dfk);
		tvUnreadDfh = (TextView) v.findViewById(R.id.tv_mine_unread_dfh);
		tvUnreadDsh = (TextView) v.findViewById(R.id.tv_mine_unread_dsh);
		tvUnreadDpj = (TextView) v.findViewById(R.id.tv_mine_unread_dpj);
		tvUnreadTk = (TextView) v.findViewById(R.id.tv_mine_unread_tk);
		ivMsg = (ImageView) v.findViewById(R.id.mg_centre_msg);
		ivNum = (ImageView) v.findViewById(R.id.iv_centre_num);
		tvStore = (TextView) v.findViewById(R.id.txt_mine_store);
		tvProNum = (TextView) v.findViewById(R.id.txt_mine_goodsnum);
		tvStoreNum = (TextView) v.findViewById(R.id.txt_mine_storenum);
        tvZjnum = (TextView) v.findViewById(R.id.txt_mine_slotnum);
		// Called last so that viewPager, tv_addcw, Rel_my_cw and img_add_cwda are already bound
		// when the asynchronous reply updates them.
		getcwinfo();
		return v;	
	}
	
	/**
	 * Runs after initView, since it configures views that initView has bound.
	 */
	@Override
	public void initData() {
		// Adds a 40-pixel gap between pages. It keeps up to three pages on each side of the
		// current one alive, and sets a transformer with reversed drawing order.
		viewPager.setPageMargin(40);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageTransformer(true, new AlphaPageTransformer());

		// Each view gets its own onClick instance; the class holds no state and chooses its action
		// only from the clicked view's id.
		lLayRefund.setOnClickListener(new onClick());
		lLayEve.setOnClickListener(new onClick());
		lLayRece.setOnClickListener(new onClick());
		lLayOver.setOnClickListener(new onClick());
		lLayOblig.setOnClickListener(new onClick());
		lLayLog.setOnClickListener(new onClick());
		lLayCollGd.setOnClickListener(new onClick());
		lLayCollSt.setOnClickListener(new onClick());
		lLayAbout.setOnClickListener(new onClick());
		lLayCustomer.setOnClickListener(new onClick());
		tv_addcw.setOnClickListener(new onClick());
		img_add_cwda.setOnClickListener(new onClick());
		lLay_mine_yuyue.setOnClickListener(new onClick());
		lLayRec.setOnClickListener(new onClick());
		imgSet.setOnClickListener(new onClick());
		lLayAllOd.setOnClickListener(new onClick());
		lLayPurse.setOnClickListener(new onClick());
		lLayPoint.setOnClickListener(new onClick());
		lLayCoupon.setOnClickListener(new onClick());
		lLayHelp.setOnClickListener(new onClick());
		lLayScnr.setOnClickListener(new onClick());
		lLay_mine_address.setOnClickListener(new onClick());
		guanzhu_dp.setOnClickListener(new onClick());
		ivMsg.setOnClickListener(new onClick());
		lLay_mine_fuwu.setOnClickListener(new onClick());
		ser_quan.setOnClickListener(new onClick());
		ser_dai.setOnClickListener(new onClick());
		ser_yi.setOnClickListener(new onClick());
		ser_tui.setOnClickListener(new onClick());
		// Both requests are asynchronous. Their callbacks update the header, the order badges and
		// the collection counts whenever the replies arrive.
		getUserInfo();
		getAttentNum();
	}
	
	 /** 默认最小透明度 */
	   private final static float DEFAULT_MIN_ALPHA = 0.5f;
	   /**
	    * Lowest opacity a page may reach. It is applied to pages more than one width away and used
	    * as the floor of the fade.
	    */
	   private float mMinAlpha = DEFAULT_MIN_ALPHA;
	   /**
	    * Fades a page linearly by its distance from the centre: alpha = min + (1 - min) * (1 -
	    * |position|) for positions in [-1, 1]. With min 0.5, position -0.5 gives 0.5 + 0.5 * 0.5 =
	    * 0.75; position 0 gives 1.0; positions ±1 give 0.5. Positions beyond ±1 stay at the
	    * minimum.
	    */
	   private void applyPageAlpha(View view, float position) {
	           
	           if (position < -1) { //[-Infinity,-1)
	               //This page is way off-screen to the left.
	               view.setAlpha(mMinAlpha);
	               
	           } else if (position <= 1) {//[-1,1]
	               
	               if (position < 0) {//[0,-1]
	                   float factor = mMinAlpha +
	                           (1 - mMinAlpha) * (1 + position);
	                   
	                   view.setAlpha(factor);
	               } else {//[1,0]
	                   float factor = mMinAlpha +
	                   (1 - mMinAlpha) * (1 - position);
	                   view.setAlpha(factor);
	               }
	               
	           } else { //(1,+Infinity]
	               //This page is way off-screen to the right.
	               view.setAlpha(mMinAlpha);
	           }
	       }
	/**
	 * Replaces the pager's adapter with a fresh MyCwAdapter over the given list on every call. It
	 * also registers this page as the page-change listener.
	 */
	@SuppressLint("InlinedApi")
	protected void processData(List<MycwBean.DataBean> data) {

		MyCwAdapter naAdapter = new MyCwAdapter(activity,data);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(naAdapter);


	}

	/**
	 * These three callbacks exist because processData registers this page as the ViewPager
	 * listener. They perform no work.
	 */
	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}


	/**
	 * Requests the MycwBean list for the cached user id. The result decides whether the pager with
	 * its add button is shown, or only the standalone add image.
	 */
	public void getcwinfo(){
		HashMap<String,String> map = new HashMap<>();
		// The map exists only to compute the signature. It must hold the same user id sent in
		// params, or the signature will not match the request.
		map.put("userid",CacheUtils.getString(activity,"user_id",""));
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(activity,"user_id", ""));
		params.put("sign", BaseMethod.sign(map));
		new FinalHttp().post("http://api.server.example/index.php?m=CzPetFile&a=GetPetPartInfo", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        Log.i("petlog", "宠物信息返回：" + o.toString());
                        Gson g = new Gson();
                        MycwBean mb = g.fromJson(o.toString(),MycwBean.class);
                        // Status 1 is the success code here. Any other status is treated like an
                        // empty list.
                        if (mb.getStatus() == 1) {
                            data = mb.getData();
                            // With no records, the pager area and its add text are hidden and only
                            // the add image stays. The pager is left without a new adapter in that
                            // case.
                            if (data.size() == 0) {
                                tv_addcw.setVisibility(View.GONE);
                                Rel_my_cw.setVisibility(View.GONE);
                                img_add_cwda.setVisibility(View.VISIBLE);
                            } else {
                                img_add_cwda.setVisibility(View.GONE);
                                Rel_my_cw.setVisibility(View.VISIBLE);
                                tv_addcw.setVisibility(View.VISIBLE);
                                processData(data);
                            }
                        } else {
                            tv_addcw.setVisibility(View.GONE);
                            Rel_my_cw.setVisibility(View.GONE);
                            img_add_cwda.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });

	}

	
	/**
	 * Refreshes the header and the five order badges. Nick name and shop state are read from
	 * CacheUtils, so getUserInfo must write them before calling this. The badge counts come
	 * directly from the bean.
	 */
	public void updateInfo(UpdateInfoBean bean) {
		Log.e("更新用户信息", "---");
				// The picture address is the cached ip prefix joined to the cached picture path.
				// The header is left untouched when the path is null or empty.
				String user_pic = CacheUtils.getString(activity,"user_pic","");
				String ip = CacheUtils.getString(activity,"ip","");
				if (user_pic != null && !"".equals(user_pic)) {
					Log.i("touxiang", ip+user_pic);
					bitmap.display(cIvHead,ip+user_pic);
					// Clearing the background removes the default head drawable so only the loaded
					// picture shows.
					cIvHead.setBackground(null);
				}

		
				//昵称
				String nick_name = CacheUtils.getString(activity,"nick_name","");
				if (nick_name != null) {
					tvNkName.setText(nick_name);
				}
		
		//店铺
		String user_isdp = CacheUtils.getString(activity,"user_isdp","");
		// "2" sets the label to the open-store application text and "1" to the store-management
		// text. Any other value keeps the current label, and the shop click later branches on this
		// label.
		if (user_isdp != null && user_isdp.equals("2")) {
			tvStore.setText("开店申请");
		} else if (user_isdp != null && user_isdp.equals("1")) {
			tvStore.setText("店铺管理");
		}
		
		// All five badges follow one rule: null, empty or "0" hides the badge, a count above 99
		// shows "99+", and anything else shows the count as given. For example, "150" displays
		// "99+" and "7" displays "7". A non-numeric count makes Integer.valueOf throw
		// NumberFormatException, which the caller in getUserInfo catches.
		String paysum = bean.data.paysum;
		if (paysum != null && !paysum.equals("0") && !"".equals(paysum)) {
			tvUnreadDfk.setVisibility(View.VISIBLE);
			if (Integer.valueOf(paysum) > 99) {
				tvUnreadDfk.setText("99+");
			} else {
				tvUnreadDfk.setText(paysum);
			}
		} else {
			tvUnreadDfk.setVisibility(View.GONE);
		}
		String sendsum = bean.data.sendsum;
		if (sendsum != null && !sendsum.equals("0") && !"".equals(sendsum)) {
			tvUnreadDfh.setVisibility(View.VISIBLE);
			if (Integer.valueOf(sendsum) > 99) {
				tvUnreadDfh.setText("99+");
			} else {
				tvUnreadDfh.setText(sendsum);
			}
		} else {
			tvUnreadDfh.setVisibility(View.GONE);
		}
		String receiptsum = bean.data.receiptsum;
		if (receiptsum != null && !receiptsum.equals("0") && !"".equals(receiptsum)) {
			tvUnreadDsh.setVisibility(View.VISIBLE);
			if (Integer.valueOf(receiptsum) > 99) {
				tvUnreadDsh.setText("99+");
			} else {
				tvUnreadDsh.setText(receiptsum);
			}
		} else {
			tvUnreadDsh.setVisibility(View.GONE);
		}
		String discusssum = bean.data.discusssum;
		if (discusssum != null && !discusssum.equals("0") && !"".equals(discusssum)) {
			tvUnreadDpj.setVisibility(View.VISIBLE);
			if (Integer.valueOf(discusssum) > 99) {
				tvUnreadDpj.setText("99+");
			} else {
				tvUnreadDpj.setText(discusssum);
			}
		} else {
			tvUnreadDpj.setVisibility(View.GONE);
		}
		// The last badge, for the refund row, uses the same hide, cap-at-99 and show rule as the
		// four above.
		String aftersalesum = bean.data.aftersalesum;
		if (aftersalesum != null && !aftersalesum.equals("0") && !"".equals(aftersalesum)) {
			tvUnreadTk.setVisibility(View.VISIBLE);
			if (Integer.valueOf(aftersalesum) > 99) {
				tvUnreadTk.setText("99+");
			} else {
				tvUnreadTk.setText(aftersalesum);
			}
		} else {
			tvUnreadTk.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the user profile. On success it caches shop state, name and mobile, keeps user_isdj
	 * in a field, then calls updateInfo to redraw the header and badges.
	 */
	public void getUserInfo() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("userid", CacheUtils.getString(activity, "user_id", ""));

		new FinalHttp().post("http://api.server.example/index.php?m=Czreg&a=loginhy", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The reply is cast to String here and below. Any other reply type would throw
				// ClassCastException outside the try block.
				Log.e("用户资料--", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// Only a result of "1" leads to parsing the full UpdateInfoBean. Any other
					// result leaves the header as it was.
					if (res.getResult().equals("1")) {
						UpdateInfoBean bean = gson.fromJson((String) t, UpdateInfoBean.class);
						if (bean.data != null) {
							String user_isdp = bean.data.user_isdp;
							user_isdj = bean.data.user_isdj;
							String user_name = bean.data.user_name;

							// These writes must happen before updateInfo, because updateInfo reads
							// nick_name and user_isdp back from the cache, not from the bean.
							CacheUtils.putString(activity, "user_isdp", user_isdp);
							CacheUtils.putString(activity, "nick_name", user_name);
							CacheUtils.putString(activity, "user_mobile", bean.data.user_mobile);
							updateInfo(bean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	//更新角标信息
	public void updateTjnum() {
		// Reads the collection counts that getAttentNum cached, so it shows the values from the
		// last successful reply. The footprint count comes from the local database.
		String prodsum = CacheUtils.getString(activity, "spNum", "");
		String dpsum = CacheUtils.getString(activity, "dpNum", "");
		if (prodsum!= null) {
			tvProNum.setText(prodsum);
		}
		if (dpsum != null) {
			tvStoreNum.setText(dpsum);
		}
				
		// The footprint count is the number of GoodsDeltaileBean rows in the local "MyDb"
		// database. For example, three stored rows display "3", and a null or empty result
		// displays "0".
		FinalDb db = FinalDb.create(activity, "MyDb");
		List<GoodsDeltaileBean> tempList = db.findAll(GoodsDeltaileBean.class);
		if (tempList != null && tempList.size() > 0) {
			String zjNum = String.valueOf(tempList.size());
			tvZjnum.setText(zjNum);
		}  else {
			tvZjnum.setText("0");
		}

	}
	
	//获取收藏，用品，足迹数量
	public void getAttentNum() {
		// Fetches the product and shop collection counts. They are cached under "spNum" and
		// "dpNum" and then displayed through updateTjnum, which reads those keys.
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(activity, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		new FinalHttp().post("http://api.server.example/index.php?m=Czmember&a=memcount", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("统计数量返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// Only a result of "1" updates the cache and the display. Otherwise the counts
					// shown stay at their previous values.
					if (res.getResult().equals("1")) {
						UserInfoTjnumBean bean = gson.fromJson((String) t, UserInfoTjnumBean.class);
						String prodsum = bean.data.prodsum;
						String dpsum = bean.data.dpsum;
						// Cached first so that updateTjnum, which reads only from the cache, sees
						// the new values.
						CacheUtils.putString(activity, "spNum", prodsum);
						CacheUtils.putString(activity, "dpNum", dpsum);
						updateTjnum();
					}
				} catch (Exception e) {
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
	 * Shows a modal hint with a single confirm button that closes it. The shop click opens it when
	 * user_isdj is "1".
	 */
	public void showHintDg() {
		View view = View.inflate(activity, R.layout.dialog_usercentre_djhint, null);
		TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_dpdj_yes);
		
		final Dialog builder = new BaseDialog(activity);
		builder.setContentView(view);
		builder.show();
		
		tvYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
	}
	
	/**
	 * Queries the unread-message state and shows or hides the red dot over the message icon. It
	 * runs when the "ShowNum" broadcast arrives.
	 */
	public void resumeSNum() {
		HashMap<String, String> map = new HashMap<>();
		// The signature map uses the key "userId" to match the parameter name this request sends.
		map.put("userId", CacheUtils.getString(activity,"user_id","") );
		final AjaxParams params = new AjaxParams();
		params.put("userId", CacheUtils.getString(activity,"user_id",""));
		params.put("sign", BaseMethod.sign(map));
		new FinalHttp().post("http://api.server.example/index.php?g=V1&m=Msgc&a=unread", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						Log.i("petlog", "wode请求未读返回：" + o.toString());
						Gson gson = new Gson();
						TMsgBean tb = gson.fromJson(o.toString(),TMsgBean.class);

						// Both status 200 and result 1 are required before jx and jk are
						// refreshed. Otherwise they keep their earlier values.
						if (tb.getStatus() == 200 && tb.getResult() == 1) {
							jx = tb.getData().getNotifyHealth().getIsUnread()+"";
							jk = tb.getData().getNotifyHealth().getIsUnread()+"";
						}
						// The dot appears if any one source reports something. The sources are a
						// non-empty "issNum", a "hhlbMsgNum" that is neither empty nor "0", or a
						// jx or jk that is non-null and not "0". For example, hhlbMsgNum "0" with
						// jx "1" still shows the dot.
						String issNum = CacheUtils.getString(activity,"issNum","");
						String hdMsgNum = CacheUtils.getString(activity, "hhlbMsgNum", "");
						if ((issNum != null && !"".equals(issNum)) || (hdMsgNum != null && !"".equals(hdMsgNum) && !hdMsgNum.equals("0")) || (jx != null && !jx.equals("0")) || (jk != null && !jk.equals("0"))) {
							Log.e("有新消息", hdMsgNum);
							if (ivMsg != null && ivMsg != null) {
								ivNum.setVisibility(View.VISIBLE);
							}
						} else {
							Log.e("无新消息", hdMsgNum);
							// The hide path also resets the icon background to the plain message
							// image; the show path changes only the dot.
							if (ivMsg != null) {
								ivNum.setVisibility(View.GONE);
								ivMsg.setBackgroundResource(R.mipmap.xiaoxi);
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
	 * Asks the server about the store application and routes by the answer: result "4" opens
	 * ApplyFinishActivity, and any other parsed result opens RecruitmentActivity.
	 */
	private void verifyApply() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(activity, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		new FinalHttp().post("http://api.server.example/index.php?m=Czsjrz&a=sjyz", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("验证申请返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// Every parsed result other than "4" leads to the recruitment screen. A reply
					// that fails to parse opens neither screen.
					if (res.getResult().equals("4")) {
						Intent intent = new Intent(activity, ApplyFinishActivity.class);
						activity.startActivity(intent);
					} else {
						Intent itRec = new Intent(activity, RecruitmentActivity.class);
						activity.startActivity(itRec);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure only shows a one-second toast; neither screen is opened.
				CustomToast.showToast(activity, "网络出现状况，请检查网络", 1000);
			}
		});
	}
	
	//点击事件
	class onClick implements View.OnClickListener {

		/**
		 * Dispatches on the clicked view id. Most targets first check that the cached user id is
		 * non-empty and send the user to LoginActivity otherwise. The message, appointment and
		 * customer-service entries instead require both JudgeUtils.Login and a non-empty
		 * "r_token". Settings, content, all orders, the service orders, the MycwBean add entries
		 * and about open with no check.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Requires both a login and a cached token; failing either one opens the login screen
			// instead of the message list.
			case R.id.mg_centre_msg:
				String r_token = CacheUtils.getString(activity, "r_token", "");
				if (JudgeUtils.Login(activity) && r_token != null && !"".equals(r_token)) {
					Intent itPoint = new Intent(activity, MessageActivity.class);
					activity.startActivity(itPoint);
				} else {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				}
				break;

			case R.id.img_centre_set:
				Intent intent = new Intent(activity, SetActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.lLay_mine_storenum: //收藏店铺
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itBus = new Intent(activity, CollectGoodsActivity.class);
					Bundle bdStore = new Bundle();
					bdStore.putString("type", "2");
					itBus.putExtras(bdStore);
					activity.startActivity(itBus);
				}
				break;
			case R.id.lLay_mine_content: // 种草收藏
				Intent itNull = new Intent(activity, NullActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "收藏内容");
				itNull.putExtras(bundle);
				activity.startActivity(itNull);
				break;
				
			// The order list receives a "type" extra: "0" here for all orders, then "1" to "4" for
			// the following order-state rows. The all-orders entry is the only one here opened
			// without a user id check.
			case R.id.lLay_mine_all: // 全部订单
				Intent itAll = new Intent(activity, UserOrderListActivity.class);
				Bundle bdAll = new Bundle();
				bdAll.putString("type", "0");
				itAll.putExtras(bdAll);
				activity.startActivity(itAll);
				break;

			// Braces give this case its own scope, so local names such as itALogin can be reused
			// across the cases.
			case R.id.lLay_mine_oblig: // 待付款
			{
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itOblig = new Intent(activity, UserOrderListActivity.class);
					Bundle bdOblig = new Bundle();
					bdOblig.putString("type", "1");
					itOblig.putExtras(bdOblig);
					activity.startActivity(itOblig);
				}
			}
				break;
			case R.id.lLay_mine_overhang:// 待发货
			{
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itSd = new Intent(activity, UserOrderListActivity.class);
					Bundle bdSd = new Bundle();
					bdSd.putString("type", "2");
					itSd.putExtras(bdSd);
					activity.startActivity(itSd);
				}
			}
				break;
			case R.id.lLay_mine_receive:// 待收货
			{
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itRece = new Intent(activity, UserOrderListActivity.class);
					Bundle bdRece = new Bundle();
					bdRece.putString("type", "3");
					itRece.putExtras(bdRece);
					activity.startActivity(itRece);
				}
			}
				break;
			case R.id.lLay_mine_evaluate:// 待评价
			{
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itDpl = new Intent(activity, UserOrderListActivity.class);
					Bundle bdDpl = new Bundle();
					bdDpl.putString("type", "4");
					itDpl.putExtras(bdDpl);
					activity.startActivity(itDpl);
				}
			}
				break;
			case R.id.lLay_mine_refund:// 退款订单
			{
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itRefund = new Intent(activity, RefundActivity.class);
					activity.startActivity(itRefund);
				}
			}
				break;
			// Service orders reuse one list screen distinguished by the "type" extra, "0" to "3"
			// across these four cases. None of them checks the login first.
			case R.id.ser_quan: // 全部订单
				Intent in_ser_quan = new Intent(activity, ServerOrderList.class);
				in_ser_quan.putExtra("type","0");
				activity.startActivity(in_ser_quan);
				break;
				case R.id.ser_dai:
					Intent in_ser_dai = new Intent(activity, ServerOrderList.class);
					in_ser_dai.putExtra("type","1");
					activity.startActivity(in_ser_dai);
					break;
				case R.id.ser_yi:
					Intent in_ser_yi = new Intent(activity, ServerOrderList.class);
					in_ser_yi.putExtra("type","2");
					activity.startActivity(in_ser_yi);
					break;
				case R.id.ser_tui:
					Intent in_ser_tui = new Intent(activity, ServerOrderList.class);
					in_ser_tui.putExtra("type","3");
					activity.startActivity(in_ser_tui);
					break;
			// Gated the same way as the message entry, by JudgeUtils.Login plus a non-empty cached
			// token.
			case R.id.lLay_mine_yuyue:
				String y_token = CacheUtils.getString(activity, "r_token", "");
				if (JudgeUtils.Login(activity) && y_token != null && !"".equals(y_token)) {
					Intent itPoint = new Intent(activity, YuOrderList.class);
					activity.startActivity(itPoint);
				} else {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				}
				break;
			case R.id.tv_addcw:
				Intent it_add = new Intent(activity, AddCwActivity.class);
				activity.startActivity(it_add);
				break;
			case R.id.img_add_cwda:
				Intent im_add = new Intent(activity, AddCwActivity.class);
				activity.startActivity(im_add);
				break;
			case R.id.lLay_mine_goodsnum: //收藏产品
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itGoods = new Intent(activity, CollectGoodsActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("type", "1");
					itGoods.putExtras(bundle2);
					activity.startActivity(itGoods);
				}
				break;
				case R.id.guanzhu_dp: // 关注店铺
					if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
						Intent itALogin = new Intent(activity, LoginActivity.class);
						activity.startActivity(itALogin);
					} else {
						Intent itGoods = new Intent(activity, FollowdpActivity.class);
						Bundle bundle2 = new Bundle();
						bundle2.putString("type", "1");
						itGoods.putExtras(bundle2);
						activity.startActivity(itGoods);
					}
					break;
			case R.id.lLay_mine_slotnum:
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itRecord = new Intent(activity, RecordActivity.class);
					activity.startActivity(itRecord);
				}
				break;
			case R.id.lLay_mine_coupon:
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itPoint = new Intent(activity, MyCouponActivity.class);
					Bundle bdPoint = new Bundle();
					bdPoint.putString("title", "优惠券");
					itPoint.putExtras(bdPoint);
					activity.startActivity(itPoint);
				}
				break;
			case R.id.lLay_mine_address:
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itPoint = new Intent(activity, AddrListActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("type", "1");
					itPoint.putExtras(bundle2);
					activity.startActivity(itPoint);
				}
				break;
			case R.id.lLay_mine_point:
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itPoint = new Intent(activity, NullActivity.class);
					Bundle bdPoint = new Bundle();
					bdPoint.putString("title", "我的积分");
					itPoint.putExtras(bdPoint);
					activity.startActivity(itPoint);
				}
				break;
			case R.id.lLay_mine_shop:// 开店申请
				// Branches on the label that updateInfo set from user_isdp. If the label is
				// neither of the two texts, for example before the profile reply arrives, the tap
				// does nothing.
				if (tvStore.getText().toString().equals("开店申请")) {
					verifyApply();

				} else if (tvStore.getText().toString().equals("店铺管理")) {
					// user_isdj "1" only shows the hint dialog; any other value, including the
					// initial "0", opens store management.
					if (user_isdj.equals("1")) {
						showHintDg();
					} else {
						Intent itRec = new Intent(activity, MyStoreActivity.class);
						activity.startActivity(itRec);
					}
				}

				break;
			// 官方客服
			case R.id.lLay_mine_customer: {
				// Opens a RongIM private chat with a fixed target id and title, after the same
				// login and token check as the message entry. A missing RongIM instance shows a
				// toast instead.
				String req_token = CacheUtils.getString(activity, "r_token", "");
				if (JudgeUtils.Login(activity) && req_token != null && !"".equals(req_token)) {
					if (RongIM.getInstance() != null) {
						RongIM.getInstance().startPrivateChat(activity, "6", "官方客服");
					} else {
						CustomToast.showToast(activity, "链接融云失败", 1500);
					}
				} else {
					// Unlike the other cases, this one opens the login screen through
					// JudgeUtils.goTo instead of building the Intent here.
					JudgeUtils.goTo(activity, LoginActivity.class);
				}
			}
				break;
			case R.id.lLay_mine_help:
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itFeed = new Intent(activity, FeedBackActivity.class);
					activity.startActivity(itFeed);
				}
				break;
			case R.id.lLay_mine_aboutcz:
				Intent itAbout = new Intent(activity, AboutCzActivity.class);
				activity.startActivity(itAbout);
				break;
			case R.id.lLay_mine_purse:
				if ("".equals(CacheUtils.getString(activity,"user_id",""))) {
					Intent itALogin = new Intent(activity, LoginActivity.class);
					activity.startActivity(itALogin);
				} else {
					Intent itPurse = new Intent(activity, MyPurseActivity.class);
					Bundle bdPurse = new Bundle();
					bdPurse.putString("title", "我的钱包");
					itPurse.putExtras(bdPurse);
					activity.startActivity(itPurse);
				}
				break;
			default:
				break;
			}
		}

	
	}

}
