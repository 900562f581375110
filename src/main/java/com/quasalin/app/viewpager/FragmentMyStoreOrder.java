/*
 * Lazily builds one tab of a store's order list. The tab index from the arguments chooses filter
 * values for refund, payment, order and comment status (tkzt, zfzt, ddzt, plzt). These are posted
 * with the cached user id to the order-list endpoint, and the parsed orders are bound to a
 * MyStoreOdltGroupAdapter. The adapter reports row actions through the UpdateStatusInterface
 * methods, which change orderData in place and redraw. The host must set UpdateCountInterface
 * before a refresh on tab 2 or updateFhStatus runs, since both call notifyCount on it.
 */
package com.quasalin.app.viewpager;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quasalin.app.R;
import com.quasalin.app.adapter.MyStoreOdltGroupAdapter;
import com.quasalin.app.bean.MyStoreOrderBean;
import com.quasalin.app.bean.MyStoreOrderChild;
import com.quasalin.app.bean.MyStoreOrderGroup;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyStoreOrder extends LazyFragment implements MyStoreOdltGroupAdapter.UpdateStatusInterface {
    public static final String INTENT_INT_INDEX = "intent_int_index";

    /**
     * 通知数量更新的回调接口
     */
    public UpdateCountInterface updateCountInterface;

    private Map<String, List<MyStoreOrderChild>> childers;
    private List<MyStoreOrderGroup> groups;
    private MyListView lvOrder;
    private MyStoreOdltGroupAdapter groupAdapter;
    private int tabIndex;
    private SwipyRefreshLayout swip_honepage;
    private Handler handler_page;

    private LinearLayout Lay_null;                //空页面交互

    /**
     * One entry per order from the last successful load, rebuilt on each load. The callbacks below
     * index it by the adapter's row position, so positions only line up while the adapter is still
     * built on this same list.
     */
    private List<MyStoreOrderBean.GetMyStoreOrder> orderData;
    /**
     * Filter values filled by getParam for the current tab. A field the tab does not set stays
     * null, and getOrderList sends only the fields of its own tab.
     */
    private String tkzt;
    private String zfzt;
    private String ddzt;
    private String plzt;
    private String p_userid;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_tabmain_item);
        getParam();
        lvOrder = (MyListView) findViewById(R.id.lv_mystore_order_content);

        Lay_null =(LinearLayout)findViewById(R.id.Lay_null);

        handler_page = new Handler();
        swip_honepage = (SwipyRefreshLayout) findViewById(R.id.swip_odl_honepage);
        // The spinner shows from the start; onSuccess and onFailure of getOrderList clear it.
        swip_honepage.setRefreshing(true);
        swip_honepage.setRefreshEntry();
        // 刷新事件
        swip_honepage.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            public void onRefresh(int direction) {
                // A pull-down refresh runs after a 2000 ms delay. Tab 2 only asks the host to
                // update counts through notifyCount; every other tab reloads its list here.
                handler_page.postDelayed(new Runnable() {
                    public void run() {

                        System.out.println("刷新" );

                        if (tabIndex == 2){
                            Log.e("22","22");
                            updateCountInterface.notifyCount(tabIndex);
                        }else {
                            getOrderList(""+tabIndex);
                        }
                    }
                }, 2000);

            }

            @Override
            public void onLoad(int direction) {
                // A pull-up does not page in more orders; it only stops the spinner after 100 ms.
                handler_page.postDelayed(new Runnable() {
                    public void run() {
                        swip_honepage.setRefreshing(false);
                    }
                }, 100);
            }
        });
        // Initial load. getParam above has already filled tabIndex and the filter fields that this
        // request reads.
        getOrderList(""+tabIndex);
    }

    /**
     * 设置回调
     * @param updateCountInterface
     */
    public void setUpdateCountInterface(UpdateCountInterface updateCountInterface) {
        this.updateCountInterface = updateCountInterface;
    }

    /**
     * Maps the tab to filter values. For example, tab 2 gives tkzt "0", zfzt "1" and ddzt "0", and
     * tab 3 gives zfzt "1" and tkzt "9". An index outside 0 to 7 leaves every filter null. The
     * user id falls back to "" when none is cached.
     */
    public void getParam() {
        tabIndex = getArguments().getInt(INTENT_INT_INDEX);
        System.out.println("接收tabIndex="+tabIndex);
        p_userid = CacheUtils.getString(getActivity(), "user_id", "");

        if (tabIndex == 0){
            tkzt = "0";
            System.out.println("获取全部订单");
        }else if (tabIndex == 1){
            zfzt = "0";
            ddzt = "0";
            System.out.println("获取待付款订单");

        }else if (tabIndex == 2){
            tkzt = "0";
            zfzt = "1";
            ddzt = "0";
            System.out.println("获取未发货订单");

        }else if (tabIndex == 3){
            zfzt = "1";
            tkzt = "9";
            System.out.println("获取退款订单");

        }else if (tabIndex == 4){
            tkzt = "0";
            zfzt = "1";
            ddzt = "3";
            plzt = "0";

        }else if (tabIndex == 5){
            tkzt = "0";
            zfzt = "1";
            ddzt = "2";
        }else if (tabIndex == 6){
            tkzt = "0";
            zfzt = "1";
            ddzt = "3";
            plzt = "1";
        }else if (tabIndex == 7){
            zfzt = "0";
            ddzt = "1";
        }
    }

    /**
     * The type argument is not read: the posted fields come from tabIndex and the filter fields.
     * For tab 4 the body is appid, appselect and p_userid, plus zfzt "1", ddzt "3", plzt "0" and
     * tkzt "0".
     */
    public void getOrderList(String type) {
        AjaxParams params = new AjaxParams();
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        params.put("p_userid", p_userid);
        System.out.println("传入参数用户id"+p_userid);
        if (tabIndex == 0){
            params.put("tkzt", tkzt);

        }else if (tabIndex == 1){
            params.put("zfzt", zfzt);
            params.put("ddzt", ddzt);
            System.out.println("待付款入参zfzt="+zfzt);

        }else if (tabIndex == 2){
            params.put("zfzt", zfzt);
            params.put("ddzt", ddzt);
            params.put("tkzt", tkzt);
            System.out.println("未发货入参zfzt="+zfzt+"订单状态"+ddzt);

        }else if (tabIndex == 3){
            params.put("zfzt", zfzt);
            params.put("tkzt", tkzt);
            System.out.println("退款中入参zfzt="+zfzt+"退款状态"+tkzt);
        }else if (tabIndex == 4){
            params.put("zfzt", zfzt);
            params.put("ddzt", ddzt);
            params.put("plzt", plzt);
            params.put("tkzt", tkzt);
            System.out.println("待评价入参zfzt="+zfzt+"订单状态"+ddzt+"评论状态"+plzt);
        }else if (tabIndex == 5){
            params.put("zfzt", zfzt);
            params.put("ddzt", ddzt);
            // Tabs 5 and 6 send a literal "0" for tkzt, which is the same value getParam stored
            // for them.
            params.put("tkzt","0");
            System.out.println("已发货入参zfzt="+zfzt+"订单状态"+ddzt);
        }else if (tabIndex == 6){
            params.put("zfzt", zfzt);
            params.put("ddzt", ddzt);
            params.put("tkzt","0");
            params.put("plzt", plzt);
            System.out.println("已完成入参zfzt="+zfzt+"订单状态"+ddzt);
        }else if (tabIndex == 7){
            params.put("zfzt", zfzt);
            params.put("ddzt", ddzt);
            System.out.println("已关闭入参zfzt="+zfzt+"订单状态"+ddzt);
        }

        FinalHttp http = new FinalHttp();
        http.post("http://shop.example/index.php?m=Czdpfb&a=ddlist", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // These are separate ifs rather than else-ifs, but only one can match because
                // tabIndex holds a single value. Each log casts the response to String.
                if (tabIndex == 0){
                    Log.e("全部订单", (String) t);
                }if (tabIndex == 1){
                    Log.e("未付款订单", (String) t);
                }if (tabIndex == 2){
                    Log.e("未发货订单", (String) t);
                }if (tabIndex == 3){
                    Log.e("退款中订单", (String) t);
                }if (tabIndex == 4){
                    Log.e("待评价订单", (String) t);
                }if (tabIndex == 5){
                    Log.e("已发货订单", (String) t);
                }if (tabIndex == 6){
                    Log.e("已完成订单", (String) t);
                }if (tabIndex == 7){
                    Log.e("已关闭订单", (String) t);
                }

                Gson gson = new Gson();
                // The first parse through HttpResult only checks that result is "1" and data is
                // non-null. The same body is parsed again below with JSONObject to read the data
                // array and imgprefix.
                HttpResult res = gson.fromJson((String) t, HttpResult.class);

                String result = res.getResult();
                Object data = res.getData();
                if (data != null && result.equals("1")) {

                    try {
                        groups = new ArrayList<>();
                        childers = new HashMap<>();

                        JSONObject job = new JSONObject((String) t);
                        JSONArray array = job.getJSONArray("data");
                        // imgprefix needs at least two entries. The first and second go to the
                        // adapter as dpIp and spIp.
                        JSONArray arr = job.getJSONArray("imgprefix");
                        String dpIp = arr.getString(0);
                        String spIp = arr.getString(1);
                        // An empty data array shows the Lay_null page and hides the list's refresh
                        // layout. A non-empty one swaps them back.
                        if (array.length() == 0){
                            Lay_null.setVisibility(View.VISIBLE);
                            swip_honepage.setVisibility(View.GONE);
                        }else{
                            Lay_null.setVisibility(View.GONE);
                            swip_honepage.setVisibility(View.VISIBLE);
                            orderData = new ArrayList<MyStoreOrderBean.GetMyStoreOrder>();
                            //处理数据
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jo = (JSONObject) array.get(i);
                                // Each element is turned back into a string and deserialized on
                                // its own into a GetMyStoreOrder.
                                MyStoreOrderBean.GetMyStoreOrder tempBean = gson.fromJson(jo.toString(), MyStoreOrderBean.GetMyStoreOrder.class);
                                orderData.add(tempBean);
                            }
                            groupAdapter = new MyStoreOdltGroupAdapter(getActivity(), orderData, dpIp, spIp,tabIndex);
                            groupAdapter.setUpdateStatusInterface(FragmentMyStoreOrder.this);
                            lvOrder.setAdapter(groupAdapter);
                        }

                    } catch (Exception e) {
                        // A JSON error here, such as a missing imgprefix, leaves the previous
                        // adapter in place. The spinner is still cleared below.
                        e.printStackTrace();
                    }
                }

                // Runs whether or not result was "1", so the spinner always stops after a
                // response.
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

    @Override
    public void updateFhStatus(int position,int index) {
        updateCountInterface.notifyCount(tabIndex);
        System.out.println("回调接口刷新");
        if (index==0){
            orderData.get(position).dp.setList_ddzt("2");
        }else {
            orderData.remove(position);
        }

        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCloseDD(int position,int tabIndex) {
        // This parameter shadows the field of the same name. 0 keeps the row and sets its order
        // status to "1"; any other value removes the row.
        if (tabIndex==0){
            orderData.get(position).dp.setList_ddzt("1");
        }else {
            orderData.remove(position);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateShtk(int position, int tabIndex,String tkzt,String ddzt) {
        // When ddzt is "0", every row that shares the tapped row's list_dplistnumber gets the new
        // refund status on both dp and its first product. Otherwise only the tapped row's dp
        // changes. In both cases the tapped row's first product is set at the end.
        if (ddzt.equals("0")){
            String list_dplistnumber = orderData.get(position).dp.list_dplistnumber;
            for (int i = 0; i < orderData.size() ; i++) {
                if (list_dplistnumber.equals(orderData.get(i).dp.list_dplistnumber)){
                    orderData.get(i).dp.setList_tkzt(tkzt);
                    orderData.get(i).allsp.get(0).setList_tkzt(tkzt);
                }
            }
        }else {
            orderData.get(position).dp.setList_tkzt(tkzt);
        }
        orderData.get(position).allsp.get(0).setList_tkzt(tkzt);

        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateYhjg(int position, int tabIndex, String xgjg) {
        // Rather than patching the row, this reloads the whole list for the given tab index.
        CustomToast.showToast(getActivity(),"修改成功",1500);
        getOrderList("" + tabIndex);
    }

    @Override
    public void updateYcfh(int position) {
        // Sets the delayed-shipping flag of that row's order to "1".
        orderData.get(position).dp.setList_isSentDelayed("1");

        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateQrsh(int position, String ddId) {
        // Only the first product of the row gets refund status "7"; the order-level status is left
        // as it was.
        orderData.get(position).allsp.get(0). setList_tkzt("7");
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host, which receives the current tab index whenever counts may have
     * changed.
     */
    public interface UpdateCountInterface {
        void notifyCount(int tabIndex);
    }
}
