/*
 * Shows the signed-in user's coupons in three tabs, selected by a type of "1", "2" or "3", and
 * loads them page by page from the server through pull-to-refresh and load-more. It also lets the
 * user redeem a code, and delete coupons but only in tab "3". Each of the three server calls posts
 * form params plus a sign that BaseMethod.sign computes over a map of the same keys. Tab clicks,
 * the refresh listener, onResume and the network callbacks all share type, page and ucdata. Every
 * reload path resets page to 1 and clears ucdata before calling getUserCoupon. requestSeq makes
 * sure only the newest list response touches the screen.
 */
package com.quasalin.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.SwipeMenuListView.SwipeMenu;
import com.quasalin.app.SwipeMenuListView.SwipeMenuCreator;
import com.quasalin.app.SwipeMenuListView.SwipeMenuItem;
import com.quasalin.app.SwipeMenuListView.SwipeMenuListView;
import com.quasalin.app.adapter.UserCouponAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.UserCouponBean;
import com.quasalin.app.czServer.util.springview.container.AliFooter;
import com.quasalin.app.czServer.util.springview.container.AliHeader;
import com.quasalin.app.czServer.util.springview.utils.DensityUtil;
import com.quasalin.app.czServer.util.springview.widget.SpringView;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CouponDg;
import com.quasalin.app.utils.CouponDialog;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.TongzhiDg;
import com.quasalin.app.utils.TongzhiDialog;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponActivity extends BaseActivity {
    private RelativeLayout Rel_wei, Rel_yi, Rel_guo;
    private View viwe_wei, viwe_yi, viwe_guo;
    private TextView tv_wei, tv_yi, tv_guo, tv_duihuan, tv_qianwang;
    private MyListView lv_list;
    SpringView svShuaxin;
    /**
     * Tab selector sent as the "type" param and passed to the adapter. Types "1" and "2" are shown
     * in lv_list and "3" in lv_fucoupon_content. The item click and the swipe delete check it too.
     */
    private String type = "1";
    /**
     * 1-based page number sent to the server. It goes back to 1 with ucdata cleared on resume,
     * refresh, tab switch and successful redeem, and goes up by one on load-more.
     */
    private int page = 1;
    /**
     * Raised once per getUserCoupon call and captured as seq, so a callback whose seq is no longer
     * current is dropped. Example: tap tab "2" (seq 1) and then tab "3" (seq 2); when the seq 1
     * response arrives, 1 != 2 and it returns early.
     */
    private int requestSeq = 0;
    UserCouponAdapter ucAdapter;
    private Handler handler_page;
    /**
     * List handed to each new UserCouponAdapter. Pages are appended to it and deleted rows removed
     * from it, each change followed by notifyDataSetChanged on ucAdapter.
     */
    private List<UserCouponBean.GetUserCoupon> ucdata;
    private LinearLayout tv_null, Lay_go_center;
    private SwipeMenuListView lv_fucoupon_content;
    private RelativeLayout relLayBack;
    SwipeMenuCreator creator;
    TongzhiDg tzd;
    CouponDg dg;
    /**
     * Shown before the first load and on tab switch or redeem. It is dismissed when a current
     * getUserCoupon response or failure comes back.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_coupon);
        initview();
        // The first load is not started here; onResume, which runs after onCreate, issues it while
        // this dialog is showing.
        dialog = new LoadingDialog(this); // 数据加载中的Dialog
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Cleared before reloading page 1 so that coming back to this screen does not append page
        // 1 again after the rows already held.
        ucdata.clear();
        page = 1;
        getUserCoupon();
    }

    private void initview() {
        tzd = new TongzhiDg();
        dg = new CouponDg();
        // Created here because onResume, which runs right after, clears and fills it.
        ucdata = new ArrayList<>();
        handler_page = new Handler();
        Rel_wei = findViewById(R.id.Rel_wei);
        Rel_yi = findViewById(R.id.Rel_yi);
        Rel_guo = findViewById(R.id.Rel_guo);
        tv_wei = findViewById(R.id.tv_wei);
        tv_yi = findViewById(R.id.tv_yi);
        tv_guo = findViewById(R.id.tv_guo);
        viwe_wei = findViewById(R.id.viwe_wei);
        viwe_yi = findViewById(R.id.viwe_yi);
        viwe_guo = findViewById(R.id.viwe_guo);
        lv_list = findViewById(R.id.lv_list);
        tv_duihuan = findViewById(R.id.tv_duihuan);
        tv_qianwang = findViewById(R.id.tv_qianwang);   // 立即前往
        // setFlags replaces every paint flag with underline only, so anti-aliasing has to be
        // switched back on in the next line.
        tv_qianwang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        tv_qianwang.getPaint().setAntiAlias(true);// 抗锯齿
        tv_null = findViewById(R.id.tv_null);
        Lay_go_center = findViewById(R.id.Lay_go_center);
        lv_fucoupon_content = findViewById(R.id.lv_fucoupon_content);
        relLayBack = findViewById(R.id.relLay_coupon_back);
        // 创建滑动菜单
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(243, 63, 63)));
                // 60dp converted to pixels by DensityUtil, so the button keeps its size across
                // screen densities.
                deleteItem.setWidth(DensityUtil.dp2px(60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        //设置creator
        lv_fucoupon_content.setMenuCreator(creator);
        lv_fucoupon_content.setDividerHeight(0);
        lv_list.setDividerHeight(0);
        // Each clickable view gets its own onclick instance; they hold no state and dispatch on
        // the view id.
        Rel_wei.setOnClickListener(new onclick());
        Rel_yi.setOnClickListener(new onclick());
        Rel_guo.setOnClickListener(new onclick());
        tv_duihuan.setOnClickListener(new onclick());
        tv_qianwang.setOnClickListener(new onclick());
        relLayBack.setOnClickListener(new onclick());
        Lay_go_center.setOnClickListener(new onclick());
        svShuaxin = findViewById(R.id.springview);
        svShuaxin.setType(SpringView.Type.FOLLOW);
        svShuaxin.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {   // 下拉刷新
                // Runs on the main thread 100 ms later; a refresh discards the held rows and
                // reloads from page 1.
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ucdata.clear();
                        page = 1;
                        getUserCoupon();
                    }
                }, 100);
            }

            @Override
            public void onLoadmore() {  // 上拉加载更多
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances the page before the request, e.g. after pages 1 and 2 are
                        // loaded it becomes 3 and getUserCoupon asks for page 3.
                        page++;
                        getUserCoupon();
                    }
                }, 100);
            }
        });
        svShuaxin.setHeader(new AliHeader(MyCouponActivity.this, false));
        svShuaxin.setFooter(new AliFooter(MyCouponActivity.this, false));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows in tab "1" react to a tap: this screen closes, MainActivity starts and
                // "huishou" is cached as "1".
                if (type.equals("1")) {
                    finish();
                    Intent intent = new Intent(MyCouponActivity.this, MainActivity.class);
                    startActivity(intent);
                    CacheUtils.putString(MyCouponActivity.this, "huishou", "1");
                }
            }
        });
        lv_fucoupon_content.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Deletion is allowed only for type "3"; any other type gets a toast instead.
                if (type.equals("3")) {
                    // The delete request runs in the onNoClick callback, while onYesClick only
                    // hides the dialog. TongzhiDialog decides which of the two labels maps to each
                    // callback.
                    tzd.showNormalDialog("确定删除优惠券么？", "确定", "取消", MyCouponActivity.this, new TongzhiDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            tzd.hide();
                        }
                    }, new TongzhiDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            // The position captured from the swipe is used both to read the
                            // coupon_id here and to remove the row when the server confirms.
                            httpdelete(ucdata.get(position).coupon_id,position);
                            tzd.hide();
                        }
                    });
                } else {
                    ToaUtis.show(MyCouponActivity.this, "优惠券没有过期不能删除");
                }
            }
        });
    }

    /**
     * Posts userId, couponId and sign. A result of "1" removes the row at position from ucdata and
     * refreshes the adapter; any other result shows the server's msg.
     */
    private void httpdelete(String couponid, final int position) {
        // Holds exactly the fields sent, without sign, so the sign is computed over them. Keys
        // added to params must be added here too.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", CacheUtils.getString(MyCouponActivity.this, "user_id", ""));
        map.put("couponId", couponid);

        AjaxParams params = new AjaxParams();
        params.put("userId", CacheUtils.getString(MyCouponActivity.this, "user_id", ""));
        params.put("couponId", couponid);
        params.put("sign", BaseMethod.sign(map));

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=CzCart&a=delCoupon", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml", "删除优惠券返回：" + o.toString());

                try {
                    JSONObject obj = new JSONObject(o.toString());

                    // getString throws JSONException when "result" or "msg" is missing; that is
                    // caught below with no message shown to the user.
                    if (obj.getString("result").equals("1")) {
                        ToaUtis.show(MyCouponActivity.this, "删除成功");
                        ucdata.remove(position);
                        ucAdapter.notifyDataSetChanged();
                    } else {
                        ToaUtis.show(MyCouponActivity.this, obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToaUtis.show(MyCouponActivity.this, "网络出现状况，请检查网络");
            }
        });
    }

    /**
     * 获取用户优惠券
     */
    private void getUserCoupon() {
        // Captured by the callback below so it can tell whether a newer request has been made
        // since.
        final int seq = ++requestSeq;
        // Sign input, mirroring the params below minus the sign itself; page is sent as a decimal
        // string, e.g. "2".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", CacheUtils.getString(MyCouponActivity.this, "user_id", ""));
        map.put("type", type);
        map.put("page", page + "");
        AjaxParams params = new AjaxParams();
        params.put("userId", CacheUtils.getString(MyCouponActivity.this, "user_id", ""));
        params.put("type", type);
        params.put("page", page + "");
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=CzCart&a=userCoupon", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (seq != requestSeq) {
                    return;
                }
                Log.i("获取优惠券服务端返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    // The body is parsed twice: first as HttpResult for the result/data envelope,
                    // then, if result is "1", as UserCouponBean for the typed list.
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    String result = res.getResult();
                    Object data = res.getData();
                    // When data is null, the list and empty view are left as they are; only the
                    // refresh is finished and the dialog dismissed below.
                    if (data != null) {
                        tv_null.setVisibility(View.GONE);
                        if (result.equals("1")) {
                            UserCouponBean bean = gson.fromJson((String) t, UserCouponBean.class);

                            // An empty first page shows the empty view and hides the list
                            // container and the coupon-center link. An empty later page goes to
                            // the else branch, appends nothing and just notifies the adapter.
                            if (bean.data.size() == 0 && page == 1) {// 第一页 数据为空时
                                tv_null.setVisibility(View.VISIBLE);
                                svShuaxin.setVisibility(View.GONE);
                                Lay_go_center.setVisibility(View.GONE);
                            } else {
                                tv_null.setVisibility(View.GONE);
                                svShuaxin.setVisibility(View.VISIBLE);
                                Lay_go_center.setVisibility(View.VISIBLE);
                                ucdata.addAll(bean.data);
                                // Page 1 builds a new adapter over ucdata on the list for the
                                // current type, e.g. type "3" goes to lv_fucoupon_content. Later
                                // pages only notify the existing adapter, so page 1 must have
                                // loaded first.
                                if (page == 1) {
                                    if (type.equals("1") || type.equals("2")) {
                                        ucAdapter = new UserCouponAdapter(MyCouponActivity.this, ucdata, type);
                                        lv_list.setAdapter(ucAdapter);
                                    } else {
                                        ucAdapter = new UserCouponAdapter(MyCouponActivity.this, ucdata, type);
                                        lv_fucoupon_content.setAdapter(ucAdapter);
                                    }
                                } else {
                                    ucAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any parse or null failure lands here, so the lines below still stop the
                    // refresh animation and dismiss the dialog.
                    e.printStackTrace();
                }
                // Ends both the pull-down header and the load-more footer, whichever one started
                // this request.
                svShuaxin.onFinishFreshAndLoad();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                dialog.dismiss();
                // Failure leaves ucdata as it was; after a failed load-more, page keeps its raised
                // value.
                svShuaxin.onFinishFreshAndLoad();
                ToaUtis.show(MyCouponActivity.this, "网络出现状况，请检查网络");
            }
        });
    }

    /**
     * Shared click handler for the back button, the three tabs, the redeem entry and both
     * coupon-center links, chosen by view id.
     */
    class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_coupon_back:
                    finish();
                    break;
                case R.id.tv_duihuan:
                    dg.showNormalDialog("兑换码", "请输入兑换码", MyCouponActivity.this, new CouponDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick(String code) {
                            // An empty code keeps the dialog open with a toast. Otherwise the
                            // redeem request starts and the dialog closes without waiting for its
                            // result.
                            if (BaseMethod.StringUtil(code).length() == 0) {
                                ToaUtis.show(MyCouponActivity.this, "兑换码不能为空");
                            } else {
                                duihuan(code);// 兑换
                                dg.hide();
                            }
                        }
                    }, new CouponDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dg.hide();
                        }
                    });
                    break;
                case R.id.Rel_wei:  // 未使用
                    // type, page and ucdata are reset before getUserCoupon because the request
                    // reads type and page and the response appends to ucdata.
                    type = "1";
                    page = 1;
                    ucdata.clear();
                    lv_list.setVisibility(View.VISIBLE);
                    lv_fucoupon_content.setVisibility(View.GONE);
                    getUserCoupon();
                    if (dialog != null) {
                        dialog.show();
                    }
                    // The selected tab label turns "#FF4600", the other two "#252525", and only
                    // the selected tab's indicator view stays visible.
                    tv_wei.setTextColor(Color.parseColor("#FF4600"));
                    tv_yi.setTextColor(Color.parseColor("#252525"));
                    tv_guo.setTextColor(Color.parseColor("#252525"));

                    viwe_wei.setVisibility(View.VISIBLE);
                    viwe_yi.setVisibility(View.GONE);
                    viwe_guo.setVisibility(View.GONE);
                    break;
                case R.id.Rel_yi:   // 已使用
                    type = "2";
                    page = 1;
                    ucdata.clear();
                    lv_list.setVisibility(View.VISIBLE);
                    lv_fucoupon_content.setVisibility(View.GONE);
                    if (dialog != null) {
                        dialog.show();
                    }
                    getUserCoupon();
                    tv_yi.setTextColor(Color.parseColor("#FF4600"));
                    tv_wei.setTextColor(Color.parseColor("#252525"));
                    tv_guo.setTextColor(Color.parseColor("#252525"));

                    viwe_yi.setVisibility(View.VISIBLE);
                    viwe_wei.setVisibility(View.GONE);
                    viwe_guo.setVisibility(View.GONE);
                    break;
                case R.id.Rel_guo:  // 已失效
                    type = "3";
                    page = 1;
                    ucdata.clear();
                    // Tab "3" is the only tab that shows the swipe list and hides lv_list.
                    lv_list.setVisibility(View.GONE);
                    lv_fucoupon_content.setVisibility(View.VISIBLE);
                    getUserCoupon();
                    if (dialog != null) {
                        dialog.show();
                    }
                    tv_guo.setTextColor(Color.parseColor("#FF4600"));
                    tv_yi.setTextColor(Color.parseColor("#252525"));
                    tv_wei.setTextColor(Color.parseColor("#252525"));

                    viwe_guo.setVisibility(View.VISIBLE);
                    viwe_wei.setVisibility(View.GONE);
                    viwe_yi.setVisibility(View.GONE);
                    break;
                case R.id.tv_qianwang:  // 立即前往
                    // This and Lay_go_center both open CouponCenterActivity.
                    Intent in = new Intent(MyCouponActivity.this, CouponCenterActivity.class);
                    startActivity(in);
                    break;
                case R.id.Lay_go_center:
                    Intent in1 = new Intent(MyCouponActivity.this, CouponCenterActivity.class);
                    startActivity(in1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts userId, code and sign. On result "1" the screen switches to tab "1" and reloads it,
     * just as tapping Rel_wei does; otherwise the server's msg is shown.
     */
    private void duihuan(String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", CacheUtils.getString(MyCouponActivity.this, "user_id", ""));
        map.put("code", code);
        AjaxParams params = new AjaxParams();
        params.put("userId", CacheUtils.getString(MyCouponActivity.this, "user_id", ""));
        params.put("code", code);
        params.put("sign", BaseMethod.sign(map));
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=CzCart&a=exchangeCoupon", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml", "优惠券兑换返回：" + o.toString());

                try {
                    JSONObject obj = new JSONObject(o.toString());

                    // A missing "result" field throws here and ends in the catch below, which,
                    // unlike httpdelete, tells the user.
                    if (obj.getString("result").equals("1")) {
                        ToaUtis.show(MyCouponActivity.this, "兑换成功");
                        // Same reset order as the Rel_wei click: type, page and ucdata first, then
                        // the request, then the tab styling.
                        type = "1";
                        page = 1;
                        ucdata.clear();
                        lv_list.setVisibility(View.VISIBLE);
                        lv_fucoupon_content.setVisibility(View.GONE);
                        getUserCoupon();
                        if (dialog != null) {
                            dialog.show();
                        }
                        tv_wei.setTextColor(Color.parseColor("#FF4600"));
                        tv_yi.setTextColor(Color.parseColor("#252525"));
                        tv_guo.setTextColor(Color.parseColor("#252525"));

                        viwe_wei.setVisibility(View.VISIBLE);
                        viwe_yi.setVisibility(View.GONE);
                        viwe_guo.setVisibility(View.GONE);
                    } else {
                        ToaUtis.show(MyCouponActivity.this, obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToaUtis.show(MyCouponActivity.this, "兑换结果获取失败，请刷新查看");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToaUtis.show(MyCouponActivity.this, "网络出现状况，请检查网络");
            }
        });
    }

    private int dipToPix(float dip) {
        // Converts dp to pixels with the display density and truncates, e.g. 60 dp at density 2.0
        // gives 120.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume so each visit to this screen is opened and
        // closed for the analytics session.
        MobclickAgent.onPause(this);
    }
}
