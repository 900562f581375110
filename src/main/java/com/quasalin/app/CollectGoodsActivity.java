/*
 * Shows the user's saved goods and saved services in two switchable panes, loading each list by
 * POSTing the cached user id to a server and binding the parsed response to a freshly built
 * adapter. onCreate wires the views and reads the "type" extra; onResume then resets multi-select
 * state, shows the shared loading dialog and fetches whichever pane "type" selects, while the two
 * tab clicks overwrite "type" and refetch. Goods can be checked in a multi-select mode and removed
 * in one batch request; services are removed one row at a time through a swipe menu item. Server
 * callbacks and adapter callbacks both drop rows by position from goodsData or lists, the same
 * list objects the adapters hold, and then notify the matching adapter.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.SwipeMenuListView.SwipeMenu;
import com.quasalin.app.SwipeMenuListView.SwipeMenuCreator;
import com.quasalin.app.SwipeMenuListView.SwipeMenuItem;
import com.quasalin.app.SwipeMenuListView.SwipeMenuListView;
import com.quasalin.app.adapter.CollectGoodsAdapter;
import com.quasalin.app.bean.CollectGoodsBean;
import com.quasalin.app.czServer.Server_detail;
import com.quasalin.app.czServer.adapter.OsListAdapterCo;
import com.quasalin.app.czServer.bean.Server_listBean;
import com.quasalin.app.czServer.util.OsLatLng;
import com.quasalin.app.czServer.util.springview.utils.DensityUtil;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DanhangDialog;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.TongzhiDg;
import com.quasalin.app.utils.TongzhiDialog;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapter refresh interfaces so each adapter can ask the activity to remove a row
 * by position from the list the two share.
 */
public class CollectGoodsActivity extends BaseActivity implements CollectGoodsAdapter.RefreshAdapter, OsListAdapterCo.RefreshFwInterface {
    private Context context;
    private TextView tvBaby;
    private TextView tvStore;
    private LinearLayout lLayBaby;
    private LinearLayout lLayStroe;
    private LoadingDialog dialog;
    private MyListView mlvContent;
    private SwipeMenuListView mlvStore;
    private CollectGoodsAdapter goodsAdapter;
    /**
     * Selects the pane in onResume: "1" means goods, any other value means services; tab clicks
     * overwrite it, so returning from a detail screen reopens the last chosen tab.
     */
    private String type;
    private RelativeLayout relLayBack;
    /**
     * Replaced wholesale by the parsed list in getCollectBaby and handed to the adapter, so
     * removals here by position change the adapter's rows too.
     */
    private List<CollectGoodsBean.GetCollectGoods> goodsData;

    /**
     * Services list shared with olap in the same way; swipe deletes and refreshFwAdapter remove
     * from it by position.
     */
    private List<Server_listBean.DataBean> lists;
    private OsListAdapterCo olap;

    private TextView tv_bianji;
    private TextView tv_b_num;
    private TextView tv_del;
    private RelativeLayout Rel_Bian;
    /**
     * Number of checked goods, recounted by a full scan after each toggle; tv_del refuses to
     * delete while it is zero, and huifu resets it.
     */
    int count = 0;
    /**
     * p_id values of the checked goods, rebuilt before each batch delete and sent as a JSON array.
     */
    private List<String> selectedIds;
    TongzhiDg tzd;
    DanhangDialog fdg;
    private LinearLayout Lay_null;

