/*
 * Shows a seller's products in four tabs chosen by the tag codes "0" to "3", and lets the user
 * shelve, unshelve, delete or edit products one at a time or in batches. A tab click or onResume
 * clears the current rows, shows the progress dialog and calls getProductData. That method posts
 * the tab code and the cached user id, then rebuilds puctData and ckzAdapter from the JSON reply.
 * Row actions arrive through the adapter's updateMSProducts callbacks, and batch actions read the
 * isChecked flags on the beans in puctData. Every request is preceded by showDialog, and each
 * reply path dismisses the dialog, either directly or through a follow-up reload.
 */
package com.quasalin.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.MSMangerCkzAdapter;
import com.quasalin.app.adapter.MSMangerCszAdapter;
import com.quasalin.app.bean.MSActiveProductsBean;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSActiveMangerActivity extends BaseActivity implements MSMangerCkzAdapter.updateMSProducts {

    private RelativeLayout rellayBack;
    private Context context;
    private TextView tvCsz;
    private TextView tvCkz;
    private MyListView mlvCsz;
    private MyListView mlvCkz;
    private TextView tvPlgl;
    private TextView tvPlsc;
    private LinearLayout llayTools;
    private ImageView ivDsh;
    private ImageView ivBh;
    private TextView tvDsh;
    private TextView tvBh;
    /**
     * Current tab code: "0", "1", "2" or "3". It is sent as p_issj when loading and picks which
     * tab label shows a count. It starts as "0", so the first load fetches tab "0".
     */
    private String tag = "0";
    private boolean isEdit = false;
    /**
     * Handed to each new MSMangerCkzAdapter. The tab "2" click is the only place that sets it to
     * false.
     */
    private boolean isVisibility = true;
    /**
     * Rows of the current tab, rebuilt by getProductData. Single-item replies remove from it by
     * position, and the batch methods scan its isChecked flags.
     */
    private List<MSActiveProductsBean.GetMSActiveProduct> puctData;
    /**
     * The only adapter set on a list view. It is recreated on every non-empty load and registered
     * as this activity's callback target.
     */
    private MSMangerCkzAdapter ckzAdapter;
    private TextView tvSjsx;
    private TextView tvXjsx;
    private ImageView ivCkz;
    private ImageView ivCsz;
    private MSMangerCszAdapter cszAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_msactive_manger);
        context = this;
        viewInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate and again when returning from another activity, such as the
        // editor opened by editUI, so the tab is reloaded each time.
        showDialog();
        getProductData();
    }

    public void viewInit() {
        rellayBack = (RelativeLayout) findViewById(R.id.relLay_msactive_back);
        llayTools = (LinearLayout) findViewById(R.id.llay_bbgl_all_tools);
        tvSjsx = (TextView) findViewById(R.id.tv_bbgl_sjsx);
        tvXjsx = (TextView) findViewById(R.id.tv_bbgl_xjsx);
        tvPlsc = (TextView) findViewById(R.id.tv_bbgl_scsx);
        tvPlgl = (TextView) findViewById(R.id.tv_msactive_plgl);
        tvCsz = (TextView) findViewById(R.id.tv_msactive_csz);
        tvCkz = (TextView) findViewById(R.id.tv_msactive_ckz);
        ivCsz = (ImageView) findViewById(R.id.iv_msactive_csz);
        ivCkz = (ImageView) findViewById(R.id.iv_msactive_ckz);
        mlvCkz = (MyListView) findViewById(R.id.mlv_msactive_ckz);
        mlvCsz = (MyListView) findViewById(R.id.mlv_msactive_csz);
        ivDsh = (ImageView) findViewById(R.id.iv_msactive_dsh);
        ivBh = (ImageView) findViewById(R.id.iv_msactive_bh);
        tvDsh = (TextView) findViewById(R.id.tv_msactive_dsh);
        tvBh = (TextView) findViewById(R.id.tv_msactive_bh);
        rellayBack.setOnClickListener(new onclick());
        tvCkz.setOnClickListener(new onclick());
        tvCsz.setOnClickListener(new onclick());
        tvPlgl.setOnClickListener(new onclick());
        tvBh.setOnClickListener(new onclick());
        tvDsh.setOnClickListener(new onclick());
        tvSjsx.setOnClickListener(new onclick());
        tvXjsx.setOnClickListener(new onclick());
        tvPlsc.setOnClickListener(new onclick());
    }

    /**
     * A single listener type dispatches by view id for the back button, the four tabs, the
     * batch-manage toggle and the three toolbar buttons.
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relLay_msactive_back:
                    finish();
                    break;
                case R.id.tv_msactive_plgl:
                    // Only swaps the label between two texts; no other state in this class changes
                    // here.
                    if (tvPlgl.getText().toString().equals("批量管理")) {
                        tvPlgl.setText("完成");
                    } else {
                        tvPlgl.setText("批量管理");
                    }
                    break;
                case R.id.tv_msactive_csz:
                    // Each tab case follows the same order. It sets isVisibility before the reload
                    // so the new adapter receives it, clears the old rows, and sets tag before
                    // getProductData reads it. It then marks the chosen tab in orange with its
                    // indicator and shows only the toolbar buttons that tab supports.
                    isVisibility = true;
                    updateList();
                    tag = "1";
                    tvDsh.setTextColor(Color.rgb(0, 0, 0));
                    ivDsh.setVisibility(View.GONE);
                    tvBh.setTextColor(Color.rgb(0, 0, 0));
                    ivBh.setVisibility(View.GONE);
                    tvCsz.setTextColor(Color.rgb(255, 86, 1));
                    ivCsz.setVisibility(View.VISIBLE);
                    tvCkz.setTextColor(Color.rgb(0, 0, 0));
                    ivCkz.setVisibility(View.GONE);
                    llayTools.setVisibility(View.VISIBLE);
                    // Tab "1" offers the xjsx button; tvPlsc's visibility is never changed in this
                    // class.
                    tvSjsx.setVisibility(View.GONE);
                    tvXjsx.setVisibility(View.VISIBLE);
                    showDialog();
                    getProductData();
                    break;
                case R.id.tv_msactive_ckz:
                    isVisibility = true;
                    updateList();
                    tag = "0";
                    tvDsh.setTextColor(Color.rgb(0, 0, 0));
                    ivDsh.setVisibility(View.GONE);
                    tvBh.setTextColor(Color.rgb(0, 0, 0));
                    ivBh.setVisibility(View.GONE);
                    tvCsz.setTextColor(Color.rgb(0, 0, 0));
                    ivCsz.setVisibility(View.GONE);
                    tvCkz.setTextColor(Color.rgb(255, 86, 1));
                    ivCkz.setVisibility(View.VISIBLE);
                    llayTools.setVisibility(View.VISIBLE);
                    // Tab "0" offers the sjsx button instead of xjsx.
                    tvSjsx.setVisibility(View.VISIBLE);
                    tvXjsx.setVisibility(View.GONE);
                    showDialog();
                    getProductData();
                    break;
                case R.id.tv_msactive_dsh:
                    isVisibility = false;
                    updateList();
                    tag = "2";
                    tvDsh.setTextColor(Color.rgb(255, 86, 1));
                    ivDsh.setVisibility(View.VISIBLE);
                    tvBh.setTextColor(Color.rgb(0, 0, 0));
                    ivBh.setVisibility(View.GONE);
                    tvCsz.setTextColor(Color.rgb(0, 0, 0));
                    ivCsz.setVisibility(View.GONE);
                    tvCkz.setTextColor(Color.rgb(0, 0, 0));
                    ivCkz.setVisibility(View.GONE);
                    // Tab "2" hides the whole toolbar, so no batch action can start from it.
                    llayTools.setVisibility(View.GONE);
                    tvSjsx.setVisibility(View.GONE);
                    tvXjsx.setVisibility(View.GONE);
                    showDialog();
                    getProductData();
                    break;
                case R.id.tv_msactive_bh:
                    isVisibility = true;
                    updateList();
                    tag = "3";
                    tvDsh.setTextColor(Color.rgb(0, 0, 0));
                    ivDsh.setVisibility(View.GONE);
                    tvBh.setTextColor(Color.rgb(255, 86, 1));
                    ivBh.setVisibility(View.VISIBLE);
                    tvCsz.setTextColor(Color.rgb(0, 0, 0));
                    ivCsz.setVisibility(View.GONE);
                    tvCkz.setTextColor(Color.rgb(0, 0, 0));
                    ivCkz.setVisibility(View.GONE);
                    llayTools.setVisibility(View.VISIBLE);
                    // Tab "3" keeps the toolbar but hides both shelf buttons, leaving only tvPlsc.
                    tvSjsx.setVisibility(View.GONE);
                    tvXjsx.setVisibility(View.GONE);
                    showDialog();
                    getProductData();
                    break;
                case R.id.tv_bbgl_sjsx:
                    sjsxMethod();
                    break;
                case R.id.tv_bbgl_xjsx:
                    xjsxMethod();
                    break;
                case R.id.tv_bbgl_scsx:
                    deleteMethod();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empties puctData in place and asks ckzAdapter to redraw. It does nothing when the list is
     * null or already empty. Callers use it before a reload so the previous tab's rows don't stay
     * on screen during the request, and after a reload that returned no data.
     */
    public void updateList() {
        if (puctData != null && puctData.size() > 0) {
            puctData.clear();
            if (ckzAdapter != null) {
                ckzAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获得产品列表
     */
    public void getProductData() {
        // The caller is expected to have called showDialog; both callbacks below end with
        // cancleDialog.
        AjaxParams params = new AjaxParams();
        params.put("p_userid", CacheUtils.getString(this, "user_id", ""));
        Log.e("p_userid", CacheUtils.getString(this, "user_id", ""));
        params.put("p_issj", tag);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        new FinalHttp().post("http://shop.example/index.php?m=Czanisue&a=prodlist", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("商品列表返回结果", (String) t);
                System.out.println("商品列表返回结果" + t);
                Gson gson = new Gson();
                try {
                    JSONObject job = new JSONObject((String) t);
                    // The image prefix is read before the result code is checked. A reply without
                    // an imgprefix array throws here and lands in the catch, leaving rows and
                    // labels unchanged. The prefix is passed on to the adapter.
                    String ip = job.getJSONArray("imgprefix").getString(0);
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    // Any result other than "1" leaves rows and labels as they were; only the
                    // dialog is dismissed.
                    if (res.getResult().equals("1")) {
                        JSONArray dataArray = job.getJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            // A fresh list is built on every non-empty load, and every bean starts
                            // unchecked, so batch selections never carry over between loads or
                            // tabs.
                            puctData = new ArrayList<>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject ject = dataArray.getJSONObject(i);
                                MSActiveProductsBean.GetMSActiveProduct tempBean = gson.fromJson(ject.toString(), MSActiveProductsBean.GetMSActiveProduct.class);
                                tempBean.setChecked(false);
                                puctData.add(tempBean);
                            }
                            if (puctData != null && puctData.size() > 0) {
                                // Only the current tab shows a count, and the other three are
                                // reset to plain labels. For example, tag "1" with 3 products sets
                                // tvCsz to 出售中(3) and the others without numbers.
                                if (tag.equals("0")) {
                                    System.out.println("-------------+");
                                    Log.e("==-=--=-=-", "++++(***&&&");
                                    tvCkz.setText("仓库中(" + puctData.size() + ")");
                                    tvCsz.setText("出售中");
                                    tvDsh.setText("待审核");
                                    tvBh.setText("驳回");
                                } else if (tag.equals("1")) {
                                    tvCsz.setText("出售中(" + puctData.size() + ")");
                                    tvCkz.setText("仓库中");
                                    tvDsh.setText("待审核");
                                    tvBh.setText("驳回");
                                } else if (tag.equals("2")) {
                                    tvDsh.setText("待审核(" + puctData.size() + ")");
                                    tvCkz.setText("仓库中");
                                    tvCsz.setText("出售中");
                                    tvBh.setText("驳回");
                                } else if (tag.equals("3")) {
                                    tvBh.setText("驳回(" + puctData.size() + ")");
                                    tvDsh.setText("待审核");
                                    tvCkz.setText("仓库中");
                                    tvCsz.setText("出售中");
                                }
                                // mlvCkz shows every tab's rows. The adapter is rebuilt with the
                                // new list, prefix and isVisibility, and this activity is
                                // registered to receive its row callbacks.
                                ckzAdapter = new MSMangerCkzAdapter(context, puctData, ip, isVisibility);
                                ckzAdapter.setUpdaMsProducts(MSActiveMangerActivity.this);
                                mlvCkz.setAdapter(ckzAdapter);
                            }
                        } else {
                            // Empty data clears the old rows and shows (0) on the current tab. The
                            // previous adapter stays attached to the now empty list.
                            updateList();
                            if (tag.equals("0")) {
                                tvCkz.setText("仓库中(0)");
                                tvCsz.setText("出售中");
                                tvDsh.setText("待审核");
                                tvBh.setText("驳回");
                                System.out.println("-------------");
                                Log.e("-----------", "++++(***&&&88888");
                            } else if (tag.equals("1")) {
                                tvCsz.setText("出售中(0)");
                                tvCkz.setText("仓库中");
                                tvDsh.setText("待审核");
                                tvBh.setText("驳回");
                            } else if (tag.equals("2")) {
                                tvDsh.setText("待审核(0)");
                                tvCkz.setText("仓库中");
                                tvCsz.setText("出售中");
                                tvBh.setText("驳回");
                            } else if (tag.equals("3")) {
                                tvBh.setText("驳回(0)");
                                tvDsh.setText("待审核");
                                tvCkz.setText("仓库中");
                                tvCsz.setText("出售中");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every success path, including a caught parse error, so the dialog
                // never stays open after a reply.
                cancleDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                cancleDialog();
                // Network failure dismisses the dialog and shows a toast; the current rows are
                // kept.
                showToast("网络出现状况，请检查网络");
            }
        });
    }

    /**
     * 单个商品上下架
     */
    public void putArray(String goodsId, final int position, final String p_issj) {
        // Changes one product's shelf state. xiaPopwindow passes p_issj "0" and sjUI passes "1".
        // Because a moved product leaves the current tab, success removes it locally at position
        // instead of reloading. position must still index the same product in puctData when the
        // reply arrives.
        String userid = CacheUtils.getString(context, "user_id", "");
        AjaxParams params = new AjaxParams();
        params.put("p_id", goodsId);
        Log.e("pid=" + goodsId);
        params.put("p_issj", p_issj); // 0 ,1 上下架
        params.put("p_userid", userid);
        Log.e("userid=" + userid);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        new FinalHttp().post("http://shop.example/index.php?m=Czanisue&a=putaway", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("上下架返回结果", (String) t);
                System.out.println("返回结果" + t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    if (res.getResult().equals("1")) {
                        puctData.remove(position);
                        ckzAdapter.notifyDataSetChanged();
                        // Rewrites only the current tab's count. For example, tag "0" with 5 rows
                        // becomes 仓库中(4) after one removal.
                        if (tag.equals("0")) {
                            tvCkz.setText("仓库中(" + puctData.size() + ")");
                            tvCsz.setText("出售中");
                            tvDsh.setText("待审核");
                            tvBh.setText("驳回");
                        } else if (tag.equals("1")) {
                            tvCsz.setText("出售中(" + puctData.size() + ")");
                            tvCkz.setText("仓库中");
                            tvDsh.setText("待审核");
                            tvBh.setText("驳回");
                        } else if (tag.equals("2")) {
                            tvDsh.setText("待审核(" + puctData.size() + ")");
                            tvCkz.setText("仓库中");
                            tvCsz.setText("出售中");
                            tvBh.setText("驳回");
                        } else if (tag.equals("3")) {
                            tvBh.setText("驳回(" + puctData.size() + ")");
                            tvDsh.setText("待审核");
                            tvCkz.setText("仓库中");
                            tvCsz.setText("出售中");
                        }
                    } else {
                        // A refused change shows the server's message and leaves the list
                        // untouched.
                        ToaUtis.show(context, res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancleDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                cancleDialog();
                showToast("网络出现状况，请检查网络");
            }
        });
    }

    /**
     * Collects the p_id of every checked bean in list order and serializes them with Gson into a
     * JSON array string; for example, ids 7 and 9 give ["7","9"]. It then asks for confirmation
     * with type "2". It shows a toast instead when there are no products or none is checked.
     */
    public void xjsxMethod() {
        final List<String> tempList = new ArrayList<>();
        final Gson gson = new Gson();
        if (puctData != null && puctData.size() > 0) {
            for (int i = 0; i < puctData.size(); i++) {
                if (puctData.get(i).isChecked) {
                    String p_id = puctData.get(i).p_id;
                    tempList.add(p_id);
                }
            }
            if (tempList.size() > 0) {
                String xjPid = gson.toJson(tempList);
                Log.e("xjPidJson", xjPid);
                showPopwindow(xjPid, "2");
            } else {
                CustomToast.showToast(this, "请选择下架商品 ", 1500);
            }
        } else {
            CustomToast.showToast(this, "暂无商品 ", 1500);
        }
    }

    /**
     * Same collection as xjsxMethod, but confirms with type "1". It is reachable only from tab
     * "0", where tvSjsx is shown.
     */
    public void sjsxMethod() {
        final List<String> tempListSj = new ArrayList<>();
        final Gson gsonSj = new Gson();
        if (puctData != null && puctData.size() > 0) {
            for (int i = 0; i < puctData.size(); i++) {
                if (puctData.get(i).isChecked) {
                    String p_id = puctData.get(i).p_id;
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
        } else {
            CustomToast.showToast(this, "暂无商品 ", 1500);
        }
    }

    /**
     * if_pl chooses how success is shown. With "0", the single delete path from dpDelPopwindow,
     * the row at position is removed and only the current tab's count is updated. Any other value,
     * such as "2" from showPopwindow, clears the tab and reloads it. goodsId is one id on the
     * single path and a JSON array string on the batch path. type is "1", "2" or "3" as set by the
     * caller.
     */
    public void batchProd(final String if_pl, final String type, final String goodsId, final int position) {
        String userid = CacheUtils.getString(context, "user_id", "");
        AjaxParams params = new AjaxParams();
        params.put("userid", userid);
        params.put("prodid", goodsId);
        params.put("type", type);
        Log.e("传入数组=", goodsId);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        new FinalHttp().post("http://shop.example/index.php?m=Czdpfb&a=batchprod", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("批量上下架删除方法返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    if (res.getResult().equals("1")) {
                        if (if_pl.equals("0")) {
                            puctData.remove(position);
                            ckzAdapter.notifyDataSetChanged();
                            if (tag.equals("0")) {
                                // Unlike putArray, the other tab labels are not rewritten here;
                                // they keep their current text.
                                tvCkz.setText("仓库中(" + puctData.size() + ")");
                            } else if (tag.equals("1")) {
                                tvCsz.setText("出售中(" + puctData.size() + ")");
                            } else if (tag.equals("2")) {
                                tvDsh.setText("待审核(" + puctData.size() + ")");
                            } else if (tag.equals("3")) {
                                tvBh.setText("驳回(" + puctData.size() + ")");
                            }
                            cancleDialog();
                        } else {
                            // The batch path shows the dialog again and reloads. getProductData's
                            // callbacks then dismiss it, so no cancleDialog call is needed on this
                            // branch.
                            updateList();
                            showDialog();
                            getProductData();
                        }
                    } else {
                        // A refused batch or delete only closes the dialog; no message is shown
                        // and the list is kept.
                        cancleDialog();
                    }
                } catch (Exception e) {
                    // A parse failure also closes the dialog, so the progress indicator cannot
                    // stay open on this path.
                    e.printStackTrace();
                    cancleDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failure closes the dialog and shows a toast; selections and rows are
                // left as they were.
                cancleDialog();
                showToast("网络出现状况，请检查网络");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result code leads to any action here. The list is refreshed by onResume when this
        // activity returns to the foreground.
        switch (resultCode) {
            case 1:
                break;

            default:
                break;
        }
    }

    /**
     * Same collection as xjsxMethod, confirmed with type "3"; tvPlsc is visible on tabs "0", "1"
     * and "3", which all share this path.
     */
    public void deleteMethod() {
        final List<String> deleteList = new ArrayList<>();
        Gson gsonDelete = new Gson();
        if (puctData != null && puctData.size() > 0) {
            for (int i = 0; i < puctData.size(); i++) {
                if (puctData.get(i).isChecked) {
                    String p_id = puctData.get(i).p_id;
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

    /**
     * 下架
     */
    public void xiaPopwindow(final String goodsId, final int position) {

        // All three confirmation windows inflate the same layout and only change the title and
        // what the yes button sends.
        View view = View.inflate(this, R.layout.dialog_mystore_bbgl, null);

        TextView tvYes = (TextView) view.findViewById(R.id.tv_dgms_bbgl_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_dgms_bbgl_no);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dgms_bbgl_title);

        final Dialog builder = new BaseDialog(this);
        builder.setContentView(view);
        builder.show();

        tvTitle.setText("确认下架该商品？");

        // Yes shows the progress dialog before sending putArray with "0", then closes the window.
        // No just closes it and sends nothing.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                putArray(goodsId, position, "0");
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
     * 批量上下架删除确认窗口
     */
    public void showPopwindow(final String pids, final String type) {

        View view = View.inflate(this, R.layout.dialog_mystore_bbgl, null);

        TextView tvYes = (TextView) view.findViewById(R.id.tv_dgms_bbgl_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_dgms_bbgl_no);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dgms_bbgl_title);

        final Dialog builder = new BaseDialog(this);
        builder.setContentView(view);
        builder.show();
        // Any type other than "1" or "2" gets the delete title, matching deleteMethod's "3".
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
                showDialog();
                // if_pl "2" selects the reload path, so the position 0 passed here is never used
                // to remove a row.
                batchProd("2", type, pids, 0);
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
     * 单个删除商品确认窗口
     */
    public void dpDelPopwindow(final String flag, final String type, final String pids, final int position) {

        View view = View.inflate(this, R.layout.dialog_mystore_bbgl, null);

        TextView tvYes = (TextView) view.findViewById(R.id.tv_dgms_bbgl_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.tv_dgms_bbgl_no);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dgms_bbgl_title);

        final Dialog builder = new BaseDialog(this);
        builder.setContentView(view);
        builder.show();
        tvTitle.setText("确认删除该商品商品？");

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // if_pl "0" selects the single-row path, so position must be the row index the
                // adapter reported to deleteUI.
                batchProd("0", "3", pids, position);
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
     * 删除商品
     */
    @Override
    public void deleteUI(String goodsId, int position) {
        // Called by ckzAdapter when a row's delete is tapped; the request is sent only after the
        // user confirms.
        dpDelPopwindow("0", "3", goodsId, position);
    }

    /**
     * 编辑商品
     */
    @Override
    public void editUI(String productJson, String p_ispresell) {
        // Opens MyStoreIssueActivity with type "0" and the product JSON in a bundle. flag is "2"
        // when p_ispresell is "1" and "3" otherwise. Request code 10000 is not handled in
        // onActivityResult; onResume reloads the tab on return.
        Intent intent = new Intent(MSActiveMangerActivity.this, MyStoreIssueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("json", productJson);
        if (p_ispresell.equals("1")) {
            intent.putExtra("flag", "2");
        } else {
            intent.putExtra("flag", "3");
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 10000);
    }

    /**
     * 上架商品
     */
    @Override
    public void sjUI(String goodsId, int position) {
        // Shelves at once without a confirmation window, unlike xjUI, so the progress dialog is
        // shown here before putArray.
        showDialog();
        putArray(goodsId, position, "1");
    }

    /**
     * 下架商品
     */
    @Override
    public void xjUI(String goodsId, int position) {
        // Unshelving goes through xiaPopwindow, which asks for confirmation before calling
        // putArray.
        xiaPopwindow(goodsId, position);
    }

    @Override
    public void checkUpdateUI(int position, Boolean checked) {
        // Only redraws the rows so a changed check state becomes visible. The batch methods later
        // read isChecked from the beans in puctData.
        if (ckzAdapter != null) {
            ckzAdapter.notifyDataSetChanged();
        }
    }
}
