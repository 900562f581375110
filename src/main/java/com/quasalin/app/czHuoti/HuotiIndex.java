/*
 * Shows a shop home screen built from two POST requests: one fills a banner ViewPager plus
 * recommended-shop and recommended-product grids, the other fills a category grid sized to scroll
 * sideways. onCreate registers a "ShowNum" broadcast receiver, inflates the layout, looks up
 * views, starts both requests and then wires the listeners. Each success callback parses the reply
 * with Gson and builds new adapters. The banner loops over a 200-page range, with one indicator
 * dot per ad and an InternalHandler that advances the page on a timer. Pull-to-refresh clears the
 * data and repeats both requests, and an unread badge is recomputed from cached counters on resume
 * and on each broadcast.
 */
package com.quasalin.app.czHuoti;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.ClassifyActivity;
import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.KeyWordActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czHuoti.adapter.HuotiAdpicAdapter;
import com.quasalin.app.czHuoti.adapter.HuotiBaoAdapter;
import com.quasalin.app.czHuoti.adapter.HuotiHotAdapter;
import com.quasalin.app.czHuoti.adapter.HuotiShangAdapter;
import com.quasalin.app.czHuoti.bean.HuotiCateBean;
import com.quasalin.app.czHuoti.bean.HuotiIndexBean;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.ACache;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.view.HorizontalScrollViewPager;
import com.quasalin.app.view.MyGridView;
import com.quasalin.app.widget.MorePopWindow;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class HuotiIndex extends BaseActivity implements ViewPager.OnPageChangeListener{
    DisplayMetrics dm;
    private HorizontalScrollViewPager viewPager;
    private ScrollView rbs_verify_root;
    private LinearLayout ll_point_group;
    private FinalBitmap bt;
    /**
     * Banner ads. It starts as an empty list so lunbo and the handler can read its size before any
     * reply, and is replaced by the parsed list in lunbotujiexi.
     */
    private List<HuotiIndexBean.DataBean.AdverBean.AdsBean> list;
    private List<HuotiIndexBean.DataBean.RemShopBean> shopdata;//推荐店铺
    private List<HuotiIndexBean.DataBean.RemProdBean> proddata;//推荐宝贝
    private List<HuotiCateBean.DataBean> catedata;
    /**
     * Page count of the looping banner; the first shown page is taken near its middle so the user
     * can swipe both ways.
     */
    private int maxPage = 200;
    private ImageView img_back,ivNum;
    private SwipyRefreshLayout swip_honepage;//刷新
    private Handler handler_page;
    private ACache acache;
    private MyGridView mgv_huoti_tuijian,mgv_huoti_shang,mgv_huoti_baobei;
    HuotiHotAdapter hha;
    HuotiAdpicAdapter saa;
    HuotiShangAdapter hsa;
    HuotiBaoAdapter hba;
    private InternalHandler handler;
    /**
     * Number of category cells that fit across the screen: each column is a quarter of the screen
     * width.
     */
    private int NUM=4;
    private ImageView ivMore;
    private FrameLayout Lay_tou;
    private LinearLayout Lay_sousuo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The receiver is registered before setContentView and initview, which is harmless because
        // sxwdNum checks ivNum for null before touching it.
        mr=new MatchReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ShowNum");
        registerReceiver(mr, filter);
        setContentView(R.layout.activity_huotiindex);
        initview();
        http();
        Listen();
    }
    private void initview() {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        list = new ArrayList<>();
        bt = FinalBitmap.create(this);
        viewPager = (HorizontalScrollViewPager) this.findViewById(R.id.vp_home_page);
        ll_point_group = (LinearLayout)findViewById(R.id.ll_point_group);
        rbs_verify_root = (ScrollView) findViewById(R.id.rbs_verify_root);
        img_back = (ImageView)findViewById(R.id.img_back);
        ivMore = (ImageView) findViewById(R.id.img_clfy_more);
        ivNum=(ImageView) findViewById(R.id.iv_clfy_num);
        Lay_tou=(FrameLayout) findViewById(R.id.Lay_tou);
        Lay_sousuo=(LinearLayout) findViewById(R.id.Lay_sousuo);
        swip_honepage =(SwipyRefreshLayout) findViewById(R.id.swip_honepage);
        mgv_huoti_tuijian= (MyGridView) findViewById(R.id.mgv_huoti_tuijian);
        mgv_huoti_shang = (MyGridView)findViewById(R.id.mgv_huoti_shang);
        mgv_huoti_baobei = (MyGridView)findViewById(R.id.mgv_huoti_baobei);
        // Scrolls the root ScrollView to 10 px from the top right after the views are looked up.
        rbs_verify_root.smoothScrollTo(0, 10);
        handler_page = new Handler();
        acache = ACache.get(this);
        // Only logs when ACache.get returns null; getBan still calls put on acache later.
        if(acache == null) {
            Log.e("初始化空", "yes");
        }
    }

    private void http(){
        getBan();
        getcate();
    }

    /**
     * Must run after initview, because every listener here is set on a view field that initview
     * assigns.
     */
    private void Listen() {
        mgv_huoti_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every category cell opens ClassifyActivity with the fixed id "5", the tapped
                // position and the flag "huoti"; only the position varies.
                Intent itClfy =new Intent(HuotiIndex.this,ClassifyActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("_id","5");
                bundle.putInt("position",position);
                bundle.putString("flag","huoti");
                itClfy.putExtras(bundle);
                startActivity(itClfy);
            }
        });

        mgv_huoti_shang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes shopdata, which exists only after getBan has succeeded, since the grid
                // has no adapter and so no items before that.
                BaseMethod.ishuoti(HuotiIndex.this,shopdata.get(position).getShop_id());
            }
        });
        mgv_huoti_baobei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String goodsId =proddata.get(position).getP_id();
                Intent intent = new Intent(HuotiIndex.this,GoodsDetaileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goodsId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ivMore.setOnClickListener(new onclick());
        Lay_sousuo.setOnClickListener(new onclick());
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setOnPageChangeListener(this);
        swip_honepage.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // Waits 2 s, then clears the lists. The adapters are notified only when all three
                // lists exist, that is, once both requests have answered. Then both requests are
                // sent again.
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        if(catedata!=null&&proddata!=null&&shopdata!=null){
                            catedata.clear();
                            proddata.clear();
                            shopdata.clear();
                            hha.notifyDataSetChanged();
                            hsa.notifyDataSetChanged();
                            hba.notifyDataSetChanged();
                        }
                        http();
                    }
                },2000);
            }
            @Override
            public void onLoad(int index) {
                // A load-more pull only hides the spinner after 100 ms; no data is fetched.
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip_honepage.setRefreshing(false);
                    }
                }, 100);
            }
        });

    }


    /**
     * Returns true when either cached unread counter shows something. Only the flag "0" also shows
     * or hides the ivNum badge; onResume and the receiver pass "0", while the More button passes
     * "1" just to ask, leaving the badge as it is.
     */
    public boolean sxwdNum(String flag) {
        Log.e("--分类接收广播","接收广播");
        boolean hasUnread;
        String issNum = CacheUtils.getString(this,"issNum","");
        String hdMsgNum = CacheUtils.getString(this,"hhlbMsgNum","");
        // && binds tighter than ||, so this is true when issNum is non-empty, or when hhlbMsgNum
        // is set and not "0".
        if (issNum != null && !"".equals(issNum) || hdMsgNum != null && !"".equals(hdMsgNum) && !"0".equals(hdMsgNum)) {
            if (flag.equals("0")) {
                if (ivNum != null)
                    ivNum.setVisibility(View.VISIBLE);
            }
            hasUnread = true;
            Log.e("else", "推送判断chenggong");
        } else {
            Log.e("else", "推送判断失败");
            if (flag.equals("0")) {
                if (ivNum != null)
                    ivNum.setVisibility(View.GONE);
            }
            hasUnread = false;
        }
        return hasUnread;
    }

    /**
     * Fills the category grid. It is sized so that the items sit in about two rows that are wider
     * than the screen when there are many categories.
     */
    private void getcate(){//获取分类
        AjaxParams params = new AjaxParams();
        params.put("appid","YOUR_APP_ID");
        params.put("appselect","YOUR_APP_SELECT");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://shop.example/index.php?m=CzaniShop&a=getCate", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.e("活体首页分类返回",o.toString());
                Gson g= new Gson();
                HuotiCateBean hcbean= g.fromJson(o.toString(), HuotiCateBean.class);
                // Only result "1" builds the grid; other replies and failures leave it as it was.
                if(hcbean.getResult().equals("1")){
                    catedata =hcbean.getData();
                    hha= new HuotiHotAdapter(HuotiIndex.this,catedata,hcbean.getImgprefix().get(0));
                    mgv_huoti_tuijian.setAdapter(hha);
                    int count= mgv_huoti_tuijian.getCount();
                    // Columns needed for two rows, rounded up: 7 categories give 4 and 10 give 5.
                    int line;
                    if(count%2==0){//偶数
                        line=count/2;
                    }else{//奇数
                        line=(count/2)+1;
                    }
                    // The grid is made line quarter-screens wide. On a 1080 px screen with 10
                    // categories that is 1080*5/4 = 1350 px, with 5 columns of 270 px, so the
                    // items fill two rows.
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dm.widthPixels*line/NUM,LinearLayout.LayoutParams.WRAP_CONTENT);
                    mgv_huoti_tuijian.setLayoutParams(params);
                    mgv_huoti_tuijian.setColumnWidth(dm.widthPixels/NUM);
                    mgv_huoti_tuijian.setStretchMode(GridView.NO_STRETCH);
                    if(count<=3){
                        mgv_huoti_tuijian.setNumColumns(count);//设置成1行
                    }else{
                        mgv_huoti_tuijian.setNumColumns(line);
                    }
                    hha.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshes the badge each time the screen comes back, since the cached counters may have
        // changed while it was hidden.
        sxwdNum("0");
    }

    private void getBan(){//获取轮播图
        AjaxParams params = new AjaxParams();
        params.put("appid","YOUR_APP_ID");
        params.put("appselect","YOUR_APP_SELECT");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://shop.example/index.php?m=CzaniShop&a=shopIndex", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.e("活体首页数据返回",o.toString());
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String resut = jsonObject.getString("result");
                    if (resut.equals("1")){
                        // Keeps the raw reply in ACache under "adverhuoti" for 1*60*60 = 3600
                        // seconds.
                        acache.put("adverhuoti", o.toString(), 1 * 60 * 60);
                        lunbotujiexi(o.toString());
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    private void lunbotujiexi(String o) {
        Gson g= new Gson();
        HuotiIndexBean htbean= g.fromJson(o.toString(), HuotiIndexBean.class);
        // Image URL prefixes come as a list: entry 2 is used for ads, 0 for shops and 1 for
        // products.
        String tou=htbean.getImgprefix().get(2);
        // Only the first adver group's ads go to the banner.
        list=htbean.getData().getAdver().get(0).getAds();
        shopdata=htbean.getData().getRemShop();
        proddata=htbean.getData().getRemProd();
        saa= new HuotiAdpicAdapter(this,list,tou);
        viewPager.setAdapter(saa);
        hsa= new HuotiShangAdapter(this,shopdata,htbean.getImgprefix().get(0));
        mgv_huoti_shang.setAdapter(hsa);
        hba= new HuotiBaoAdapter(this,proddata,htbean.getImgprefix().get(1));
        mgv_huoti_baobei.setAdapter(hba);
        saa.notifyDataSetChanged();
        hsa.notifyDataSetChanged();
        hba.notifyDataSetChanged();
                    /*初始化 点*/
        lunbo();
    }

    /**
     * Rebuilds one indicator dot per ad, moves the banner to its start page and restarts
     * auto-scroll. It runs again after each refresh.
     */
    private void lunbo() {
        //初始化 点 移动到数据之后执行
        ll_point_group.removeAllViews();
        for(int i = 0;i<list.size();i++){
            //动态生成点
            ImageView iv_point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = 15;

            iv_point.setLayoutParams(params);
            iv_point.setBackgroundResource(R.drawable.point_selsetor);
            ll_point_group.addView(iv_point);
            //初始化第一点
            if(i==0){
                iv_point.setEnabled(true);
            }else {
                iv_point.setEnabled(false);
            }
        }
        previousEnabledPointPosition =0;
        if(list.size()!=0){
            // The start page is the largest multiple of the ad count that is not above 100, so it
            // shows ad 0. With 3 ads: 100 - 100%3 = 99, and 99%3 = 0.
            int item =maxPage/2-maxPage/2%list.size();
            Log.e("item==",""+item);
            viewPager.setCurrentItem(item);
        }
        if(ll_point_group.getChildCount()!=0){
            ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(true);
        }
        // The handler is created once. Later calls drop its pending runnables and messages first,
        // so a refresh does not leave two timers advancing the banner.
        if(handler==null){
            handler = new InternalHandler();
        }else {
            handler.removeCallbacksAndMessages(null);
        }
        // The first advance comes after 5 s; InternalHandler schedules each later one 4 s apart.
        handler.postDelayed(new InternalRunnable(),5000);
    }

    @Override
    protected void onDestroy() {
        // Drops pending auto-scroll work so nothing touches the ViewPager after the activity is
        // gone.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mr);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any banner movement hides the refresh spinner, and this is also the only place the
        // refresh path gets it hidden.
        swip_honepage.setRefreshing(false);
    }
    private int previousEnabledPointPosition;
    @Override
    public void onPageSelected(int position) {
        // On the final page the recorded dot is disabled and the previous-dot index reset to 0.
        if (viewPager.getCurrentItem()+1==maxPage){
            ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(false);
            previousEnabledPointPosition=0;
        }
        if(list.size()!=0){
            // Maps the looping page to its ad: with 3 ads, page 100 lights dot 100%3 = 1, and the
            // dot lit before is switched off.
            int myIndex=position%list.size();
            ll_point_group.getChildAt(myIndex).setEnabled(true);
            ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(false);
            previousEnabledPointPosition=myIndex;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // enableDisableSwipeRefresh has an empty body here, so this call only matters if a
        // subclass overrides it.
        enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
    }
    /**
     * 本地广播接受者
     */
    public class MatchReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            HuotiIndex.this.sxwdNum("0");
        }
    }
    private MatchReceiveBroadCast mr;
    protected void enableDisableSwipeRefresh(boolean b) {
    }
    /**
     * One shared handler for the More button and the search bar, told apart by view id.
     */
    class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_clfy_more:
                    // The unread result is passed to MorePopWindow as its boolean argument, and
                    // the popup is anchored to the header layout Lay_tou.
                    if (sxwdNum("1")) {
                        MorePopWindow morePopWindow = new MorePopWindow(HuotiIndex.this, true,"",null,null);
                        morePopWindow.showPopupWindow(Lay_tou);
                    } else {
                        MorePopWindow morePopWindow = new MorePopWindow(HuotiIndex.this, false,"",null,null);
                        morePopWindow.showPopupWindow(Lay_tou);
                    }
                    break;
                case R.id.Lay_sousuo:
                    Intent itSear = new Intent(HuotiIndex.this, KeyWordActivity.class);
                    startActivity(itSear);
                    break;
            }
        }
    }

    /**
     * Only forwards to the handler, which does the page change on the main thread.
     */
    class InternalRunnable implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }
    @SuppressLint("HandlerLeak")
    class InternalHandler extends  Handler {
        /**
         * Counts how often the last page has been reached: 0 means not yet, 1 means once.
         */
        int i = 0;
        @Override
        public void handleMessage(Message msg) {
            // With no ads the chain stops here, because nothing is posted again until lunbo runs.
            if(list.size()==0){
                return;
            }
            // On page maxPage-1 the first tick calls setCurrentItem(maxPage). The next tick that
            // still finds that page jumps back to the ad-0 page near the middle and sets the
            // counter to 0.
            if(viewPager.getCurrentItem()+1==maxPage){
                if (i==0){
                    i++;
                    viewPager.setCurrentItem(maxPage);
                    Log.e("----",i+"===========maxPage"+maxPage);
                }else{
                    i=0;
                    viewPager.setCurrentItem(maxPage/2-maxPage/2%list.size());
                }
            }else{
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
            // Reposts itself, so the banner keeps advancing every 4 s until onDestroy or lunbo
            // clears the handler.
            handler.postDelayed(new InternalRunnable(),4000);
        }
    }
}
