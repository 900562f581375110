/*
 * Builds a services home screen from four requests that start together: a banner carousel, a
 * recommended list, four fixed ad images and two category grids. Each success callback parses its
 * JSON, puts the first imgprefix entry in front of image paths and binds a new adapter, so the
 * order in which responses arrive does not matter. The banner list is shared by the pager adapter,
 * the dot indicator and the auto-scroll handler, which moves the pager every four seconds after a
 * first five-second wait. Pull-to-refresh clears the banner and ad lists and sends all four
 * requests again. Item clicks open list, search or detail screens using ids taken from the bound
 * lists.
 */
package com.quasalin.app.czServer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.czServer.adapter.OsListAdapter;
import com.quasalin.app.czServer.adapter.ServerHomefenAdapter;
import com.quasalin.app.czServer.adapter.ServerHomeobjAdapter;
import com.quasalin.app.czServer.adapter.ServiceAdpicAdapter;
import com.quasalin.app.czServer.bean.CategoryBean;
import com.quasalin.app.czServer.bean.ServerBanner;
import com.quasalin.app.czServer.bean.Server_listBean;
import com.quasalin.app.czServer.util.OsLatLng;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.view.HorizontalScrollViewPager;
import com.quasalin.app.view.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceIndex extends BaseActivity implements ViewPager.OnPageChangeListener {
    private HorizontalScrollViewPager viewPager;
    private List<ServerBanner> list;//轮播图集合
    private List<Server_listBean.DataBean> lists;//服务列表集合
    private FinalBitmap bt;
    /**
     * Virtual page count for the banner pager: the carousel starts on a page near maxPage / 2, and
     * the handler jumps back there after it reaches the last virtual page.
     */
    private int maxPage = 200;
    private LinearLayout ll_point_group, Lay_sousuo;
    private InternalHandler handler;
    /**
     * Index of the dot that is currently enabled in ll_point_group, kept between 0 and list.size()
     * - 1 so the next page change can disable it.
     */
    private int previousEnabledPointPosition;
    ServiceAdpicAdapter saa;
    private SwipyRefreshLayout swip_honepage;
    private ScrollView rbs_verify_root;
    /**
     * Main-thread handler used only to delay the refresh and load callbacks; it is separate from
     * handler, so clearing the carousel's queue does not drop a pending refresh.
     */
    private Handler handler_page;
    private ListView server_list;
    private OsListAdapter osListAdapter;
    private ImageView img_back, img_one, img_two, img_san, img_si;
    private MyGridView mgv_ser_fen, mgv_ser_obj;
    /**
     * Ads from getAdverData. That method only appends to this list, so the refresh path clears it
     * before calling http() again.
     */
    private List<ServerBanner> lista;
    /**
     * Category lists are replaced on each successful getobjcon, and the grid click listeners read
     * ids by position from these same fields.
     */
    private List<CategoryBean.DataBean.ConCatBean> listc;
    private List<CategoryBean.DataBean.ObjCatBean> listo;
    ServerHomefenAdapter shfa;
    ServerHomeobjAdapter shoa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serviveindex);
        // Runs first because it creates the lists and finds the views that the http() callbacks
        // and Listen() depend on.
        initview();
        // Only warns, and only when both fine and coarse location are denied; no permission is
        // requested, and gettijian still sends whatever OsLatLng holds.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            CustomToast.showToast(this, "没有开启定位权限会导致距离显示错误", 2000);
        }
        http();
        Listen();
    }

    /**
     * Starts all four requests at once; they complete asynchronously and each one updates only its
     * own views.
     */
    private void http() {
        getBan();
        gettijian();
        getAdverData();
        getobjcon();
    }

    private void getobjcon() {
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.server.example/index.php?m=Czserve&a=getServeCat", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("返回对象服务结果", (String) t);
                Gson gson = new Gson();
                CategoryBean res = gson.fromJson((String) t, CategoryBean.class);
                try {
                    String result = res.getResult();
                    // Any result other than "1" shows the server's msg and leaves the grids
                    // untouched.
                    if ("1".equals(result)) {
                        listc = res.getData().getConCat();
                        listo = res.getData().getObjCat();
                        String tou = res.getImgprefix().get(0);
                        // Both grid adapters receive the first imgprefix entry as the prefix for
                        // their image paths.
                        shfa = new ServerHomefenAdapter(ServiceIndex.this, listc, tou);
                        mgv_ser_fen.setAdapter(shfa);
                        shfa.notifyDataSetChanged();
                        shoa = new ServerHomeobjAdapter(ServiceIndex.this, listo, tou);
                        mgv_ser_obj.setAdapter(shoa);
                        shoa.notifyDataSetChanged();

                    } else {
                        CustomToast.showToast(ServiceIndex.this, res.getMsg(), 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomToast.showToast(ServiceIndex.this, "网络不可用", 1000);
            }
        });
    }

    private void getAdverData() {
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.server.example/index.php?m=CzserveAdver&a=getAdverData", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // This request does not check result; the ads are read from the "ads" array
                    // inside the first element of data.
                    JSONObject oo = new JSONObject(o.toString());
                    JSONArray arr = oo.getJSONArray("data");
                    JSONArray arri = oo.getJSONArray("imgprefix");
                    String tou = arri.getString(0);
                    JSONObject o1 = arr.getJSONObject(0);
                    JSONArray arr1 = o1.getJSONArray("ads");
                    for (int i = 0; i < arr1.length(); i++) {
                        JSONObject ol = arr1.getJSONObject(i);
                        lista.add(new ServerBanner(ol.getString("ad_url"), ol.getString("ad_catepid"), ol
                                .getString("ad_serveid"), ol.getString("ad_lx"), ol.getString("ad_pic"), ol
                                .getString("ad_cateid"), ol.getString("ad_endid"), ol.getString("ad_starttime"), ol
                                .getString("ad_endtime"), ol.getString("ad_linkid")));
                    }
                    // Shows the first four ads in a fixed order. With fewer than four entries, get
                    // throws, the catch below stops the remaining displays, and images already set
                    // stay visible.
                    bt.display(img_one, tou + lista.get(0).getAd_pic());
                    bt.display(img_two, tou + lista.get(1).getAd_pic());
                    bt.display(img_san, tou + lista.get(2).getAd_pic());
                    bt.display(img_si, tou + lista.get(3).getAd_pic());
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
     * 首页推荐列表接口
     */
    private void gettijian() {
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        // Coordinates are sent as strings built from OsLatLng's static fields, using whatever
        // values they hold when this call runs.
        params.put("lat", OsLatLng.lat + "");
        params.put("lng", OsLatLng.lng + "");
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.server.example/index.php?m=CzserveIndex&a=tjServe", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.e("服务首页推荐列表返回", o.toString());
                Gson gson = new Gson();
                Server_listBean res = gson.fromJson((String) o, Server_listBean.class);
                res.getResult();
                if (res.getResult().equals("1")) {
                    // lists is replaced and rebound here; server_list's click listener reads os_id
                    // from this same list by position.
                    lists = res.getData();
                    String tout = res.getImgprefix().get(0);
                    osListAdapter = new OsListAdapter(ServiceIndex.this, lists, tout);
                    server_list.setAdapter(osListAdapter);
                    osListAdapter.notifyDataSetChanged();
                } else {
                    CustomToast.showToast(ServiceIndex.this, res.getMsg(), 1000);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 服务轮播图
     */
    private void getBan() {
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.server.example/index.php?m=CzserveAdver&a=getBannerData", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.e("服务首页轮播图返回", o.toString());
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    // Only result "1" rebuilds the banner; any other result leaves the pager as it
                    // was.
                    if (obj.getString("result").equals("1")) {
                        JSONArray arr = obj.getJSONArray("imgprefix");
                        JSONArray arr1 = obj.getJSONArray("data");
                        String tou = arr.getString(0);
                        // The list is cleared here as well as on refresh, so a repeated banner
                        // response replaces the carousel data instead of adding to it.
                        list.clear();
                        for (int i = 0; i < arr1.length(); i++) {
                            JSONObject oo = arr1.getJSONObject(i);
                            list.add(new ServerBanner(oo.getString("ad_url"), oo.getString("ad_catepid"), oo
                                    .getString("ad_serveid"), oo.getString("ad_lx"), oo.getString("ad_pic"), oo
                                    .getString("ad_cateid"), oo.getString("ad_endid"), oo
                                    .getString("ad_starttime"), oo.getString("ad_endtime"), oo
                                    .getString("ad_linkid")));
                        }
                        // A new adapter is built each time, and lunbo() then rebuilds the dots and
                        // restarts the timer for the new list size.
                        saa = new ServiceAdpicAdapter(ServiceIndex.this, list, tou);
                        viewPager.setAdapter(saa);
                        saa.notifyDataSetChanged();
                        lunbo();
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
     * Rebuilds one dot per banner, moves the pager to the start page and starts the auto-scroll
     * timer again. Expects at least one banner, because the start page is found by dividing by
     * list.size().
     */
    private void lunbo() {
        ll_point_group.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            ImageView iv_point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = 15;
            iv_point.setLayoutParams(params);
            // The dot's look follows its enabled state through this drawable; only the first dot
            // starts enabled.
            iv_point.setBackgroundResource(R.drawable.point_selsetor);
            ll_point_group.addView(iv_point);
            if (i == 0) {
                iv_point.setEnabled(true);
            } else {
                iv_point.setEnabled(false);
            }
        }
        // With maxPage 200 and 3 banners: 100 - 100 % 3 = 99, and 99 % 3 = 0, so the start page
        // shows the first banner and matches dot 0. The result is always a multiple of
        // list.size().
        int item = maxPage / 2 - (maxPage / 2) % (list.size());
        Log.e("item==", item + "");
        previousEnabledPointPosition = 0;
        viewPager.setCurrentItem(item);//首次初始化的轮播起点,显示数据集第一个
        ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(true);//当前数据集第一个点按

        // Reusing one handler and clearing its queue stops a second banner load from starting
        // another InternalRunnable chain, which would make the carousel step faster.
        if (handler == null) {
            handler = new InternalHandler();
        } else {
            handler.removeCallbacksAndMessages(null);//停止handle的所有message信息
        }
        //定义runable 播放时间
        handler.postDelayed(new InternalRunnable(), 5000);
    }

    private void initview() {
        // All lists start empty, so callbacks and click listeners never see null before the first
        // response arrives.
        list = new ArrayList<ServerBanner>();
        lista = new ArrayList<ServerBanner>();
        lists = new ArrayList<Server_listBean.DataBean>();
        listc = new ArrayList<>();
        listo = new ArrayList<>();
        bt = FinalBitmap.create(this);
        viewPager = (HorizontalScrollViewPager) findViewById(R.id.vp_home_page);
        ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
        server_list = (ListView) findViewById(R.id.server_list);
        Lay_sousuo = (LinearLayout) findViewById(R.id.Lay_sousuo);
        img_one = (ImageView) findViewById(R.id.img_one);
        img_two = (ImageView) findViewById(R.id.img_two);
        img_san = (ImageView) findViewById(R.id.img_san);
        img_si = (ImageView) findViewById(R.id.img_si);
        img_back = (ImageView) findViewById(R.id.img_back);
        mgv_ser_fen = (MyGridView) findViewById(R.id.mgv_ser_fen);
        mgv_ser_obj = (MyGridView) findViewById(R.id.mgv_ser_obj);
        rbs_verify_root = (ScrollView) findViewById(R.id.rbs_verify_root);
        rbs_verify_root.smoothScrollTo(0, 10);
        handler_page = new Handler();
        swip_honepage = (SwipyRefreshLayout) findViewById(R.id.swip_honepage);
    }

    private void Listen() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceIndex.this.finish();
            }
        });
        mgv_ser_obj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServiceIndex.this, OslistActivity.class);
                // position indexes listo directly, which matches the grid only because shoa was
                // built from this same list.
                intent.putExtra("dxid", listo.get(position).getObj_id());
                startActivity(intent);
            }
        });
        mgv_ser_fen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServiceIndex.this, OslistActivity.class);
                intent.putExtra("flid", listc.get(position).getCon_id());
                startActivity(intent);
            }
        });
        Lay_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceIndex.this, OsSearchActivity.class);
                intent.putExtra("catId", "1");
                startActivity(intent);
            }
        });
        server_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServiceIndex.this, Server_detail.class);
                // Reads os_id from lists by position, which lines up with osListAdapter because
                // both come from the same gettijian response.
                intent.putExtra("osid", lists.get(position).getOs_id());
                startActivity(intent);
            }
        });
        viewPager.setOnPageChangeListener(this);
        swip_honepage.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // Waits 2 seconds, then clears both banner lists and sends all four requests
                // again. The spinner is cleared by onPageScrolled, which runs whenever the banner
                // pager scrolls.
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        lista.clear();
                        http();
                    }

                }, 2000);
            }

            @Override
            public void onLoad(int index) {
                // Load-more does not send any request; the spinner is just dismissed after 100 ms.
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip_honepage.setRefreshing(false);
                    }

                }, 100);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // enable is true only in SCROLL_STATE_IDLE, meaning the pager is neither being dragged nor
        // settling.
        boolean enable = (ViewPager.SCROLL_STATE_IDLE == state);
        enableDisableSwipeRefresh(enable);
    }

    protected void enableDisableSwipeRefresh(boolean enable) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Clears any refresh spinner each time the pager scrolls, including the handler's
        // automatic page changes.
        swip_honepage.setRefreshing(false);
    }

    @Override
    public void onPageSelected(int position) {
        // On the last virtual page the recorded dot is disabled and the previous dot is reset to 0
        // before the new dot is enabled.
        if (viewPager.getCurrentItem() + 1 == maxPage) {
            ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(false);
            previousEnabledPointPosition = 0;
        }
        // With 3 banners, page 100 gives 100 % 3 = 1, so the second dot is enabled.
        int myIndex = position % list.size(); // 选择数据集,当前本身
        ll_point_group.getChildAt(myIndex).setEnabled(true); // 当前选中点
        ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(false); //上个选中点
        previousEnabledPointPosition = myIndex; //记录上次选中点。
    }

    @Override
    protected void onDestroy() {
        // Removes the pending carousel runnable and its messages so nothing moves the pager after
        // the activity ends; handler is null if no banner response ever reached lunbo().
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Posted with a delay; it only sends message 0 so that InternalHandler moves the carousel one
     * step.
     */
    class InternalRunnable implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    @SuppressLint("HandlerLeak")
    class InternalHandler extends Handler {
        /**
         * Toggle for the last page: with 0, the next step on that page moves to maxPage; with 1,
         * it resets to the middle start page.
         */
        int i = 0;

        @Override
        public void handleMessage(Message msg) {
            // An empty list ends the chain, because no new runnable is posted.
            if (list.isEmpty()) {
                return;
            }
            //循环播放算法，预加载数据和轮播图片
            if ((viewPager.getCurrentItem() + 1 == maxPage)) { // 最后一个数据
                if (i == 0) {
                    i++;
                    viewPager.setCurrentItem(maxPage); // 跳转
                    Log.e("----", i + "===========maxPage" + maxPage);
                } else {
                    i = 0;
                    // Uses the same start-page formula as lunbo, so the reset lands on the first
                    // banner and its dot.
                    viewPager.setCurrentItem(maxPage / 2 - (maxPage / 2) % (list.size()));
                }
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);// 用于循环显示下一数据
            }
            // Reposting here keeps the cycle going every 4 seconds until lunbo or onDestroy clears
            // the queue.
            handler.postDelayed(new InternalRunnable(), 4000);
        }
    }
}