    /**
     * First entry of the "imgprefix" array in the goods response, passed to the adapter with the
     * rows.
     */
    String ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects feature requests
        // once content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_collect_goods);
        context = this;
        viewInit();
        // type must be set here because onResume, which runs right after onCreate, calls
        // type.equals and needs it non-null.
        getParam();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void viewInit() {

        // Lists start empty so taps on tv_bianji before the first load see size 0 and show the
        // "nothing to edit" toast instead of touching a missing adapter.
        tzd = new TongzhiDg();
        lists = new ArrayList<>();
        selectedIds = new ArrayList<>();
        goodsData = new ArrayList<>();
        mlvContent = (MyListView) findViewById(R.id.mlv_collect_content);
        mlvStore = (SwipeMenuListView) findViewById(R.id.mlv_item_store_content);
        tvBaby = (TextView) findViewById(R.id.tv_page_select_baby);
        tvStore = (TextView) findViewById(R.id.tv_page_select_store);
        tv_bianji = (TextView) findViewById(R.id.tv_bianji);     //多选
        tv_b_num = (TextView) findViewById(R.id.tv_b_num);     //已选
        tv_del = (TextView) findViewById(R.id.tv_del);     //删除
        lLayBaby = (LinearLayout) findViewById(R.id.lLay_scsp_goods);
        lLayStroe = (LinearLayout) findViewById(R.id.lLay_scsp_store);
        Lay_null = (LinearLayout) findViewById(R.id.Lay_null);
        Rel_Bian = (RelativeLayout) findViewById(R.id.Rel_Bian);
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_collect_back);

