/*
 * Shows one tab of the signed-in user's order list, with the tab index read from the fragment
 * arguments, and drives the actions the list's adapter reports back. getParam turns the tab index
 * into filter values, and getOrder posts them with a page number; results are appended to
 * zongData, the list the adapter displays. Pull-to-refresh resets to page 1 and load-more advances
 * the page. On the pending-payment tab, the rows' checkbox flags feed the selected-order string,
 * the total price and the visibility of a combined-payment bar. Detail, payment and evaluation
 * screens are opened for a result, and result code 200 reloads page 1.
 */
package com.quasalin.app.viewpager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quasalin.app.ObligDetaileActivity;
import com.quasalin.app.ProductEvaluateActivity;
import com.quasalin.app.R;
import com.quasalin.app.SelectPayActivity;
import com.quasalin.app.SendOutDetaileActivity;
import com.quasalin.app.UserOrderDshxqActivity;
import com.quasalin.app.adapter.UserOrderGroupAdapter;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.bean.ProductClearPjBean;
import com.quasalin.app.bean.SubOrderBean;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;
import com.shizhefei.fragment.LazyFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表页
 * */
public class FragmentUserOrder extends LazyFragment implements UserOrderGroupAdapter.UpdateODLActInterface, UserOrderGroupAdapter.NotifyActResTZInterface {

    /**
     * Loading dialog created lazily by whichever action needs it first and then reused;
     * getPayOrder and orderDel dismiss it in both callbacks, so it must be created and shown
     * before either is called.
     */
    private LoadingDialog dialog;
    /**
     * Read once when the view is created and used by getOrder; the payment and cancel requests
     * read the cache again on every call instead.
     */
    private String userId;
    private SwipyRefreshLayout swip_honepage;
    private Handler handler_page;
    /**
     * 1-based page number sent to the server. Refresh and result code 200 reset it to 1, and
     * load-more increments it before fetching. getOrder builds a new adapter only when it is 1.
     */
    private int page = 1;
    /**
     * Rows parsed from the latest non-empty response only; a new list is made for each such
     * response and then appended to zongData.
     */
    private ArrayList<ObligBean> scData;//数据源
    /**
     * Filter values set by getParam for the current tab; any that a tab does not set stay null,
     * e.g. tab 1 sets zfzt and ddzt to "0" and leaves tkzt null.
     */
    private String zfzt;
    private String ddzt, plzt;
    private String tkzt;
    private TextView tvPrice;
    /**
     * Bottom bar for paying several checked orders at once; getParam hides it, joinView shows it
     * while any row is checked, and result code 200 hides it again.
     */
    private LinearLayout lLayHbfk;
    /**
     * Empty-state layout, swapped in for the refresh layout when the first page comes back with no
     * rows.
     */
    private LinearLayout Lay_null;
    private UserOrderGroupAdapter ddAdapter;
    /**
     * Sum of dp_price over the checked rows, recomputed from scratch by calcutePrice.
     */
    private Double totalPrice;

