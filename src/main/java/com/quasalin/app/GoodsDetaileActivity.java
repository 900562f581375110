/*
 * Shows one product's detail screen. On creation it reads the goods id from the launching intent
 * and fires asynchronous FinalHttp posts for the product detail, certification, comments and
 * favourite status, filling the page from each callback as it arrives. The detail callback
 * (getGoodsDel) is the hub: it stores the image prefix, seller id, price, stock and specification
 * data in fields, then starts the store-info, coupon and share-image requests that need them.
 * Buying runs through showMenuWindow, whose specification adapters rewrite nameMap, speNames,
 * defPrice and defStock, which addCar, getNowBuyInfo and getyuedingButInfo later read. ifFinish
 * blocks share, favourite, chat and buy clicks until a detail load succeeds, and
 * showDialog/dissDialog bracket most requests with one shared loading dialog.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.adapter.AuthenticateAdapter;
import com.quasalin.app.adapter.BIZCouponDrawBean;
import com.quasalin.app.adapter.GetCpcsAdapter;
import com.quasalin.app.adapter.GoodscomAdapter;
import com.quasalin.app.adapter.HorizontalListViewAdapter;
import com.quasalin.app.adapter.RzzzAdapter;
import com.quasalin.app.adapter.ShouhouAdapter;
import com.quasalin.app.adapter.StoreRecAdapter;
import com.quasalin.app.adapter.UserCouponAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AuthenticateBean;
import com.quasalin.app.bean.GetCpcsBean;
import com.quasalin.app.bean.GoodsDeltaileBean;
import com.quasalin.app.bean.GoodsDetaileStockBean;
import com.quasalin.app.bean.Goodscomment;
import com.quasalin.app.bean.Shouhou;
import com.quasalin.app.bean.StoreInfoBean;
import com.quasalin.app.bean.StoreRecommdBean;
import com.quasalin.app.bean.UserCouponBean;
import com.quasalin.app.czHuoti.Pre_sale_agreement;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.TimeUtil;
import com.quasalin.app.view.BadgeView;
import com.quasalin.app.view.CustGridView;
import com.quasalin.app.view.CustListView;
import com.quasalin.app.view.CustWebView;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ObservableScrollView;
import com.quasalin.app.view.VerticalScrollView;
import com.quasalin.app.vpindicator.CirclePageIndicator;
import com.quasalin.app.widget.MorePopWindow;
import com.quasalin.app.widget.PhotoDetaileWindow;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zhy.autolayout.utils.AutoUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener to fade the title bar, as the banner's page listener to open the
 * text detail screen when the user drags past the last image, and as the coupon adapter's callback
 * so that a tap on "draw coupon" reaches drawDpCoupon here.
 */
public class GoodsDetaileActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener, ViewPager.OnPageChangeListener, HorizontalListViewAdapter.DrawDpCouponInterface {
	// 第二页，宠民服务
	private View view24;
	/**
	 * img_2 and img_3 sit between the three after-sale guarantee labels; getGoodsDel hides the
	 * labels and separators beyond the number of guarantees the server returns.
	 */
	private ImageView img_2, img_3;
	private TextView txt_gdel_sh1, txt_gdel_sh2, txt_gdel_sh3;
	/**
	 * Lay_ping holds the comment list and is shown only when getdiscuss receives at least one
	 * comment; otherwise txt_gdel_evaluate is shown in its place.
	 */
	private LinearLayout Lay_ping, lLay_gdel_promise;
	private TextView txt_cha_ping, txt_gdel_evaluate;
	private View view22;
	private ListView lv_ping;

	/**
	 * 根节点布局
	 */
	private LinearLayout llayRoot;

	/**
	 * 空白页根布局
	 */
	private LinearLayout llayNullRoot;

	/**
	 * 空白页重新请求
	 */
	private LinearLayout llayRequest;

	/**
	 * 空白返回按钮
	 */
	private FrameLayout flNullBack;

	/**
	 * 空白页面购物车
	 */
	private ImageView ivNullGotoCar;

	/**
	 * 空白页面购物车数字
	 */
	private TextView tvNullNumber;

	/**
	 * 徽章提示控件
	 */
	private BadgeView badge;
	/**
	 * Badge on the header cart icon, while badge marks the cart icon of the empty page; every
	 * cart-count update writes the same capped text to both, plus tvCartNumber and tvNullNumber.
	 */
	private BadgeView tvCartNumberBadge;

	/**
	 * 认证资质
	 */
	private MyGridView mgvRzzz;
	/**
	 * Shown, together with the view22 divider, only when getCertification returns a non-empty
	 * list; tapping it or any grid item opens the certification dialog.
	 */
	private LinearLayout llayRz;

	/**
	 * 图片展示父控件
	 */
	private LinearLayout lLayPic;
	public RelativeLayout relativeLayout;

	/**
	 * 总根布局
	 */
	private ObservableScrollView scrollView;
	VerticalScrollView scroview_xia;

	/**
	 * 标题根布局
	 */
	private LinearLayout relLayTitle;

	/**
	 * 商品名称
	 */
	private TextView tvName;

	/**
	 * 商品当前价格
	 */
	private TextView tvPrice;

	/**
	 * 商品原价
	 */
	private TextView tvOldPrice;

	/**
	 * 商品运费
	 */
	private TextView tvFee;

	/**
	 * 发货地址
	 */

	private TextView tvAddr;

	/**
	 * 商城标签
	 */
	private TextView tvClfy;

	/**
	 * 店铺名称
	 */
	private TextView tvStroeName;

	/**
	 * 详细评分
	 */
	private TextView tvMsxf;
	private TextView tvFwtd;
	private TextView tvFhsd;

	/**
	 * 全部宝贝
	 */
	private TextView tvQbbb;

	/**
	 * 新品数量
	 */
	private TextView tvXpsj;

	/**
	 * 关注人数
	 */
	private TextView tvGzrs;

	/**
	 * 商品销量
	 */
	private TextView tvSpxl;

	/**
	 * 店铺照片
	 */
	private ImageView ivStorePhoto;

	/**
	 * 标题栏背景透明度
	 */
	private int imageHeight;
	/**
	 * Last state passed to onPageScrollStateChanged; onPageScrolled compares it with 1, the value
	 * of ViewPager.SCROLL_STATE_DRAGGING, to tell a finger drag from a settle.
	 */
	private int currentPageScrollStatus;
	/**
	 * Two back icons swapped by onScrollChanged: ivBk is visible at the top of the page and ivSe
	 * once the scroll offset passes 200.
	 */
	private ImageView ivBk;
	private ImageView ivSe;

	/**
	 * 购物车
	 */
	private ImageView ivCart;

	/**
	 * 购物车数字
	 */
	private TextView tvCartNumber;

	/**
	 * 未读消息提示
	 */
	private ImageView ivNum;

	/**
	 * 更多按钮
	 */
	private ImageView ivMsg;

	/**
	 * 返回按钮
	 */
	private FrameLayout flBack;

	/**
	 * 接口返回IP地址
	 */
	private String ip;

	/**
	 * 底部按钮
	 */
	private Button btnAddCart;// 加入购物车
	/**
	 * btnAddCart and btnBuy are shown for normal goods; getGoodsDel hides both and shows btn_yuyue
	 * instead when the product is a pre-sale one.
	 */
	private Button btnBuy;// 立即购物
	private Button btn_yuyue;// 预订


	/**
	 * 收藏，客服，店铺,规格
	 */
	private LinearLayout lLayCollect, lLayKefu, lLayStore, lLaySpe, lLayShare, lLayDpxq, lLay_pingtai_coupon;
	/**
	 * ivCollect and tvCollect show the favourite state; only collectGoods changes them, switching
	 * icon and label by the server's "1" or "0" answer.
	 */
	private ImageView ivCollect;
	private TextView tvCollect;

	/**
	 * 滚动视图
	 */
	private ViewPager mViewPagerBanner;
	/**
	 * 轮询圆点
	 */
	private CirclePageIndicator mCircleIndicator;

	/**
	 * 查看更多
	 */
	private LinearLayout mLookDetail;

	/**
	 * 规格dialog
	 */

	private Dialog penDialog, penDialog1;
	/**
	 * Views inside the specification dialog; showMenuWindow reassigns them each time it inflates a
	 * new dialog, so the SpesAdapter click handler always updates the most recently opened dialog.
	 */
	private TextView tvSpce, tvSpePrice, tvStock;
	// 店铺优惠券
	private LinearLayout lLayCoupon;

	/**
	 * 详情，推荐，参数
	 */
	private TextView tvHtml, tvParam, tvRecommd;
	/**
	 * The four tab headers (detail, parameters, recommendations, agreement): each has a text, an
	 * underline view, a clickable layout and a content view, and the onclick handler makes exactly
	 * one of them active.
	 */
	private View ivHtml, ivParam, ivRecommd, ivTitle4;
	private LinearLayout lLayHtml, lLayParam, lLayRecommd, lLayTitle4;
	private CustGridView gvRecommd;
	private CustListView clvParam;
	private CustWebView wbHtml;
	private TextView tvTitle4;

	/**
	 * 加载进度
	 */
	private ProgressBar pbDesc;

	/**
	 * 商家id
	 */
	private String p_userid, p_title, p_bbkc, p_bbjg;
	/**
	 * Pre-sale flag from the detail response: "0" shows the cart and buy buttons, any other value
	 * shows the reservation button. showMenuWindow compares it with "1" without a null check, so
	 * the dialog must only open after a successful detail load.
	 */
	private String P_ispresell;
	/**
	 * 商品id
	 */
	private String p_id;
	/**
	 * 商品图片地址
	 */
	private String p_photopic;
	/**
	 * 商品图片类型
	 */
	private String pictype;
	/**
	 * 商品类型是否为动物
	 */
	private String p_isanimal;
	/**
	 * 店铺名称
	 */
	private String dp_title;
	/**
	 * Second web view, loaded with the agreement page when the fourth tab is selected; for animal
	 * goods it replaces the recommendation grid.
	 */
	private CustWebView wbHt;
	/**
	 * 轮播图片地址集合
	 */
	ArrayList<String> mImageIds = new ArrayList<String>();
	/**
	 * 详情是否加载完成
	 */
	private boolean ifFinish = false;


	/**
	 * Equal to this activity after onCreate; used as the Context for every request callback,
	 * dialog and toast.
	 */
	private Context context;
	private GetCpcsAdapter cpcsAdapter;
	private StoreRecAdapter srAdapter;
	private GoodsSpeAdapter gsAdapter;
	private AuthenticateAdapter authAdapter;
	private RzzzAdapter rzzzAdapter;
	private ShouhouAdapter sha;
	/**
	 * Each list holds the parsed payload of one request (parameters, store recommendations,
	 * certifications, after-sale guarantees); the matching adapter is rebuilt around a new list on
	 * every successful response.
	 */
	private List<GetCpcsBean.GetCpcs> cpcsData;
	private List<StoreRecommdBean.GetStoreRecommd> gsData;
	private List<AuthenticateBean.Authenticate> authData;
	private List<Shouhou> lists;
	/**
	 * Points at the most recently created instance; onCreate sets it, and nothing in this class
	 * clears it.
	 */
	public static GoodsDetaileActivity instance = null;
	private FinalBitmap bitmap;
	private LoadingDialog dialog;
	/**
	 * couponDrawData keeps the store coupons from getDpCoupon; ucdata keeps the product coupons
	 * that getyouhui shows in the coupon dialog.
	 */
	private List<BIZCouponDrawBean.GetBIZCoupon> couponDrawData;
	private List<UserCouponBean.GetUserCoupon> ucdata;
	/**
	 * 规格参数
	 */
	private ArrayList<ArrayList> spggList = new ArrayList<ArrayList>();
	/**
	 * Maps the index of each specification group to the option currently chosen in it. getGoodsDel
	 * fills keys 0..n-1 with each group's first option, and SpesAdapter overwrites an entry when
	 * the user taps another option.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, String> nameMap = new HashMap<Integer, String>();
	/**
	 * Sorted keys of nameMap, rebuilt after every option tap; the loop that rebuilds speNames uses
	 * its size as the group count.
	 */
	private ArrayList<Integer> intList = new ArrayList<Integer>(1);
	/**
	 * speNames is the chosen options joined with "-" in group order, for example "red-S" for
	 * colour red and size S; it is the key into priceMap. defPrice and defStock hold the price and
	 * stock found under that key.
	 */
	private String defPrice, defStock, speNames;
	/**
	 * Price table from the detail response: the key is a joined specification string such as
	 * "red-S", the value a list whose element 0 is the price and element 1 the stock.
	 */
	private Map priceMap;

