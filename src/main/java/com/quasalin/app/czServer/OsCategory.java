/*
 * Shows a picker for one of two category lists fetched from the server and hands the chosen entry
 * back to the launching screen. onCreate builds the views, starts the fetch, and then reads the
 * launch flag to decide which list is visible. The fetch fills both lists no matter which flag was
 * passed. Tapping a row marks it with setZhuangtai, copies its id and name into a result Intent
 * under code 4, and closes the screen. The id1/name1 and id2/name2 fields hold the current choice
 * for each list, starting at the first entry once data arrives.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.czServer.adapter.OsCategoryAdapter;
import com.quasalin.app.czServer.adapter.OsCategoryAdapterT;
import com.quasalin.app.czServer.bean.CategoryBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

//选择分类要用；
public class OsCategory extends BaseActivity implements View.OnClickListener {

    // 返回
    RelativeLayout rl_exit;
    // 标题
    TextView tv_biaoti;
    //对象
    ListView lv_lei1;
    //对象；
    OsCategoryAdapter osCategoryAdapter;
    //服务
    ListView lv_lei2;
    //服务；
    OsCategoryAdapterT osCategoryAdapterT;

    // dialog
    LoadingDialog dg;

    // 对象
    List<CategoryBean.DataBean.ObjCatBean> list1; // 对象
    /**
     * list1 and list2 stay null until a response with result "1" assigns them. The click handlers
     * index them by row position, which lines up because these same list objects are passed to the
     * adapters.
     */
    List<CategoryBean.DataBean.ConCatBean> list2; //服务

    //对象分类
    String id1;
    String name1;

    //服务分类
    String id2;
    String name2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this call
        // cannot move below the next line.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_oscategory);
        // 初始化数据
        initView();
        dg =  new LoadingDialog(this);

        // request() only starts an asynchronous post, so jieshou() runs before any data arrives.
        // It changes only visibility and the title, which do not depend on the lists.
        request();

        jieshou();

    }

    // 接收
    private void jieshou() {
        // The flag stays empty when there is no Intent or no extras. A missing "flag" key makes
        // getString return null, and the string-first equals below handles that without throwing.
        String flag = "";  // 0: 是对象  1: 服务；
        Intent i = getIntent();
        if (i != null) {
            Bundle bb = i.getExtras();
            if (bb != null) {

                flag = bb.getString("flag");

            }
        }
        // Example: flag "1" shows lv_lei2 with the service title. Any other value, including empty
        // or null, hides both lists and shows only the generic title.
        if ("0".equals(flag)) {  //对象
            lv_lei1.setVisibility(View.VISIBLE);
            lv_lei2.setVisibility(View.GONE);
            tv_biaoti.setText("对象类型");
        } else if ("1".equals(flag)) {  //服务
            lv_lei2.setVisibility(View.VISIBLE);
            lv_lei1.setVisibility(View.GONE);
            tv_biaoti.setText("服务类型");
        } else {
            lv_lei2.setVisibility(View.GONE);
            lv_lei1.setVisibility(View.GONE);
            tv_biaoti.setText("类型");
        }
    }

    // 初始化数据
    private void initView() {

        rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
        tv_biaoti = (TextView) findViewById(R.id.tv_biaoti);
        //对象
        lv_lei1 = (ListView) findViewById(R.id.lv_lei1);
        osCategoryAdapter = new OsCategoryAdapter(this);
        lv_lei1.setAdapter(osCategoryAdapter);
        lv_lei1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row's mark is cleared before the tapped one is set, so exactly one entry
                // is marked when the adapter redraws just before the screen closes.
                for (CategoryBean.DataBean.ObjCatBean s : list1) {
                    s.setZhuangtai(false);
                }
                list1.get(position).setZhuangtai(true);
                osCategoryAdapter.setList(list1);
                osCategoryAdapter.notifyDataSetChanged();

                id1 = list1.get(position).getObj_id();
                name1 = list1.get(position).getObj_name();

                Intent intent = new Intent();
                intent.putExtra("id", id1);
                intent.putExtra("name", name1);
                // Both lists return under the same code 4 and the same "id" and "name" keys, so
                // the extras alone do not say which list the choice came from.
                setResult(4, intent);

                finish();

            }
        });

        //服务
        lv_lei2 = (ListView) findViewById(R.id.lv_lei2);
        osCategoryAdapterT = new OsCategoryAdapterT(this);
        lv_lei2.setAdapter(osCategoryAdapterT);
        lv_lei2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-mark selection and return as the list above, using the con_ fields
                // of the tapped entry.
                for (CategoryBean.DataBean.ConCatBean s : list2) {
                    s.setZhuangtai(false);
                }
                list2.get(position).setZhuangtai(true);
                osCategoryAdapterT.setList(list2);
                osCategoryAdapterT.notifyDataSetChanged();

                id2 = list2.get(position).getCon_id();
                name2 = list2.get(position).getCon_name();

                Intent intent = new Intent();
                intent.putExtra("id", id2);
                intent.putExtra("name", name2);
                setResult(4, intent);

                finish();


            }
        });

        rl_exit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_exit:
                finish();
                break;
            default:
                break;
        }
    }

    // 请求数据；
    public void request() {

        // 参数
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SECRET");

        // 请求网络数据
        FinalHttp fh = new FinalHttp();
        fh.post("http://server.example/index.php?m=Czserve&a=getServeCat", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    Log.e("返回结果", String.valueOf(t));
                    Gson gson = new Gson();
                    // The response is cast to String for Gson. A body that is not a String or not
                    // valid JSON throws into the catch below, which only prints the stack trace
                    // and leaves the lists untouched.
                    CategoryBean res = gson.fromJson((String) t, CategoryBean.class);
                    Log.e("返回结果", String.valueOf(res.getMsg()));
                    String result = res.getResult();
                    if ("1".equals(result)) {
                        Log.i("yang5", "进来了");

                        //对象
                        list1 = res.getData().getObjCat();
                        // When the list has entries, the first one becomes the preselected choice,
                        // marked and copied into id1/name1. An empty list leaves id1/name1 as they
                        // were.
                        if (!list1.isEmpty()) {
                            list1.get(0).setZhuangtai(true);
                            id1 = list1.get(0).getObj_id();
                            name1 = list1.get(0).getObj_name();
                        }

                        //服务
                        list2 = res.getData().getConCat();
                        Log.i("yang5", "lis2:"+list2.size());
                        if (!list2.isEmpty()) {
                            list2.get(0).setZhuangtai(true);
                            id2 = list2.get(0).getCon_id();
                            name2 = list2.get(0).getCon_name();
                        }

                        //对象
                        osCategoryAdapter.setList(list1);
                        osCategoryAdapter.notifyDataSetChanged();

                        //服务
                        osCategoryAdapterT.setList(list2);
                        osCategoryAdapterT.notifyDataSetChanged();

                    } else {
                        CustomToast.showToast(OsCategory.this, res.getMsg(), 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs after both a handled result and a caught exception, so the dialog is
                // dismissed whatever the parse outcome.
                if (dg!=null) {
                    dg.dismiss();
                }

            }


            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dg!=null) {
                    dg.dismiss();
                }
                // A failed post leaves list1 and list2 as they were, null on the first load, and
                // shows a network toast.
                CustomToast.showToast(OsCategory.this, "网络不可用", 1000);

            }
        });
    }
}
