/*
 * Shows one product's detail page from a JSON string passed in the launching intent, and
 * separately fetches the store's summary from the server. onCreate sets the shared context and
 * image loader first. viewInit then binds views and click handlers, and getParam starts the store
 * request and fills name, price, shipping, after-sale promises, banner images, parameters and
 * description from the intent JSON. The banner pager reads the shared mImageIds list. A scroll
 * listener, registered only after the first layout, fades the title bar using the measured picture
 * height, and one click-handler class switches between the description, parameter, recommendation
 * and fourth tab panels and handles the back buttons.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.AuthenticateAdapter;
import com.quasalin.app.adapter.BIZCouponDrawBean;
import com.quasalin.app.adapter.GetCpcsAdapter1;
import com.quasalin.app.adapter.GoodscomAdapter;
import com.quasalin.app.adapter.HorizontalListViewAdapter;
import com.quasalin.app.adapter.RzzzAdapter;
import com.quasalin.app.adapter.StoreRecAdapter;
import com.quasalin.app.bean.AuthenticateBean;
import com.quasalin.app.bean.Goodscomment;
import com.quasalin.app.bean.Shuxing;
import com.quasalin.app.bean.StoreInfoBean;
import com.quasalin.app.bean.StoreRecommdBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.BadgeView;
import com.quasalin.app.view.CustGridView;
import com.quasalin.app.view.CustListView;
import com.quasalin.app.view.CustWebView;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.view.ObservableScrollView;
import com.quasalin.app.view.VerticalScrollView;
import com.quasalin.app.vpindicator.CirclePageIndicator;
import com.quasalin.app.widget.PhotoDetaileWindow;
import com.google.gson.Gson;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the scroll listener for the outer ObservableScrollView, which drives the
 * title bar fade, and the page-change listener for the banner, registered through the circle
 * indicator.
 */