    /**
     * Comma-joined list numbers of the checked rows, built by payOrderNumber and sent when the
     * combined-payment bar is tapped.
     */
    private String ordernumber;
    /**
     * Bundle key whose int value is the tab index that getParam reads.
     */
    public static final String INTENT_INT_INDEX = "intent_int_index";
    /**
     * Tab index as a string, "0" to "4"; it picks the filter parameters in getOrder and is passed
     * on to the adapter.
     */
    private String titleSy;
    private ListView lvOrder;
    /**
     * Every row loaded so far across pages. The adapter is built over this same list, so removing
     * or changing entries here and then calling notifyDataSetChanged updates the visible list.
     */
    private ArrayList<ObligBean> zongData;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // userId is read before viewInit because viewInit ends by requesting the first page.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_user_order_item);
        userId = CacheUtils.getString(getActivity(),"user_id", "");
        viewInit();
    }

    /**
     * Order matters: lLayHbfk is looked up before getParam sets its visibility, and getParam runs
     * before getOrder because getOrder reads titleSy and the filter fields.
     */
    public void viewInit(){
        zongData = new ArrayList<ObligBean>();
        lvOrder = (ListView) findViewById(R.id.lv_fraguo_content);
        lLayHbfk = (LinearLayout) findViewById(R.id.lLay_fraguo_joinpay);
        Lay_null = (LinearLayout) findViewById(R.id.Lay_null);
        tvPrice= (TextView) findViewById(R.id.tv_fraguo_joinprice);

        lLayHbfk.setOnClickListener(new onclick());
        getParam();
        handler_page = new Handler();
        swip_honepage = (SwipyRefreshLayout) findViewById(R.id.swip_user_honepage);
        swip_honepage.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(int arg0) {
                // 刷新：清空数据并重新加载第一页
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The old rows are cleared and the adapter notified before refetching, so
                        // the list is empty while page 1 loads; page 1 then gets a fresh adapter.
                        zongData.clear();
                        if (ddAdapter != null) {
                            ddAdapter.notifyDataSetChanged();
                        }
                        page = 1;
                        getOrder();
                    }
                }, 2000);
            }

            @Override
            public void onLoad(int index) {
                // 加载下一页
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, so the server is asked for the
                        // next page number.
                        page++;
                        getOrder();

                    }
                }, 100);
            }
        });
        // First load, using page 1.
        getOrder();
    }

    /**
     * Maps the tab index to filter values, e.g. "3" gives zfzt "1", ddzt "2", tkzt "0". An index
     * outside 0 to 4 sets nothing and leaves the bar as it is. Bundle.getInt returns 0 for a
     * missing key, so a missing argument acts as tab "0".
     */
    public void getParam() {
        titleSy = String.valueOf(getArguments().getInt(INTENT_INT_INDEX));
        System.out.println("接收tabIndex=" + titleSy);
        if(titleSy.equals("0")){
            lLayHbfk.setVisibility(View.GONE);
            tkzt = "0";
        }else if(titleSy.equals("1")){
            lLayHbfk.setVisibility(View.GONE);
            zfzt = "0";
            ddzt = "0";
        }else if (titleSy.equals("2")){
            lLayHbfk.setVisibility(View.GONE);
            zfzt = "1";
            ddzt = "0";
            tkzt = "0";
        }else if(titleSy.equals("3")){
            lLayHbfk.setVisibility(View.GONE);
            zfzt = "1";
            ddzt = "2";
            tkzt = "0";
        }else if (titleSy.equals("4")){
            lLayHbfk.setVisibility(View.GONE);
            ddzt = "3";
            plzt = "0";
            tkzt = "0";
        }
    }

    //订单列表
    public void getOrder(){
        AjaxParams params = new AjaxParams();
        params.put("userid",userId);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        params.put("page", page+"");
        // Each tab sends only its own filter keys; tab "0" sends only tkzt.
        if (titleSy.equals("0")) {
            params.put("tkzt", tkzt);
        }else if (titleSy.equals("1")) {//待付款的
            // Each fetch on the pending-payment tab resets the running total and the joined order
            // numbers.
            totalPrice = 0.00;
            ordernumber="";
            params.put("zfzt", zfzt);
            params.put("ddzt", ddzt);
            System.out.println("待付款：zfzt"+zfzt+"@ddzt"+ddzt);
        }else if (titleSy.equals("2")) {//待发货的
            params.put("ddzt", ddzt);
            params.put("zfzt", zfzt);
            params.put("tkzt", tkzt);
            System.out.println("待发货：zfzt"+zfzt+"@ddzt"+ddzt);
        }else if (titleSy.equals("3")) {//待收货的
            params.put("ddzt", ddzt);
            params.put("zfzt", zfzt);
            params.put("tkzt", tkzt);
            System.out.println("待收货："+"zfzt"+zfzt+"@ddzt"+ddzt);
        }else if (titleSy.equals("4")) {//待评价的
            params.put("ddzt", ddzt);
            params.put("plzt", plzt);
            params.put("tkzt", tkzt);
            System.out.println("待评论：plzt"+plzt+"@ddzt"+ddzt);
        }
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://shop.example/index.php?m=Czorder&a=orderlist", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("订单列表返回结果", (String) t);
                        Gson gson = new Gson();
                        // The body is parsed twice: Gson into HttpResult for the result flag and
                        // the presence of data, then org.json for the data array and the imgprefix
                        // array.
                        HttpResult res = gson.fromJson((String) t, HttpResult.class);
                        String result = res.getResult();
                        if (result.equals("1")) {
                            Object data = res.getData();
                            if (data != null) {
                                JSONObject job;
                                try {
                                    job = new JSONObject((String) t);
                                    JSONArray array = job.getJSONArray("data");
                                    // The imgprefix array supplies two URL prefixes, index 0 for
                                    // group images and index 1 for child images; both go to the
                                    // adapter and later to detail screens.
                                    JSONArray ary = job.getJSONArray("imgprefix");
                                    String groupIp = ary.getString(0);
                                    String childIp = ary.getString(1);
                                    ObligBean bean;
                                    // Only an empty first page shows the empty state; an empty
                                    // later page goes to the else branch, appends nothing and just
                                    // notifies the adapter.
                                    if(array.length()==0&&page==1){
                                        Log.i("zml","11111111111111");
                                        swip_honepage.setVisibility(View.GONE);
                                        Lay_null.setVisibility(View.VISIBLE);
                                    }else{
                                        swip_honepage.setVisibility(View.VISIBLE);
                                        Lay_null.setVisibility(View.GONE);
                                        scData=new ArrayList<ObligBean>();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jo = array.getJSONObject(i);
                                            bean = JsonUtil.jsonStringToObject(
                                                    jo.toString(), ObligBean.class);
                                            scData.add(bean);
                                        }
                                        zongData.addAll(scData);
                                        Log.e("zongData.size",zongData.size()+"");
                                        // On page 1 a new adapter is built over zongData and this
                                        // fragment is registered for both of its callback
                                        // interfaces. Later pages only notify, because the adapter
                                        // already holds zongData.
                                        if (page == 1) {
                                            ddAdapter = new UserOrderGroupAdapter(getActivity(), zongData, groupIp, childIp,titleSy);
                                            ddAdapter.setNotifyActResTZInterface(FragmentUserOrder.this);
                                            ddAdapter.setUpdateODLActInterface(FragmentUserOrder.this);
                                            lvOrder.setAdapter(ddAdapter);
                                        } else {
                                            ddAdapter.notifyDataSetChanged();
                                        }
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                if (scData != null) {
                                    scData.clear();
                                    ddAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // The spinner is stopped after every success callback, whatever the result
                        // flag; a flag other than "1" shows no message.
                        swip_honepage.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        swip_honepage.setRefreshing(false);
                        CustomToast.showToast(getActivity(),
                               "网络出现状况，请检查网络", 1000);
                    }
                });
    }

    //去支付
    public void getPayOrder(String dpListOrderNum) {
        AjaxParams params = new AjaxParams();
        params.put("ordernumber", dpListOrderNum);
        Log.e("传入的order-", dpListOrderNum);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        params.put("userid", CacheUtils.getString(getActivity(), "user_id", ""));
        Log.e("userid",CacheUtils.getString(getActivity(), "user_id", ""));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://shop.example/index.php?m=Czorder&a=zhorder", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("去支付返回结果", (String) t);
                        Gson gson = new Gson();
                        HttpResult res = gson.fromJson((String) t, HttpResult.class);
                        if (res.getResult().equals("1")) {
                            try {
                                // Parsed again as SubOrderBean to reach the nested data fields
                                // that HttpResult does not expose.
                                SubOrderBean bean = gson.fromJson((String) t, SubOrderBean.class);
                                if (bean.data != null) {
                                    String ddh = bean.data.ddh;
                                    String ddmc = bean.data.ddmc;
                                    Log.e("=ddmc", ddmc);
                                    String price = bean.data.price;
                                    Log.e("=price", price);
                                    Intent intent = new Intent(getActivity(), SelectPayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ddh", ddh);
                                    bundle.putString("ddmc", ddmc);
                                    bundle.putString("price", price);
                                    bundle.putString("ispay", null);
                                    bundle.putString("type", "order");
                                    intent.putExtras(bundle);
                                    // Request code 100; onActivityResult ignores the request code
                                    // and acts only on result code 200.
                                    startActivityForResult(intent, 100);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            CustomToast.showToast(getActivity(), res.getMsg(), 1500);
                        }
                        // The dialog is dismissed after both the success and the error branch, and
                        // also when parsing throws.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dialog.dismiss();
                        CustomToast.showToast(getActivity(),
                                "网络出现状况，请检查网络", 1000);
                    }
                });
    }

    //取消订单
    public void orderDel(String dpListOrderNum,final int position) {
        AjaxParams params = new AjaxParams();
        params.put("order", dpListOrderNum);
        params.put("userid", CacheUtils.getString(getActivity(), "user_id", ""));
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://shop.example/index.php?m=Czorder&a=orderdel",
                params, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("取消订单返回结果", (String) t);
                        Gson gson = new Gson();
                        HttpResult res = gson.fromJson((String) t, HttpResult.class);
                        String msg = res.getMsg();
                        if (res.getResult().equals("1")) {


                            if (zongData != null) {

                                // The range check skips the removal if the list shrank after the
                                // click, for example after a refresh. Removing a row moves every
                                // later row down by one index.
                                if(zongData.size()>position){

                                    zongData.remove(position);
                                    ddAdapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                            // On a result other than "1" the server's message is shown and the row
                            // is kept.
                            CustomToast.showToast(getActivity(),msg, 1000);
                        }
                        dialog.dismiss();
                    }
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dialog.dismiss();
                        CustomToast.showToast(getActivity(),
                                    "网络出现状况，请检查网络", 1000);
                    }
                });
    }

    //关联订单支付
    public void getRelateOrderNumber(String orderNumber, List<String> relateData) {
        String payGroupOrder = null;
        String relateOrderNum = relateData.get(0);
        if (relateData != null && relateData.size() > 1) {

            for (int i = 0; i < relateData.size(); i++) {
                if (payGroupOrder == null) {
                    payGroupOrder = relateData.get(i);
                } else {
                    payGroupOrder += "," + relateData.get(i);
                }
            }
        } else {
            payGroupOrder = relateOrderNum;
        }
        showHintDg(payGroupOrder);
    }

    /**
     * Asks the user to confirm paying the joined orders. Confirm shows the loading dialog and
     * calls getPayOrder; cancel only closes the dialog. Both buttons notify ddAdapter, so page 1
     * must already have built it.
     */
    public void showHintDg(final String payGroupOrder) {
        View view = View.inflate(getActivity(), R.layout.dialog_relate_hint,
                null);
        TextView tvLjfk, tvCancle;
        tvLjfk = (TextView) view.findViewById(R.id.tv_dg_relate_ljfk);
        tvCancle = (TextView) view.findViewById(R.id.tv_dg_relate_cancle);
        final Dialog builder = new BaseDialog(getActivity());
        builder.setContentView(view);
        builder.show();
        tvLjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new LoadingDialog(getActivity());
                }
                dialog.show();
                getPayOrder(payGroupOrder);
                builder.dismiss();
                ddAdapter.notifyDataSetChanged();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                ddAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles only the combined-payment bar, paying whatever payOrderNumber last put in
     * ordernumber.
     */
    class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.lLay_fraguo_joinpay:
                if (dialog == null) {
                    dialog = new LoadingDialog(getActivity());
                }
                dialog.show();
                getPayOrder(ordernumber);


                break;
            }
        }
    }

    /**
     * Adds up the checked rows' prices as doubles and shows them with two decimals, e.g. prices
     * "12.5" and "3" give 15.5, shown as "15.50". A price that is not numeric makes Double.valueOf
     * throw.
     */
    public void calcutePrice() {
        totalPrice = 0.0;
        for (int i = 0; i < zongData.size(); i++) {
            if (zongData.get(i).dp.isCheckbox()) // 判断checkbox是否被选中状态
            {
                totalPrice += Double.valueOf(zongData.get(i).dp.dp_price);
            }
            Log.e("totalPrice",totalPrice+"");
            DecimalFormat df = new DecimalFormat("0.00");
            // The label is written inside the loop, after each row is added.
            tvPrice.setText(String.valueOf(df.format(totalPrice)));
        }
    }

    /**
     * Shows the bar as soon as one checked row is found and returns early; the bar is hidden only
     * when no row is checked.
     */
    public void joinView() {
        for (int i = 0; i < zongData.size(); i++) {
            if (zongData.get(i).dp.isCheckbox()) {
                lLayHbfk.setVisibility(View.VISIBLE);
                return;
            }
        }
        lLayHbfk.setVisibility(View.GONE);
    }

    /**
     * Joins the checked rows' list numbers in list order, e.g. checked rows "N1" and "N3" give
     * "N1,N3"; with nothing checked it stays empty.
     */
    public void payOrderNumber() {
        ordernumber = "";
        for (int i = 0; i < zongData.size(); i++) {
            if (zongData.get(i).dp.isCheckbox()) {
                if (ordernumber != null && !ordernumber.equals("")) {
                    ordernumber += "," + zongData.get(i).dp.list_dplistnumber;
                } else {
                    ordernumber = zongData.get(i).dp.list_dplistnumber;
                }
            }
        }
    }

    /**
     * Branches on the result code, not the request code, so any screen started here that returns
     * 200 causes a reload of page 1 and hides the bar. Other result codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {

        case 200:
            zongData.clear();
            page = 1;
            getOrder();
            //重新加载列表并隐藏底部的结算栏
            lLayHbfk.setVisibility(View.GONE);
            break;
        }
    }

    //更新取消订单
    public void updateDelOrder(int position) {
        zongData.remove(position);
        ddAdapter.notifyDataSetChanged();

    }

    //取消订单
    public void cancleOrder(final String dpListOrderNum, final int position) {
        if (dialog == null) {
            dialog = new LoadingDialog(getActivity());
        }
        dialog.show();
        orderDel(dpListOrderNum, position);
    }

    //更新订单状态后移除该项
    public void updateOrderStatus(int position) {
        zongData.remove(position);
        ddAdapter.notifyDataSetChanged();
    }

    //去详情页
    public void resultIntent(String clearJson, String type, int position, String groupIp, String childIp) {
        if (type.equals("1")) {
            Intent intent = new Intent(getActivity(), ObligDetaileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (type.equals("2")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "dfh");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (type.equals("3")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "dsh");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (type.equals("4")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "dpj");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        }

    }

    //全部去详情页
    public void getResultIntent(String clearJson, String status, int position, String groupIp, String childIp) {
        if (status.equals("0")) {
            Intent intent = new Intent(getActivity(), ObligDetaileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (status.equals("1")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "ygb");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (status.equals("2")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "tk");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (status.equals("3")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "ywc");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (status.equals("4")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "dsh");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (status.equals("5")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "dpj");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (status.equals("6")) {

                Intent intent = new Intent(getActivity(), SendOutDetaileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json", clearJson);
                bundle.putString("groupUrl", groupIp);
                bundle.putString("childUrl", childIp);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
        }

    }

    /**
     * Adapter callback for a row click. On tab "0" the screen is chosen by the row's status; on
     * tabs "1" to "4" it depends on the tab alone. Unlike getResultIntent, status "6" opens the
     * shared detail screen in "dfh" mode, and statuses "1" to "5" also pass the status.
     */
    @Override
    public void doResultIntent(final String clearJson, final String status, String titleSy, int position, final String groupIp, final String childIp, String list_djzt) {
        Log.i("zml","dianjilemieyou"+list_djzt);
        // This is the titleSy parameter from the adapter, which hides the field of the same name.
        if (titleSy.equals("0")) {
            if (status.equals("0")) {
                Intent intent = new Intent(getActivity(), ObligDetaileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json", clearJson);
                bundle.putString("groupUrl", groupIp);
                bundle.putString("childUrl", childIp);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            } else if (status.equals("1")) {

                Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json", clearJson);
                bundle.putString("groupUrl", groupIp);
                bundle.putString("childUrl", childIp);
                bundle.putString("type", "ygb");
                bundle.putString("status", status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            } else if (status.equals("2")) {

                Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json", clearJson);
                bundle.putString("groupUrl", groupIp);
                bundle.putString("childUrl", childIp);
                bundle.putString("type", "tk");
                bundle.putString("status", status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            } else if (status.equals("3")) {
                Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json", clearJson);
                bundle.putString("groupUrl", groupIp);
                bundle.putString("childUrl", childIp);
                bundle.putString("type", "ywc");
                bundle.putString("status", status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            } else if (status.equals("4")) {

                Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json", clearJson);
                bundle.putString("groupUrl", groupIp);
                bundle.putString("childUrl", childIp);
                bundle.putString("type", "dsh");
                bundle.putString("status", status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            } else if (status.equals("5")) {

                Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json", clearJson);
                bundle.putString("groupUrl", groupIp);
                bundle.putString("childUrl", childIp);
                bundle.putString("type", "dpj");
                bundle.putString("status", status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            } else if (status.equals("6")) {
                Log.e("751==","751");
                Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json", clearJson);
                bundle.putString("groupUrl", groupIp);
                bundle.putString("childUrl", childIp);
                bundle.putString("type", "dfh");
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }

        } else if (titleSy.equals("1")) {

            Intent intent = new Intent(getActivity(), ObligDetaileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (titleSy.equals("2")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "dfh");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (titleSy.equals("3")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "dsh");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        } else if (titleSy.equals("4")) {

            Intent intent = new Intent(getActivity(), UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            bundle.putString("type", "dpj");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        }

    }

    //取消订单后移除该项
    @Override
    public void updateCancleOrder(int position) {
        if (zongData != null) {

            if(zongData.size()>position){

                zongData.remove(position);
                ddAdapter.notifyDataSetChanged();
            }
        }
    }

    //去评价
    @Override
    public void pjResultIntent(int position, String childIp) {

        Gson gson = new Gson();
        List<ObligBean.GetObligChild> pjData = zongData.get(position).allsp;
        ProductClearPjBean bean = new ProductClearPjBean();
        bean.setPjData(pjData);
        String pjJson = gson.toJson(bean);
        String dp_id = zongData.get(position).dp.dp_id;
        String listnumber = zongData.get(position).dp.list_dplistnumber;
        Intent intent = new Intent(getActivity(), ProductEvaluateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("json", pjJson);
        bundle.putString("childIp", childIp);
        bundle.putString("dpId", dp_id);
        bundle.putString("orderNum", listnumber);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    //确认收货
    @Override
    public void updateQrsh(int position, String titleSy) {
        if (titleSy.equals("0")) {
            zongData.get(position).dp.setList_ddzt("3");
            ddAdapter.notifyDataSetChanged();
        }else{
            zongData.remove(position);
            ddAdapter.notifyDataSetChanged();
        }

    }

    //待付款点击多选框的价格计算
    @Override
    public void dfkCalculate(int position, boolean isChecked) {
        zongData.get(position).dp.setCheckbox(isChecked);
        ddAdapter.notifyDataSetChanged();
        payOrderNumber();
        joinView();
        calcutePrice();
    }

    @Override
    public void payMoney(final String dpListOrderNum, List<String> relateData) {
        if (relateData != null && relateData.size() > 0) {
             getRelateOrderNumber(dpListOrderNum, relateData);
        } else {
            if (dialog == null) {
                dialog = new LoadingDialog(getActivity());
            }
            dialog.show();
            getPayOrder(dpListOrderNum);
        }
    }

    //待付款的关联订单
    @Override
    public void relatePayMoney(String numberOrder, List<String> relateData) {
        getRelateOrderNumber(numberOrder, relateData);
    }

    //延长收货
    @Override
    public void updateYcsh(String list_dpnumber, int position) {
        Log.e("--延长刷新","延长刷新");
        zongData.get(position).dp.setList_isReciveDelayed("1");
        ddAdapter.notifyDataSetChanged();
    }
}
