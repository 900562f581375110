/*
 * Shows a shop's profile for the shop id passed in the launching intent and lets the user follow
 * or unfollow it, call it, or open its location. onCreate first runs initview, which binds the
 * views and reads sid, then http(), which posts sid and fills the page from the response. If a
 * user id is cached it also calls collectStore("1") to show the current follow state, and only
 * then wires the click handlers. The fields fensi, tel, os_locLat and os_locLong are written by
 * the response callbacks and later read by the click handlers, so they hold nothing until the shop
 * request has succeeded.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.LoginActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czServer.adapter.IntroductionMAdapter;
import com.quasalin.app.czServer.adapter.IntroductionZAdapter;
import com.quasalin.app.czServer.bean.approveaptpic;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JudgeUtils;
import com.quasalin.app.view.ReboundScrollView;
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

/**
 * Activity that fills its views from two independent asynchronous POST requests, whose callbacks
 * may finish in either order.
 */
public class Shop_introduction extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relLay_mystore_back,Address,Rel_phone;
    private ListView list_fuwu, list_mendian;
    private List<approveaptpic> list;
    private List<approveaptpic> list1;
    private ReboundScrollView rbs_verify_root;

    private TextView os_locPoi, user_dpmc, tv_shoucang, user_fs, os_park,os_wifi,user_mobile,time;

    private LinearLayout Lay_shoucang,status;
    private ImageView user_dppic;
    private ImageView img_shoucang;
    private FinalBitmap bt;
    /**
     * Shop id read from the "sid" intent extra and sent as dp_id by both requests, so initview
     * must run before http() and collectStore.
     */
    private String sid;
    IntroductionMAdapter idim;
    IntroductionZAdapter idiz;
    /**
     * Follower count taken from user_fs and then changed locally by one on each follow toggle,
     * without fetching it again.
     */
    private int fensi;
    /**
     * Set only in the shop-info callback: tel whenever result is "1", and the coordinates only
     * when status is also "1".
     */
    private String tel,os_locLat,os_locLong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        initview();
        http();
        // Only a logged-in user, meaning a non-empty cached user_id, gets the follow-state query;
        // guests keep the layout's default label and icon.
        if (!CacheUtils.getString(this, "user_id", "").equals("")) {
            collectStore("1");
        }
        Listen();
    }

    /**
     * 我关注的店铺
     */

    public void collectStore(final String option) {
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        params.put("userid", CacheUtils.getString(this, "user_id", ""));
        params.put("dp_id", sid);
        params.put("option", option);
        new FinalHttp().post("http://server.example/index.php?m=Czmember&a=collectdp", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("收藏商品返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    // Replies whose result is not "1" change nothing on screen; parse or cast
                    // failures are caught and only printed.
                    if (res.getResult().equals("1")) {
                        String data = new JSONObject((String) t).getString("data");
                        // The read path only sets the label and icon, while the toggle path also
                        // adjusts the count and shows a toast.
                        if (option.equals("1")) {
                            if (data.equals("0")) {
                                tv_shoucang.setText("关注");
                                img_shoucang.setImageResource(R.mipmap.weishou);
                            } else {
                                tv_shoucang.setText("已关注");
                                img_shoucang.setImageResource(R.mipmap.yishou);
                            }
                        } else {

                            if (data.equals("0")) {
                                fensi = fensi - 1;
                                user_fs.setText("粉丝数：" + fensi);
                                tv_shoucang.setText("关注");
                                img_shoucang.setImageResource(R.mipmap.weishou);
                                CustomToast.showToast(Shop_introduction.this, "取消关注成功", 1500);
                            } else {
                                fensi = fensi + 1;
                                user_fs.setText("粉丝数：" + fensi);
                                tv_shoucang.setText("已关注");
                                img_shoucang.setImageResource(R.mipmap.yishou);
                                CustomToast.showToast(Shop_introduction.this, "关注成功", 1500);
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure leaves the label, icon and count as they were.
                CustomToast.showToast(Shop_introduction.this, "网络出现状况，请检查网络", 1500);
            }
        });
    }


    /**
     * Creates the image loader and the two empty picture lists that http() appends to, binds every
     * view and reads sid from the intent.
     */
    private void initview() {
        bt = FinalBitmap.create(this);
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
        Address = (RelativeLayout) findViewById(R.id.Address);
        list_fuwu = (ListView) findViewById(R.id.list_fuwu);
        list_mendian = (ListView) findViewById(R.id.list_mendian);
        rbs_verify_root = (ReboundScrollView) findViewById(R.id.rbs_verify_root);
        user_dppic = (ImageView) findViewById(R.id.user_dppic);
        img_shoucang = (ImageView) findViewById(R.id.img_shoucang);
        Lay_shoucang = (LinearLayout) findViewById(R.id.Lay_shoucang);
        os_locPoi = (TextView) findViewById(R.id.os_locPoi);
        user_dpmc = (TextView) findViewById(R.id.user_dpmc);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        user_fs = (TextView) findViewById(R.id.user_fs);
        os_park = (TextView) findViewById(R.id.os_park);
        os_wifi = (TextView) findViewById(R.id.os_wifi);
        user_mobile = (TextView) findViewById(R.id.user_mobile);
        time = (TextView) findViewById(R.id.time);
        Rel_phone = (RelativeLayout) findViewById(R.id.Rel_phone);
        status = (LinearLayout) findViewById(R.id.status);

        // Scrolls the rebound scroll view down by 10 pixels.
        rbs_verify_root.smoothScrollTo(0, 10);
        Intent intent = getIntent();
        intent.getStringExtra("json");
        sid = intent.getStringExtra("sid");
    }

    /**
     * Fetches the shop details for sid. On result "1" the picture, name, follower count and phone
     * are always shown, and the remaining details are shown only when status is "1".
     */
    private void http() {
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        params.put("dp_id", sid);

        new FinalHttp().post("http://server.example/index.php?m=CzserveIndex&a=showDpinfo", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml","店铺介绍返回结果"+o.toString());
                try {
                    JSONObject oo = new JSONObject(o.toString());
                    if ((oo.getString("result")).equals("1")) {
                        final JSONObject o1 = oo.getJSONObject("data");
                        // Each prefix array's first element is joined to the relative paths: the
                        // shop picture uses imguserprefix, and both list adapters get
                        // imgappprefix. For example, prefix "p/" and user_dppic "a.jpg" give
                        // "p/a.jpg".
                        JSONArray arr = oo.getJSONArray("imgappprefix");
                        JSONArray arr1 = oo.getJSONArray("imguserprefix");
                        JSONArray approve_aptpic = o1.getJSONArray("approve_aptpic");
                        JSONArray approve_shoppic = o1.getJSONArray("approve_shoppic");
                        String dian = arr1.getString(0);
                        String fu = arr.getString(0);
                        bt.display(user_dppic, dian + o1.getString("user_dppic"));
                        user_dpmc.setText(o1.getString("user_dpmc"));
                        fensi = o1.getInt("user_fs");
                        user_fs.setText("粉丝数："+fensi);
                        tel = o1.getString("user_mobile");
                        user_mobile.setText("店家电话：     "+tel);

                        // When status is not "1", the status section, address, hours, parking,
                        // wifi and picture lists are not filled and the coordinates stay null.
                        if (o1.getString("status").equals("1")) {
                            status.setVisibility(View.VISIBLE);
                            os_locPoi.setVisibility(View.VISIBLE);
                            os_locPoi.setText(o1.getString("os_locPoi"));
                            // Hours get a second line only when all four times are non-empty. For
                            // example, weekly "周一至周五" with 09:00-12:00 and 14:00-18:00 gives
                            // "周一至周五\n上午09:00-12:00下午14:00-18:00"; otherwise only the weekly text
                            // is shown.
                            if (!o1.getString("os_amBegin").equals("") && !o1.getString("os_amEnd").equals("") && !o1.getString("os_pmBegin").equals("") && !o1.getString("os_pmEnd").equals("")) {
                                time.setText(o1.getString("os_weekly") + "\n上午"+o1.getString("os_amBegin") +"-"+ o1.getString("os_amEnd") + "下午" + o1.getString("os_pmBegin") + "-" + o1.getString("os_pmEnd"));
                            } else {
                                time.setText(o1.getString("os_weekly"));
                            }
                            // Code "1" means free and "2" means paid, and any other value falls
                            // back to no parking; these are the same three labels that
                            // StopCarDialog offers.
                            if (o1.getString("os_park").equals("1")) {
                                os_park.setText("免费停车");
                            } else if (o1.getString("os_park").equals("2")) {
                                os_park.setText("付费停车");
                            } else {
                                os_park.setText("无停车位");
                            }

                            // Only "1" shows "有"; any other value shows "无".
                            if (o1.getString("os_wifi").equals("1")) {
                                os_wifi.setText("有");
                            } else {
                                os_wifi.setText("无");
                            }
                            os_locLong = o1.getString("os_locLong");
                            os_locLat = o1.getString("os_locLat");
                            // Shop pictures go to list, shown in list_mendian, and certificate
                            // pictures go to list1, shown in list_fuwu. Both lists are appended
                            // to, not cleared, so each successful response adds its entries.
                            for (int i = 0; i < approve_shoppic.length(); i++) {
                                JSONObject o2 = approve_shoppic.getJSONObject(i);
                                list.add(new approveaptpic(o2.getString("url"), o2.getString("des")));
                            }
                            for (int j = 0; j < approve_aptpic.length(); j++) {
                                JSONObject o3 = approve_aptpic.getJSONObject(j);
                                list1.add(new approveaptpic(o3.getString("url"), o3.getString("des")));
                            }

                            idim = new IntroductionMAdapter(Shop_introduction.this, list, fu);
                            list_mendian.setAdapter(idim);
                            idim.notifyDataSetChanged();
                            idiz = new IntroductionZAdapter(Shop_introduction.this, list1, fu);
                            list_fuwu.setAdapter(idiz);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(Shop_introduction.this, "数据加载失败", 1500);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomToast.showToast(Shop_introduction.this, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    /**
     * Attaches this activity as the click handler of the back, address, follow and phone views;
     * onClick tells them apart by view id.
     */
    private void Listen() {
        relLay_mystore_back.setOnClickListener(this);
        Address.setOnClickListener(this);
        Lay_shoucang.setOnClickListener(this);
        Rel_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relLay_mystore_back:
                finish();
                break;
            case R.id.Lay_shoucang:
                // Guests are sent to the login screen instead of toggling, because collectStore
                // posts the cached user id.
                if (!JudgeUtils.Login(Shop_introduction.this)) {
                    JudgeUtils.goTo(Shop_introduction.this, LoginActivity.class);
                }else{
                    collectStore("2");
                }
                break;
            case  R.id.Rel_phone:
                BaseMethod.call(this,tel);
                break;
            case R.id.Address:
                Intent intent = new Intent(this, J_AddAddress.class);
                intent.putExtra("os_locLat",os_locLat);
                intent.putExtra("os_locLong",os_locLong);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

}
