/*
 * Shows a user's order list split into six status tabs, loading it page by page from the server
 * into one shared list that backs a HuotiOrderAdapter. Each tab click, each pull-to-refresh and
 * each resume resets `page` to 1, clears `data` and calls http(). Load-more increments `page` and
 * calls http() again. http() signs the user id, `type` and `page`, posts them, and appends the
 * parsed orders to `data`. A generation counter, `listGen`, makes callbacks ignore responses for a
 * list that has since been cleared. If the launching intent carries the extra "type" equal to "2",
 * the first resume opens the second tab instead of reloading the default one.
 */
package com.quasalin.app.czHuoti;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.OrdersearchActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czHuoti.adapter.HuotiOrderAdapter;
import com.quasalin.app.czHuoti.bean.OrderBea;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class YuOrderList extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relLay_mystore_back;
    private int list_type = 0;
    private RelativeLayout daifukuan;
    private RelativeLayout yuyuezhong;
    private RelativeLayout daifahuo;
    private RelativeLayout daishouhuo;
    private RelativeLayout yiwancheng;
    private RelativeLayout shensu;
    /**
     * Main-thread handler used only to delay the refresh and load-more runnables.
     */
    private Handler handler_page;
    private SwipyRefreshLayout swip_honepage;
    /**
     * 1-based page index sent to the server. It is reset to 1 on refresh or tab change, raised by
     * load-more, and lowered again when a later page fails.
     */
    private int page = 1;
    private ListView mai_order_list;
    /**
     * Shared with htoa as its backing list. http() appends to it, and every page-1 path clears it
     * first.
     */
    List<OrderBea.DataBean> data;
    private HuotiOrderAdapter htoa;
    /**
     * Status code of the selected tab, "1" to "6", sent as the "type" parameter. It starts at "1".
     */
    private String type = "1";
    private TextView tv_daifukuan;
    private TextView tv_yuyuezhong;
    private TextView tv_dafahuo;
    private TextView tv_daishouhuo;
    private TextView tv_yiwancheng;
    private TextView tv_shensu;
    private String tou;
    private LinearLayout Lay_null;
    private String gettimee = "";
    private ImageView img_search;
    /**
     * The "type" extra of the launching intent. onResume uses it once and then sets it to null, so
     * it does not apply again on later resumes.
     */
    private String tiaotype;
    /**
     * Generation of the current list. Every page-1 request raises it, and each callback compares
     * it with the value captured when its request was made.
     */
    private int listGen = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yuoderlist);
        initview();
        Listen();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume after a launch with type "2", the second tab is selected, which also
        // fetches its first page. On every other resume the current tab is reloaded from page 1,
        // so orders changed elsewhere show up on return.
        if (tiaotype != null && tiaotype.equals("2")) {
            tiaotype = null;
            selectYuyuezhongTab();
        } else {
            page = 1;
            data.clear();
            http();

        }

    }


    @Override

    protected void onStop() {

        super.onStop();

        //在onStop方法中停掉所有正在执行的计时器

        if (htoa != null)

            htoa.cancelAllTimers();

    }

    /**
     * Must run before the first onResume, which clears `data` and calls http() through the adapter
     * built here.
     */
    private void initview() {
        tiaotype = getIntent().getStringExtra("type");
        data = new ArrayList<OrderBea.DataBean>();
        relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
        daifukuan = (RelativeLayout) findViewById(R.id.daifukuan);
        yuyuezhong = (RelativeLayout) findViewById(R.id.yuyuezhong);
        daifahuo = (RelativeLayout) findViewById(R.id.daifahuo);
        daishouhuo = (RelativeLayout) findViewById(R.id.daishouhuo);
        yiwancheng = (RelativeLayout) findViewById(R.id.yiwancheng);
        shensu = (RelativeLayout) findViewById(R.id.shensu);
        img_search = (ImageView) findViewById(R.id.img_search);

        tv_daifukuan = (TextView) findViewById(R.id.tv_daifukuan);
        tv_yuyuezhong = (TextView) findViewById(R.id.tv_yuyuezhong);
        tv_dafahuo = (TextView) findViewById(R.id.tv_dafahuo);
        tv_daishouhuo = (TextView) findViewById(R.id.tv_daishouhuo);
        tv_yiwancheng = (TextView) findViewById(R.id.tv_yiwancheng);
        tv_shensu = (TextView) findViewById(R.id.tv_shensu);
        Lay_null = (LinearLayout) findViewById(R.id.Lay_null);
        handler_page = new Handler();
        swip_honepage = (SwipyRefreshLayout) findViewById(R.id.swip_user_honepage);
        // The spinner stays on until a callback in http() turns it off.
        swip_honepage.setRefreshing(true);// 加载进图
        swip_honepage
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(
                            int index) {
                        // Reset and clear happen inside the runnable after the 2000 ms delay, so
                        // the old rows stay on screen while the spinner shows.
                        handler_page.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                page = 1;
                                data.clear();
                                http();

                            }
                        }, 2000);
                    }

                    @Override
                    public void onLoad(int index) {
                        handler_page.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If this page fails, onFailure lowers `page` again, so the next
                                // load-more asks for the same page.
                                page++;
                                http();
                            }
                        }, 100);
                    }
                });

        mai_order_list = (ListView) findViewById(R.id.mai_order_list);
        htoa = new HuotiOrderAdapter(this, data);
        mai_order_list.setAdapter(htoa);

    }

    /**
     * The same three values go into the map that BaseMethod.sign hashes and into the posted
     * params, so the "sign" field matches what is sent. The callbacks decide whether to show the
     * list or the Lay_null view.
     */
    private void http() {
        Map<String, String> signparams = new HashMap<String, String>();
        signparams.put("userid", CacheUtils.getString(this, "user_id", ""));
        signparams.put("type", type);
        signparams.put("page", page + "");
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        params.put("type", type);
        params.put("page", page + "");
        params.put("sign", BaseMethod.sign(signparams));
        // Only a page-1 request starts a new generation, so later pages share the generation of
        // the list they extend. For example, tab 1 page 1 gets gen 1 and load-more page 2 also
        // gets gen 1. Switching tabs makes listGen 2, so a late page-2 reply carrying gen 1 is
        // dropped instead of being appended to the new tab's list.
        if (page == 1) {
            listGen++;
        }
        final int gen = listGen;

        FinalHttp fh = new FinalHttp();
        fh.post(
                "http://pet.petapp.example/index.php?m=CzaniOrder&a=orderList",
                params, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // Stale reply for a list that has been cleared since. It is ignored, and
                        // the spinner state is left to the newer request.
                        if (gen != listGen) {
                            return;
                        }
                        Log.e("买家预约订单列表返回", o.toString());

                        Gson g = new Gson();
                        OrderBea ob = g.fromJson(o.toString(), OrderBea.class);
                        // An empty first page hides the list and shows Lay_null. An empty later
                        // page takes the else branch, adds nothing and keeps the rows already
                        // shown.
                        if (ob.getData().size() == 0 && page == 1) {
                            CustomToast.showToast(YuOrderList.this, "没有更多数据了", 500);
                            swip_honepage.setVisibility(View.GONE);
                            Lay_null.setVisibility(View.VISIBLE);
                        } else {
                            Lay_null.setVisibility(View.GONE);
                            swip_honepage.setVisibility(View.VISIBLE);
                            data.addAll(ob.getData());
                            htoa.notifyDataSetChanged();
                        }
                        // Ends the spinner started in initview or by a refresh, after either
                        // branch.
                        swip_honepage.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A toast is shown. For the current list, a failed later page is undone
                        // and the spinner is turned off.
                        CustomToast.showToast(YuOrderList.this, "网络不可用", 1000);
                        if (gen != listGen) {
                            return;
                        }
                        // Only later pages are undone. For example, if page 3 fails, `page`
                        // returns to 2, so the next load-more requests 3 again. A failed page 1
                        // stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        swip_honepage.setRefreshing(false);
                    }
                });

    }

    /**
     * The back button finishes the activity. The six tabs and the search icon all go to onClick.
     */
    private void Listen() {
        relLay_mystore_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        daifukuan.setOnClickListener(this);
        yuyuezhong.setOnClickListener(this);
        daifahuo.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        yiwancheng.setOnClickListener(this);
        shensu.setOnClickListener(this);
        img_search.setOnClickListener(this);

    }

    /**
     * Each select...Tab method selects one tab. It colours that tab's label with R.color.xuan and the
     * other five with R.color.shangchuan, then resets paging, sets type and refetches. This one
     * maps the daifukuan tab to type "1".
     */
    private void selectDaifukuanTab() {
        tv_daifukuan.setTextColor(getResources().getColor(R.color.xuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));
        page = 1;
        data.clear();
        type = "1";
        http();

    }

    /**
     * Maps the yuyuezhong tab to type "2". onResume also calls it when the activity is launched
     * with type "2".
     */
    private void selectYuyuezhongTab() {
        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.xuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));
        page = 1;
        data.clear();
        type = "2";
        http();

    }

    private void selectDaifahuoTab() {
        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.xuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));
        page = 1;
        data.clear();
        type = "3";
        http();

    }

    private void selectDaishouhuoTab() {

        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.xuan));
        page = 1;
        data.clear();
        type = "4";
        http();
    }

    private void selectYiwanchengTab() {

        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.xuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));

        page = 1;
        data.clear();
        type = "5";
        http();

    }

    private void selectShensuTab() {
        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.xuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));
        page = 1;
        data.clear();
        type = "6";
        http();
    }


    /**
     * Dispatches on view id. Each tab id calls its select method, and the search icon opens
     * OrdersearchActivity with the extra "type" = "2".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.daifukuan:
                selectDaifukuanTab();
                break;
            case R.id.yuyuezhong:
                selectYuyuezhongTab();
                break;
            case R.id.daifahuo:
                selectDaifahuoTab();
                break;
            case R.id.daishouhuo:
                selectDaishouhuoTab();
                break;
            case R.id.yiwancheng:
                selectYiwanchengTab();
                break;
            case R.id.shensu:
                selectShensuTab();
                break;
            case R.id.img_search:
                Intent in_se = new Intent(this, OrdersearchActivity.class);
                in_se.putExtra("type", "2");
                startActivity(in_se);
                break;

        }
    }

}