	private List<String> priceList;
	private View vTop;
	/**
	 * Purchase quantity shared by the dialog's +/- buttons, the quantity editor and every
	 * add-to-cart, buy or reserve request. It starts at 1 and keeps its value when the dialog is
	 * closed and reopened.
	 */
	private int count = 1;
	/**
	 * Address of the HTML detail page for this product, built in getParam and reloaded whenever
	 * the detail tab is selected.
	 */
	private String url;
	/**
	 * Divider shown with the specification row when the product has specifications.
	 */
	private View vw;
	private UserCouponAdapter hlvAdapter;
	GoodscomAdapter gda;

	/**
	 * viewInit must run before getParam because every request callback started by getParam writes
	 * to the views it binds. The "ShowNum" receiver refreshes the unread-message dot while the
	 * screen is alive and is unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_detaile);
		context = this;
		instance = this;
		// One FinalBitmap loader serves the banner, the store photo and the specification photo,
		// showing the same placeholder while an image loads and when it fails.
		bitmap = FinalBitmap.create(context);
		bitmap.configLoadfailImage(R.mipmap.zwt_zheng);
		bitmap.configLoadingImage(R.mipmap.zwt_zheng);
		viewInit();
		getParam();
		// 注册广播接收者
		mr = new MatchReceiveBroadCast();
		IntentFilter filter = new IntentFilter();

		filter.addAction("ShowNum");// 是否显示私信未读信息红点

		registerReceiver(mr, filter);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void viewInit() {
		// Created here because getGoodsDel appends the after-sale guarantees to this list and
		// showDialogSh reads it.
		lists = new ArrayList<>();
		// 第二页，宠民服务
		view24 = findViewById(R.id.view24);
		img_2 = (ImageView) findViewById(R.id.img_2);
		img_3 = (ImageView) findViewById(R.id.img_3);
		txt_gdel_sh1 = (TextView) findViewById(R.id.txt_gdel_sh1);
		txt_gdel_sh2 = (TextView) findViewById(R.id.txt_gdel_sh2);
		txt_gdel_sh3 = (TextView) findViewById(R.id.txt_gdel_sh3);
		lLay_gdel_promise = (LinearLayout) findViewById(R.id.lLay_gdel_promise);
		txt_cha_ping = (TextView) findViewById(R.id.txt_cha_ping);
		txt_gdel_evaluate = (TextView) findViewById(R.id.txt_gdel_evaluate);
		Lay_ping = (LinearLayout) findViewById(R.id.Lay_ping);
		lv_ping = (ListView) findViewById(R.id.lv_ping);
		// 根布局
		llayNullRoot = (LinearLayout) findViewById(R.id.llay_gdel_null_root);
		llayRequest = (LinearLayout) findViewById(R.id.llay_gdel_null_request);
		llayRoot = (LinearLayout) findViewById(R.id.llay_gdel_root);
		lLay_banner = (LinearLayout) findViewById(R.id.lLay_banner);
		flNullBack = (FrameLayout) findViewById(R.id.frm_null_back);
		ivNullGotoCar = (ImageView) findViewById(R.id.img_gdel_null_sc);
		tvNullNumber = (TextView) findViewById(R.id.tv_gdel_null_sc_number);
		txt_pl_sum = (TextView) findViewById(R.id.txt_pl_sum);

		// Both badges are created before their target views are set; setTargetView attaches each
		// badge to an icon, here the empty-page cart.
		badge = new BadgeView(context);
		tvCartNumberBadge = new BadgeView(context);

		badge.setTargetView(ivNullGotoCar);
		badge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
		badge.setTextSize(7);

		// 认证资质
		mgvRzzz = (MyGridView) findViewById(R.id.mgv_gdel_rzzz);
		llayRz = (LinearLayout) findViewById(R.id.lLay_gdel_rz);
		view22 = findViewById(R.id.view22);
		// 文字信息
		tvName = (TextView) findViewById(R.id.txt_gdel_name);
		txt_cha_ping = (TextView) findViewById(R.id.txt_cha_ping);
		tvPrice = (TextView) findViewById(R.id.txt_gdel_price);
		tvOldPrice = (TextView) findViewById(R.id.txt_gdel_old_price);
		tvFee = (TextView) findViewById(R.id.txt_gdel_fee);
		tvSpxl = (TextView) findViewById(R.id.txt_gdel_num);
		tvAddr = (TextView) findViewById(R.id.txt_gdel_addr);
		tvStroll = (TextView) findViewById(R.id.txt_gdel_stroll);
		tvClfy = (TextView) findViewById(R.id.txt_gdel_class);
		tvStroeName = (TextView) findViewById(R.id.txt_gdel_storeName);
		tvMsxf = (TextView) findViewById(R.id.tv_gdel_msxf);
		tvMsxf = (TextView) findViewById(R.id.tv_gdel_msxf);
		tvFwtd = (TextView) findViewById(R.id.tv_gdel_fwtd);
		tvFhsd = (TextView) findViewById(R.id.tv_gdel_fhsd);
		tvQbbb = (TextView) findViewById(R.id.txt_gdel_qbbb);
		tvXpsj = (TextView) findViewById(R.id.txt_gdel_xpsj);
		tvGzrs = (TextView) findViewById(R.id.txt_gdel_gzrs);

		vTop = findViewById(R.id.view_top);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);

		scroview_xia = (VerticalScrollView) findViewById(R.id.scroview_xia);

		relLayTitle = (LinearLayout) findViewById(R.id.relLay_detl_bt);
		lLayStore = (LinearLayout) findViewById(R.id.lLay_gdel_store);
		lLayPic = (LinearLayout) findViewById(R.id.lLay_gdle_vp);
		lLaySpe = (LinearLayout) findViewById(R.id.lLay_gdel_sort);
		lLayKefu = (LinearLayout) findViewById(R.id.lLay_gdel_kefu);
		lLayShare = (LinearLayout) findViewById(R.id.lLay_gdel_share);
		lLayDpxq = (LinearLayout) findViewById(R.id.lLay_gdel_dpxq);
		lLayCoupon = (LinearLayout) findViewById(R.id.lLay_gdel_coupon);
		lLay_pingtai_coupon = (LinearLayout) findViewById(R.id.lLay_pingtai_coupon);
		ivBk = (ImageView) findViewById(R.id.img_back);
		ivSe = (ImageView) findViewById(R.id.iv_back_background);

		ivCart = (ImageView) findViewById(R.id.img_gdel_sc);

		// The header cart badge gets a 10-pixel right margin so the number does not cover the cart
		// icon's edge.
		tvCartNumberBadge.setTargetView(ivCart);
		tvCartNumberBadge.setTextSize(7);
		tvCartNumberBadge.setBadgeMargin(0, 0, 10, 0);
		tvCartNumberBadge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);

		ivMsg = (ImageView) findViewById(R.id.img_gdel_msg);

		ivNum = (ImageView) findViewById(R.id.iv_gdel_num);
		tvCartNumber = (TextView) findViewById(R.id.tv_gdel_sc_number);

		flBack = (FrameLayout) findViewById(R.id.frm_back);

		ivStorePhoto = (ImageView) findViewById(R.id.iv_gdel_photo);

		btnAddCart = (Button) findViewById(R.id.btn_detl_addcart);
		btnBuy = (Button) findViewById(R.id.btn_detl_buy);
		btn_yuyue = (Button) findViewById(R.id.btn_yuyue);

		ivCollect = (ImageView) findViewById(R.id.img_gdel_collect);
		tvCollect = (TextView) findViewById(R.id.tv_gdel_collect);
		lLayCollect = (LinearLayout) findViewById(R.id.lLay_gdel_collect);

		/** 分割线 **/
		vw = findViewById(R.id.view1);



		/** 点击事件设置 **/
		// 店铺
		ivStorePhoto.setOnClickListener(new onclick());
		// 保障
		lLay_gdel_promise.setOnClickListener(new onclick());

		// 添加到购物车
		btnAddCart.setOnClickListener(new onclick());
		// 跳到结算
		btnBuy.setOnClickListener(new onclick());

		btn_yuyue.setOnClickListener(new onclick());
		// 返回
		flBack.setOnClickListener(new onclick());
		// 购物车
		ivCart.setOnClickListener(new onclick());
		// 店铺
		lLayStore.setOnClickListener(new onclick());
		// 分享
		lLayShare.setOnClickListener(new onclick());
		// 规格
		lLaySpe.setOnClickListener(new onclick());
		// 店铺详情
		lLayDpxq.setOnClickListener(new onclick());
		// 更多
		ivMsg.setOnClickListener(new onclick());
		// 进店
		tvStroll.setOnClickListener(new onclick());
		// 分类
		tvClfy.setOnClickListener(new onclick());
		// 客服
		lLayKefu.setOnClickListener(new onclick());
		// 收藏
		lLayCollect.setOnClickListener(new onclick());
		// 优惠券
		lLayCoupon.setOnClickListener(new onclick());
		// 平台优惠券
		lLay_pingtai_coupon.setOnClickListener(new onclick());
		// 重新请求
		llayRequest.setOnClickListener(new onclick());
		// 空页面返回
		flNullBack.setOnClickListener(new onclick());
		// 空页面购物车
		ivNullGotoCar.setOnClickListener(new onclick());
		// 查看差评
		txt_cha_ping.setOnClickListener(new onclick());


		// 认证资质
		llayRz.setOnClickListener(new onclick());

		mLookDetail = (LinearLayout) findViewById(R.id.ll_lookDetail);

