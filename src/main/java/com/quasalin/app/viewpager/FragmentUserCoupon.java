/*
 * Lazily builds one coupon tab. A tab index of 0 requests coupon type "1" and any other index
 * requests "2". The request goes with the cached user id to the coupon-list endpoint, and the
 * result is bound to a UserCouponAdapter in a swipe-menu list whose rows each get one red delete
 * item. httpdelete posts a signed request and, on success, removes the coupon from the shared
 * ucData list. A pull-down refresh reloads after two seconds, and a pull-up only stops the
 * spinner.
 */
package com.quasalin.app.viewpager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.SwipeMenuListView.SwipeMenu;
import com.quasalin.app.SwipeMenuListView.SwipeMenuCreator;
import com.quasalin.app.SwipeMenuListView.SwipeMenuItem;
import com.quasalin.app.SwipeMenuListView.SwipeMenuListView;
import com.quasalin.app.adapter.UserCouponAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.UserCouponBean;
import com.quasalin.app.czServer.util.springview.utils.DensityUtil;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.TongzhiDg;
import com.google.gson.Gson;
import com.shizhefei.fragment.LazyFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUserCoupon extends LazyFragment {

    public static final String INTENT_INT_INDEX = "intent_int_index";
    private SwipeMenuListView mlvContent;
    /**
     * The tab index as a string, set by getParam. It is compared with "0" both to pick the request
     * type and to pick the adapter's mode.
     */
    private String titleSy;
    private TextView tv_null;
    private UserCouponAdapter ucAdapter;
    /**
     * The coupon list from the last successful load, shared with ucAdapter. Removing an entry here
     * and calling notifyDataSetChanged drops that row from the list.
     */
    private List<UserCouponBean.GetUserCoupon> ucData;
    private SwipyRefreshLayout swip_honepage;
    private Handler handler_page;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_user_coupon);
        viewInit();
    }

    public void viewInit() {
        tzd = new TongzhiDg();
        // Must run before getUserCoupon at the end of this method, because the request reads
        // titleSy.
        getParam();

        mlvContent = (SwipeMenuListView) findViewById(R.id.lv_fucoupon_content);
        tv_null = (TextView) findViewById(R.id.tv_null);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // Each row's menu holds a single item: red background, white 14 title "删除", width
                // 60 dp converted to pixels for the screen density.
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());

                openItem.setBackground(new ColorDrawable(Color.rgb(243, 63,
                        63)));
                // set item width
                openItem.setWidth(DensityUtil.dp2px(60));
                // set item title
                openItem.setTitle("删除");

                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        // set creator
        mlvContent.setMenuCreator(creator);

        swip_honepage = (SwipyRefreshLayout) findViewById(R.id.swip_user_honepage);
        handler_page = new Handler();
        // The spinner shows until getUserCoupon's callback clears it.
        swip_honepage.setRefreshing(true);
        swip_honepage.setRefreshEntry();
        // 刷新事件
        swip_honepage.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            public void onRefresh(int direction) {
                // A pull-down refresh reloads the whole list after a 2000 ms delay.
                handler_page.postDelayed(new Runnable() {
                    public void run() {
                        getUserCoupon();
                    }
                }, 2000);
            }

            @Override
            public void onLoad(int direction) {
                // There is no paging; a pull-up only stops the spinner after 100 ms.
                handler_page.postDelayed(new Runnable() {
                    public void run() {
                        swip_honepage.setRefreshing(false);
                    }
                }, 100);
            }
        });
        getUserCoupon();
    }

    /**
     * The sign is computed from a map holding the same userid and couponid values that are posted
     * as params. position must index ucData as it stands when the response arrives, because
     * success removes that entry.
     */
    private void httpdelete(String couponid, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", CacheUtils.getString(getActivity(),"user_id",""));
        map.put("couponid",couponid);
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(getActivity(),"user_id",""));
        params.put("couponid", couponid);
        params.put("sign",BaseMethod.sign(map));
        FinalHttp http = new FinalHttp();
        http.post("http://shop.example/index.php?m=Czcoupon&a=coupondel", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml","删除优惠券返回："+o.toString());
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    // A result of "1" removes the coupon and refreshes the list. Any other result
                    // shows the server's msg text instead.
                    if(obj.getString("result").equals("1")){
                        CustomToast.showToast(getActivity(),"删除成功",1500);
                        ucData.remove(position);
                        ucAdapter.notifyDataSetChanged();
                    }else{
                        CustomToast.showToast(getActivity(),obj.getString("msg"),1500);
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

    public void getParam() {
        titleSy =  String.valueOf(getArguments().getInt(INTENT_INT_INDEX));
        System.out.println("titleSy="+titleSy);
    }

    public void getUserCoupon() {

        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(getActivity(),"user_id",""));

        // Tab 0 sends type "1" and every other tab sends "2". The same choice is passed to the
        // adapter when the list is bound.
        if (titleSy.equals("0")){
            params.put("type", "1");
        }else{
            params.put("type", "2");
        }
        params.put("appid", "2016");
        params.put("appselect", "cz2016");


        FinalHttp http = new FinalHttp();
        http.post("http://shop.example/index.php?m=Czcoupon&a=couponlist", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(final Object t) {
                super.onSuccess(t);
                Log.e("获取优惠券服务端返回结果", (String) t);
                Gson gson = new Gson();
                try{
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    String result = res.getResult();
                    Object data = res.getData();
                    // When data is null the views are left as they were. Otherwise the empty hint
                    // is hidden before result is checked.
                    if (data != null) {
                        tv_null.setVisibility(View.GONE);
                        if (result.equals("1")) {
                            UserCouponBean bean = gson.fromJson((String) t, UserCouponBean.class);
                            // An empty coupon list shows tv_null and hides the list's refresh
                            // layout. A non-empty one shows the list and rebinds a new adapter on
                            // the fresh data.
                            if (bean.data.size() == 0) {
                                Log.i("zml","1111111111");
                                tv_null.setVisibility(View.VISIBLE);
                                swip_honepage.setVisibility(View.GONE);
                            }else{
                                tv_null.setVisibility(View.GONE);
                                swip_honepage.setVisibility(View.VISIBLE);
                                if (bean.data != null) {
                                    ucData = bean.data;
                                    ucAdapter = new UserCouponAdapter(getActivity(), ucData, titleSy.equals("0") ? "1" : "2");
                                    mlvContent.setAdapter(ucAdapter);
                                }

                            }
                        }
                    }
                }catch (Exception e){
                    // A parse failure is logged only. The spinner is still cleared below, so
                    // refresh never stays stuck.
                    e.printStackTrace();
                }
                swip_honepage.setRefreshing(false);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                swip_honepage.setRefreshing(false);
                CustomToast.showToast(getActivity(), "网络出现状况，请检查网络", 1500);
            }
        });
    }

    TongzhiDg tzd;
}