public class GoodsDetaileActivityNew extends FragmentActivity implements ObservableScrollView.ScrollViewListener,
        android.support.v4.view.ViewPager.OnPageChangeListener {
    private ScrollIndicatorView scrollIndicatorView;
    private LinearLayout mLookDetail;
    private String p_id, p_userid, p_isanimal, p_photopic, p_title, p_bbjg, p_bbkc, pictype;
    private String dp_title;
    private CustListView clvParam;
    private LinearLayout llayRoot, llayNullRoot, llayRequest;
    private LinearLayout lLayPic, lLayStore, lLaySpe, lLayKefu, lLayShare, lLayDpxq, lLayCoupon, lLayParam, lLayCollect,
            lLay_banner;
    private LinearLayout Lay_ping;
    private TextView tvName, tvPrice, tvOldPrice, tvFee, tvSpxl, tvAddr, tvClfy, tvStroll;
    private TextView tvStroeName, tvMsxf, tvFwtd, tvFhsd, tvQbbb, tvXpsj, tvGzrs;
    private FrameLayout flBack, flNullBack;
    private ObservableScrollView scrollView;
    VerticalScrollView scroview_xia;
    private LinearLayout relLayTitle;
    private ImageView ivBk, ivSe, ivStorePhoto, ivCart, ivNullGotoCar;
    private ImageView ivMsg;
    private TextView tvHtml, tvRecommd;
    private ImageView ivNum, ivCollect;
    private TextView tvCartNumber, tvNullNumber, tvCollect;
    private Button btnAddCart, btnBuy, btn_yuyue;
    private CustWebView wbHtml;
    private ProgressBar pbDesc;
    private BadgeView tvCartNumberBadge;
    private BadgeView badge;
    private LinearLayout lLayHtml, lLayRecommd, lLayTitle4;
    private View ivHtml, ivRecommd, ivTitle4, ivParam;
    private CustGridView gvRecommd;
    public RelativeLayout relativeLayout;
    private LinearLayout lLay_gdel_promise;
    private TextView txt_gde1, txt_gde2, txt_gde3, txt_pl_sum, txt_gdel_evaluate;
    private TextView txt_gdel_recommd, txt_cha_ping;
    private TextView tvParam;
    private TextView tvTitle4;
    private ListView lv_ping;
    private ImageView img_2, img_3;
    private View vTop, vw;  // 横条标题下横线
    private View view22;
    private View view24;
    private Dialog penDialog;

    /**
     * Latest banner scroll state, written only by onPageScrollStateChanged.
     */
    private int currentPageScrollStatus;

    private MyGridView mgvRzzz;
    private LinearLayout llayRz;

    private CirclePageIndicator mCircleIndicator;
    private ViewPager mViewPagerBanner;
    private ArrayList<ImageView> mAssertImgList;
    /**
     * Height in pixels of the picture area, captured once after the first layout; onScrollChanged
     * divides by it.
     */
    private int imageHeight;
    ArrayList<String> mImageIds = new ArrayList<String>(); // 轮播图片路径
    private AuthenticateAdapter authAdapter; // 商品认证适配器
    private StoreRecAdapter srAdapter; // 商铺推荐适配器
    private RzzzAdapter rzzzAdapter; // 门店认证适配器
    private List<AuthenticateBean.Authenticate> authData;
    private List<Shuxing> cpcsData;
    private List<BIZCouponDrawBean.GetBIZCoupon> couponDrawData;
    private List<StoreRecommdBean.GetStoreRecommd> gsData;
    private Map priceMap;
    private List<String> priceList;
    private HorizontalListViewAdapter hlvAdapter; // 顶部商铺类型1适配器
    private GetCpcsAdapter1 cpcsAdapter;
    private boolean ifFinish = false;

    private String defStock;    //默认库存
    private String defPrice;    //默认价格
    private String speNames;    //显示的选择规格标题

    GoodscomAdapter gda;                                        //商品详情的评论
    private List<Goodscomment.DataBean> data;

    private ArrayList<ArrayList> spggList = new ArrayList<ArrayList>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, String> nameMap = new HashMap<Integer, String>();
    private ArrayList<Integer> intList = new ArrayList<Integer>(1);

    private int count = 1;

    /**
     * Prefix joined to each banner image path before loading, and passed on to the full-screen
     * photo window; the store photo uses the server's imgprefix instead.
     */
    private String ip = "http://img.petshop.example/prod";

    /**
     * Three tab labels, matched by index with tabIcons, which holds the same selector drawable for
     * each.
     */
    private String[] names = {"图文详情", "产品参数", "店铺参数"};
    private int[] tabIcons = {R.drawable.tab_selecter, R.drawable.tab_selecter, R.drawable.tab_selecter};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取消标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, since Android refuses window
        // feature requests once content has been set.
        setContentView(R.layout.activity_goods_detaile_new);
        // context and bitmap are assigned before viewInit and getParam because the banner adapter,
        // the loading dialog and the store request callback all read them.
        context = this;
        bitmap = FinalBitmap.create(context);
        viewInit();
        // getParam fills the views bound in viewInit, so the two calls cannot swap.
        getParam();
    }


    /**
     * Binds every view once by id, attaches the shared onclick handler to the tab headers and back
     * button, starts the deferred layout listener and sizes the picture area to the screen.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void viewInit() {
        cpcsData = new ArrayList<Shuxing>();
        view24 = findViewById(R.id.view24);
        lLay_gdel_promise = (LinearLayout) findViewById(R.id.lLay_gdel_promise);
        txt_gde1 = (TextView) findViewById(R.id.txt_gdel_sh1);
        txt_gde2 = (TextView) findViewById(R.id.txt_gdel_sh2);
        txt_gde3 = (TextView) findViewById(R.id.txt_gdel_sh3);
        txt_gdel_recommd = (TextView) findViewById(R.id.txt_gdel_recommd);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        txt_cha_ping = (TextView) findViewById(R.id.txt_cha_ping);
        txt_gdel_evaluate = (TextView) findViewById(R.id.txt_gdel_evaluate);
        Lay_ping = (LinearLayout) findViewById(R.id.Lay_ping);
        lv_ping = (ListView) findViewById(R.id.lv_ping);
        llayNullRoot = (LinearLayout) findViewById(R.id.llay_gdel_null_root);
        llayRequest = (LinearLayout) findViewById(R.id.llay_gdel_null_request);
        llayRoot = (LinearLayout) findViewById(R.id.llay_gdel_root);
        lLay_banner = (LinearLayout) findViewById(R.id.lLay_banner);
        flNullBack = (FrameLayout) findViewById(R.id.frm_null_back);
        ivNullGotoCar = (ImageView) findViewById(R.id.img_gdel_null_sc);
        tvNullNumber = (TextView) findViewById(R.id.tv_gdel_null_sc_number);
        txt_pl_sum = (TextView) findViewById(R.id.txt_pl_sum);
        mgvRzzz = (MyGridView) findViewById(R.id.mgv_gdel_rzzz);           // 顶部商城认证
        llayRz = (LinearLayout) findViewById(R.id.lLay_gdel_rz);                // 顶部商城认证整个布局
        view22 = findViewById(R.id.view22);
        tvName = (TextView) findViewById(R.id.txt_gdel_name);                    // 顶部名称
        txt_cha_ping = (TextView) findViewById(R.id.txt_cha_ping);
        tvPrice = (TextView) findViewById(R.id.txt_gdel_price);                    // 顶部价格
        tvOldPrice = (TextView) findViewById(R.id.txt_gdel_old_price);            // 顶部老价格
        tvFee = (TextView) findViewById(R.id.txt_gdel_fee);                        // 顶部运费
        tvSpxl = (TextView) findViewById(R.id.txt_gdel_num);
        tvAddr = (TextView) findViewById(R.id.txt_gdel_addr);                    // 顶部地址
        tvStroll = (TextView) findViewById(R.id.txt_gdel_stroll);
        tvClfy = (TextView) findViewById(R.id.txt_gdel_class);                // 顶部分类
        tvStroeName = (TextView) findViewById(R.id.txt_gdel_storeName);            // 中部官方名
        tvMsxf = (TextView) findViewById(R.id.tv_gdel_msxf);                    // 中部描述相符
        tvMsxf = (TextView) findViewById(R.id.tv_gdel_msxf);
        tvFwtd = (TextView) findViewById(R.id.tv_gdel_fwtd);                    // 中部服务态度
        tvFhsd = (TextView) findViewById(R.id.tv_gdel_fhsd);                    // 中部发货速度

        tvQbbb = (TextView) findViewById(R.id.txt_gdel_qbbb);                    // 中部全部宝贝
        tvXpsj = (TextView) findViewById(R.id.txt_gdel_xpsj);                    // 中部上新推荐
        tvGzrs = (TextView) findViewById(R.id.txt_gdel_gzrs);                    // 中部关注人数

        vTop = findViewById(R.id.view_top);                                        // 标题下面那条线
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);        // 最大布局
        scroview_xia = (VerticalScrollView) findViewById(R.id.scroview_xia); //下滑屏
        relLayTitle = (LinearLayout) findViewById(R.id.relLay_detl_bt);            // 顶部可滑动的布局
        lLayStore = (LinearLayout) findViewById(R.id.lLay_gdel_store);            // 中部布局
        lLayPic = (LinearLayout) findViewById(R.id.lLay_gdle_vp);
        lLaySpe = (LinearLayout) findViewById(R.id.lLay_gdel_sort);
        lLayKefu = (LinearLayout) findViewById(R.id.lLay_gdel_kefu);
        lLayShare = (LinearLayout) findViewById(R.id.lLay_gdel_share);
        lLayDpxq = (LinearLayout) findViewById(R.id.lLay_gdel_dpxq);
        lLayCoupon = (LinearLayout) findViewById(R.id.lLay_gdel_coupon);
        ivBk = (ImageView) findViewById(R.id.img_back);
        ivSe = (ImageView) findViewById(R.id.iv_back_background);
        wbHtml = (CustWebView) findViewById(R.id.web_gdel_html);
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
        lLayHtml = (LinearLayout) findViewById(R.id.lLay_gdel_html);
        lLayParam = (LinearLayout) findViewById(R.id.lLay_gdel_param);
        vw = findViewById(R.id.view1);

        flBack.setOnClickListener(new onclick());
        mLookDetail = (LinearLayout) findViewById(R.id.ll_lookDetail);
        mViewPagerBanner = (ViewPager) findViewById(R.id.viewpager_banner);
        mCircleIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);

        lLayHtml = (LinearLayout) findViewById(R.id.lLay_gdel_html);
        tvHtml = (TextView) findViewById(R.id.txt_gdel_imgtv);
        ivHtml = (View) findViewById(R.id.img_gdel_anim1);
        lLayRecommd = (LinearLayout) findViewById(R.id.lLay_store_recommd);
        gvRecommd = (CustGridView) findViewById(R.id.gv_gdel_recommd);
        tvRecommd = (TextView) findViewById(R.id.txt_gdel_recommd);
        ivRecommd = (View) findViewById(R.id.img_gdel_anim3);
        wbHtml = (CustWebView) findViewById(R.id.web_gdel_html);

        lLayParam = (LinearLayout) findViewById(R.id.lLay_gdel_param);
        clvParam = (CustListView) findViewById(R.id.clv_gdel_html);
        tvParam = (TextView) findViewById(R.id.txt_gdel_param);
        ivParam = (View) findViewById(R.id.img_gdel_anim2);

        lLayTitle4 = (LinearLayout) findViewById(R.id.lLay_store_title4);
        ivTitle4 = (View) findViewById(R.id.img_gdel_anim4);
        tvTitle4 = (TextView) findViewById(R.id.txt_gdel_title4);

        // Each tab header gets its own onclick instance; the handler keeps no state and decides
        // what to show from the clicked view's id.
        lLayHtml.setOnClickListener(new onclick());
        lLayRecommd.setOnClickListener(new onclick());
        lLayParam.setOnClickListener(new onclick());
        lLayTitle4.setOnClickListener(new onclick());


        // Registered here, after lLayPic is bound, so the listener can read its height once layout
        // has run.
        initListeners();

        WindowManager wm = (WindowManager) this
                .getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // The display width becomes the picture area's minimum height below, so the banner is at
        // least as tall as the screen is wide, e.g. a 1080 px wide screen gives at least 1080 px
        // of height.
        Log.i("kuan", "屏幕宽：" + wm.getDefaultDisplay().getWidth());

        /** 控件Layout1XML控件动态赋值 **/
        lLayPic.setMinimumHeight(wm.getDefaultDisplay().getWidth());

        // These log the declared layout parameters, which can be MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2) rather than pixel sizes, because measurement has not run yet.
        Log.i("kuan", "控件宽" + lLayPic.getLayoutParams().width);
        Log.i("kuan", "控件高" + lLayPic.getLayoutParams().height);

    }

    // 单位转换
    private int dipToPix(float dip) {
        // Converts density-independent pixels to pixels with the current display metrics and
        // truncates toward zero; at density 2.0, 10.5 dp gives 21 px and 10.3 dp gives 20 px (20.6
        // cut down).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    private String descHtml = "";
    /**
     * Product JSON string from the intent extra jsonyu; getParam parses it and reads every product
     * field from it.
     */
    private String jsonyu;

    public void getParam() {
        // Started first; the store request runs in the background and its callback fills the store
        // section independently of the rest of this method.
        getStoreInfo();
        // The extras miaoshu, guige and shouhou act as flags compared against "1", deciding
        // whether the description, the spec-based price and the after-sale rows are used.
        jsonyu = getIntent().getStringExtra("jsonyu");
        p_isanimal = getIntent().getStringExtra("p_isanimal");
        String miaoshu = getIntent().getStringExtra("miaoshu");
        String guige = getIntent().getStringExtra("guige");
        String shouhou = getIntent().getStringExtra("shouhou");
        Log.i("zml", " p_isanimal:" + p_isanimal);
        try {
            // org.json getString throws JSONException when a key is absent, which jumps to the
            // catch, so views handled before the missing key keep their new values and later ones
            // stay at their layout defaults.
            JSONObject obj = new JSONObject(jsonyu);
            // When p_isanimal is "1" the fourth tab is shown but disabled and grayed, and the
            // recommendation tab and grid are hidden. Otherwise the fourth tab is hidden and the
            // recommendation tab shows its grid while itself disabled and grayed. A disabled
            // header delivers no clicks, so onclick never runs for it.
            if (p_isanimal != null && p_isanimal.equals("1")) {
                lLayTitle4.setEnabled(false);
                tvTitle4.setTextColor(getResources().getColor(R.color.tv_gray));
                lLayRecommd.setVisibility(View.GONE);
                lLayTitle4.setVisibility(View.VISIBLE);
                gvRecommd.setVisibility(View.GONE);
            } else {
                lLayTitle4.setVisibility(View.GONE);
                lLayRecommd.setEnabled(false);
                txt_gdel_recommd.setTextColor(getResources().getColor(R.color.tv_gray));
                lLayRecommd.setVisibility(View.VISIBLE);
                gvRecommd.setVisibility(View.VISIBLE);
            }

            Log.i("zml", "mingzi:" + obj.getString("p_title"));
            tvName.setText(obj.getString("p_title"));

            // p_yd equal to "1" shows free shipping ("包邮"); any other value, including an empty
            // string, shows that shipping is charged.
            if (obj.getString("p_yd").equals("1")) {
                tvFee.setText("包邮");
            } else {
                tvFee.setText("不包邮");
            }
            tvAddr.setText(obj.getString("p_fhdq"));
            txt_gdel_evaluate.setVisibility(View.VISIBLE);

            // descHtml keeps the description HTML for the "图文详情" tab to reload later. It stays empty
            // unless miaoshu is "1" and p_content is non-empty. In that case the tab loads only
            // the style header.
            if (miaoshu.equals("1")) {
                if (!obj.getString("p_content").equals("")) {
                    descHtml = obj.getString("p_content");
                    // Uses about:blank as base URL and a style header that caps images at the web
                    // view width; GBK is passed as the encoding.
                    wbHtml.loadDataWithBaseURL("about:blank", "<head><style>img{max-width:100% !important; }</style></head>" + descHtml, "text/html", "GBK", null);
                    Log.i("zml", "url+" + descHtml);

                }
            }

            Log.i("zml", "  miaoshu:" + obj.getString("p_shfwbz"));
            // p_shfwbz is a comma list of key:value entries, and each row shows the text after the
            // first colon; "a:X,b:Y" fills the first two rows with X and Y and hides the third row
            // and its icon. Only the first three entries are used.
            if (shouhou.equals("1")) {

                lLay_gdel_promise.setVisibility(View.VISIBLE);
                view24.setVisibility(View.VISIBLE);
                String[] spStr6 = obj.getString("p_shfwbz").split(",");
                Log.i("zml", "size:" + spStr6.length);
                if (spStr6.length == 1) {
                    txt_gde1.setText(spStr6[0].split(":")[1]);
                    img_2.setVisibility(View.GONE);
                    txt_gde2.setVisibility(View.GONE);
                    img_3.setVisibility(View.GONE);
                    txt_gde3.setVisibility(View.GONE);
                } else if (spStr6.length == 2) {
                    txt_gde1.setText(spStr6[0].split(":")[1]);
                    txt_gde2.setText(spStr6[1].split(":")[1]);
                    img_3.setVisibility(View.GONE);
                    txt_gde3.setVisibility(View.GONE);
                } else {
                    txt_gde1.setText(spStr6[0].split(":")[1]);
                    txt_gde2.setText(spStr6[1].split(":")[1]);
                    txt_gde3.setText(spStr6[2].split(":")[1]);
                }
            } else {
                view24.setVisibility(View.GONE);
                lLay_gdel_promise.setVisibility(View.GONE);
            }

            // p_allpic is a comma list of image paths, each appended to mImageIds, which the
            // banner adapter reads directly; an empty value still yields one empty path, since
            // splitting an empty string returns one element.
            String[] spStr = obj.getString("p_allpic").split(",");
            for (int i = 0; i < spStr.length; i++) {

                mImageIds.add(spStr[i]);

            }
            // Called after the loop so the adapter's count matches the finished list.
            assignViewPager();

            // Each comma entry of p_spsxjg becomes one parameter row: the name is the text before
            // the first "@", the value the text between the first and second ":". "Color@1:Red"
            // gives name "Color" and value "Red"; an entry with no ":" is skipped, and one with no
            // "@" keeps the whole entry as the name, so "Color:Red" is named "Color:Red".
            String[] spStr1 = obj.getString("p_spsxjg").split(",");
            for (int i = 0; i < spStr1.length; i++) {
                String[] spStr2 = spStr1[i].split("@");
                String[] spStr3 = spStr1[i].split(":");
                if (spStr3.length > 1) {
                    cpcsData.add(new Shuxing(spStr2[0], spStr3[1]));
                }
            }
            // The parameter list gets its adapter once, holding every row built above.
            cpcsAdapter = new GetCpcsAdapter1(this, cpcsData);
            clvParam.setAdapter(cpcsAdapter);


            Log.i("zml", "guige:" + guige);
            // With guige "1" the price comes from the first spec in p_spggjg: the first comma
            // entry, cut at the first "#", then the text after the first ":"; "S:12.5#x,M:15"
            // shows 12.5. Otherwise p_price is shown as is.
            if (guige.equals("1")) {
                Log.i("zml", "guigezhi: " + obj.getString("p_spggjg"));
                String[] spStr6 = obj.getString("p_spggjg").split(",")[0].split("#")[0].split(":");
                tvPrice.setText(spStr6[1]);
            } else {
                Log.i("zml", "jiage: " + obj.getString("p_price"));
                tvPrice.setText(obj.getString("p_price"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private LoadingDialog dialog;

    /**
     * Creates the loading dialog on first use and reuses that one instance afterwards; it reads
     * context, so it can only run after onCreate has set it.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        dialog.show();
    }

    /**
     * Does nothing when showDialog was never called, since no dialog exists yet.
     */
    public void dissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private LayoutInflater inflate;
    private FinalBitmap bitmap;
    private Context context;


    /**
     * Posts the cached user id and app identifiers to the store endpoint. The reply is read three
     * times: by Gson into HttpResult for the result flag, by JSONObject for the image prefix, and
     * by Gson into StoreInfoBean for the fields.
     */
    public void getStoreInfo() {
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        new FinalHttp().post("http://api.petshop.example/index.php?m=Czprodlist&a=pshop", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("店铺信息返回结果", (String) t);
                Gson gson = new Gson();
                HttpResult res;
                try {
                    res = gson.fromJson((String) t, HttpResult.class);
                    // Only a result of "1" updates the view; any other value, or an exception
                    // caught below, leaves the store section as laid out.
                    if (res.getResult().equals("1")) {

                        JSONObject job = new JSONObject((String) t);
                        // The first element of imgprefix is prepended to dp_pic to form the store
                        // photo address.
                        JSONArray array = job.getJSONArray("imgprefix");
                        String ip1 = array.getString(0);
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
                            // All store fields are written together only when dp_name is present,
                            // so a reply without a name leaves the whole block untouched.
                            if (dp_name != null) {
                                tvStroeName.setText(dp_name);
                                bitmap.display(ivStorePhoto, ip1 + dp_pic);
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
                // A request failure only shows a network warning with a duration argument of 1000;
                // the store section keeps its layout values.
                CustomToast.showToast(context, "网络出现状况，请检查网络", 1000);
            }
        });
    }

    // 顶部图片轮播
    public void assignViewPager() {
        // The adapter gets the same mImageIds list that getParam filled, so the pager and the
        // photo window index the same paths.
        mViewPagerBanner.setAdapter(new BannerAdapter(this.getApplicationContext(), mImageIds));
        mCircleIndicator.setViewPager(mViewPagerBanner);
        // Page changes are registered on the indicator, which is handed the pager on the line
        // above.
        mCircleIndicator.setOnPageChangeListener(this);
    }

    /**
     * Pager adapter that makes one full-bleed ImageView per image path, loads it with the shared
     * FinalBitmap and opens a full-screen photo window when tapped.
     */
    public class BannerAdapter extends PagerAdapter {

        private ArrayList<String> mImgList;

        public BannerAdapter(Context context, ArrayList<String> mGuideImgList) {
            this.mImgList = mGuideImgList;
        }

        @Override
        public int getCount() {
            // Page count comes from the list passed in, which is the same object as mImageIds when
            // built by assignViewPager.
            return mImgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough here.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ImageView so pages scrolled away are not kept inside the pager.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for every instantiation; FIT_XY stretches the image to fill
            // the page whatever its aspect ratio.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Reads the outer mImageIds by position; the load address is ip followed by the stored
            // path, so "/a.jpg" loads from the prefix plus "/a.jpg".
            bitmap.display(imageView, ip + mImageIds.get(position));
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (GoodsDetaileActivityNew.this == null || mImageIds == null || ip == null) {
                        return;
                    }

                    // The window receives the full path list, the prefix and the tapped position,
                    // and is anchored to the line under the title bar.
                    PhotoDetaileWindow photoWindow = new PhotoDetaileWindow(GoodsDetaileActivityNew.this, mImageIds,
                            ip, position);
                    photoWindow.showPopupWindow(vTop);
                }
            });
            return imageView;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stores 0 for idle, 1 for dragging or 2 for settling, as reported by ViewPager.
        currentPageScrollStatus = state;
    }


    /**
     * Waits for the first layout pass of the picture area, records its height, and only then
     * attaches the scroll listener, so onScrollChanged runs only once imageHeight has been set.
     */
    private void initListeners() {
        ViewTreeObserver vto = lLayPic.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed at once so the height is captured a single time; later relayouts do not
                // update imageHeight.
                lLayPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = lLayPic.getHeight();
                scrollView.setScrollViewListener(GoodsDetaileActivityNew.this);
            }
        });
    }

    /**
     * Fades the title bar from transparent to opaque white over the first 200 px of scroll. At y
     * <= 0 it is transparent with ivBk shown; between 1 and 200 the alpha is 255 * y / imageHeight
     * + 100, e.g. imageHeight 1080 and y 108 give 25.5 + 100 = 125.5, cast to 125; beyond 200 it
     * is opaque and ivSe replaces ivBk. In the middle range the icons keep whatever state the last
     * boundary set.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            ivBk.setVisibility(View.VISIBLE);
            ivSe.setVisibility(View.INVISIBLE);
            relLayTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= 200) {
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale + 100);
            relLayTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            relLayTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
            ivBk.setVisibility(View.INVISIBLE);
            ivSe.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Shared click handler: each tab case shows its own indicator and content and hides the
     * others', and the description and parameter labels turn orange (255, 86, 1) when chosen and
     * dark gray (51, 51, 51) otherwise.
     */
    class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Description panel: web view shown, parameter list and recommendation grid
                // hidden.
                case R.id.lLay_gdel_html:
                    ivTitle4.setVisibility(View.GONE);
                    tvHtml.setTextColor(Color.rgb(255, 86, 1));
                    ivHtml.setVisibility(View.VISIBLE);
                    ivRecommd.setVisibility(View.GONE);
                    gvRecommd.setVisibility(View.GONE);
                    tvParam.setTextColor(Color.rgb(51, 51, 51));
                    ivParam.setVisibility(View.GONE);
                    clvParam.setVisibility(View.GONE);
                    wbHtml.setVisibility(View.VISIBLE);
                    Log.i("zml", "url =" + descHtml);
                    // The description is reloaded from descHtml on every tap with the same image-width
                    // style as the first load.
                    wbHtml.loadDataWithBaseURL("about:blank", "<head><style>img{max-width:100% !important; }</style></head>" + descHtml, "text/html", "GBK", null);
                    break;
                // Parameter panel: shows the list filled from p_spsxjg in getParam and hides the
                // web view and grid.
                case R.id.lLay_gdel_param:
                    ivTitle4.setVisibility(View.GONE);
                    ivRecommd.setVisibility(View.GONE);
                    gvRecommd.setVisibility(View.GONE);
                    tvHtml.setTextColor(Color.rgb(51, 51, 51));
                    ivHtml.setVisibility(View.GONE);
                    tvParam.setTextColor(Color.rgb(255, 86, 1));
                    ivParam.setVisibility(View.VISIBLE);
                    clvParam.setVisibility(View.VISIBLE);
                    wbHtml.setVisibility(View.GONE);
                    break;
                // Recommendation panel: shows the grid and hides the web view and parameter list.
                case R.id.lLay_store_recommd:
                    ivTitle4.setVisibility(View.GONE);
                    ivRecommd.setVisibility(View.VISIBLE);
                    gvRecommd.setVisibility(View.VISIBLE);
                    tvHtml.setTextColor(Color.rgb(51, 51, 51));
                    ivHtml.setVisibility(View.GONE);
                    wbHtml.setVisibility(View.GONE);
                    tvParam.setTextColor(Color.rgb(51, 51, 51));
                    ivParam.setVisibility(View.GONE);
                    clvParam.setVisibility(View.GONE);
                    clvParam.setVisibility(View.GONE);
                    break;
                // Fourth tab: shows its indicator and hides the recommendation grid and parameter
                // list.
                case R.id.lLay_store_title4:
                    ivTitle4.setVisibility(View.VISIBLE);
                    ivRecommd.setVisibility(View.GONE);
                    gvRecommd.setVisibility(View.GONE);
                    tvHtml.setTextColor(Color.rgb(51, 51, 51));
                    ivHtml.setVisibility(View.GONE);
                    tvParam.setTextColor(Color.rgb(51, 51, 51));
                    ivParam.setVisibility(View.GONE);
                    clvParam.setVisibility(View.GONE);
                    break;
                // The normal back button and the empty-state back button both close the activity.
                case R.id.frm_back:
                    finish();
                    break;
                case R.id.frm_null_back:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }


}