		mViewPagerBanner = (ViewPager) findViewById(R.id.viewpager_banner);
		mCircleIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);

		// 详情
		lLayHtml = (LinearLayout) findViewById(R.id.lLay_gdel_html);
		tvHtml = (TextView) findViewById(R.id.txt_gdel_imgtv);
		ivHtml = findViewById(R.id.img_gdel_anim1);
		// 推荐
		lLayRecommd = (LinearLayout) findViewById(R.id.lLay_store_recommd);
		gvRecommd = (CustGridView) findViewById(R.id.gv_gdel_recommd);
		tvRecommd = (TextView) findViewById(R.id.txt_gdel_recommd);
		ivRecommd = findViewById(R.id.img_gdel_anim3);
		wbHtml = (CustWebView) findViewById(R.id.web_gdel_html);
		// 参数
		lLayParam = (LinearLayout) findViewById(R.id.lLay_gdel_param);
		clvParam = (CustListView) findViewById(R.id.clv_gdel_html);
		tvParam = (TextView) findViewById(R.id.txt_gdel_param);
		ivParam = findViewById(R.id.img_gdel_anim2);
		// 协议
		lLayTitle4 = (LinearLayout) findViewById(R.id.lLay_store_title4);
		ivTitle4 = findViewById(R.id.img_gdel_anim4);
		tvTitle4 = (TextView) findViewById(R.id.txt_gdel_title4);
		// 协议数据
		wbHt = (CustWebView) findViewById(R.id.web_gdel_htweb);
		// JavaScript is enabled on both web views and each gets a JavaScriptinterface under the
		// name "AndroidWebView", through which page scripts can call openProd to open another
		// product.
		wbHtml.getSettings().setJavaScriptEnabled(true);
		wbHt.getSettings().setJavaScriptEnabled(true);
		wbHt.addJavascriptInterface(new JavaScriptinterface(this), "AndroidWebView");
		wbHtml.addJavascriptInterface(new JavaScriptinterface(this), "AndroidWebView");
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		wbHtml.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 链接在当前WebView中加载
		wbHtml.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		// 链接在当前WebView中加载
		wbHt.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		lLayHtml.setOnClickListener(new onclick());
		lLayRecommd.setOnClickListener(new onclick());
		lLayParam.setOnClickListener(new onclick());
		lLayTitle4.setOnClickListener(new onclick());

		// Any grid item opens the same dialog listing every certification, so the tapped position
		// is ignored.
		mgvRzzz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDialogDescription();
			}
		});

		// Registers a one-shot layout listener; getGoodsDel calls this again after a successful
		// load, and each call attaches one more listener.
		initListeners();

		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Log.i("kuan","屏幕宽："+ wm.getDefaultDisplay().getWidth());
		// Makes the banner area at least as tall as the screen is wide, so a 1080-pixel-wide
		// screen gets a banner at least 1080 pixels high.
		lLayPic.setMinimumHeight(wm.getDefaultDisplay().getWidth());
		Log.i("kuan","控件宽"+lLayPic.getLayoutParams().width);
		Log.i("kuan","控件高"+lLayPic.getLayoutParams().height);
	}


	/**
	 * 获取购物车数量
	 */
	public void getCareSum() {

		// Asks the server for the logged-in user's cart count. The "data" string is shown up to 99
		// and as "99+" above that, then cached under "cartNumber", which onResume and addCar read
		// back. A non-numeric value throws inside the try, so nothing is shown or cached.
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czgwc&a=getCareSum", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回购物车数量", (String) t);
						try {
							JSONObject job = new JSONObject((String) t);

							String number = job.getString("data");
							if (Integer.parseInt(number) <= 99) {
								tvCartNumber.setText("" + number);
								tvNullNumber.setText("" + number);
								badge.setText("" + number);
								tvCartNumberBadge.setText("" + number);
							} else {
								tvCartNumber.setText("99+");
								tvNullNumber.setText("99+");
								badge.setText("99+");
								tvCartNumberBadge.setText("99+");
							}
							CacheUtils.putString(context, "cartNumber", number);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

	}

	// 判断是否有私信未读
	public boolean sxwdNum(String flag) {

		// Returns true when the cached "issNum" value is non-empty, or when "hhlbMsgNum" is
		// non-empty and not "0"; for example issNum "" and hhlbMsgNum "3" give true. With flag "0"
		// it also shows or hides the red dot; with flag "1", as the "more" button passes, it only
		// answers.
		boolean hasUnread = true;
		String issNum = CacheUtils.getString(context, "issNum", "");// 小视频回复数量
		String hdMsgNum = CacheUtils.getString(context, "hhlbMsgNum", "");// 私信未读数量

		if ((issNum != null && !"".equals(issNum)) || ((hdMsgNum == null || "".equals(hdMsgNum) || hdMsgNum.equals("0")) ? false : true)) {
			if (flag.equals("0")) {
				if (ivNum != null) {
					ivNum.setVisibility(View.VISIBLE);
				}
				hasUnread = true;
			}
		} else {
			if (flag.equals("0")) {
				if (ivNum != null) {
					ivNum.setVisibility(View.GONE);
				}
			}
			hasUnread = false;
		}
		return hasUnread;
	}

	//HTML接口
	private void getEnsure() {
		// Requests the same page that the agreement tab then loads into wbHt; the success callback
		// only parses the result code, and a network failure shows a toast.
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Hfive&a=animalser", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("html返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					if (result.equals("1")) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	//优惠券列表
	private void getyouhui() {
		// Fetches the coupons for this product and fills lvContent, so it may only run after
		// showPopwindow has bound lvContent. A user who is not logged in is sent as userId "0".
		final String userid = CacheUtils.getString(context, "user_id", "");

		// map carries exactly the keys and values placed in params, so BaseMethod.sign is computed
		// over the same data that is posted with it.
		HashMap<String, String> map = new HashMap<>();
		if (userid.equals("")) {
			map.put("userId", "0");//用户id
		} else {
			map.put("userId", userid);//用户id
		}
		map.put("prodId", p_id);

		AjaxParams params = new AjaxParams();
		if (userid.equals("")) {
			params.put("userId", "0");
		} else {
			params.put("userId", userid);//用户id
		}
		params.put("prodId", p_id);
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=CzCart&a=prodCoupon", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "获取平台优惠券" + o.toString());
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) o, HttpResult.class);
					String result = res.getResult();
					res.getData();

					if (result.equals("1")) {
						UserCouponBean bean = gson.fromJson((String) o, UserCouponBean.class);
						// A new adapter is built on every success; drawCoupon calls this method
						// again after a coupon is claimed, so the list refreshes.
						ucdata = bean.data;
						hlvAdapter = new UserCouponAdapter(context, ucdata, "7");
						lvContent.setAdapter(hlvAdapter);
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

	@SuppressLint("InflateParams")
	public void showPopwindow() {

		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_blance_menu, null);

		AutoUtils.autoSize(dialogView);

		TextView tvFinish = (TextView) dialogView.findViewById(R.id.tv_cancle);

		lvContent = (ListView) dialogView.findViewById(R.id.lv_balance_content);
		lvContent.setDividerHeight(0);
		// Must come after lvContent is assigned, because the callback sets the adapter on
		// lvContent.
		getyouhui();
		// 显示窗口
		Window window = penDialog.getWindow();

		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();
		tvFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (penDialog != null) {
					penDialog.dismiss();
					getpingCoupon();
				}

			}
		});

	}

	ListView lvContent;
	private TextView txt_pl_sum;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; destroying wbHtml releases the web view when
		// the activity ends.
		if (mr != null) {
			unregisterReceiver(mr);
		}
		if (wbHtml!=null){
			wbHtml.destroy();
		}
	}

	public void getParam() {
		// Reads the goods id from the intent and starts every first-load request: product detail,
		// certifications, comments, the favourite query when logged in, and the HTML detail page.
		// The loading dialog shown here is dismissed by the detail callback and, for a logged-in
		// user, also by the favourite callback.
		Intent intent = getIntent();
		p_id = intent.getStringExtra("goods_id");
		Log.i("zml", p_id);
		showDialog();
		getGoodsDel(p_id);
		getCertification();//认证资质
		getdiscuss();
		if (JudgeUtils.Login(context)) {
			collectGoods(p_id, "1");
		}
		url = "http://api.shop.example/index.php?m=Hfive&a=spshow&id=" + p_id;
		wbHtml.loadUrl(url);
	}

	private List<Goodscomment.DataBean> data;

	//获取评论
	private void getdiscuss() {
		// Loads the product's comments. An empty "data" array shows the "no comments" text;
		// otherwise the list is parsed with Gson and the count in the heading comes from the first
		// comment's pl_sum. A JSON error only prints the stack trace.
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("id", p_id);
		params.put("type", "1");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czprodlist&a=discuss", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						Log.e("商品评论返回", (String) o);
						try {
							JSONArray arr = new JSONObject(o.toString()).getJSONArray("data");
							if (arr.length() == 0) {
								Lay_ping.setVisibility(View.GONE);
								txt_gdel_evaluate.setVisibility(View.VISIBLE);
							} else {
								Gson gson = new Gson();
								Goodscomment comments = gson.fromJson(o.toString(), Goodscomment.class);
								data = comments.getData();
								txt_gdel_evaluate.setVisibility(View.GONE);
								Lay_ping.setVisibility(View.VISIBLE);
								// The total is read from element 0, so the server must repeat it
								// on each comment for this heading to work.
								txt_pl_sum.setText("宝贝评价(" + data.get(0).getPl_sum() + ")");
								gda = new GoodscomAdapter(GoodsDetaileActivity.this, data);
								lv_ping.setAdapter(gda);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				}
		);

	}

	public void getCertification() {
		// Requests the certifications for this product; on result "1" the section and its divider
		// appear only when the list has entries, otherwise both are hidden.
		AjaxParams params = new AjaxParams();
		params.put("goodsid", p_id);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czanimal&a=getCertification", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("认证资质返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					if (result.equals("1")) {
						AuthenticateBean bean = gson.fromJson((String) t, AuthenticateBean.class);
						authData = bean.data;
						if (authData != null && authData.size() > 0) {
							llayRz.setVisibility(View.VISIBLE);
							view22.setVisibility(View.VISIBLE);
							rzzzAdapter = new RzzzAdapter(context, authData);
							mgvRzzz.setAdapter(rzzzAdapter);
						} else {
							llayRz.setVisibility(View.GONE);
							view22.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	/**
	 * 收藏商品
	 *
	 * @param id     商品id
	 * @param option 1查询收藏,2收藏商品
	 */
	public void collectGoods(String id, final String option) {
		// With option "1" it only asks whether the product is already a favourite; with "2" it
		// sends the favourite action from the favourite button. Either answer is applied the same
		// way: "1" shows the collected icon, "0" the plain icon, and any other value leaves them
		// unchanged. The loading dialog is dismissed on success and failure.
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("p_id", id);
		params.put("option", option);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czmember&a=collectprod", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("收藏商品返回结果", (String) t);
				try {
					JSONObject job = new JSONObject((String) t);

					String data = job.getString("data");
					if (option.equals("1")) {
						if (data != null && data.equals("1")) {
							ivCollect.setBackgroundResource(R.drawable.icon_collected);
							tvCollect.setText("已收藏");
						} else {
							if (data != null && data.equals("0")) {
								ivCollect.setBackgroundResource(R.drawable.icon_soucang);
								tvCollect.setText("收藏");
							}
						}
					} else {
						if (option.equals("2")) {
							if (data != null && data.equals("1")) {
								ivCollect.setBackgroundResource(R.drawable.icon_collected);
								tvCollect.setText("已收藏");
							} else {
								if (data != null && data.equals("0")) {
									ivCollect.setBackgroundResource(R.drawable.icon_soucang);
									tvCollect.setText("收藏");
								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				dissDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dissDialog();
			}
		});

	}

	public void getCpcs() {
		// Loads the parameter table for the parameters tab; the tab handler clears cpcsData before
		// calling this, so the list is empty until the new response arrives.
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("id", p_id);
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czprodlist&a=prodattr", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("产品参数返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					if (result.equals("1")) {
						GetCpcsBean bean = gson.fromJson((String) t, GetCpcsBean.class);
						if (bean.data != null) {
							cpcsData = bean.data;
							cpcsAdapter = new GetCpcsAdapter(context, cpcsData);
							clvParam.setAdapter(cpcsAdapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	public void getStoreRecommd(String p_userid) {
		// Loads recommended goods for the seller; the first entry of "imgprefix" in the response
		// becomes the image prefix passed to StoreRecAdapter.
		AjaxParams params = new AjaxParams();
		params.put("userid", p_userid);
		params.put("appid", "2016");// Appid
		params.put("appselect", "cz2016");// 养宠标记
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czprodlist&a=tjprod", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("店铺推荐返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					if (result.equals("1")) {
						JSONObject job = new JSONObject((String) t);
						JSONArray array = job.getJSONArray("imgprefix");
						String storeIp = array.getString(0);
						StoreRecommdBean bean = gson.fromJson((String) t, StoreRecommdBean.class);
						if (bean.data != null) {
							gsData = bean.data;
							srAdapter = new StoreRecAdapter(context, gsData, storeIp);
							gvRecommd.setAdapter(srAdapter);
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

	public void getImg(final String url) {

		new FinalHttp().get(url, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				urlImage = new UMImage(GoodsDetaileActivity.this, R.mipmap.sharelogo);

			}

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				urlImage = new UMImage(GoodsDetaileActivity.this, ip + p_photopic + "200" + pictype);  //网络图片
				Log.i("yang8", "重新赋值");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				urlImage = new UMImage(GoodsDetaileActivity.this, R.mipmap.sharelogo);
				Log.i("yang8", "赋值失败" + url);
			}

		});
	}


	public void getGoodsDel(String p_id) {
		// Loads the product and fills the page. On result "1" it reads the image prefix,
		// guarantees, price and specification data into fields, then starts the requests that need
		// them. A frozen product or a result other than "1" opens XiaRemoveActivity and finishes;
		// a parsing error inside the success branch shows the empty page with its retry button.
		AjaxParams params = new AjaxParams();
		params.put("id", p_id);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czprodlist&a=pshow", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("商品详情返回结果", (String) t);
				Gson gson = new Gson();
				try {
					JSONObject js = null;
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					if (result.equals("1")) {
						// Reattaches the layout listener so imageHeight and the scroll listener
						// are set up again after a successful load.
						initListeners();
						llayRoot.setVisibility(View.VISIBLE);
						llayNullRoot.setVisibility(View.GONE);
						llayRequest.setVisibility(View.GONE);
						try {
							js = new JSONObject((String) t);
							String data = js.getJSONObject("data").toString();
							JSONArray array = js.getJSONArray("imgprefix");
							// p_shfwbz is an array of pairs; element 1 of each pair is the label
							// shown on the page, and every pair is also added to lists for the
							// guarantee dialog.
							JSONArray array1 = js.getJSONObject("data").getJSONArray("p_shfwbz");
							if (array1.length() == 0) {
								view24.setVisibility(View.GONE);
								lLay_gdel_promise.setVisibility(View.GONE);

							} else {
								view24.setVisibility(View.VISIBLE);
								lLay_gdel_promise.setVisibility(View.VISIBLE);
								for (int i = 0; i < array1.length(); i++) {
									JSONArray array2 = array1.getJSONArray(i);
									lists.add(new Shouhou(array2.getString(0), array2.getString(1)));
								}
								// At most three labels fit: with one guarantee the second and
								// third labels and both separators are hidden, with two only the
								// third label and img_3; with three or more, the first three
								// labels are filled.
								if (array1.length() == 1) {
									txt_gdel_sh1.setText(array1.getJSONArray(0).getString(1));
									img_2.setVisibility(View.GONE);
									img_3.setVisibility(View.GONE);
									txt_gdel_sh2.setVisibility(View.GONE);
									txt_gdel_sh3.setVisibility(View.GONE);
								} else if (array1.length() == 2) {
									txt_gdel_sh1.setText(array1.getJSONArray(0).getString(1));
									txt_gdel_sh2.setText(array1.getJSONArray(1).getString(1));
									txt_gdel_sh3.setVisibility(View.GONE);
									img_3.setVisibility(View.GONE);
								} else {
									txt_gdel_sh1.setText(array1.getJSONArray(0).getString(1));
									txt_gdel_sh2.setText(array1.getJSONArray(1).getString(1));
									txt_gdel_sh3.setText(array1.getJSONArray(2).getString(1));
								}
							}
							// ip is the prefix for every image path in this class (banner, cover,
							// share thumbnail); it is set only here and in no other method.
							ip = array.getString(0);
							GoodsDeltaileBean upeBean = JsonUtil.jsonStringToObject(data, GoodsDeltaileBean.class);

							String spxl = upeBean.getP_spxl();

							if (spxl != null) {
								tvSpxl.setText("商品销量" + spxl);
							}
							// 判断是否是冻结了的商品
							String p_isdj = upeBean.getP_isdj();
							// "0" means the product is not frozen; any other value leaves the page
							// for the removed-goods screen.
							if (p_isdj.equals("0")) {
								P_ispresell = upeBean.getP_ispresell();
								Log.i("zml", "P_ispresell:" + P_ispresell);
								if (P_ispresell.equals("0")) {
									btnAddCart.setVisibility(View.VISIBLE);
									btnBuy.setVisibility(View.VISIBLE);
									btn_yuyue.setVisibility(View.GONE);
								} else {
									btnAddCart.setVisibility(View.GONE);
									btnBuy.setVisibility(View.GONE);
									btn_yuyue.setVisibility(View.VISIBLE);
								}
								// 商家id
								p_userid = upeBean.getP_userid();
								dp_title = upeBean.getDp_title();
								// 封面图
								p_photopic = upeBean.getP_photopic();
								// 商品库存
								p_bbkc = upeBean.getP_kcbj();
								p_bbjg = upeBean.getP_bbjg();
								// 市场价
								String p_scjg = upeBean.getP_scjg();
								// 商品名称
								p_title = upeBean.getP_title();
								// 运费
								String p_spyf = upeBean.getP_spyf();
								// 地区
								String p_fhdq = upeBean.getP_fhdq();
								upeBean.getP_spxl();
								// 图片类型
								pictype = upeBean.getPictype();
								p_isanimal = upeBean.getP_isanimal();
								// Starts the share-thumbnail check as soon as the cover image
								// fields are known.
								getImg(ip + p_photopic + "200" + pictype);//网络图片

								// p_isanimal "1" swaps the recommendation tab for the agreement
								// tab; the same flag later sends add-to-cart and buy through the
								// agreement check.
								if (p_isanimal != null && p_isanimal.equals("1")) {
									lLayRecommd.setVisibility(View.GONE);
									lLayTitle4.setVisibility(View.VISIBLE);
									gvRecommd.setVisibility(View.GONE);
									wbHt.setVisibility(View.VISIBLE);//协议
								} else {
									lLayTitle4.setVisibility(View.GONE);
									lLayRecommd.setVisibility(View.VISIBLE);
									gvRecommd.setVisibility(View.VISIBLE);
									wbHt.setVisibility(View.GONE);//协议
								}
								if (p_userid != null) {
									getStoreInfo();// 店铺信息
								}
								// 商品价格
								if (p_bbjg != null) {
									tvPrice.setText(p_bbjg);
								}
								// 原价
								if (p_scjg != null) {
									tvOldPrice.setText(p_scjg);
								}
								// 商品名称
								if (p_title != null) {
									tvName.setText(p_title);
								}
								// 运费
								if (p_spyf != null && p_spyf.equals("1")) {
									tvFee.setText("包邮");
								} else {
									tvFee.setText("不包邮");
								}
								// 发货地区
								if (p_fhdq != null) {
									tvAddr.setText(p_fhdq);
								}
								// When p_pic is missing or its text form is empty, mImageIds keeps
								// its previous value, which is an empty list on first load.
								if (upeBean.getP_pic() != null && !"".equals(upeBean.getP_pic().toString())) {
									mImageIds = (ArrayList<String>) upeBean.getP_pic();
								}
								// Runs even with no images; onPageScrolled then compares against
								// size - 1 = -1, which no page position matches.
								assignViewPager();
								// p_spgg is a list of groups, each [groupName, [option, ...]]. The
								// first option of every group is preselected, so
								// [["Color",["red","blue"]],["Size",["S","M"]]] gives nameMap
								// {0:"red", 1:"S"} and speNames "red-S".
								if (upeBean.getP_spgg() != null && !"".equals(upeBean.getP_spgg().toString())) {
									lLaySpe.setVisibility(View.VISIBLE);
									vw.setVisibility(View.VISIBLE);
									spggList = (ArrayList<ArrayList>) upeBean.getP_spgg();
									for (int i = 0; i < spggList.size(); i++) {
										ArrayList alist = (ArrayList) spggList.get(i);
										ArrayList<String> al2 = (ArrayList<String>) alist.get(1);
										String name = al2.get(0);
										nameMap.put(i, name);
										if (i == 0) {
											speNames = name;
										} else {
											speNames = speNames + "-" + name;
										}
									}
									// intList ends up as the sorted group indexes, [0, 1] in the
									// example above.
									Iterator iter = nameMap.keySet().iterator();
									while (iter.hasNext()) {
										int key = (Integer) iter.next();
										intList.add(key);
									}
									Collections.sort(intList);
								}
								// Each pass of the loop reads priceMap under speNames, not under
								// the iterated key, so defPrice and defStock end up as the price
								// and stock of the preselected combination, for example
								// priceMap["red-S"] = [price, stock]. If that key is absent, the
								// null list throws and the catch shows the empty page.
								if (upeBean.getP_spggjg() != null && !"".equals(upeBean.getP_spggjg().toString())) {
									priceMap = (Map) upeBean.getP_spggjg();
									Set<String> keySet = priceMap.keySet();
									for (Iterator iterator = keySet.iterator(); iterator.hasNext(); ) {
										String str = (String) iterator.next();
										priceList = (List<String>) priceMap.get(str);// 商品价格
										List<String> defList = (List<String>) priceMap.get(speNames);
										defPrice = defList.get(0);
										defStock = defList.get(1);
									}

								}
								// ifFinish becomes true only after the fields the click handlers
								// need are filled; the coupon requests come after this point
								// because getDpCoupon sends p_userid.
								saveBrowse(upeBean, ip);
								ifFinish = true;
								getDpCoupon();
								getpingCoupon();
							} else {
								Intent inremove = new Intent(context, XiaRemoveActivity.class);
								startActivity(inremove);
								finish();
							}

						} catch (Exception e) {
							e.printStackTrace();
							// The empty page replaces the content so the user can press retry.
							llayNullRoot.setVisibility(View.VISIBLE);
							llayRequest.setVisibility(View.VISIBLE);
							llayRoot.setVisibility(View.GONE);
						}
					} else {
						Intent intent = new Intent(context, XiaRemoveActivity.class);
						startActivity(intent);  //下架页面
						finish();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs for every success callback, including the error branches, so the dialog
				// from getParam or retry is always dismissed.
				dissDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure shows the empty page with retry instead of a half-filled
				// screen.
				super.onFailure(t, errorNo, strMsg);
				dissDialog();
				CustomToast.showToast(context, "网络不可用", 1000);
				llayNullRoot.setVisibility(View.VISIBLE);
				llayRequest.setVisibility(View.VISIBLE);
				llayRoot.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 售后保障说明
	 */
	private void showDialogSh() {
		// Lists every after-sale guarantee gathered by getGoodsDel in a full-screen bottom dialog;
		// no request is made, so the progress bar is hidden at once.
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sh, null);
		MyListView mlvDesc = (MyListView) dialogView.findViewById(R.id.lv_desc_content);
		pbDesc = (ProgressBar) dialogView.findViewById(R.id.pb_desc_wait);
		TextView ivBack = (TextView) dialogView.findViewById(R.id.tv_desc_back);

		if (lists != null && lists.size() > 0) {
			sha = new ShouhouAdapter(context, lists);
			mlvDesc.setAdapter(sha);
		}
		pbDesc.setVisibility(View.GONE);

		// 显示窗口
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				penDialog.dismiss();
			}
		});
	}

	public void showDialogDescription() {
		// Lists the certifications already loaded by getCertification in the same dialog style;
		// without data the list stays empty.
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_service_description, null);
		MyListView mlvDesc = (MyListView) dialogView.findViewById(R.id.lv_desc_content);
		pbDesc = (ProgressBar) dialogView.findViewById(R.id.pb_desc_wait);
		TextView ivBack = (TextView) dialogView.findViewById(R.id.tv_desc_back);

		if (authData != null && authData.size() > 0) {
			authAdapter = new AuthenticateAdapter(context, authData);
			mlvDesc.setAdapter(authAdapter);
		}
		pbDesc.setVisibility(View.GONE);

		// 显示窗口
		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				penDialog.dismiss();
			}
		});
	}
	private void getpingCoupon() {
		// Sends the same signed coupon request as getyouhui but only decides whether the
		// platform-coupon row is visible: an empty list hides it, any coupons show it.
		final String userid = CacheUtils.getString(context, "user_id", "");

		HashMap<String, String> map = new HashMap<>();
		if (userid.equals("")) {
			map.put("userId", "0");//用户id
		} else {
			map.put("userId", userid);//用户id
		}
		map.put("prodId", p_id);

		AjaxParams params = new AjaxParams();
		if (userid.equals("")) {
			params.put("userId", "0");
		} else {
			params.put("userId", userid);//用户id
		}
		params.put("prodId", p_id);
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=CzCart&a=prodCoupon", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "获取平台优惠券" + o.toString());
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) o, HttpResult.class);
					String result = res.getResult();
					res.getData();

					if (result.equals("1")) {
						UserCouponBean bean = gson.fromJson((String) o, UserCouponBean.class);
						if (bean.data.size() == 0) {
							lLay_pingtai_coupon.setVisibility(View.GONE);
						} else {
							lLay_pingtai_coupon.setVisibility(View.VISIBLE);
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
	/**
	 * 获取店铺优惠券
	 */
	public void getDpCoupon() {
		// Asks for the store's coupons using the seller id set by getGoodsDel. The row is made
		// visible when coupons exist; an empty or failed response leaves it as it was.
		AjaxParams params = new AjaxParams();
		String userid = CacheUtils.getString(context, "user_id", "");
		if (userid != null && !"".equals(userid)) {
			params.put("userid", userid);
		} else {
			params.put("userid", "");
		}
		params.put("dpid", p_userid);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czcoupon&a=couponreceive", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取店铺优惠券服务端返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t, HttpResult.class);
							String result = res.getResult();
							if (result.equals("1")) {
								BIZCouponDrawBean bean = gson.fromJson((String) t, BIZCouponDrawBean.class);
								if (bean.data != null && bean.data.size() > 0) {
									lLayCoupon.setVisibility(View.VISIBLE);

									couponDrawData = bean.data;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});
	}

	/**
	 * 保存商品浏览记录
	 *
	 * @param upeBean 商品详情对象
	 * @param ip      域名
	 */
	public void saveBrowse(GoodsDeltaileBean upeBean, String ip) {
		// Records the product in the local browsing history table. A record for the same product
		// on the same day is deleted and saved again with the new time, so viewing a product twice
		// in one day leaves one row with the later time, while a visit on the next day adds a
		// second row.
		try {
			FinalDb db = FinalDb.create(context, "MyDb");
			// 拿到当前时间
			String date = DateUtils.getCurrentDate();
			Long time = DateUtils.getStringToDate(date);
			// 拿到当前商品id
			String p_id = upeBean.getP_id();
			// 在数据库中取出所有浏览记录
			List<GoodsDeltaileBean> tempList = db.findAll(GoodsDeltaileBean.class);
			// The loop returns after the first same-day match, so later rows are not examined.
			if (tempList != null && tempList.size() > 0) {
				// 遍历所有浏览记录
				for (int i = 0; i < tempList.size(); i++) {
					// 获取记录中的时间、商品id和主键
					Long cacheTime = tempList.get(i).getTime();
					String cacheP_id = tempList.get(i).getP_id();
					int id = tempList.get(i).getId();
					if (TimeUtil.isSameDayOfMillis(time, cacheTime)) {
						if (p_id.equals(cacheP_id)) {// 当天已浏览过该商品
							// 删除已经存在的记录
							db.deleteById(GoodsDeltaileBean.class, id);
							// 重新设置时间和域名
							upeBean.setTime(time);
							upeBean.setIp(ip);
							// 存入数据库
							db.save(upeBean);
							return;
						}
					}
				}
				// 当天没有该商品的浏览记录

				upeBean.setIp(ip);
				// No same-day record for this product was found, so the current view is appended
				// as a new row.
				upeBean.setTime(time);
				db.save(upeBean);

				return;
			} else {// 数据库中还没有记录
				upeBean.setIp(ip);
				upeBean.setTime(time);
				db.save(upeBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getStoreInfo() {
		// Loads the seller's store card; the fields are written only when dp_name is present, and
		// the store photo path is joined to the prefix from this response's own "imgprefix".
		AjaxParams params = new AjaxParams();
		params.put("userid", p_userid);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czprodlist&a=pshop", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("店铺信息返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					if (result.equals("1")) {
						JSONObject job = new JSONObject((String) t);
						JSONArray array = job.getJSONArray("imgprefix");
						String ip = array.getString(0);
						StoreInfoBean bean = gson.fromJson((String) t, StoreInfoBean.class);
						if (bean.data != null) {

							String dp_name = bean.data.dp_name;
							String dp_pic = bean.data.dp_pic;
							String dp_total = bean.data.dp_total;
							String dp_new = bean.data.dp_new;
							String dp_msxf = bean.data.dp_msxf;
							String dp_fwtd = bean.data.dp_fwtd;
							String dp_fhsd = bean.data.dp_fhsd;
							String dp_gz = bean.data.dp_gz;

							if (dp_name != null) {
								tvStroeName.setText(dp_name);
								bitmap.display(ivStorePhoto, ip + dp_pic);
								tvMsxf.setText(dp_msxf);
								tvFwtd.setText(dp_fwtd);
								tvFhsd.setText(dp_fhsd);
								tvQbbb.setText(dp_total);
								tvXpsj.setText(dp_new);
								tvGzrs.setText(dp_gz);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1000);
			}
		});

	}

	public void addCar(final String flag) {
		// Adds count units of the product to the cart. "gg_null" sends an empty specification, any
		// other flag sends speNames. On success the cached cart number grows by count: a cached
		// "98" plus count 3 stores "101" and shows "99+". A cache that is not all digits counts as
		// 0.
		AjaxParams params = new AjaxParams();
		params.put("g_cpid", p_id);// 商品id
		params.put("g_dpid", p_userid);// 店铺id
		params.put("g_sum", "" + count);// 购买数量
		if (flag.equals("gg_null")) {
			params.put("g_cpgg", "");
		} else {
			params.put("g_cpgg", speNames);// 商品规格
		}
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");// Appid
		params.put("appselect", "cz2016");// 养宠标记
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czgwc&a=gwcadd", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("加入购物车返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					if (result.equals("1")) {
						CustomToast.showToast(context, "添加成功", 1000);
						if (penDialog != null) {
							penDialog.dismiss();
						}
						String cachedNumber = CacheUtils.getString(context, "cartNumber", "");
						int tempNumber = cachedNumber != null && cachedNumber.matches("\\d+") ? Integer.parseInt(cachedNumber) : 0;
						CacheUtils.putString(context, "cartNumber", "" + (count + tempNumber));

						if (count + tempNumber <= 99) {
							tvCartNumber.setText("" + (count + tempNumber));
							badge.setText("" + (count + tempNumber));
							tvCartNumberBadge.setText("" + (count + tempNumber));
						} else {
							tvCartNumber.setText("99+");
							badge.setText("99+");
							tvCartNumberBadge.setText("99+");
						}
					} else if (result.equals("4")) {
						try {
							GoodsDetaileStockBean bean = gson.fromJson((String) t, GoodsDetaileStockBean.class);
							if (bean.data != null) {
								String kcsum = bean.data.kcsum;
								CustomToast.showToast(context, "库存不足", 1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						CustomToast.showToast(context, msg, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismissed after every parsed or failed response, so the loading dialog never
				// stays up.
				dissDialog();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dissDialog();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1000);
			}
		});

	}

	/**
	 * 适配数据（图片轮询）
	 */
	public void assignViewPager() {
		// A new adapter is built on every call; the indicator takes over as the pager's listener
		// and forwards page events to this activity.
		mViewPagerBanner.setAdapter(new BannerAdapter(getApplicationContext(), mImageIds));
		mCircleIndicator.setViewPager(mViewPagerBanner);
		mCircleIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (position == mImageIds.size() - 1) {
			if (positionOffsetPixels == 0 && currentPageScrollStatus == 1) {
				mLookDetail.setVisibility(View.VISIBLE);
				Intent intent = new Intent(context, TxtDetailesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", p_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			mLookDetail.setVisibility(View.GONE);
		}
	}

	/**
	 * 轮播图适配器
	 *
	 */
	public class BannerAdapter extends PagerAdapter {
		private ArrayList<String> mImgList;

		public BannerAdapter(Context context, ArrayList<String> mGuideImgList) {
			this.mImgList = mGuideImgList;
		}

		@Override
		public int getCount() {
			return mImgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's ImageView when the pager drops it, pairing with addView in
			// instantiateItem.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each page is its image path joined to the prefix ip; tapping it opens the
			// full-screen photo window at the same position.
			bitmap.display(imageView, ip + mImageIds.get(position));
			container.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (GoodsDetaileActivity.this != null && mImageIds != null && ip != null) {
						PhotoDetaileWindow photoWindow = new PhotoDetaileWindow(GoodsDetaileActivity.this, mImageIds, ip, position);
						photoWindow.showPopupWindow(vTop);
					}
				}
			});
			return imageView;
		}
	}


	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Stored so onPageScrolled can tell whether a finger is still dragging.
		currentPageScrollStatus = state;
	}

	private LinearLayout lLay_banner;
	private TextView tvStroll;

	/**
	 * 适配图片容器
	 */
	private void initListeners() {
		// Waits for the first layout so lLayPic has a real height, then removes itself so it runs
		// once per call; the scroll listener is attached only after imageHeight is set.
		ViewTreeObserver vto = lLayPic.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				lLayPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				imageHeight = lLayPic.getHeight();
				scrollView.setScrollViewListener(GoodsDetaileActivity.this);
			}
		});
	}


	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (y <= 0) {
			ivBk.setVisibility(View.VISIBLE);
			ivSe.setVisibility(View.INVISIBLE);
			ivCart.setBackgroundResource(R.drawable.ic_bg_group_detaile_shopcar_background);
			ivMsg.setBackgroundResource(R.drawable.ic_bg_group_detaile_more_background);
			relLayTitle.setBackgroundColor(Color.argb(0, 255, 255 , 255));
		} else if (y > 0 && y <= 200) {
			float scale = (float) y / imageHeight;
			float alpha = (255 * scale + 100);
			relLayTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255 , 255));
		} else {
			relLayTitle.setBackgroundColor(Color.argb(255, 255, 255 , 255));
			ivBk.setVisibility(View.INVISIBLE);
			ivSe.setVisibility(View.VISIBLE);
			ivCart.setBackgroundResource(R.drawable.ic_bg_group_detaile_shopcar);
			ivMsg.setBackgroundResource(R.drawable.ic_bg_group_detaile_more);
		}
	}

	@SuppressLint({"UseValueOf", "InflateParams"})
	public void showMenuWindow(final String ggzt) {
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_spce, null);
		ImageView ivPhoto = (ImageView) dialogView.findViewById(R.id.img_spce_store_pic);
		ListView liv_igdel_spce = (ListView) dialogView.findViewById(R.id.liv_igdel_spce);
		tvSpePrice = (TextView) dialogView.findViewById(R.id.txt_spce_price);
		tvStock = (TextView) dialogView.findViewById(R.id.txt_spce_stock);
		ImageView ivBack = (ImageView) dialogView.findViewById(R.id.img_spce_back);
		Button btnAddCar = (Button) dialogView.findViewById(R.id.btn_spce_add_cart);
		Button btnOnce = (Button) dialogView.findViewById(R.id.btn_spce_add_once);
		Button btn_spce_add_yueding = (Button) dialogView.findViewById(R.id.btn_spce_add_yueding);
		LinearLayout lLayAdd = (LinearLayout) dialogView.findViewById(R.id.lLay_spce_add);
		LinearLayout lLayReduce = (LinearLayout) dialogView.findViewById(R.id.lLay_spce_reduce);
		final TextView tvNum = (TextView) dialogView.findViewById(R.id.txt_spce_num);
		LinearLayout lLayNum = (LinearLayout) dialogView.findViewById(R.id.lLay_spce_num);



		// For pre-sale goods only the reservation button remains, and the +/- controls are
		// disabled so taps on them do not change count.
		if (P_ispresell.equals("1")) {
			btnAddCar.setVisibility(View.GONE);
			btnOnce.setVisibility(View.GONE);
			btn_spce_add_yueding.setVisibility(View.VISIBLE);
			lLayAdd.setEnabled(false);
			lLayReduce.setEnabled(false);

		}

		tvSpce = (TextView) dialogView.findViewById(R.id.txt_spce_spcename);
		tvSpce.setText(speNames);
		// With specifications the stock and price shown are those of the current combination;
		// without, they come from the product's own stock and price fields.
		if (!ggzt.equals("gg_null")) {
			tvStock.setText(defStock);
			tvSpePrice.setText(defPrice);
		} else {
			tvStock.setText(p_bbkc);
			tvSpePrice.setText(p_bbjg);
		}
		if (!ggzt.equals("gg_null")) {
			gsAdapter = new GoodsSpeAdapter(context, spggList);
			liv_igdel_spce.setAdapter(gsAdapter);
		}

		Window window = penDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog.setContentView(dialogView);
		penDialog.show();
		// Shows the quantity kept from earlier openings of this dialog, not a fresh 1.
		tvNum.setText("" + count);
		try {
			bitmap.display(ivPhoto, ip + p_photopic + "200" + pictype);

		} catch (Exception e) {
			e.printStackTrace();
		}

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (penDialog != null) {
					penDialog.dismiss();
				}
			}
		});
		// 预约
		btn_spce_add_yueding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reservation is refused for the seller's own goods and for a quantity of 0;
				// otherwise checkyuding checks the pre-sale agreement before the reservation
				// request.
				penDialog.dismiss();
				String uid = CacheUtils.getString(context, "user_id", "");
				// 判断自己的商品（动物）
				if (uid != null && !"".equals(uid) && uid.equals(p_userid)) {
					CustomToast.showToast(context, "您不可购买自己的商品", 1500);
				} else {
					if (count != 0) {
						if (P_ispresell != null && P_ispresell.equals("1")) {
							Log.e("p_isanimal", p_isanimal);
							checkyuding(uid);


						} else {
							CustomToast.showToast(context, "网络请求失败，请退出页面重新进入", 1500);
						}
					} else {
						CustomToast.showToast(context, "购买数量不能为0", 1500);
					}
				}
			}
		});
		// 添加到购物车
		btnAddCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Animal goods go through checkAgre so the user has accepted the agreement before
				// addCar runs; other goods go straight to addCar; a missing or unknown flag means
				// the detail was not read correctly.
				String uid = CacheUtils.getString(context, "user_id", "");
				// 判断自己的商品（动物）
				if (uid != null && !"".equals(uid) && uid.equals(p_userid)) {
					CustomToast.showToast(context, "您不可添加自己的商品到购物车", 1500);
				} else {
					if (p_isanimal != null && p_isanimal.equals("1")) {
						Log.e("p_isanimal", p_isanimal);
						checkAgre("tjgwc", ggzt);

					} else if (p_isanimal != null && p_isanimal.equals("0")) {
						showDialog();
						addCar(ggzt);
					} else {
						CustomToast.showToast(context, "网络请求失败，请退出页面重新进入", 1500);
					}
				}
			}
		});
		// 立即购买
		btnOnce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same checks as add-to-cart plus a non-zero quantity; ordinary goods call
				// getNowBuyInfo directly, animal goods go through checkAgre with type "ljgm".
				String uid = CacheUtils.getString(context, "user_id", "");
				penDialog.dismiss();
				// 判断自己的商品（动物）
				if (uid != null && !"".equals(uid) && uid.equals(p_userid)) {
					CustomToast.showToast(context, "您不可购买自己的商品", 1500);
				} else {
					if (count != 0) {
						if (p_isanimal != null && p_isanimal.equals("1")) {
							Log.e("p_isanimal", p_isanimal);
							checkAgre("ljgm", ggzt);
						} else if (p_isanimal != null && p_isanimal.equals("0")) {
							showDialog();
							getNowBuyInfo(p_id, "" + count, speNames, p_userid);
						} else {
							CustomToast.showToast(context, "网络请求失败，请退出页面重新进入", 1500);
						}
					} else {
						CustomToast.showToast(context, "购买数量不能为0", 1500);
					}
				}
			}
		});
		lLayNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Lets the user type a quantity. Empty input and "0" are refused, and a value
				// larger than the available stock is refused: with stock "5", entering 7 shows the
				// no-stock toast while 5 sets count to 5.
				final View view = View.inflate(context, R.layout.item_gdel_select_num, null);
				TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_itgdel_yes);
				TextView tvNo = (TextView) view.findViewById(R.id.tv_dialog_itgdel_no);
				final EditText edtMsg = (EditText) view.findViewById(R.id.edtTxt_dialog_itgdel_msg);
				final Dialog builder = new BaseDialog(context);
				builder.setContentView(view);
				builder.show();
				tvYes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (edtMsg.getText().toString().equals("")) {
							CustomToast.showToast(context, "请输入购买数量", 1000);
						} else if (edtMsg.getText().toString().equals("0")) {
							CustomToast.showToast(context, "购买数量不能为0", 1000);
						} else {
							// Without specifications the limit is the product stock p_bbkc; with
							// them it is defStock of the chosen combination.
							if (ggzt.equals("gg_null")) {
								if (p_bbkc != null && !"0".equals(p_bbkc) && !"".equals(p_bbkc) && Integer.parseInt(edtMsg.getText().toString()) <= Integer.parseInt(p_bbkc)) {
									count = Integer.parseInt(edtMsg.getText().toString());
									tvNum.setText("" + count);
									builder.dismiss();
								} else {
									CustomToast.showToast(context, "没有更多库存", 1000);
								}
							} else {
								if (defStock != null && !"0".equals(defStock) && !"".equals(defStock) && Integer.parseInt(edtMsg.getText().toString()) <= Integer.parseInt(defStock)) {
									count = Integer.parseInt(edtMsg.getText().toString());
									tvNum.setText("" + count);
									builder.dismiss();
								} else {
									CustomToast.showToast(context, "没有更多库存", 1000);
								}
							}
						}
					}
				});
				tvNo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
			}
		});
		lLayAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Increments only while the shown number is below the stock: with stock 3 and 3
				// shown, the tap shows the no-stock toast instead.
				Log.i("zml", "xianshi:" + tvNum.getText().toString());
				Log.i("zml", "  p_bbkc:" + p_bbkc);

				if (ggzt.equals("gg_null")) {
					Log.i("zml", "kucun:" + p_bbkc);
					if (p_bbkc != null && !"0".equals(p_bbkc) && !"".equals(p_bbkc) && Integer.parseInt(tvNum.getText().toString()) < Integer.parseInt(p_bbkc)) {
						count++;
						tvNum.setText("" + count);
					} else {
						CustomToast.showToast(context, "没有更多库存", 1000);
					}
				} else {
					Log.i("zml", "22222");
					if (defStock != null && !"0".equals(defStock) && !"".equals(defStock) && Integer.parseInt(tvNum.getText().toString()) < Integer.parseInt(defStock)) {
						count++;
						tvNum.setText("" + count);
					} else {
						CustomToast.showToast(context, "没有更多库存", 1000);
					}
				}


			}
		});
		lLayReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The quantity never drops below 1.
				if (count > 1) {
					count--;
					tvNum.setText("" + count);
				} else {
					CustomToast.showToast(context, "太残忍了，不能再减了！", 1500);
				}
			}
		});
	}

	private void checkyuding(String uid) {
		// Asks whether the user has accepted the pre-sale agreement: result "3" opens the
		// agreement screen; any other result goes on to the reservation request with the current
		// specification and count.
		AjaxParams params = new AjaxParams();
		Map<String, String> map = new HashMap<>();
		map.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=CzaniMake&a=isAgree", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "协议返回：" + o.toString());
				try {
					JSONObject obj = new JSONObject(o.toString());
					if (obj.getString("result").equals("3")) {
						Intent itActive = new Intent(context, Pre_sale_agreement.class);
						itActive.putExtra("is_goods", "1");
						startActivity(itActive);
					} else {
						showDialog();
						getyuedingButInfo(p_userid, p_id, speNames, "" + count);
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

	public void checkAgre(final String type, final String flag) {

		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");// Appid
		params.put("appselect", "cz2016");// 养宠标记
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czanimal&a=checkAgre", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("是否同意协议返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					if (result.equals("1")) {
						if (type.equals("ljgm")) {
							getNowBuyInfo(p_id, "" + count, speNames, p_userid);
						} else {
							addCar(flag);
						}
					} else if (result.equals("3")) {
						showPopAgreement(type, flag);
						dissDialog();
					} else {
						dissDialog();
						CustomToast.showToast(context, msg, 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dissDialog();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	/**
	 * 协议弹窗
	 */
	@SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
	public void showPopAgreement(final String type, final String flag) {
		// Uses penDialog1 so the specification dialog held in penDialog stays reachable, which
		// addCar dismisses after a successful add. Confirming dismisses the popup and records
		// consent through consentAgre.
		penDialog1 = new Dialog(context, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_active_agreement, null);
		WebView mWebview = (WebView) dialogView.findViewById(R.id.wb_agreement_content);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebview.loadUrl("http://api.shop.example/index.php?m=Hfive&a=animaljy");
		TextView tvAgreement = (TextView) dialogView.findViewById(R.id.tv_blance_finish);
		// 显示窗口
		Window window = penDialog1.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		penDialog1.setContentView(dialogView);
		penDialog1.show();
		tvAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (penDialog1 != null) {
					penDialog1.dismiss();
				}
				showDialog();
				consentAgre(type, flag);
			}
		});
	}

	public void consentAgre(final String type, final String flag) {
		// Records the user's consent and, on "1", resumes the action that triggered the agreement:
		// buy-now for "ljgm", add-to-cart with the saved flag otherwise.
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");// Appid
		params.put("appselect", "cz2016");// 养宠标记
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czanimal&a=consentAgre", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("发送协议请求返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					if (result.equals("1")) {
						if (type.equals("ljgm")) {
							getNowBuyInfo(p_id, "" + count, speNames, p_userid);
						} else {
							addCar(flag);
						}
					} else {
						dissDialog();
						CustomToast.showToast(context, msg, 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dissDialog();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	@Override
	public void showDialog() {
		// A single loading dialog is created lazily and reused, so every showDialog is undone by
		// one dissDialog.
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		dialog.show();
	}

	public void dissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void getyuedingButInfo(String userid, String prodid, final String prodgg, final String g_sum) {

		// Signs and posts the reservation for the chosen specification. Result "1" opens the
		// checkout screen marked as a reservation, with the deposit from the response; "5", "4"
		// and "3" show their toasts; the loading dialog is dismissed in every branch.
		Map<String, String> map = new HashMap<>();
		map.put("prodgg", prodgg);
		map.put("userid", CacheUtils.getString(context, "user_id", ""));
		map.put("prodid", prodid);

		AjaxParams params = new AjaxParams();
		params.put("prodgg", prodgg);
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		Log.i("zml", "id" + CacheUtils.getString(context, "user_id", ""));
		params.put("prodid", prodid);
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=CzaniMake&a=aniPage", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("预定详情立即购买服务端返回结果", (String) o);
				try {
					JSONObject obj = new JSONObject(o.toString());
					if (obj.getString("result").equals("1")) {
						Intent itCar = new Intent(context, BlanceActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "goods");//判断是否从商品详情过来的
						bundle.putString("p_userid", p_userid);
						bundle.putString("num", g_sum);
						bundle.putString("p_id", p_id);
						bundle.putString("spe", prodgg);
						bundle.putString("is_yuyue", "1");
						bundle.putString("yudingjin", obj.getJSONObject("data").getString("prod_deposit"));
						itCar.putExtras(bundle);
						startActivity(itCar);
					} else if (obj.getString("result").equals("5")) {
						CustomToast.showToast(context, "待付款订单超出2笔", 1500);
					} else if (obj.getString("result").equals("4")) {
						CustomToast.showToast(context, "已售罄", 1500);
					} else if (obj.getString("result").equals("3")) {
						CustomToast.showToast(context, "未设置默认收货地址", 1500);
					}
					dissDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					dissDialog();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dissDialog();
			}
		});

	}

	/**
	 * 商品详情立即购买
	 */
	public void getNowBuyInfo(final String g_cpid, final String g_sum, final String g_cpgg, final String g_dpid) {
		// 签名参数
		HashMap<String, String> map = new HashMap<>();
		// Signs and posts a buy-now request for the given product, quantity, specification and
		// seller; map mirrors params so the signature covers exactly what is sent. A null
		// specification is sent as an empty string.
		map.put("userId", CacheUtils.getString(context, "user_id", ""));//用户id
		map.put("cityId", "0");//城市id
		map.put("prodId", g_cpid);// 商品id
		map.put("sum", g_sum);// 购买数量
		if (g_cpgg != null) {
			map.put("prodGg", g_cpgg);// 商品规格
		} else {
			map.put("prodGg", "");// 商品规格
		}


		AjaxParams params = new AjaxParams();
		params.put("userId", CacheUtils.getString(context, "user_id", ""));
		params.put("cityId", "0");// 城市id
		params.put("prodId", g_cpid);// 商品id
		params.put("sum", g_sum);// 购买数量
		if (g_cpgg != null) {
			params.put("prodGg", g_cpgg);// 商品规格
		} else {
			params.put("prodGg", "");// 商品规格
		}

		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=CzCart&a=buyNow", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("详情立即购买服务端返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				String result = res.getResult();
				Object data = res.getData();
				// Without response data only the no-data toast appears; with data, "1" opens
				// checkout with the same quantity and specification, "4" reports the remaining
				// stock, and other results show nothing.
				if (data != null) {
					if (result.equals("1")) {
						Log.i("zml", "11111111111");
						Intent itCar = new Intent(context, BlanceActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "goods");//判断是否从商品详情过来的
						bundle.putString("p_userid", p_userid);
						bundle.putString("num", g_sum);
						bundle.putString("p_id", p_id);
						bundle.putString("spe", g_cpgg);
						itCar.putExtras(bundle);
						startActivity(itCar);
					} else if (result.equals("4")) {
						try {
							GoodsDetaileStockBean bean = gson.fromJson((String) t, GoodsDetaileStockBean.class);
							if (bean.data != null) {
								String stock = bean.data.kcsum;
								CustomToast.showToast(context, "库存不足，剩余库存数量" + stock, 1500);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					CustomToast.showToast(context, "暂无数据", 1500);
				}
				dissDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dissDialog();
				CustomToast.showToast(context, "网络出现状况，请检查网络后重新进入", 2000);
			}
		});
	}

	public void drawCoupon(final String couponId, final int position) {
		// Claims one store coupon for the user; on "1" the coupon list is reloaded and penDialog
		// is closed.
		AjaxParams params = new AjaxParams();
		params.put("id", couponId);
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czcoupon&a=coupondraw", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("领取服务端返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t, HttpResult.class);
							if (res.getResult().equals("1")) {
								getyouhui();
								penDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						dissDialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dissDialog();
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});

	}

	/**
	 * Shows one row per specification group: element 0 of a group is its name and element 1 its
	 * option list, which a nested SpesAdapter renders with the group's index.
	 */
	public class GoodsSpeAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<ArrayList> spggList;

		public GoodsSpeAdapter(Context context, ArrayList<ArrayList> spggList) {
			this.context = context;
			this.spggList = spggList;
		}

		@Override
		public int getCount() {
			return spggList.size();
		}

		@Override
		public Object getItem(int position) {
			return spggList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_goods_spes, null);
				holder = new ViewHodler();
				holder.tvSpeName = (TextView) convertView.findViewById(R.id.txt_goods_speName);
				holder.mgvSpes = (MyGridView) convertView.findViewById(R.id.mgv_goods_spes);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			holder.tvSpeName.setText(spggList.get(position).get(0).toString());
			if (spggList == null || holder.mgvSpes == null) {
				return convertView;
			}
			ArrayList<String> spesList = (ArrayList<String>) spggList.get(position).get(1);
			SpesAdapter spesAdapter = new SpesAdapter(context, spesList, position);
			holder.mgvSpes.setAdapter(spesAdapter);

			return convertView;
		}
	}

	/**
	 * Renders the options of one group, highlighting the option recorded for that group in
	 * nameMap. A tap records the option, rebuilds speNames and looks up price and stock for the
	 * new combination.
	 */
	public class SpesAdapter extends BaseAdapter {
		private ArrayList<String> spesList;
		private Context context;
		private int groupPosition;

		public SpesAdapter(Context context, ArrayList<String> spesList, int groupPosition) {
			this.spesList = spesList;
			this.context = context;
			this.groupPosition = groupPosition;
		}

		@Override
		public int getCount() {
			return spesList.size();
		}

		@Override
		public Object getItem(int position) {
			return spesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_goods_spe, null);
				holder = new ViewHodler();
				holder.tvSpeGdsName = (TextView) convertView.findViewById(R.id.txt_gds_speName);
				holder.lLaySpeGdsName = (LinearLayout) convertView.findViewById(R.id.lLay_gds_speName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			if (nameMap.containsKey(groupPosition)) {
				String name = nameMap.get(groupPosition);

				if (name.equals(spesList.get(position))) {
					holder.tvSpeGdsName.setTextColor(Color.rgb(255, 255, 255));
					holder.tvSpeGdsName.setBackgroundResource(R.drawable.tv_mystore_spec_childed);
				}

			}

			holder.tvSpeGdsName.setText(spesList.get(position));

			// Example: with nameMap {0:"red", 1:"S"}, tapping "M" in group 1 gives {0:"red",
			// 1:"M"}, speNames "red-M", and the dialog then shows priceMap["red-M"] as price and
			// stock.
			holder.lLaySpeGdsName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String speGdsName = spesList.get(position);

					ArrayList<String> al2 = (ArrayList<String>) spggList.get(groupPosition).get(1);
					for (int j = 0; j < al2.size(); j++) {
						if (al2.get(j).equals(speGdsName)) {
							nameMap.put(groupPosition, speGdsName);
						}
					}
					speNames = null;
					if (intList != null && intList.size() > 0) {
						intList.clear();
					}
					Iterator iter = nameMap.keySet().iterator();
					while (iter.hasNext()) {
						int key = (Integer) iter.next();
						intList.add(key);
					}
					Collections.sort(intList);
					for (int i = 0; i < intList.size(); i++) {
						// Reads nameMap by loop index, which depends on the keys being 0..n-1 as
						// getGoodsDel creates them.
						String name = nameMap.get(i);
						System.out.println("name---" + name);
						if (speNames == null) {
							speNames = name;
						} else {
							speNames = speNames + "-" + nameMap.get(i);
						}
					}
					// Redraws every group so the highlight moves to the newly chosen option.
					gsAdapter.notifyDataSetChanged();
					tvSpce.setText(speNames);
					// With one group speNames has no "-" and is looked up directly; with several,
					// the lookup runs only when splitting on "-" yields one part per group, so an
					// option name containing "-" skips the update.
					if (spggList != null && spggList.size() == 1) {
						Set<String> keySet = priceMap.keySet();
						// The lookup does not depend on the iterated key: when speNames is a key
						// the first pass sets the values and breaks, otherwise every pass changes
						// nothing.
						for (Iterator iterator = keySet.iterator(); iterator.hasNext(); ) {
							String s1 = (String) iterator.next();
							if (keySet.contains(speNames.trim())) {
								priceList = (List<String>) priceMap.get(speNames);
								// 设置
								defPrice = priceList.get(0);
								tvSpePrice.setText(priceList.get(0));
								defStock = priceList.get(1);
								tvStock.setText(defStock);
								break;
							}

						}
					} else {
						if (speNames != null && speNames.contains("-")) {
							String[] arr = speNames.split("-");
							if (arr.length == spggList.size()) {
								Set<String> keySet = priceMap.keySet();
								for (Iterator iterator = keySet.iterator(); iterator.hasNext(); ) {
									String s1 = (String) iterator.next();
									if (keySet.contains(speNames.trim())) {
										priceList = (List<String>) priceMap.get(speNames);
										defPrice = priceList.get(0);
										tvSpePrice.setText(priceList.get(0));
										defStock = priceList.get(1);
										tvStock.setText(defStock);
										break;
									}

								}
							}
						}

					}
				}
			});

			return convertView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(GoodsDetaileActivity.this);
	}

	@Override
	public void onResume() {
		// Each time the screen returns it refreshes the unread dot and the cart count. A cached
		// count is shown capped at "99+"; with no cache, a logged-out user sees 0 and a logged-in
		// one triggers getCareSum.
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计


		sxwdNum("0");

		String goodsNumber = CacheUtils.getString(context, "cartNumber", "");
		if (goodsNumber != null && !"".equals(goodsNumber)) {
			if (Integer.parseInt(goodsNumber) <= 99) {
				tvCartNumber.setText("" + goodsNumber);
				tvNullNumber.setText("" + goodsNumber);
				badge.setText("" + goodsNumber);
				tvCartNumberBadge.setText("" + goodsNumber);
			} else {
				tvCartNumber.setText("99+");
				tvNullNumber.setText("99+");
				badge.setText("99+");
				tvCartNumberBadge.setText("99+");
			}
		} else {
			// 未登录
			if (TextUtils.isEmpty(CacheUtils.getString(context, "user_id", ""))) {
				tvCartNumber.setText("0");
				tvNullNumber.setText("0");
				badge.setText("0");
				tvCartNumberBadge.setText("0");
			} else {
				getCareSum();
			}
		}


	}

	class onclick implements View.OnClickListener {
		/**
		 * Dispatches all page clicks by view id; the buy, favourite, share and chat cases first
		 * check ifFinish so they wait for a successful detail load.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_gdel_photo:// 店铺照片
					// Opens the seller's store through BaseMethod.ishuoti using the seller id from
					// the detail response.
					if (CacheUtils.getString(context, "user_id", "") == null) {
						Intent itALogin = new Intent(context, LoginActivity.class);
						startActivity(itALogin);
						return;
					} else {
						if (p_userid != null && !"".equals(p_userid)) {
							BaseMethod.ishuoti(context, p_userid);
						} else {
							CustomToast.showToast(context, "详情信息获取失败，请退出页面重新进入", 2000);
						}
						break;
					}
				case R.id.lLay_gdel_store:// 店铺
					if (CacheUtils.getString(context, "user_id", "") == null) {
						Intent itALogin = new Intent(context, LoginActivity.class);
						startActivity(itALogin);
						return;
					} else {
						if (p_userid != null && !"".equals(p_userid)) {
							BaseMethod.ishuoti(GoodsDetaileActivity.this, p_userid);
						} else {
							CustomToast.showToast(context, "详情信息获取失败，请退出页面重新进入", 2000);
						}
						break;
					}
				case R.id.lLay_gdel_share:// 分享
					// Opens the share board with six platforms plus a copy-link button. Copy-link
					// puts the product page link on the clipboard; other choices share a web card
					// titled with the store name, with urlImage as thumbnail, a description that
					// depends on the platform, and umShareListener reporting the outcome.
					if (!ifFinish) {
						CustomToast.showToast(context, "获取详情失败，请检查网络后重新进入刷新", 2000);
					} else {
						ShareBoardConfig config = new ShareBoardConfig();
						config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
						new ShareAction(GoodsDetaileActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA,SHARE_MEDIA.SMS).addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl").setShareboardclickCallback(new ShareBoardlistener() {
							@Override
							public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
								String url = "http://m.shop.example/" + "show.html?id=" + p_id;
								if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
									ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									cm.setText(url);
									Toast.makeText(GoodsDetaileActivity.this, "链接已复制", Toast.LENGTH_LONG).show();
									return;
								}


								if (share_media == SHARE_MEDIA.SINA) {
									Log.i("yang", ip + p_photopic + "200" + pictype);
									UMWeb web = new UMWeb(url);
									web.setTitle(dp_title);//标题
									web.setThumb(urlImage);  //缩略图
									web.setDescription("来自萌爪客户端");//描述
									new ShareAction(GoodsDetaileActivity.this)
											.withText("【" + p_title + "】 来自@萌爪商城 ")
											.withMedia(web)
											.setPlatform(share_media)
											.setCallback(umShareListener)
											.share();

								} else if (share_media == SHARE_MEDIA.WEIXIN) {
									UMWeb web = new UMWeb(url);
									web.setTitle(dp_title);//标题
									web.setDescription("我在萌爪发现了一个不错的商品，赶快来看看吧");//描述
									web.setThumb(urlImage);  //缩略图
									new ShareAction(GoodsDetaileActivity.this)
											.withText("【" + dp_title + "】")
											.withMedia(web)
											.setPlatform(share_media)
											.setCallback(umShareListener)
											.share();
								} else {
									UMWeb web = new UMWeb(url);
									web.setTitle(dp_title);//标题
									web.setDescription("来自萌爪客户端");//描述
									web.setThumb(urlImage);  //缩略图
									new ShareAction(GoodsDetaileActivity.this)
											.withText("【" + dp_title + "】")
											.withMedia(web)
											.setPlatform(share_media)
											.setCallback(umShareListener)
											.share();
								}
							}
						}).open(config);
					}
					break;
				case R.id.lLay_gdel_collect:// 收藏
					// Sends option "2" for the favourite action; collectGoods then applies the
					// server's answer to the icon.
					if (!ifFinish) {
						CustomToast.showToast(context, "获取详情失败，请检查网络后重新进入刷新", 2000);
					} else {
						if (!JudgeUtils.Login(context)) {
							JudgeUtils.goTo(context, LoginActivity.class);
						} else {
							showDialog();
							collectGoods(p_id, "2");
						}
					}
					break;

				case R.id.lLay_gdel_sort:// 规格
					// Requires login and opens the dialog only when the product has
					// specifications.
					if (!JudgeUtils.Login(context)) {
						JudgeUtils.goTo(context, LoginActivity.class);
					} else {
						// 判断规格有无(打开)
						if (spggList != null && spggList.size() != 0) {
							showMenuWindow("gg");
						}
					}
					break;
				// Both coupon rows open the same coupon list dialog.
				case R.id.lLay_gdel_coupon:// 优惠券
					showPopwindow();
					break;

				case R.id.lLay_pingtai_coupon:// 优惠券
					showPopwindow();
					break;

				case R.id.lLay_gdel_rz:// 认证资质
					showDialogDescription();
					break;

				case R.id.lLay_gdel_dpxq:// 进店

					if (CacheUtils.getString(context, "user_id", "") == null) {
						Intent itALogin = new Intent(context, LoginActivity.class);
						startActivity(itALogin);
						return;
					} else {
						if (p_userid != null && !"".equals(p_userid)) {
							BaseMethod.ishuoti(context, p_userid);// 点击商铺名称进入店铺详情
						} else {
							CustomToast.showToast(context, "详情信息获取失败，请退出页面重新进入", 2000);
						}
					}
					break;

				// 商品名称进入全部分类
				case R.id.txt_gdel_class:// 商品名称进入全部分类

					if (p_userid != null && !"".equals(p_userid)) {
						Intent itClfy = new Intent(context, BIZDpCLfyActivity.class);
						Bundle bdClfy = new Bundle();
						bdClfy.putString("sid", p_userid);
						itClfy.putExtras(bdClfy);
						startActivity(itClfy);
					} else {
						CustomToast.showToast(context, "详情信息获取失败，请退出页面重新进入", 2000);
					}

					break;
				case R.id.txt_gdel_stroll:// 进店

					if (CacheUtils.getString(context, "user_id", "") == null) {
						Intent itALogin = new Intent(context, LoginActivity.class);
						startActivity(itALogin);

					} else {
						if (p_userid != null && !"".equals(p_userid)) {
							BaseMethod.ishuoti(context, p_userid);// 点击进店进入店铺详情
						} else {
							CustomToast.showToast(context, "详情信息获取失败，请退出页面重新进入", 2000);
						}
					}
					break;

				// Each tab case turns its own header orange and shows its content and underline,
				// greying and hiding the other three. The detail tab reloads the HTML page each
				// time it is selected.
				case R.id.lLay_gdel_html:
					tvTitle4.setTextColor(Color.rgb(51, 51, 51));
					ivTitle4.setVisibility(View.GONE);
					wbHt.setVisibility(View.GONE);

					tvHtml.setTextColor(Color.rgb(255, 86, 1));
					ivHtml.setVisibility(View.VISIBLE);
					wbHtml.setVisibility(View.VISIBLE);

					tvRecommd.setTextColor(Color.rgb(51, 51, 51));
					ivRecommd.setVisibility(View.GONE);
					gvRecommd.setVisibility(View.GONE);

					tvParam.setTextColor(Color.rgb(51, 51, 51));
					ivParam.setVisibility(View.GONE);
					clvParam.setVisibility(View.GONE);

					wbHtml.loadUrl(url);
					break;

				// The parameter list is cleared and requested again each time the tab is selected.
				case R.id.lLay_gdel_param:
					tvTitle4.setTextColor(Color.rgb(51, 51, 51));
					ivTitle4.setVisibility(View.GONE);
					wbHt.setVisibility(View.GONE);

					tvRecommd.setTextColor(Color.rgb(51, 51, 51));
					ivRecommd.setVisibility(View.GONE);
					gvRecommd.setVisibility(View.GONE);

					tvHtml.setTextColor(Color.rgb(51, 51, 51));
					ivHtml.setVisibility(View.GONE);
					wbHtml.setVisibility(View.GONE);

					tvParam.setTextColor(Color.rgb(255, 86, 1));
					ivParam.setVisibility(View.VISIBLE);
					clvParam.setVisibility(View.VISIBLE);
					if (cpcsData != null) {
						cpcsData.clear();
					}
					getCpcs();
					break;

				// Recommendations are reloaded by seller id each time the tab is selected.
				case R.id.lLay_store_recommd:
					tvTitle4.setTextColor(Color.rgb(51, 51, 51));
					ivTitle4.setVisibility(View.GONE);
					wbHt.setVisibility(View.GONE);

					tvRecommd.setTextColor(Color.rgb(255, 86, 1));
					ivRecommd.setVisibility(View.VISIBLE);
					gvRecommd.setVisibility(View.VISIBLE);

					tvHtml.setTextColor(Color.rgb(51, 51, 51));
					ivHtml.setVisibility(View.GONE);
					wbHtml.setVisibility(View.GONE);

					tvParam.setTextColor(Color.rgb(51, 51, 51));
					ivParam.setVisibility(View.GONE);
					clvParam.setVisibility(View.GONE);
					if (gsData != null) {
						gsData.clear();
					}
					// 按店铺id请求推荐数据
					getStoreRecommd(p_userid);
					break;

				case R.id.lLay_gdel_promise:// 保障
					showDialogSh();
					break;
				// Shows the agreement tab and loads the agreement page into wbHt, after getEnsure
				// requests the same page.
				case R.id.lLay_store_title4:

					tvTitle4.setTextColor(Color.rgb(255, 86, 1));
					ivTitle4.setVisibility(View.VISIBLE);
					wbHt.setVisibility(View.VISIBLE);

					tvRecommd.setTextColor(Color.rgb(51, 51, 51));
					ivRecommd.setVisibility(View.GONE);
					gvRecommd.setVisibility(View.GONE);

					tvHtml.setTextColor(Color.rgb(51, 51, 51));
					ivHtml.setVisibility(View.GONE);
					wbHtml.setVisibility(View.GONE);

					tvParam.setTextColor(Color.rgb(51, 51, 51));
					ivParam.setVisibility(View.GONE);
					clvParam.setVisibility(View.GONE);
					if (gsData != null) {
						gsData.clear();
					}
					getEnsure();
					String h5 = "http://api.shop.example/index.php?m=Hfive&a=animalser";

					wbHt.getSettings().setJavaScriptEnabled(true);
					wbHt.loadUrl(h5);

					break;

				case R.id.txt_cha_ping://查看差评
					Intent in = new Intent(GoodsDetaileActivity.this, CommenDetail.class);
					in.putExtra("pid", p_id);
					startActivity(in);
					break;

				case R.id.frm_back:// 返回

					finish();
					break;

				// 购物车
				case R.id.img_gdel_sc:
					if (JudgeUtils.Login(context)) {
						JudgeUtils.goTo(context, ShopCarActivity.class);
					} else {
						JudgeUtils.goTo(context, LoginActivity.class);
					}
					break;

				case R.id.img_gdel_msg:// 更多
					// Passes whether there are unread messages so the popup can show its own
					// marker.
					if (sxwdNum("1")) {
						MorePopWindow morePopWindow = new MorePopWindow(GoodsDetaileActivity.this, true, "", null, null);
						morePopWindow.showPopupWindow(ivMsg);
					} else {
						MorePopWindow morePopWindow = new MorePopWindow(GoodsDetaileActivity.this, false, "", null, null);
						morePopWindow.showPopupWindow(ivMsg);
					}
					break;

				case R.id.lLay_gdel_kefu:// 客服
					// Chat needs login and a cached token; it then starts a private RongIM
					// conversation with the seller id, titled with the store name.
					String r_token = CacheUtils.getString(context, "r_token", "");
					if (!ifFinish) {
						CustomToast.showToast(context, "获取详情失败，请检查网络后重新进入刷新", 2000);
					} else {

						if (JudgeUtils.Login(context) && r_token != null && !"".equals(r_token)) {
							if (RongIM.getInstance() != null && p_userid != null && dp_title != null) {
								RongIM.getInstance().startPrivateChat(GoodsDetaileActivity.this, p_userid, dp_title);
								Log.e("p_userid---", p_userid);
							} else {
								CustomToast.showToast(context, "链接融云失败", 1500);
							}

						} else {
							JudgeUtils.goTo(context, LoginActivity.class);
						}
					}
					break;

				// The add-to-cart and buy buttons both open the same dialog, "gg" when
				// specifications exist and "gg_null" when not; the action itself is chosen inside
				// the dialog.
				case R.id.btn_detl_addcart:
					String userid = CacheUtils.getString(context, "user_id", "");
					if (!ifFinish) {
						CustomToast.showToast(context, "获取详情失败，请检查网络后重新进入刷新", 2000);
					} else {
						// 是否登录
						if (JudgeUtils.Login(context)) {


							if (userid != null && !"".equals(userid) && userid.equals(p_userid)) {
								CustomToast.showToast(context, "您不可购买自己的商品", 1500);
							} else {
								if (spggList != null && spggList.size() != 0) {
									showMenuWindow("gg");
								} else {
									showMenuWindow("gg_null");
								}
							}
						} else {
							JudgeUtils.goTo(context, LoginActivity.class);
						}
					}
					break;

				case R.id.btn_detl_buy:
					String userid1 = CacheUtils.getString(context, "user_id", "");
					if (!ifFinish) {
						CustomToast.showToast(context, "获取详情失败，请检查网络后重新进入刷新", 2000);
					} else {
						// 是否登录
						if (JudgeUtils.Login(context)) {

							if (userid1 != null && !"".equals(userid1) && userid1.equals(p_userid)) {
								CustomToast.showToast(context, "您不可购买自己的商品", 1500);
							} else {
								if (spggList != null && spggList.size() != 0) {
									showMenuWindow("gg");
								} else {
									showMenuWindow("gg_null");
								}

							}
						} else {
							JudgeUtils.goTo(context, LoginActivity.class);
						}
					}
					break;
				// Always opens the dialog with "gg"; the reservation button inside it checks
				// ownership and quantity.
				case R.id.btn_yuyue:
					if (!ifFinish) {
						CustomToast.showToast(context, "获取详情失败，请检查网络后重新进入刷新", 2000);
					} else {
						// 是否登录
						if (JudgeUtils.Login(context)) {
							showMenuWindow("gg");
						} else {
							JudgeUtils.goTo(context, LoginActivity.class);
						}
					}
					break;

				case R.id.frm_null_back://空白页返回
					finish();
					break;

				case R.id.img_gdel_null_sc://空白页进入购物车
					if (JudgeUtils.Login(context)) {
						JudgeUtils.goTo(context, ShopCarActivity.class);
					} else {
						JudgeUtils.goTo(context, LoginActivity.class);
					}
					break;

				// Retry repeats the detail request, the favourite query and the HTML page load;
				// certifications and comments are not requested again.
				case R.id.llay_gdel_null_request://空白页重新请求
					showDialog();
					getGoodsDel(p_id);
					if (JudgeUtils.Login(context)) {
						collectGoods(p_id, "1");
					}
					url = "http://api.shop.example/index.php?m=Hfive&a=spshow&id=" + p_id;
					wbHtml.loadUrl(url);
					break;
			}
		}
	}

	/**
	 * Receives the "ShowNum" broadcast registered in onCreate and refreshes the unread-message
	 * dot.
	 */
	public class MatchReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {

			sxwdNum("0");


		}

	}

	private MatchReceiveBroadCast mr;
	/**
	 * Share thumbnail: null until getImg starts, then the logo, replaced by the cover image if its
	 * GET succeeds.
	 */
	UMImage urlImage;

	/**
	 * Only shows a toast for the share result; the start callback does nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			//分享开始的回调
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(GoodsDetaileActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(GoodsDetaileActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(GoodsDetaileActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void drawDpCoupon(String coupon_id, int position) {
		showDialog();
		drawCoupon(coupon_id, position);
	}

	/**
	 * One holder type serves both adapters: GoodsSpeAdapter fills the first two fields,
	 * SpesAdapter the last two.
	 */
	public static class ViewHodler {
		public TextView tvSpeName;
		public MyGridView mgvSpes;
		public TextView tvSpeGdsName;
		public LinearLayout lLaySpeGdsName;
	}

	/**
	 * Exposed to both web views as "AndroidWebView"; openProd opens a new instance of this
	 * activity for the given goods id, and the shop id is only logged.
	 */
	private class JavaScriptinterface {

		private Context mContext;

		/** Instantiate the interface and set the context */
		public JavaScriptinterface(Context context) {
			mContext = context;
		}

		@JavascriptInterface
		public void openProd(String goodsId, String shopId) {
			Log.e("goodsId", goodsId);
			Log.e("shopId", shopId);
			Intent intent = new Intent(GoodsDetaileActivity.this, GoodsDetaileActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", goodsId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
