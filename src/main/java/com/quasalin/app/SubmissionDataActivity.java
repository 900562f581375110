/*
 * Shows goods fetched from the server in a two-column staggered grid as soon as the screen is
 * created. onCreate builds the layout and calls viewInit, which sets the grid layout and starts
 * getGoods. The POST callback parses the reply, builds the adapter with the image prefix and only
 * then calls onclick, which registers listeners on that adapter and on the back area. A failed
 * request or any parsing exception shows a short failure toast instead.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quasalin.app.adapter.MyRecyclerViewAdapter;
import com.quasalin.app.bean.SearchGoodsBean;
import com.quasalin.app.utils.HttpResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class SubmissionDataActivity extends BaseActivity {

    RelativeLayout relLayBack;
    private RecyclerView recyclerView;
    private MyRecyclerViewAdapter adapter;
    private ArrayList<String> mDatas;
    /**
     * Holds the same list object that is handed to the adapter, so both refer to one list.
     */
    private List<SearchGoodsBean.GetSearchGoods> gshData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_submission_data);
        viewInit();
    }

    /**
     * 初始化控件
     */
    private void viewInit() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_gsubmission_back);
        // Two spans laid out vertically, so items fill two columns and the list scrolls up and
        // down.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The request is asynchronous, so the grid stays empty until onSuccess sets an adapter.
        getGoods();
    }

    //点击事件
    public void onclick() {
        // Dereferences adapter, so it may only run after onSuccess has assigned one. The back area
        // also gets its listener here, so it responds only after a successful load.
        relLayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Item clicks and long clicks only log the tapped position.
        adapter.setOnItemClickListener(new MyRecyclerViewAdapter.OnRecyclerItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Log.i("tag", "onItemClick: " + position);
            }
        });
        adapter.setOnItemLongClickListener(new MyRecyclerViewAdapter.onRecyclerItemLongClickListener() {

            @Override
            public void onItemLongClick(View view, int position) {
                Log.i("tag", "onItemLongClick: " + position);
            }
        });
    }

    /**
     * 请求数据
     */
    public void getGoods() {
        //请求参数
        AjaxParams params = new AjaxParams();
        // Every call asks for page 1 with the same fixed values, so only that one page is ever
        // loaded.
        params.put("catid", "34");
        params.put("page", "1");
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");
        params.put("searchid", "");
        params.put("ksjg", "0");
        params.put("jsjg", "0");

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=Czprod&a=plist", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("服务端返回结果", (String) t);

                String result;
                Object data;
                Gson gson = new Gson();
                try {
                    // The reply is read three times: as HttpResult for the status and data check,
                    // as a JSONObject for the image prefix, and as SearchGoodsBean for the item
                    // list.
                    HttpResult rest = gson.fromJson((String) t, HttpResult.class);
                    result = rest.getResult();
                    data = rest.getData();
                    // Data is checked first, so a reply without data never reaches equals. A reply
                    // whose result is "0" is ignored without any toast.
                    if (data != null && result.equals("1")) {
                        JSONObject jsb = new JSONObject((String) t);
                        //获取前缀
                        String url = jsb.getJSONArray("imgprefix").getString(0);
                        //解析数据
                        SearchGoodsBean obj = gson.fromJson((String) t, SearchGoodsBean.class);
                        // An empty list leaves the grid without an adapter and, unlike a failure,
                        // shows no message.
                        if (obj.data != null && obj.data.size() > 0) {
                            gshData = obj.data;
                            adapter = new MyRecyclerViewAdapter(SubmissionDataActivity.this, gshData, url);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                            onclick();
                        }
                    }
                } catch (Exception e) {
                    // Any exception during parsing or adapter setup gets the same toast as a
                    // network failure.
                    e.printStackTrace();
                    Toast.makeText(SubmissionDataActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // errorNo and strMsg only go to the log; the user sees the generic failure toast.
                Log.e("服务端请求失败", errorNo + " " + strMsg);
                Toast.makeText(SubmissionDataActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void initData() {
        mDatas = new ArrayList<String>();
        for (int i = 'A'; i < 'z'; i++) {
            mDatas.add("" + (char) i);
        }
    }
}
