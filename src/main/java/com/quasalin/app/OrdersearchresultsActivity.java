/*
 * Shows the orders that match a search keyword, using the "key" and "type" extras from the
 * starting Intent, and loads them page by page from the server into one ListView. When type is
 * "1", responses become ObligBean groups shown through UserOrderGroupAdapter, and when type is
 * "2", they become OrderBea.DataBean rows appended to the list behind HuotiOrderAdapter. The swipe
 * layout resets or increments the page counter before each call to http(). The group adapter calls
 * back into this activity to remove a cancelled order, mark a delayed receipt, and open the
 * evaluation, payment or detail screens. Paying goes through getPayOrder, which fetches payment
 * data and opens SelectPayActivity; related orders are first joined with commas and confirmed in a
 * dialog.
 */
package com.quasalin.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.UserOrderGroupAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.bean.ProductClearPjBean;
import com.quasalin.app.bean.SubOrderBean;
import com.quasalin.app.czHuoti.adapter.HuotiOrderAdapter;
import com.quasalin.app.czHuoti.bean.OrderBea;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心搜索的订单详情
 */
public class OrdersearchresultsActivity extends BaseActivity implements UserOrderGroupAdapter.UpdateODLActInterface,
        UserOrderGroupAdapter.NotifyActResTZInterface{

    /**
     * Search text read from the Intent extra "key" and sent to the server as the "search"
     * parameter on every page request.
     */
    private String key;
    private RelativeLayout relLay_user_odl_back;
    /**
     * Null until the first non-empty type "1" response; after that it is rebuilt on each such
     * response and used by the adapter callbacks below.
     */
    private UserOrderGroupAdapter ddAdapter;
    /**
     * Order groups gathered across pages for type "1": the list is recreated when page is 1 and
     * appended to on later pages.
     */
    private  ArrayList<ObligBean> scData;
    private SwipyRefreshLayout swip_honepage;
    //订单集合
    List<OrderBea.DataBean> data;
    //订单适配器
    private HuotiOrderAdapter htoa;
    /**
     * One ListView serves both kinds: it starts with htoa and is switched to ddAdapter when type
     * "1" results arrive.
     */
    private ListView lvOrder;

    /**
     * Empty-state view, shown in place of the swipe layout when the first page comes back with no
     * rows.
     */
    private LinearLayout Lay_null;
    /**
     * Posts the delayed refresh and load runnables, so every page change and request starts from a
     * posted runnable and not from inside the listener.
     */
    private Handler handler_page;
    private int list_type = 0;
    private String type,tou,method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs initview before http because http reads key, type and swip_honepage and
        // fills data, all of which initview sets up.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_o_search_results);
        initview();
        http();
        Listen();
    }

    /**
     * Loading dialog created on first use; it is shown before each getPayOrder call and both of
     * that request's callbacks dismiss it.
     */
    private LoadingDialog dialog;

    private void initview() {
        // http() calls type.equals, so the starting Intent must supply a "type" extra.
        key = getIntent().getStringExtra("key");
        type =getIntent().getStringExtra("type");
        // This exact list instance is handed to HuotiOrderAdapter, so a refresh clears it instead
        // of replacing it, and later pages addAll into it.
        data = new ArrayList<>();
        relLay_user_odl_back = (RelativeLayout)findViewById(R.id.relLay_user_odl_back);
        Lay_null = (LinearLayout)findViewById(R.id.Lay_null);

        handler_page = new Handler();
        swip_honepage = (SwipyRefreshLayout)findViewById(R.id.swip_user_honepage);
        //显示刷新状态
        swip_honepage.setRefreshing(true);
        swip_honepage.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                ////下拉刷新
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-down waits 2000 ms, then goes back to page 1 and empties data so
                        // type "2" results are not appended after old rows; type "1" rebuilds
                        // scData itself when page is 1.
                        page = 1;
                        data.clear();
                        http();
                    }
                },2000);
            }
            @Override
            public void onLoad(int index) {
                ////上拉加载
                handler_page.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-up waits 100 ms and asks for the next page, for example page 1
                        // becomes 2, and the new rows are appended to what is already shown.
                        page++;
                        http();
                    }
                },100);
            }});


        lvOrder = (ListView)findViewById(R.id.mai_order_list);
        htoa = new HuotiOrderAdapter(OrdersearchresultsActivity.this,data) ;
        lvOrder.setAdapter(htoa);

    }


    /**
     * One-based page number sent with each search; only the pull-down refresh sets it back to 1.
     */
    private int page = 1;
    private void http() {
        // The signature is computed from this map alone, which mirrors the three values put into
        // params below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid",CacheUtils.getString(OrdersearchresultsActivity.this, "user_id", ""));
        map.put("search",key);
        map.put("page",""+page);
        AjaxParams params = new AjaxParams();
        params.put("userid",CacheUtils.getString(OrdersearchresultsActivity.this, "user_id", ""));
        params.put("search",key);
        params.put("page",""+page);
        params.put("sign", BaseMethod.sign(map));
        // The type picks the endpoint; for any other value, method keeps whatever it held before.
        if(type.equals("1")){
            method = "m=Czorder&a=searchorder";
        }else if (type.equals("2")){
            method = "m=CzaniOrder&a=searchorder";
        }

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.petmall.example/index.php?" + method, params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("搜索订单返回列表",o.toString());

                // Parsing follows the same type that chose the endpoint, so each response is read
                // in the shape of its endpoint.
                if(type.equals("1")){
                    Gson gson = new Gson();
                    // Gson reads only the result flag and data presence first; the raw text is
                    // then parsed again with org.json to reach the "data" array and "imgprefix".
                    HttpResult res = gson.fromJson((String) o, HttpResult.class);
                    String result = res.getResult();
                    if (result.equals("1")) {
                        Object data = res.getData();
                        if (data != null) {
                            //正常逻辑
                            try {
                                JSONObject job = new JSONObject((String) o);
                                JSONArray array = job.getJSONArray("data");
                                JSONArray ary = job.getJSONArray("imgprefix");
                                //商品图片 根链接
                                String groupIp = ary.getString(0);
                                String childIp = ary.getString(1);
                                // An empty first page shows the empty state; an empty later page
                                // falls through to the else branch, which rebuilds the adapter
                                // over the unchanged list.
                                if (array.length() == 0 && page == 1) {
                                    swip_honepage.setVisibility(View.GONE);
                                    Lay_null.setVisibility(View.VISIBLE);
                                } else {
                                    swip_honepage.setVisibility(View.VISIBLE);
                                    Lay_null.setVisibility(View.GONE);


                                    // A fresh list on page 1 or on the first response; later pages
                                    // keep adding to the existing one.
                                    if (page == 1 || scData == null) {
                                        scData = new ArrayList<ObligBean>();
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each array element is turned back into a JSON string and
                                        // mapped onto ObligBean through JsonUtil.
                                        ObligBean bean = JsonUtil.jsonStringToObject(array.getJSONObject(i).toString(), ObligBean.class);
                                        scData.add(bean);
                                    }
                                    // A new adapter over the whole list is made each time, and
                                    // both callback interfaces are registered so the handlers in
                                    // this activity receive its events.
                                    ddAdapter = new UserOrderGroupAdapter(OrdersearchresultsActivity.this,
                                            scData, groupIp, childIp,"0");
                                    ddAdapter.setNotifyActResTZInterface(OrdersearchresultsActivity.this);
                                    ddAdapter.setUpdateODLActInterface(OrdersearchresultsActivity.this);
                                    lvOrder.setAdapter(ddAdapter);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {//拿不到数据  数据已获取完
                            // When data is null on page 1, old results are cleared; ddAdapter is
                            // non-null here because it is created in the same branch that creates
                            // scData.
                            if (scData != null && page == 1) {
                                scData.clear();
                                ddAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    swip_honepage.setRefreshing(false);
                }else if (type.equals("2")){
                    Gson g = new Gson();
                    // The type "2" response is mapped straight onto OrderBea, and its rows go into
                    // the list shared with htoa.
                    OrderBea ob = g.fromJson(o.toString(), OrderBea.class);

                    // Empty first page: toast and empty state. Empty later page: the toast is
                    // shown, and adding an empty list leaves the rows as they were.
                    if (ob.getData().size() == 0 && page == 1){
                        CustomToast.showToast(OrdersearchresultsActivity.this, "没有更多数据了", 500);
                        swip_honepage.setVisibility(View.GONE);
                        Lay_null.setVisibility(View.VISIBLE);
                    }else {
                        if(ob.getData().size() == 0){
                            CustomToast.showToast(OrdersearchresultsActivity.this, "没有更多数据了", 1000);
                        }
                        Lay_null.setVisibility(View.GONE);
                        swip_honepage.setVisibility(View.VISIBLE);
                        data.addAll(ob.getData());
                        htoa.notifyDataSetChanged();
                    }
                    swip_honepage.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network failure the spinner is stopped and the user is told the network is
                // unavailable, whichever type was searched.
                swip_honepage.setRefreshing(false);
                CustomToast.showToast(OrdersearchresultsActivity.this, "网络不可用", 1000);
            }
        });
    }


    //取消订单  刷新
    @Override
    public void updateCancleOrder(int position){
        // Removes the cancelled group at the adapter position from scData, the same list ddAdapter
        // shows, then redraws it.
        if (scData != null && scData.size() >=  position) {
            scData.remove(position);
            ddAdapter.notifyDataSetChanged();
        }
    }

    //买到的宝贝 去确认 刷新
    @Override
    public void updateQrsh(int position, String titleSy){
    }


    //买到的宝贝 评价
    //传递评价  所需要的数据
    @Override
    public void pjResultIntent(int position,String childIp){
        // Wraps the group's child items in a ProductClearPjBean and serializes it to JSON, then
        // sends that JSON, the shop id and the order number to ProductEvaluateActivity with
        // request code 200.
        Gson gson = new Gson();
        List<ObligBean.GetObligChild> pjData = scData.get(position).allsp;
        ProductClearPjBean bean = new ProductClearPjBean();
        bean.setPjData(pjData);
        String pjJson = gson.toJson(bean);
        String dp_id = scData.get(position).dp.dp_id;
        String listnumber = scData.get(position).dp.list_dplistnumber;
        Intent intent = new Intent(OrdersearchresultsActivity.this, ProductEvaluateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("json",pjJson);
        bundle.putString("childIp",childIp);
        bundle.putString("dpId",dp_id);
        bundle.putString("orderNum",listnumber);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    @Override
    public void dfkCalculate(int position,boolean result){
    }

    //待付款 弹出字段
    @Override
    public void payMoney(String dpListOrderNum,List<String> relateData){
        // With related orders, payment goes through the confirm dialog in getRelateOrderNumber;
        // with none, the loading dialog is shown and the single order number is paid directly.
        if (relateData != null && relateData.size() > 0){
            //有关联订单
            getRelateOrderNumber(dpListOrderNum,relateData);
        }else {
            //调接口
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            dialog.show();
            //只有单订单
            getPayOrder(dpListOrderNum);
        }
    }

    //待付款 弹出字段
    @Override
    public void relatePayMoney(String numberOrder,List<String> relateData){
        // Related payment always takes the confirm-dialog path with the given related numbers.
        getRelateOrderNumber(numberOrder,relateData);
    }

    //待付款 关联支付获取关联订单
    public void getRelateOrderNumber(String orderNumber,List<String> relateData){
        // Builds one comma-separated order string from relateData and hands it to the confirm
        // dialog.
        String payGroupOrder = null;
        String relateOrderNum = relateData.get(0);
        // With more than one entry, every entry is joined: ["A1","B2","C3"] gives "A1,B2,C3"; a
        // single entry is used as it is.
        if(relateData!=null && relateData.size() > 1){
            for (int i = 0; i < relateData.size(); i++) {
                if (payGroupOrder == null) {
                    payGroupOrder = relateData.get(i);
                } else {
                    payGroupOrder = payGroupOrder + "," + relateData.get(i);
                }
            }
        }else {
            payGroupOrder = relateOrderNum;
        }
        showHintDg(payGroupOrder);
    }

    //待付款 提示拼接
    public void showHintDg(final String payGroupOrder){
        // Inflates the related-order hint layout into a BaseDialog; both buttons close it and
        // redraw ddAdapter.
        View view = View.inflate(this, R.layout.dialog_relate_hint, null);
        TextView tvLjfk = (TextView) view.findViewById(R.id.tv_dg_relate_ljfk);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_dg_relate_cancle);
        final Dialog builder = new BaseDialog(this);
        builder.setContentView(view);
        builder.show();
        tvLjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调接口
                if (dialog == null) {
                    // Created here if still null, because getPayOrder's callbacks call dismiss on
                    // it.
                    dialog = new LoadingDialog(OrdersearchresultsActivity.this);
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


    //待付款 付款(获取支付需要的数据)
    public void getPayOrder(String dpListOrderNum){
        AjaxParams params = new AjaxParams();
        // The order number may be a single number or a comma-joined list from
        // getRelateOrderNumber.
        params.put("ordernumber",dpListOrderNum);
        Log.e("传入的order-",dpListOrderNum);
        // Fixed app identifiers are sent with the cached user id on each payment request.
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        params.put("userid", CacheUtils.getString(OrdersearchresultsActivity.this, "user_id", ""));
        Log.e("userid",CacheUtils.getString(OrdersearchresultsActivity.this, "user_id", ""));
        FinalHttp fh = new FinalHttp();
        fh.post("https://api.petmall.example/index.php?" + "m=Czorder&a=zhorder", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("去支付返回结果", (String) t);
                //结果
                Gson gson = new Gson();
                // The generic result flag is checked first; only on "1" is the same text parsed
                // again as SubOrderBean to read the order number, name and price.
                HttpResult res = gson.fromJson((String) t, HttpResult.class);
                String result = res.getResult();
                if (result.equals("1")) {
                    try {
                        SubOrderBean bean = gson.fromJson((String) t, SubOrderBean.class);
                        if (bean.data != null) {
                            String ddh = bean.data.ddh;
                            String ddmc = bean.data.ddmc;
                            Log.e("=ddmc", ddmc);
                            String price = bean.data.price;
                            Log.e("=price", price);
                            // The three payment fields go to SelectPayActivity with type "order"
                            // and request code 100, which keeps its result apart from the detail
                            // screens' 200.
                            Intent intent = new Intent(OrdersearchresultsActivity.this, SelectPayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ddh", ddh);
                            bundle.putString("ddmc", ddmc);
                            bundle.putString("price", price);
                            bundle.putString("ispay", null);
                            bundle.putString("type", "order");
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 100);
                        }
                    } catch (Exception e) {
                        // A parse error shows a retry toast instead of opening the payment screen.
                        e.printStackTrace();
                        CustomToast.showToast(OrdersearchresultsActivity.this, "支付信息获取失败，请重试", 1000);
                    }
                } else {
                    // When the result is not "1", the server's own message is shown.
                    CustomToast.showToast(OrdersearchresultsActivity.this, res.getMsg(), 1500);
                }
                // The loading dialog is dismissed after either branch, so it never stays open
                // after a reply.
                dialog.dismiss();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The failure path also dismisses the loading dialog before showing the network
                // toast.
                dialog.dismiss();
                CustomToast.showToast(OrdersearchresultsActivity.this, "网络出现状况，请检查网络", 1000);
            }
        });
    }
    //去 待评价，已退款，交易完成，退款结束页面
    @Override
    public void doResultIntent(String clearJson, String status, String titleSy,
                               int position,String groupIp,String childIp,String list_djzt){
        // Opens a detail screen chosen by titleSy, and when titleSy is "0" also by status; every
        // screen is started with request code 200 and gets the order JSON and both image base
        // URLs.
        Log.i("zml", "dianjilemieyou"+list_djzt);
        // With titleSy "0", status "0" opens ObligDetaileActivity, and statuses "1" to "6" open
        // UserOrderDshxqActivity with type codes ygb, tk, ywc, dsh, dpj and dfh in that order; any
        // other status opens nothing.
        if(titleSy.equals("0")){
            if (status.equals("0")){//0
                //待付款
                Intent intent = new Intent(OrdersearchresultsActivity.this,
                        ObligDetaileActivity.class);
                // The pending-payment detail screen gets only the JSON and the two URLs, with no
                // type or status extra.
                Bundle bundle = new Bundle();
                bundle.putString("json",clearJson);
                bundle.putString("groupUrl",groupIp);
                bundle.putString("childUrl",childIp);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }else if (status.equals("1")){//1
                Intent intent = new Intent(OrdersearchresultsActivity.this,
                        UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json",clearJson);
                bundle.putString("groupUrl",groupIp);
                bundle.putString("childUrl",childIp);
                // Besides the type code, statuses "1" to "5" also pass the raw status string to
                // the detail screen.
                bundle.putString("type","ygb");
                bundle.putString("status",status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }else if (status.equals("2")){//2
                //已退款
                Intent intent = new Intent(OrdersearchresultsActivity.this,
                        UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json",clearJson);
                bundle.putString("groupUrl",groupIp);
                bundle.putString("childUrl",childIp);
                bundle.putString("type","tk");
                bundle.putString("status",status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }else if (status.equals("3")){//3
                //交易完成
                Intent intent = new Intent(OrdersearchresultsActivity.this,
                        UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json",clearJson);
                bundle.putString("groupUrl",groupIp);
                bundle.putString("childUrl",childIp);
                bundle.putString("type","ywc");
                bundle.putString("status",status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }else if (status.equals("4")){//4
                //待收货
                Intent intent = new Intent(OrdersearchresultsActivity.this,
                        UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json",clearJson);
                bundle.putString("groupUrl",groupIp);
                bundle.putString("childUrl",childIp);
                bundle.putString("type","dsh");
                bundle.putString("status",status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }else if (status.equals("5")){//5
                //待评价
                Intent intent = new Intent(OrdersearchresultsActivity.this,
                        UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json",clearJson);
                bundle.putString("groupUrl",groupIp);
                bundle.putString("childUrl",childIp);
                bundle.putString("type","dpj");
                bundle.putString("status",status);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }else if (status.equals("6")){//6
                // Status "6" passes the type code "dfh" but no status extra, unlike statuses "1"
                // to "5".
                Log.e("751==","751");
                //待发货
                Intent intent = new Intent(OrdersearchresultsActivity.this,
                        UserOrderDshxqActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("json",clearJson);
                bundle.putString("groupUrl",groupIp);
                bundle.putString("childUrl",childIp);
                bundle.putString("type","dfh");
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
            }
        }else if (titleSy.equals("1")){
            //待付款
            Intent intent = new Intent(OrdersearchresultsActivity.this,
                    ObligDetaileActivity.class);
            // titleSy "1" opens the same pending-payment screen as status "0", with the same three
            // extras.
            Bundle bundle = new Bundle();
            bundle.putString("json", clearJson);
            bundle.putString("groupUrl", groupIp);
            bundle.putString("childUrl", childIp);
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        }else if (titleSy.equals("2")){
            //待发货
            Intent intent = new Intent(OrdersearchresultsActivity.this,
                    UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json",clearJson);
            bundle.putString("groupUrl",groupIp);
            bundle.putString("childUrl",childIp);
            // titleSy "2", "3" and "4" reuse the dfh, dsh and dpj type codes and pass no status;
            // any other titleSy opens nothing.
            bundle.putString("type","dfh");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        }else if (titleSy.equals("3")){
            //待收货
            Intent intent = new Intent(OrdersearchresultsActivity.this,
                    UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json",clearJson);
            bundle.putString("groupUrl",groupIp);
            bundle.putString("childUrl",childIp);
            bundle.putString("type","dsh");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        }else if (titleSy.equals("4")){
            //待评价
            Intent intent = new Intent(OrdersearchresultsActivity.this,
                    UserOrderDshxqActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("json",clearJson);
            bundle.putString("groupUrl",groupIp);
            bundle.putString("childUrl",childIp);
            bundle.putString("type","dpj");
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * 延长收货后刷新
     * @param orderId
     * @param position
     */
    @Override
    public void updateYcsh(String orderId, int position) {
        Log.e("--延长刷新","延长刷新");
        // Marks the group's shop-level delayed-receipt flag as "1" in memory and redraws the list
        // without asking the server again.
        scData.get(position).dp.setList_isReciveDelayed("1");
        ddAdapter.notifyDataSetChanged();
    }

    private void Listen() {
        // The back area simply finishes the activity, with no result set for the caller.
        relLay_user_odl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
