/*
 * Searches articles by title and shows the results in a paged list with pull-to-refresh and
 * load-more. A search action or a refresh sets page to 1, and a load-more raises it by one. Each
 * path calls getKeyTt, which posts the current text and page and merges the reply into wkData and
 * wkAdapter. Page 1 replaces the list or shows the empty view, and later pages append to it.
 * Tapping a row opens the article by its bk_id, or the login screen when no user_id is cached.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quasalin.app.adapter.WiKiAdapter;
import com.quasalin.app.bean.WiKiGoodsBean;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 这个是搜索的界面
 *
 */
public class WiKiSearchActivity extends BaseActivity {

    private SwipyRefreshLayout swip_honepage;
    private MyListView mlvContent;
    private EditText etMsg;
    private TextView tvCancle, tv_null;
    // 宽度
    private int width;
    /**
     * Created on the first page-1 reply that has rows and bound to wkData, so row positions index
     * wkData directly.
     */
    private WiKiAdapter wkAdapter;
    private Handler handler_page;
    /**
     * wkData backs the adapter; loadData holds only the page most recently appended.
     */
    private List<WiKiGoodsBean.GetWiKiGoods> wkData, loadData;
    /**
     * Starts at 0 before any search; a load-more in that state raises it to 1 and requests the
     * first page.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wi_ki_search);

        // 获取宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, passed to every WiKiAdapter built here.
        width = dm.widthPixels;


        // Used only to delay the refresh and load-more requests.
        handler_page = new Handler();

        viewInit();
    }

    public void viewInit() {
        mlvContent = (MyListView) findViewById(R.id.mlv_wksearch_group);
        etMsg = (EditText) findViewById(R.id.edtTxt_wksearchch_goods);
        tvCancle = (TextView) findViewById(R.id.img_wksearchch_cancle);
        tv_null = (TextView) findViewById(R.id.tv_null);
        swip_honepage = (SwipyRefreshLayout) findViewById(R.id.swip_wksearch_honepage);
        swip_honepage
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh(int index) {
                        // Refresh waits two seconds and then requests page 1 again with whatever
                        // text the box holds now.
                        handler_page.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                page = 1;

                                getKeyTt();

                            }
                        }, 2000);

                    }

                    @Override
                    public void onLoad(int index) {
                        // Load-more waits 100 ms; page is raised before the request, so from page
                        // 1 the next request asks for page 2.
                        handler_page.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                page = page + 1;
                                getKeyTt();

                            }
                        }, 100);

                    }
                });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just closes the search screen.
                finish();
            }
        });

        etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean action = false;
                String searchStr = etMsg.getText().toString().trim();

                // Accepts either the keyboard search action or a hardware Enter key. Matching only
                // ACTION_DOWN keeps one Enter press from searching on both its down and up events.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Returning true consumes the event even when the input turns out to be empty.
                    action = true;

                    // Input made only of spaces counts as empty here because searchStr was
                    // trimmed.
                    if (searchStr == null || "".equals(searchStr)) {// 如果搜索内容为空
                        CustomToast.showToast(WiKiSearchActivity.this, "请输入搜索内容",
                                1000);
                    } else { // 否则请求服务端
                        // A new search always restarts at page 1 and shows the progress dialog
                        // that getKeyTt later dismisses.
                        page = 1;
                        showDialog();
                        getKeyTt();
                    }
                }
                return action;
            }
        });

        mlvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position,
                                    long id) {
                // The position comes from the adapter built on wkData, so it indexes wkData
                // directly.
                String bkId = wkData.get(position).bk_id;
                String bk_title = wkData.get(position).bk_title;
                String pictures = wkData.get(position).bk_pic
                        .toString().toString().trim();
                if (pictures == null || pictures.equals("")) {
                } else {
                    String picture = pictures.replace("[", "").trim()
                            .replace("]", "").trim().replace(" ", "")
                            .split(",")[0];
                }

                // An empty cached user_id means no one is logged in; only logged-in users reach
                // the article screen.
                if ("".equals(CacheUtils.getString(WiKiSearchActivity.this, "user_id", ""))) { // 如果没有登录
                    Intent itALogin = new Intent(WiKiSearchActivity.this, LoginActivity.class);
                    startActivity(itALogin);
                } else {
                    Intent itGoods = new Intent(WiKiSearchActivity.this, WIKIWebviewActivity.class);
                    Bundle bundle = new Bundle();
                    // Only bk_id is passed to the article screen.
                    bundle.putString("bk_id", bkId);

                    itGoods.putExtras(bundle);
                    startActivity(itGoods);
                }
            }
        });
    }

    /**
     * Posts the title, page and app identifiers to the search endpoint. The reply is parsed as
     * HttpResult to check for result "1", then parsed again as WiKiGoodsBean for its rows. Any
     * parse error is printed and the list is left as it was. Both success and failure stop the
     * refresh spinner and dismiss the dialog.
     */
    public void getKeyTt() {
        AjaxParams params = new AjaxParams();
        // The raw EditText text is sent untrimmed, and refresh and load-more also use the box's
        // current contents.
        params.put("title", etMsg.getText().toString() + "");
        params.put("page", page + "");
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        FinalHttp fh = new FinalHttp();


        fh.post("http://api.example/index.php?m=Czbknew&a=serach",
                params, new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);

                        Log.e("头条关键字返回结果", (String) t);
                        Gson gson = new Gson();

                        try {
                            HttpResult res = gson.fromJson((String) t, HttpResult.class);

                            if (res.getResult().equals("1")) { // 请求成功
                                WiKiGoodsBean bean = gson.fromJson((String) t, WiKiGoodsBean.class);

                                // 如果未加载到数据
                                if (bean.data == null || bean.data.size() <= 0) {
                                    // For page 1, an empty reply clears earlier results or, if
                                    // there were none, swaps the list for tv_null; for later pages
                                    // it only shows a toast.
                                    Log.i("zml", "11111111111");
                                    if (page == 1) { // 如果第一次加载
                                        Log.i("zml", "2222222222");
                                        // 判断原data数据
                                        // 如果有数据，就
                                        // 清空data数据
                                        // ，刷新数据
                                        if (wkData != null
                                                && wkData.size() > 0) {
                                            Log.i("zml", "44444444");
                                            // Clearing in place keeps the adapter pointing at the
                                            // same list, so notifyDataSetChanged shows it as
                                            // empty.
                                            wkData.clear();
                                            if (wkAdapter != null) {
                                                wkAdapter.notifyDataSetChanged();
                                            } else {
                                                Log.i("zml", "33333333");
                                            }
                                        } else { // 如果原数据没有数据，
                                            mlvContent.setVisibility(View.GONE);// 就隐藏商品列表视图
                                            tv_null.setVisibility(View.VISIBLE);// 显示无数据提示
                                        }
                                    } else { // 加载了不是第一页的
                                        // 加载更多时候，出现空集合,提示没有更多数据了
                                        showToast("暂无数据");
                                    }

                                } else { // 如果加载到数据
                                    // Page 1 replaces wkData and the adapter. Later pages append
                                    // to wkData and refresh the existing adapter.
                                    if (page == 1) { // 第一次加载的数据
                                        mlvContent.setVisibility(View.VISIBLE);
                                        tv_null.setVisibility(View.GONE);
                                        // wkData takes the parsed list itself, so later pages are
                                        // appended to that same list.
                                        wkData = bean.data;
                                        wkAdapter = new WiKiAdapter(WiKiSearchActivity.this, wkData, width);
                                        mlvContent.setAdapter(wkAdapter);
                                    } else { // 上拉加载
                                        loadData = bean.data;
                                        Log.e("page==", page + "");
                                        // 将新数据放进原数据
                                        if (wkData != null) {
                                            wkData.addAll(loadData);
                                        }
                                        if (wkAdapter != null) {
                                            wkAdapter.notifyDataSetChanged();
                                        } else {
                                            wkAdapter = new WiKiAdapter(WiKiSearchActivity.this, wkData, width);
                                            mlvContent.setAdapter(wkAdapter);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 停止刷新
                        swip_honepage.setRefreshing(false);
                        // Runs after the try block, so the spinner and dialog close even when
                        // parsing failed or the result was not "1".
                        cancleDialog();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On failure the list is unchanged, and page keeps any value load-more
                        // already raised.
                        swip_honepage.setRefreshing(false);
                        cancleDialog();
                        showToast("网络出现状况，请检查网络");
                    }

                });
    }
}
