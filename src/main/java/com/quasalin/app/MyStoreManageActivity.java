/*
 * Shows a store owner's products in two lists, shelved and unshelved, and lets the owner shelve,
 * unshelve, edit or delete them one at a time or in batches. Both lists come from the same
 * product-list endpoint, with p_issj "1" for shelved and "0" for unshelved. Tab clicks go through
 * the inner click listener, which sets flag and reloads the visible list. Batch buttons collect
 * the p_id of each checked bean into a JSON array, ask for confirmation in a dialog and post it to
 * batchprod. Row actions reach this class from the two adapters through the callback interfaces it
 * implements, and post to xjprod or delprod. A successful change, or a return from the edit screen
 * with result code 200, reloads both lists, which replaces dpglData and wsjData with fresh,
 * unchecked beans.
 */
package com.quasalin.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.MyStoreBbglAdapter;
import com.quasalin.app.adapter.MyStoreBbglWsjAdapter;
import com.quasalin.app.bean.MyStoreDpglBean;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback target for both list adapters, so row-level shelve, delete, edit and
 * checkbox events from either list end up in the methods below.
 */
public class MyStoreManageActivity extends BaseActivity implements MyStoreBbglAdapter.UnShelveInterface, MyStoreBbglWsjAdapter.WSJShelveInterface {