        // Each services row gets exactly one red 60dp delete item, so the menu listener can ignore
        // the item index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF3, 0x3f,
                        0x3F)));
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
        mlvStore.setMenuCreator(creator);


        // All five views share the dispatch in onclick.onClick, which branches on the view id.
        relLayBack.setOnClickListener(new onclick());
        tvBaby.setOnClickListener(new onclick());
        tvStore.setOnClickListener(new onclick());
        tv_bianji.setOnClickListener(new onclick());
        tv_del.setOnClickListener(new onclick());
        mlvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tv_bianji label doubles as the mode flag: while it reads "多选" the list is in
                // browse mode and a tap opens the goods detail with the row's p_id; otherwise the
                // tap toggles the row's check.
                if (tv_bianji.getText().toString().equals("多选")) {
                    String goodsId = goodsData.get(position).p_id;
                    Intent intent = new Intent(context, GoodsDetaileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goodsId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // count is rebuilt from every row instead of adjusted; with rows 0 and 2
                    // checked, unchecking row 2 leaves one checked row and the label reads 1.
                    count = 0;
                    if (goodsData.get(position).is_check()) {
                        goodsData.get(position).setIs_check(false);
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        goodsData.get(position).setIs_check(true);
                        goodsAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < goodsData.size(); i++) {
                        if (goodsData.get(i).is_check()) {
                            Log.i("zml", "111111111");
                            count++;
                        }
                    }
                    tv_b_num.setText("已选中" + count + "个");

                }
            }
        });

        mlvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the service detail screen for the tapped row, keyed by its os_id.
                Intent intent = new Intent(context, Server_detail.class);
                intent.putExtra("osid", lists.get(i).getOs_id());
                startActivity(intent);
            }
        });
        mlvStore.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The loading dialog is shown here and dismissed by collectfuwu's success or
                // failure callback; position is passed so the same row is removed on success.
                if (dialog == null) {
                    dialog = new LoadingDialog(context);
                }
                dialog.show();

                String os_id = lists.get(position).getOs_id();
                collectfuwu(os_id, position);

            }
        });


    }

    /**
     * Returns the goods pane to browse mode: label back to "多选", action bar hidden, every check
     * cleared and count zeroed. It does not notify the adapter; delcon and onResume refetch the
     * list right after calling it.
     */
    private void huifu() {
        tv_bianji.setText("多选");
        Rel_Bian.setVisibility(View.GONE);
        for (int i = 0; i < goodsData.size(); i++) {
            goodsData.get(i).setIs_check(false);
        }
        count = 0;
    }

    public void collectfuwu(String os_id, final int position) {
        // Posts option "2" with the service os_id and user id; on result "1" the row at position
        // is removed from lists and olap refreshed, otherwise the server's msg is toasted. The
        // dialog is dismissed on both paths.
        AjaxParams params = new AjaxParams();
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        params.put("os_id", os_id);
        params.put("userid", CacheUtils.getString(context, "user_id", ""));
        params.put("option", "2");

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://api.example/index.php?m=CzserveMember&a=collectserve", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("取消收藏商品返回结果", (String) t);

                try {
                    // Parsed as raw JSON; a malformed body is caught below so the dialog still
                    // closes.
                    JSONObject obj = new JSONObject(t.toString());
                    String msg = obj.getString("msg");
                    if (obj.getString("result").equals("1")) {
                        lists.remove(position);
                        olap.notifyDataSetChanged();
                    } else {
                        CustomToast.showToast(context, msg, 500);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showti(String title) {

        // A new one-button dialog is built per call; both its yes button and its cancel callback
        // only dismiss it.
        fdg = new DanhangDialog(this);
        fdg.setYesOnclickListener(new DanhangDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                fdg.dismiss();
            }
        });

        fdg.setMessage(title);
        fdg.show();

        //        获取窗口管理器
        WindowManager windowManager = getWindowManager();
//        获取手机屏幕的宽和高
        Display display = windowManager.getDefaultDisplay();
//        获取dialog窗口
        WindowManager.LayoutParams layoutParams = fdg.getWindow().getAttributes();
        // Stretches the dialog window to the full display width and height after it is shown.
        layoutParams.height = display.getHeight();
        layoutParams.width = display.getWidth();
        fdg.getWindow().setAttributes(layoutParams);

        fdg.setOnCanceled(new DanhangDialog.onCance() {
            @Override
            public void onCanceled() {
                fdg.dismiss(); //取消
            }
        });


    }

    /**
     * 取消商品的收藏
     */
    public void cancleCollect(String spId, final int position) {
        // Posts the goods p_id with option "2"; on result "1" the row at position is removed from
        // goodsData and the adapter refreshed.
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(context, "user_id", ""));
        params.put("p_id", spId);
        params.put("option", "2");
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://api.example/index.php?m=Czmember&a=collectprod", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("取消收藏返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    // Gson parse and result check sit inside the catch, so a bad body skips the
                    // removal but still reaches the dismiss below.
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    if (res.getResult().equals("1")) {
                        goodsData.remove(position);
                        goodsAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e1) {

                    e1.printStackTrace();
                }

                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed request leaves the list unchanged and reports a network problem.
                dialog.dismiss();
                CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    public void getParam() {
        // Reads the "type" extra that chooses the starting pane; onResume depends on it.
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
    }

    /**
     * Called by OsListAdapterCo; removes from the list the adapter also holds, then redraws it.
     */
    @Override
    public void refreshFwAdapter(int position) {
        lists.remove(position);
        olap.notifyDataSetChanged();
    }

    /**
     * Shared click handler for back, both tabs, the multi-select toggle and the delete button.
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_collect_back:
                    finish();
                    break;
                case R.id.tv_page_select_baby:
                    // Goods tab: multi-select is offered only here. The dialog shown is dismissed
                    // by getCollectBaby's callbacks.
                    tv_bianji.setVisibility(View.VISIBLE);
                    type = "1";

                    if (dialog == null) {
                        dialog = new LoadingDialog(context);
                    }
                    dialog.show();

                    tvBaby.setTextColor(getResources().getColor(R.color.orange));
                    tvStore.setTextColor(getResources().getColor(R.color.tv_black));
                    lLayBaby.setVisibility(View.VISIBLE);
                    lLayStroe.setVisibility(View.GONE);
                    getCollectBaby();
                    break;
                case R.id.tv_page_select_store:
                    // Services tab hides multi-select and the empty-state layout, which only the
                    // goods fetch ever shows.
                    tv_bianji.setVisibility(View.GONE);
                    type = "2";
                    if (dialog == null) {
                        dialog = new LoadingDialog(context);
                    }
                    dialog.show();
                    tvBaby.setTextColor(getResources().getColor(R.color.tv_black));
                    tvStore.setTextColor(getResources().getColor(R.color.orange));
                    lLayBaby.setVisibility(View.GONE);
                    lLayStroe.setVisibility(View.VISIBLE);
                    getCollectStore();
                    Lay_null.setVisibility(View.GONE);


                    break;
                case R.id.tv_bianji:
                    // Entering multi-select requires at least one loaded goods row; otherwise a
                    // toast explains there is nothing to edit.
                    if (tv_bianji.getText().toString().equals("多选")) {
                        Log.i("zml", " size:" + goodsData.size());
                        if (goodsData.size() == 0) {
                            ToaUtis.show(CollectGoodsActivity.this, "无可编辑宝贝");
                        } else {
                            // goodsAdapter.xianyin() is called both on entering and on leaving
                            // multi-select, the latter only when rows exist.
                            goodsAdapter.xianyin();
                            tv_bianji.setText("取消");
                            Rel_Bian.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Leaving multi-select clears every check and redraws before restoring the
                        // label, so no row stays marked in browse mode.
                        for (int i = 0; i < goodsData.size(); i++) {
                            goodsData.get(i).setIs_check(false);
                        }
                        goodsAdapter.notifyDataSetChanged();
                        tv_bianji.setText("多选");
                        Rel_Bian.setVisibility(View.GONE);
                        if (goodsData.size() > 0) {
                            goodsAdapter.xianyin();
                        }
                    }

                    break;
                case R.id.tv_del:
                    // With nothing checked a notice dialog appears and no request is sent.
                    if (count == 0) {
                        showti("您未选择收藏信息");
                    } else {
                        // The first listener only hides the dialog; the second gathers the checked
                        // ids and starts the batch request.
                        tzd.showNormalDialog("您确定要删除吗？", "确定", "取消", ((CollectGoodsActivity) context), new TongzhiDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                tzd.hide();
                            }
                        }, new TongzhiDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                tzd.hide();
                                // 只提交本次选中的商品
                                selectedIds.clear();
                                // Checked rows with p_id "7" and "9" produce selectedIds
                                // ["7","9"], which Gson turns into the string ["7","9"] sent as
                                // p_id.
                                for (int i = 0; i < goodsData.size(); i++) {
                                    if (goodsData.get(i).is_check()) {
                                        Log.i("zml", "1111");
                                        selectedIds.add(goodsData.get(i).p_id);
                                    }
                                }
                                Log.i("zml", "size:" + selectedIds.size());
                                Gson g = new Gson();
                                delcon(g.toJson(selectedIds));
                            }
                        });
                    }
                    break;

            }
        }
    }

    /**
     * Sends the JSON array of ids as p_id. Once the response parses, browse mode is restored,
     * goodsData is emptied and the list refetched from the server, whatever the result; only
     * result "1" adds a success toast. A parse error skips the reset and refetch.
     */
    private void delcon(String json) {
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(context, "user_id", ""));
        params.put("p_id", json);
        Log.i("zml", "json:" + json);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        FinalHttp finalHttp = new FinalHttp();

        finalHttp.post("http://api.example/index.php?m=Czmember&a=cancelcollect", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("zml", "批量删除返回：" + o.toString());
                try {
                    if (new JSONObject(o.toString()).getString("result").equals("1")) {
                        ToaUtis.show(CollectGoodsActivity.this, "删除成功");
                    }
                    // huifu runs before the clear so the old rows lose their checks;
                    // getCollectBaby then replaces goodsData with a new list.
                    huifu();
                    goodsData.clear();
                    getCollectBaby();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure nothing is reset; the checks and multi-select mode stay as the user
                // left them.
                CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
            }
        });


    }

    /**
     * 获取收藏的宝贝
     */
    public void getCollectBaby() {
        // The goods response is read three ways: Gson into HttpResult for result and data, Gson
        // into CollectGoodsBean for the rows, and a JSONObject for imgprefix. Each success builds
        // a new adapter and registers this activity as its refresh callback again.
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(context, "user_id", ""));
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://api.example/index.php?m=Czmember&a=colprolist", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("收藏商品服务端返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    String result = res.getResult();
                    Object data = res.getData();
                    // A null data field shows the empty-state layout and hides the goods pane,
                    // whatever result says.
                    if (data == null) {
                        Lay_null.setVisibility(View.VISIBLE);
                        lLayBaby.setVisibility(View.GONE);
                    } else {
                        if (result.equals("1")) {
                            CollectGoodsBean bean = gson.fromJson((String) t, CollectGoodsBean.class);
                            JSONObject jsonObject = new JSONObject((String) t);
                            // A missing "imgprefix" array throws here and is caught below, leaving
                            // the previous list on screen.
                            JSONArray imgArray = jsonObject.getJSONArray("imgprefix");
                            ip = imgArray.getString(0);
                            if (bean.data != null) {
                                // From here the activity and the new adapter hold the same list,
                                // which updateAdapter and cancleCollect edit by position.
                                goodsData = bean.data;
                                Lay_null.setVisibility(View.GONE);
                                lLayBaby.setVisibility(View.VISIBLE);
                                goodsAdapter = new CollectGoodsAdapter(context, goodsData, ip);
                                goodsAdapter.setRefreshAdapter(CollectGoodsActivity.this);
                                mlvContent.setAdapter(goodsAdapter);
                            }
                        }
                    }
                } catch (Exception e1) {

                    e1.printStackTrace();
                }
                // The dialog closes after parsing whether or not rows were bound.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dialog != null) {
                    dialog.dismiss();
                }
                CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    /**
     * 获取收藏的服务
     */
    public void getCollectStore() {
        // Sends the current OsLatLng coordinates as strings with the user id; the response is read
        // with Gson alone into Server_listBean.
        AjaxParams params = new AjaxParams();
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        params.put("lat", OsLatLng.lat + "");
        params.put("lng", OsLatLng.lng + "");
        params.put("userid", CacheUtils.getString(context, "user_id", ""));

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://api.example/index.php?m=CzserveMember&a=colservelist", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("收藏服务返回结果", (String) t);
                Gson gson = new Gson();
                Server_listBean res = gson.fromJson((String) t, Server_listBean.class);
                if (res.getResult().equals("1")) {
                    // An empty list only toasts; lists and olap keep whatever the previous load
                    // left.
                    if (res.getData().size() == 0) {
                        CustomToast.showToast(context, "暂无收藏商品", 1500);
                    } else {
                        lists = res.getData();
                        // The first image prefix is passed to the new adapter along with the rows.
                        String tout = res.getImgprefix().get(0);
                        olap = new OsListAdapterCo(CollectGoodsActivity.this, lists, tout);
                        olap.setRefreshDpInterface(CollectGoodsActivity.this);
                        mlvStore.setAdapter(olap);
                    }
                } else {
                    // A non-"1" result shows the server's msg.
                    CustomToast.showToast(CollectGoodsActivity.this, res.getMsg(), 1000);
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dialog != null) {
                    dialog.dismiss();
                }
                CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    @Override
    public void onResume() {
        //友盟统计
        super.onResume();
        // Starts the analytics session timer; onPause closes it.
        MobclickAgent.onResume(this);       //统计时长
        // Every return to the screen drops multi-select state before the list is refetched.
        huifu();
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        dialog.show();

        // "1" shows and loads goods; any other value, including "2", shows and loads services.
        if (type.equals("1")) {
            lLayStroe.setVisibility(View.GONE);
            lLayBaby.setVisibility(View.VISIBLE);
            tvBaby.setTextColor(getResources().getColor(R.color.orange));
            tvStore.setTextColor(getResources().getColor(R.color.tv_black));
            getCollectBaby();
        } else {
            lLayStroe.setVisibility(View.VISIBLE);
            lLayBaby.setVisibility(View.GONE);
            tvBaby.setTextColor(getResources().getColor(R.color.tv_black));
            tvStore.setTextColor(getResources().getColor(R.color.orange));
            getCollectStore();
        }
    }

    @Override
    public void onPause() {
        //友盟统计
        super.onPause();
        // Pairs with the analytics call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void updateAdapter(int position) {
        goodsData.remove(position);
        goodsAdapter.notifyDataSetChanged();
    }
}
