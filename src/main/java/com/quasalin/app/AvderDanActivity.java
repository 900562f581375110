/*
 * Lets the user pick a single product for an ad slot and hands its p_id back to the caller.
 * onCreate reads the incoming p_id and is_shouing extras, then posts a signed request for the ad
 * slot info. On success it fills the list from either cwlist (when is_shouing is "1") or prodlist,
 * and ticks the entry whose p_id matches. The row adapters report taps through a Saveid callback
 * that overwrites the shared p_id field, and the save button returns that field with result code
 * 100.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.AdverDanAdapter;
import com.quasalin.app.adapter.AdverShouDanAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AddAdverBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AvderDanActivity extends BaseActivity {

    private RelativeLayout relLay_storeset_back;
    private ListView lv_list;
    private TextView tv_save;
    AdverDanAdapter ada;
    AdverShouDanAdapter asda;
    /**
     * Holds the chosen product id. It starts from the caller's extra and is replaced on each
     * adapter tap, so save returns the latest pick.
     */
    private String p_id="";
    /**
     * Only the exact value "1" selects the cwlist branch; any other string shows prodlist.
     */
    private String is_shouing="";

    private List<AddAdverBean.DataBean.ProdlistBean> prodlist;
    private List<AddAdverBean.DataBean.CwlistBean> cwlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_avder_dan);
        initview();
        getAdverinfo();
        Listen();
    }
    /**
     * Sends the user id plus a signature from BaseMethod.sign over a map holding the same userid.
     * The reply is parsed with Gson into AddAdverBean inside the callback, so the list stays empty
     * until the response arrives.
     */
    public void getAdverinfo() {
        //获取添加广告位信息
        Map<String, String> map = new HashMap<>();
        map.put("userid", CacheUtils.getString(this, "user_id", ""));
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userid", CacheUtils.getString(this, "user_id", ""));
        ajaxParams.put("sign", BaseMethod.sign(map));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://api.example/index.php?m=Czdpadver&a=getAdverinfo", ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.i("zml", "获取添加广告位信息:" + o.toString());
                Gson g = new Gson();
                AddAdverBean aadb = g.fromJson(o.toString(), AddAdverBean.class);
                prodlist = aadb.getData().getProdlist();
                cwlist = aadb.getData().getCwlist();
                if (is_shouing.equals("1")){
                    if (cwlist.size()==0){
                        ToaUtis.show(AvderDanActivity.this,"暂无数据");
                    }
                    Log.i("zml", "size:" + cwlist.size());
                    // Pre-ticks each entry whose p_id equals the one passed in, e.g. an incoming
                    // "12" ticks the row with p_id "12".
                    for (int i = 0; i < cwlist.size(); i++) {
                        if (cwlist.get(i).getP_id().equals(p_id)) {
                            cwlist.get(i).setIs_check(true);
                            Log.i("zml","111111111111");
                        }
                    }
                    asda =new AdverShouDanAdapter(AvderDanActivity.this,cwlist,aadb.getData().getProdpath());
                    lv_list.setAdapter(asda);
                    asda.notifyDataSetChanged();
                    // 绑定监听器
                    asda.setmItemOnClickListener(new AdverShouDanAdapter.Saveid() {
                        @Override
                        public void saveid(String str) {
                            p_id = str;
                        }
                    });
                }else{
                    if (prodlist.size()==0){
                        ToaUtis.show(AvderDanActivity.this,"暂无数据");
                    }
                    Log.i("zml", "size:" + prodlist.size());
                    for (int i = 0; i < prodlist.size(); i++) {
                        if (prodlist.get(i).getP_id().equals(p_id)) {
                            prodlist.get(i).setIs_check(true);
                        }
                    }
                    ada =new AdverDanAdapter(AvderDanActivity.this,prodlist,aadb.getData().getProdpath());
                    lv_list.setAdapter(ada);
                    ada.notifyDataSetChanged();
                    // 绑定监听器
                    ada.setmItemOnClickListener(new AdverDanAdapter.Saveid() {
                        @Override
                        public void saveid(String str) {
                            p_id = str;
                            Log.i("zml", "p_id:" + p_id);
                        }
                    });
                }

            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure only defers to the base callback, so the list stays empty and p_id keeps
                // its incoming value.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    private void initview() {
        // Both extras are read before the request is sent, because the success callback compares
        // the list against them.
        is_shouing=getIntent().getStringExtra("is_shouing");
        p_id=getIntent().getStringExtra("p_id");
        Log.i("zml", "p_id:" + p_id);
        relLay_storeset_back= (RelativeLayout) findViewById(R.id.relLay_storeset_back);
        lv_list= (ListView) findViewById(R.id.lv_list);
        tv_save= (TextView) findViewById(R.id.tv_save);
    }
    private void Listen() {
        //保存
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty p_id means nothing was chosen, so the user is prompted and the screen
                // stays open.
                if (p_id.equals("")){
                    ToaUtis.show(AvderDanActivity.this, "请您选择单个宝贝");
                }else{
                    Intent in=new Intent();
                    in.putExtra("p_id",p_id);
                    // Result code 100 with the p_id extra is what the caller's onActivityResult
                    // reads. AvderShouingActivity starts this screen with request code 100.
                    setResult(100,in);
                    finish();
                }
            }
        });
        //返回
        relLay_storeset_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