    private RelativeLayout relLayBack;
    private ProgressBar barWait;
    private TextView tvYSJ, tvWSJ, tvFbbb, tvScsx, tvSjsx, tvXjsx;
    private ListView lvYSJ, lvWSJ;
    private ImageView ivYSJ, ivWSJ;
    private LinearLayout llayBjqbRoot;
    /**
     * Beans of the shelved list, rebuilt on every getProductYSJ reply; the shelved adapter is
     * built over this list, and the batch unshelve and delete actions scan its checked flags.
     */
    private List<MyStoreDpglBean.GetMyStoreDpgl> dpglData;
    /**
     * Beans of the unshelved list, rebuilt on every getProductWSJ reply and scanned by the batch
     * shelve action and by delete when the unshelved tab is active.
     */
    private List<MyStoreDpglBean.GetMyStoreDpgl> wsjData;
    private MyStoreBbglAdapter bbglAdapter;
    private MyStoreBbglWsjAdapter wsjAdapter;
    /**
     * Full-screen loading indicator shown only for the first load and for the refresh after
     * editing; both list callbacks dismiss it, so it closes when the first of the two requests
     * returns.
     */
    private LoadingDialog dialog;
    private String pidJson;
    /**
     * Active tab: "1" for shelved, "2" for unshelved. deleteMethod reads it to pick its list, and
     * it starts as "1" to match the shelved list shown first.
     */
    private String flag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_store_manage);

        // Views are bound before the requests start, because the request callbacks write to the
        // labels and lists.
        viewInit();
        if (dialog == null) {
            dialog = new LoadingDialog(this);

        }
        dialog.show();
        // Both requests run at the same time, and their order of completion isn't fixed.
        getProductYSJ("1");
        getProductWSJ("0");
    }

    /**
     * 初始化View
     */
    public void viewInit() {
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_bbgl_back);
        barWait = (ProgressBar) findViewById(R.id.pbar_bbgl_wait);
        tvYSJ = (TextView) findViewById(R.id.tv_bbgl_ysj);
        tvWSJ = (TextView) findViewById(R.id.tv_bbgl_wsj);
        tvFbbb = (TextView) findViewById(R.id.tv_bbgl_fbbb);
        lvYSJ = (ListView) findViewById(R.id.lv_bbgl_ysj);
        lvWSJ = (ListView) findViewById(R.id.lv_bbgl_wsj);
        ivYSJ = (ImageView) findViewById(R.id.iv_bbgl_anima_ysj);
        ivWSJ = (ImageView) findViewById(R.id.iv_bbgl_anima_wsj);
        llayBjqbRoot = (LinearLayout) findViewById(R.id.llay_bbgl_qbgl);
        tvScsx = (TextView) findViewById(R.id.tv_bbgl_scsx);
        tvSjsx = (TextView) findViewById(R.id.tv_bbgl_sjsx);
        tvXjsx = (TextView) findViewById(R.id.tv_bbgl_xjsx);

        // Each view gets its own listener instance; the listener holds no state and dispatches on
        // the view id.
        relLayBack.setOnClickListener(new onclick());
        tvYSJ.setOnClickListener(new onclick());
        tvWSJ.setOnClickListener(new onclick());
        tvFbbb.setOnClickListener(new onclick());
        tvScsx.setOnClickListener(new onclick());
        tvSjsx.setOnClickListener(new onclick());
        tvXjsx.setOnClickListener(new onclick());

    }

    /**
     * 上架、下架、删除popwindow
     *
     * @param pids
     * @param type
     */
    public void showPopwindow(final String pids, final String type) {
        View view = View.inflate(MyStoreManageActivity.this, R.layout.dialog_mystore_bbgl, null);
        TextView tvYes = (TextView) view.findViewById(R.id.tv_dgms_bbgl_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_dgms_bbgl_no);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dgms_bbgl_title);
        final Dialog builder = new BaseDialog(this);
        builder.setContentView(view);
        builder.show();

        // Only the title changes with type. The same type string goes unchanged to batchProd as
        // the action code: "1" shelve, "2" unshelve, and any other value, which callers pass as
        // "3", delete.
        if (type.equals("1")) {
            tvTitle.setText("确认上架所选商品？");
        } else if (type.equals("2")) {
            tvTitle.setText("确认下架所选商品？");
        } else {
            tvTitle.setText("确认删除所选商品？");
        }
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes shows the inline progress bar and sends the batch request, then closes the
                // dialog at once without waiting for the reply.
                barWait.setVisibility(View.VISIBLE);
                batchProd(pids, type);
                builder.dismiss();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * 下架商品
     */
    public void xjsxMethod() {
        // Collects the p_id of every checked shelved bean. For example, with checked ids 12 and
        // 15, Gson yields ["12","15"], and the confirm dialog opens with type "2".
        List<String> tempList = new ArrayList<String>();
        Gson gson = new Gson();
        // When the shelved list is null or empty, the method returns without any prompt.
        if (dpglData != null && dpglData.size() > 0) {
            for (int i = 0; i < dpglData.size(); i++) {
                if (dpglData.get(i).checked) {
                    String p_id = dpglData.get(i).p_id;
                    tempList.add(p_id);
                }
            }
            if (tempList.size() > 0) {
                String xjPid = gson.toJson(tempList);
                Log.e("xjPidJson", xjPid);
                showPopwindow(xjPid, "2");
            } else {
                // Nothing is checked, so a short prompt appears instead of the dialog.
                CustomToast.showToast(this, "请选择下架商品 ", 1500);
            }

        }
    }

    /**
     * 上架商品
     */
    public void sjsxMethod() {
        // Mirrors xjsxMethod over the unshelved list and sends type "1" for shelving.
        List<String> tempListSj = new ArrayList<String>();
        Gson gsonSj = new Gson();
        if (wsjData != null && wsjData.size() > 0) {
            for (int i = 0; i < wsjData.size(); i++) {
                if (wsjData.get(i).checked) {
                    String p_id = wsjData.get(i).p_id;
                    tempListSj.add(p_id);
                }
            }
            if (tempListSj.size() > 0) {
                String sjPid = gsonSj.toJson(tempListSj);
                Log.e("sjsxJson", sjPid);
                showPopwindow(sjPid, "1");
            } else {
                CustomToast.showToast(this, "请选择上架商品 ", 1500);
            }

        }
    }

    /**
     * 删除商品
     */
    public void deleteMethod() {
        List<String> deleteList = new ArrayList<String>();
        Gson gsonDelete = new Gson();

        // flag decides which list's checked items are deleted, so checked items on the other tab
        // are left out.
        if (flag.equals("1")) {
            if (dpglData != null && dpglData.size() > 0) {
                for (int i = 0; i < dpglData.size(); i++) {
                    if (dpglData.get(i).checked) {
                        String p_id = dpglData.get(i).p_id;
                        deleteList.add(p_id);
                    }
                }
                if (deleteList.size() > 0) {
                    String deletePid = gsonDelete.toJson(deleteList);
                    showPopwindow(deletePid, "3");
                } else {
                    CustomToast.showToast(this, "请选择商品 ", 1500);
                }

            } else {
                // Unlike the shelve methods, a missing or empty list here shows a prompt.
                CustomToast.showToast(this, "暂无商品 ", 1500);
            }
        } else {
            if (wsjData != null && wsjData.size() > 0) {
                for (int i = 0; i < wsjData.size(); i++) {
                    if (wsjData.get(i).checked) {
                        String p_id = wsjData.get(i).p_id;
                        deleteList.add(p_id);
                    }
                }
                if (deleteList.size() > 0) {
                    String deletePid = gsonDelete.toJson(deleteList);
                    showPopwindow(deletePid, "3");
                } else {
                    CustomToast.showToast(this, "请选择商品 ", 1500);
                }

            } else {
                CustomToast.showToast(this, "暂无商品 ", 1500);
            }
        }

    }

    /**
     * 已上架商品
     */
    private void getProductYSJ(final String issj) {
        AjaxParams params = new AjaxParams();
        params.put("p_userid", CacheUtils.getString(MyStoreManageActivity.this, "user_id", ""));
        params.put("p_issj", issj);
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        // Same endpoint as getProductWSJ; only p_issj differs between the two lists.
        new FinalHttp().post("https://shop.example/index.php?m=Czdpfb&a=prodlist", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The callback's Object is cast to String, then parsed twice: once by Gson for the
                // result and data envelope, and once by org.json for the arrays.
                Log.e("获取商品列表返回结果", (String) t);
                // Replacing the list before parsing drops any earlier check state; if the reply
                // can't be used, the list stays empty.
                dpglData = new ArrayList<>();
                Gson gson = new Gson();
                HttpResult res = gson.fromJson((String) t, HttpResult.class);
                String result = res.getResult();
                Object data = res.getData();
                if (data != null) {
                    // Only a result of "1" fills the list. If data is present but the result is
                    // something else, the list view and its label keep what they showed before.
                    if (result.equals("1")) {
                        try {
                            JSONObject job = new JSONObject((String) t);
                            // The first element of the imgprefix array goes to the adapter
                            // together with the beans.
                            JSONArray array = job.getJSONArray("imgprefix");
                            JSONArray dataArray = job.getJSONArray("data");
                            String ip = array.getString(0);
                            Log.e("ip-", ip);
                            // Each element is turned back into a string so that Gson can build a
                            // bean from it, and every bean starts with checked set to false.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject ject = dataArray.getJSONObject(i);
                                MyStoreDpglBean.GetMyStoreDpgl bean = gson.fromJson(ject.toString(), MyStoreDpglBean.GetMyStoreDpgl.class);
                                bean.setChecked(false);
                                dpglData.add(bean);
                            }
                            if (dpglData != null) {
                                // The label shows the bean count; for example, four beans give
                                // "已上架(4)".
                                tvYSJ.setText("已上架" + "(" + dpglData.size() + ")");
                            }

                            bbglAdapter = new MyStoreBbglAdapter(MyStoreManageActivity.this, dpglData, ip);
                            bbglAdapter.setUnShelveInterface(MyStoreManageActivity.this);
                            lvYSJ.setAdapter(bbglAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dpglData = new ArrayList<>();
                            bbglAdapter = new MyStoreBbglAdapter(MyStoreManageActivity.this, dpglData, "");
                            bbglAdapter.setUnShelveInterface(MyStoreManageActivity.this);
                            lvYSJ.setAdapter(bbglAdapter);
                            tvYSJ.setText("已上架" + "(" + 0 + ")");
                            CustomToast.showToast(MyStoreManageActivity.this, "数据解析失败", 1500);
                        }

                    }
                } else {
                    // The reply has no data field, so an empty list is shown; dpglData was just
                    // replaced with a new empty list.
                    bbglAdapter = new MyStoreBbglAdapter(MyStoreManageActivity.this, dpglData,"");
                    bbglAdapter.setUnShelveInterface(MyStoreManageActivity.this);
                    lvYSJ.setAdapter(bbglAdapter);
                    if (dpglData != null) {
                        tvYSJ.setText("已上架" + "(" + 0 + ")");
                    }
                }
                // Runs on every success path, including an unmatched result, so neither indicator
                // stays up after a reply.
                barWait.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                barWait.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.dismiss();
                }

                CustomToast.showToast(MyStoreManageActivity.this, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    /**
     * 未上架商品
     */
    private void getProductWSJ(String issj) {
        // Mirrors getProductYSJ with p_issj "0". It fills wsjData, the unshelved adapter and the
        // unshelved tab label, and never touches dpglData or the shelved list.
        AjaxParams params = new AjaxParams();
        params.put("p_userid", CacheUtils.getString(MyStoreManageActivity.this, "user_id", ""));
        params.put("p_issj", issj);
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        Log.e("--获取列表","--1");
        new FinalHttp().post("https://shop.example/index.php?m=Czdpfb&a=prodlist", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("未上架商品列表返回结果", (String) t);
                Gson gson = new Gson();
                // As with the shelved list, replacing wsjData drops all earlier selections before
                // the reply is parsed.
                wsjData = new ArrayList<>();
                HttpResult res = gson.fromJson((String) t, HttpResult.class);
                String result = res.getResult();
                Object data = res.getData();
                if (data != null) {
                    // A result other than "1" with data present leaves the unshelved list and
                    // label as they were.
                    if (result.equals("1")) {
                        try {
                            JSONObject job = new JSONObject((String) t);
                            JSONArray array = job.getJSONArray("imgprefix");
                            JSONArray dataArray = job.getJSONArray("data");
                            String ip = array.getString(0);
                            Log.e("ip-", ip);
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject ject = dataArray.getJSONObject(i);
                                MyStoreDpglBean.GetMyStoreDpgl bean = gson.fromJson(ject.toString(), MyStoreDpglBean.GetMyStoreDpgl.class);
                                bean.setChecked(false);
                                wsjData.add(bean);
                            }
                            if (wsjData != null) {
                                tvWSJ.setText("未上架" + "(" + wsjData.size() + ")");
                            }

                            wsjAdapter = new MyStoreBbglWsjAdapter(MyStoreManageActivity.this, wsjData, ip);
                            Log.e("--更新适配器","--2");
                            wsjAdapter.setWSJShelveInterface(MyStoreManageActivity.this);

                            lvWSJ.setAdapter(wsjAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            wsjData = new ArrayList<>();
                            wsjAdapter = new MyStoreBbglWsjAdapter(MyStoreManageActivity.this, wsjData, "");
                            wsjAdapter.setWSJShelveInterface(MyStoreManageActivity.this);
                            lvWSJ.setAdapter(wsjAdapter);
                            tvWSJ.setText("未上架" + "(" + 0 + ")");
                            CustomToast.showToast(MyStoreManageActivity.this, "数据解析失败", 1500);
                        }

                    }
                } else {
                    // No data: the adapter is rebuilt over the empty list created at the top of
                    // this callback.
                    wsjAdapter = new MyStoreBbglWsjAdapter(MyStoreManageActivity.this, wsjData,"");
                    wsjAdapter.setWSJShelveInterface(MyStoreManageActivity.this);

                    lvWSJ.setAdapter(wsjAdapter);
                    if (wsjData != null) {
                        tvWSJ.setText("未上架" + "(" + 0 + ")");
                    }

                }


                // Both indicators are cleared after any reply, so the dialog closes whichever list
                // request returns first.
                barWait.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                barWait.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.dismiss();
                }

                CustomToast.showToast(MyStoreManageActivity.this, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    /**
     * 下架定制商品点击事件及上架商品点击事件
     *
     * @param p_id
     * @param temp
     */
    @Override
    public void upShelve(String p_id, String temp) {
        // Called by the shelved adapter for a single row; temp passes through as p_issj, the shelf
        // state to set.
        barWait.setVisibility(View.VISIBLE);
        shelveYSJ(p_id, temp);
    }

    /**
     * 删除商品
     *
     * @param p_id
     */
    @Override
    public void deleteProcuct(String p_id) {
        // Shared by the delete actions of both lists, including WSJUpdate from the unshelved
        // adapter.
        barWait.setVisibility(View.VISIBLE);
        deleteYSJ(p_id);
    }

    /**
     * 批量上架、下架、删除
     *
     * @param p_id
     * @param type
     */
    public void batchProd(String p_id, String type) {
        AjaxParams params = new AjaxParams();
        // type is the action code chosen in showPopwindow, and prodid is the JSON array of ids, so
        // one request covers every selected product.
        params.put("type", type);
        params.put("prodid", p_id);
        params.put("userid", CacheUtils.getString(MyStoreManageActivity.this, "user_id", ""));
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        new FinalHttp().post("https://shop.example/index.php?m=Czdpfb&a=batchprod", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("下架、上架返回结果", (String) t);
                Gson gson = new Gson();
                HttpResult res = gson.fromJson((String) t, HttpResult.class);
                // On result "1", both lists reload, because shelving or unshelving moves products
                // from one list to the other. Any other result is dropped without a prompt.
                if (res.getResult().equals("1")) {
                    barWait.setVisibility(View.VISIBLE);
                    getProductWSJ("0");
                    getProductYSJ("1");
                }
                // The reloads are asynchronous, so this line runs before they return; their own
                // callbacks hide the bar again when they finish.
                barWait.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                barWait.setVisibility(View.GONE);
                CustomToast.showToast(MyStoreManageActivity.this, "网络出现状况，请检查网络", 1500);
            }
        });

    }

    /**
     * 商品上架、下架
     *
     * @param p_id
     * @param temp
     */
    public void shelveYSJ(String p_id, String temp) {
        AjaxParams params = new AjaxParams();
        // Single-product version: p_issj carries the new shelf state, and the request goes to
        // xjprod instead of batchprod.
        params.put("p_issj", temp);
        params.put("p_id", p_id);
        params.put("p_userid", CacheUtils.getString(MyStoreManageActivity.this, "user_id", ""));
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        new FinalHttp().post("https://shop.example/index.php?m=Czdpfb&a=xjprod", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("下架、上架返回结果", (String) t);
                Gson gson = new Gson();
                HttpResult res = gson.fromJson((String) t, HttpResult.class);

                if (res.getResult().equals("1")) {
                    barWait.setVisibility(View.VISIBLE);
                    getProductWSJ("0");
                    getProductYSJ("1");
                } else {
                    // Any result other than "1" shows the server's message. batchProd and
                    // deleteYSJ show no prompt in that case.
                    CustomToast.showToast(MyStoreManageActivity.this, res.getMsg(), 1500);
                }
                barWait.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                barWait.setVisibility(View.GONE);
                CustomToast.showToast(MyStoreManageActivity.this, "网络出现状况，请检查网络", 1500);
            }
        });

    }

    /**
     * 商品删除
     *
     * @param p_id
     */
    public void deleteYSJ(String p_id) {
        AjaxParams params = new AjaxParams();
        params.put("p_userid", CacheUtils.getString(MyStoreManageActivity.this, "user_id", ""));
        params.put("p_id", p_id);
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        // Deletes one product by p_id for the cached user.
        new FinalHttp().post("https://shop.example/index.php?m=Czdpfb&a=delprod", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("删除返回结果", (String) t);
                Gson gson = new Gson();
                HttpResult res = gson.fromJson((String) t, HttpResult.class);
                // Both lists reload, because the deleted product may have been in either one.
                if (res.getResult().equals("1")) {
                    barWait.setVisibility(View.VISIBLE);
                    getProductWSJ("0");
                    getProductYSJ("1");
                }
                barWait.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                barWait.setVisibility(View.GONE);
                CustomToast.showToast(MyStoreManageActivity.this, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    /**
     * 未上架点击删除
     *
     * @param p_id
     */
    @Override
    public void WSJUpdate(String p_id) {
        // Delete callback from the unshelved list; it goes through deleteProcuct, so it also shows
        // the progress bar.
        Log.e("--p_id=", p_id);
        deleteProcuct(p_id);

    }

    /**
     * 未上架点击上架
     *
     * @param p_id
     */
    @Override
    public void Added(String p_id, String temp) {
        Log.e("--p_id=", p_id);
        Log.e("--temp=", temp);
        // Calls shelveYSJ directly, so unlike upShelve the progress bar isn't shown before the
        // request.
        shelveYSJ(p_id, temp);

    }

    /**
     * 编辑定制商品
     *
     * @param productJson
     */
    @Override
    public void EditProduct(String productJson) {
        // Opens the issue screen with the product's JSON in the extras and flag "1". Request code
        // 200 is sent, but the refresh in onActivityResult depends only on the result code.
        Intent intent = new Intent(this, MyStoreIssueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("json", productJson);
        intent.putExtra("flag", "1");
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);

    }

    /**
     * 编辑返回刷新数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode: any screen that returns with result 200
        // triggers a full reload of both lists with the loading dialog.
        switch (resultCode) {

            // 重新刷新页面数据
            case 200:
                if (dialog == null) {
                    dialog = new LoadingDialog(this);

                }
                dialog.show();
                getProductYSJ("1");
                getProductWSJ("0");
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 编辑上架商品
     *
     * @param productJson
     */
    @Override
    public void EditGoods(String productJson) {
        // Same launch as EditProduct, so either edit path gets the same screen and the same
        // refresh on result 200.
        Intent intent = new Intent(this, MyStoreIssueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("json", productJson);
        intent.putExtra("flag", "1");
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);

    }

    @Override
    public void updateCheck(int position, boolean bool) {
        // Redraws the whole shelved list after a checkbox change, not one row. The batch methods
        // read checked from the same beans the adapter was built with.
        if (bbglAdapter != null) {
            bbglAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateSjAdapter(int position, boolean boole) {
        // Redraws the whole unshelved list; sjsxMethod and deleteMethod read checked from wsjData,
        // the list this adapter was built over.
        if (wsjAdapter != null) {
            wsjAdapter.notifyDataSetChanged();
        }

    }

    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Routes every bound view's click through one switch on the view id.
            switch (v.getId()) {

                //点击返回键
                case R.id.relLay_bbgl_back:
                    finish();
                    break;
                //点击已上架商品
                case R.id.tv_bbgl_ysj:
                    // Switching to the shelved tab sets flag to "1", which points deleteMethod at
                    // dpglData.
                    flag = "1";
                    ivYSJ.setVisibility(View.VISIBLE);
                    ivWSJ.setVisibility(View.GONE);
                    // The active tab label is orange (255, 86, 1) and the inactive one is dark
                    // grey (51, 51, 51).
                    tvYSJ.setTextColor(Color.rgb(255, 86, 1));
                    tvWSJ.setTextColor(Color.rgb(51, 51, 51));
                    lvYSJ.setVisibility(View.VISIBLE);
                    lvWSJ.setVisibility(View.GONE);

                    barWait.setVisibility(View.VISIBLE);
                    // The shelved tab shows only the batch unshelve button and hides batch shelve;
                    // the delete button stays visible on both tabs.
                    tvXjsx.setVisibility(View.VISIBLE);
                    tvSjsx.setVisibility(View.GONE);
                    // Each tab switch reloads that tab's list, so any checks made before the
                    // switch are lost.
                    getProductYSJ("1");

                    break;
                //点击未上架商品
                case R.id.tv_bbgl_wsj:
                    // Switching to the unshelved tab sets flag to "2", so delete then scans
                    // wsjData.
                    flag = "2";
                    ivYSJ.setVisibility(View.GONE);
                    ivWSJ.setVisibility(View.VISIBLE);
                    tvYSJ.setTextColor(Color.rgb(51, 51, 51));
                    tvWSJ.setTextColor(Color.rgb(255, 86, 1));
                    lvYSJ.setVisibility(View.GONE);
                    lvWSJ.setVisibility(View.VISIBLE);

                    barWait.setVisibility(View.VISIBLE);
                    tvXjsx.setVisibility(View.GONE);
                    tvSjsx.setVisibility(View.VISIBLE);
                    // Only the unshelved list reloads here; the shelved list keeps its data until
                    // it is fetched again.
                    getProductWSJ("0");
                    break;
                //点击发布商品
                case R.id.tv_bbgl_fbbb:
                    // Started without asking for a result, so returning from publishing a new
                    // product doesn't refresh the lists through onActivityResult.
                    Intent intent2 = new Intent(MyStoreManageActivity.this, MyStoreIssueActivity.class);
                    intent2.putExtra("flag", "1");
                    startActivity(intent2);
                    break;
                //点击商品上架
                case R.id.tv_bbgl_sjsx:
                    sjsxMethod();
                    break;
                //点击商品下架
                case R.id.tv_bbgl_xjsx:
                    xjsxMethod();
                    break;
                //点击删除商品
                case R.id.tv_bbgl_scsx:
                    // Deletes the checked items of the active tab only, as chosen by flag.
                    deleteMethod();
                    break;
                default:
                    break;
            }
        }
    }


}
