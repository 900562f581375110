/*
 * Shows a shop's order list, split across six status tabs and loaded page by page from a remote
 * endpoint into a ListView. onCreate binds the views and click handlers, and onResume then resets
 * to page one and fetches, so each return to the screen reloads the current tab from scratch. Tab
 * clicks, pull-to-refresh and pull-to-load all change the shared page, type and data fields before
 * calling http(). Its callback appends the parsed rows to data and notifies the adapter built over
 * that same list. The page counter is rolled back after a failed or unparsable response, so the
 * next load retries the same page.
 */
package com.quasalin.app.czHuoti;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czHuoti.adapter.HuotiDianOrderAdapter;
import com.quasalin.app.czHuoti.bean.DianOrderBean;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class Dian_YuOrderList extends BaseActivity implements View.OnClickListener {

    //子页面返回
    private RelativeLayout  relLay_mystore_back;
    //代付款
    private RelativeLayout  daifukuan;
    private RelativeLayout  yuyuezhong;
    private RelativeLayout daifahuo;
    private RelativeLayout daishouhuo;
    private RelativeLayout yiwancheng;
    private RelativeLayout shensu;
    private TextView tv_daifukuan;
    private TextView tv_yuyuezhong;
    private TextView tv_dafahuo;
    private TextView tv_daishouhuo;
    private TextView tv_yiwancheng;
    private TextView tv_shensu;
    private LinearLayout Lay_null;
    private ListView mai_order_list;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter built in initview keeps seeing the current rows.
     */
    List<DianOrderBean.DataBean>data;
    HuotiDianOrderAdapter htdoa;
    LoadingDialog dialog;
    /**
     * Page number sent with each request, starting at 1; it is reset to 1 on resume, refresh and
     * tab change, incremented on load-more, and decremented after a failed load beyond page 1.
     */
    private int page=1;
    /**
     * Code of the selected tab, "1" to "6"; it starts as "1" to match the first tab's default, and
     * http() compares it against the value captured for each request.
     */
    private String type="1";
    /**
     * Created in initview, which runs from onCreate on the main thread, so the delayed refresh and
     * load work it posts also runs there and may touch views.
     */
    private Handler handler_page;
    private SwipyRefreshLayout swip_honepage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dian_yu_orderlist);
        initview();
        Listen();
    }

    /**
     * Runs after onCreate and again on every return to this screen, so it makes the first fetch;
     * clearing data first keeps a reload from duplicating the rows already shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        page=1;
        data.clear();
        http();
    }

    //监听
    private void Listen() {
        //子页面返回
        relLay_mystore_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回子页面主界面
                finish();
            }
        });
        daifukuan.setOnClickListener(this);
        yuyuezhong.setOnClickListener(this);
        daifahuo.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        yiwancheng.setOnClickListener(this);
        shensu.setOnClickListener(this);
    }

    //控件初始化
    private void initview() {
        // Must exist before the adapter is built below, because the adapter is handed this same
        // list instance.
        data=new ArrayList<>();
//子页面返回
        relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
        daifukuan = (RelativeLayout) findViewById(R.id.daifukuan);
        yuyuezhong = (RelativeLayout) findViewById(R.id.yuyuezhong);
        daifahuo = (RelativeLayout) findViewById(R.id.daifahuo);
        daishouhuo = (RelativeLayout) findViewById(R.id.daishouhuo);
        yiwancheng = (RelativeLayout) findViewById(R.id.yiwancheng);
        shensu = (RelativeLayout) findViewById(R.id.shensu);
        tv_daifukuan = (TextView) findViewById(R.id.tv_daifukuan);
        tv_yuyuezhong = (TextView) findViewById(R.id.tv_yuyuezhong);
        tv_dafahuo = (TextView) findViewById(R.id.tv_dafahuo);
        tv_daishouhuo = (TextView) findViewById(R.id.tv_daishouhuo);
        tv_yiwancheng = (TextView) findViewById(R.id.tv_yiwancheng);
        tv_shensu = (TextView) findViewById(R.id.tv_shensu);
        Lay_null = (LinearLayout) findViewById(R.id.Lay_null);
        mai_order_list = (ListView) findViewById(R.id.mai_order_list);
        htdoa=new HuotiDianOrderAdapter(this,data);
        mai_order_list.setAdapter(htdoa);
        handler_page = new Handler();
        swip_honepage = (SwipyRefreshLayout) findViewById(R.id.swip_user_honepage);
        // Shows the spinner at once, since onResume starts the first request right after creation;
        // both callbacks in http() switch it off.
        swip_honepage.setRefreshing(true);
        swip_honepage.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // A pull-down refresh waits two seconds, then restarts from page 1 with an emptied
                // list.
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        data.clear();
                        http();
                    }
                }, 2000L);
            }

            @Override
            public void onLoad(int index) {
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, so a failed or empty-bodied
                        // reply must undo it, which http() does in both of those paths.
                        page++;
                        http();
                    }
                }, 100);
            }
        });
    }

    //待付款
    private void selectDaifukuanTab() {
        // Marks this tab's label with the selected color and the other five with the normal color,
        // then restarts paging for type "1"; the five tab methods below follow the same steps with
        // codes "2" to "6".
        tv_daifukuan.setTextColor(getResources().getColor(R.color.xuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));
        page=1;
        data.clear();
        type="1";
        http();
    }
    //预约中
    private void selectYuyuezhongTab() {
        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.xuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));
        page=1;
        data.clear();
        type="2";
        http();
    }
    //待发货
    private void selectDaifahuoTab() {
        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.xuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));

        page=1;
        data.clear();
        type="3";
        http();
    }
    //待收货
    private void selectDaishouhuoTab() {
        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.xuan));

        page=1;
        data.clear();
        type="4";
        http();
    }
    //已完成
    private void selectYiwanchengTab() {
        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.xuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));

        page=1;
        data.clear();
        type="5";
        http();
    }
    //申诉
    private void selectShensuTab() {
        tv_daifukuan.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yuyuezhong.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_dafahuo.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_yiwancheng.setTextColor(getResources().getColor(R.color.shangchuan));
        tv_shensu.setTextColor(getResources().getColor(R.color.xuan));
        tv_daishouhuo.setTextColor(getResources().getColor(R.color.shangchuan));

        page=1;
        data.clear();
        type="6";
        http();
    }

    /**
     * Sends one page request for the current type and page; the loading dialog is created on the
     * first call and reused afterwards.
     */
    private void http(){
        if(dialog==null){
            dialog = new LoadingDialog(this);
        }
        dialog.show();
        //==========================签名参数=================================
        Map<String, String> map = new HashMap<String, String>();
        // The signed map carries the same three values that are sent below, and its signature is
        // added as the extra sign parameter, so the values here and in params are built the same
        // way.
        map.put("shopid", CacheUtils.getString(this,"user_id",""));
        map.put("type",type);
        map.put("page",(page+""));
        //======================网络请求的参数值=================================
        AjaxParams params = new AjaxParams();
        params.put("shopid", CacheUtils.getString(this,"user_id",""));
        params.put("type",type);
        params.put("page",(page+""));
        params.put("sign", BaseMethod.sign(map));
        // Captures the tab at request time; if the user switches tabs before the reply arrives,
        // type no longer matches and the reply is dropped instead of being appended to the new
        // tab's list.
        final String reqType = type;
        FinalHttp fh=new FinalHttp();
        fh.post("http://shop-api.example/index.php?m=CzaniShop&a=orderList", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if(!reqType.equals(type)){
                    return;
                }
                Log.e("商家预约订单列表返回", o.toString());
                Gson g=new Gson();
                DianOrderBean parsed;
                // Gson signals malformed JSON with a runtime exception; turning it into null sends
                // it down the same path as a reply without data.
                try {
                    parsed=g.fromJson(o.toString(),DianOrderBean.class);
                } catch (RuntimeException e) {
                    parsed=null;
                }
                final DianOrderBean dob=parsed;
                if(dob==null||dob.getData()==null){
                    // Gives back the page that load-more advanced to; for example, a failed
                    // request for page 3 leaves page at 2, so the next pull-up asks for page 3
                    // again.
                    if(page>1){
                        page--;
                    }
                    htdoa.notifyDataSetChanged();
                    swip_honepage.setRefreshing(false);
                    dialog.dismiss();
                    return;
                }
                // An empty first page swaps the list for the empty-state layout; an empty later
                // page just adds nothing and keeps the list shown.
                if(dob.getData().size()==0&&page==1){
                    CustomToast.showToast(Dian_YuOrderList.this,"没有更多数据了",500);
                    swip_honepage.setVisibility(View.GONE);
                    Lay_null.setVisibility(View.VISIBLE);
                }else{
                    swip_honepage.setVisibility(View.VISIBLE);
                    Lay_null.setVisibility(View.GONE);
                    data.addAll(dob.getData());
                    htdoa.notifyDataSetChanged();
                }
                swip_honepage.setRefreshing(false);
                dialog.dismiss();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomToast.showToast(Dian_YuOrderList.this, "网络不可用", 1000);
                if(page>1){
                    page--;
                }
                swip_honepage.setRefreshing(false);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each of the six tab containers registered in Listen maps to its own tab method.
        switch (v.getId()){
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
        }
    }
}
