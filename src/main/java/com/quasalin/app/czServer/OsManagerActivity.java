/*
 * Lists the current user's services split into two tabs by their on-sale flag, and lets the user
 * edit, delete, take down or put up each one. request() fetches the services for the cached
 * user_id and sorts them into list1 (os_onSale "1") and list2 (os_onSale "0"), which back
 * osManAdapter and osNoManAdapter. Row actions from either adapter call xiugai() with an option
 * code, and a success reply calls request() again so both tabs reload. The biaoji field records
 * which tab is visible. The shared LoadingDialog dg is shown before each request and dismissed
 * when its callback finishes.
 */
package com.quasalin.app.czServer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.czServer.adapter.OsManAdapter;
import com.quasalin.app.czServer.adapter.OsNoManAdapter;
import com.quasalin.app.czServer.bean.OsManBean;
import com.quasalin.app.czServer.bean.ReviseBean;
import com.quasalin.app.czServer.dialog.OsManDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.TongzhiDg;
import com.quasalin.app.utils.TongzhiDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OsManagerActivity extends BaseActivity implements View.OnClickListener {

    // 返回
    RelativeLayout rl_exit;
    // 出售中，未上架
    RelativeLayout rl_chushouzhong, rl_weishangjia;

    // list
    ListView ls_weishangjia, ls_chushouzhong;
    // adapter
    OsManAdapter osManAdapter;
    OsNoManAdapter osNoManAdapter;

    // 文字
    TextView tv_chushouzhong, tv_weishangjia;


    //标记
    String biaoji = "1";

    // 上架请求数据
    List<OsManBean.DataBean> list1;
    //未上架数据
    List<OsManBean.DataBean> list2;

    /**
     * Created lazily on first use and then reused. Every place that shows it checks for null
     * first, and each network callback dismisses it if present.
     */
    LoadingDialog dg;

    /**
     * Holds the confirmation dialog from the latest hintQueit call. Each call replaces it, and its
     * buttons dismiss whichever instance the field holds at that moment.
     */
    Dialog builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_osmanager);
        initView();

        if (dg == null) {
            dg = new LoadingDialog(this);
            dg.show();
        } else {
            dg.show();
        }
        request();
    }

    // 刷新页面
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh launch posts the list request twice.
        // Returning from the edit or detail screens reloads both tabs through this call.
        request();
    }

    // 提示弹窗
    TongzhiDg tzd;

    private void initView() {
        tzd = new TongzhiDg();

        rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
        rl_chushouzhong = (RelativeLayout) findViewById(R.id.rl_chushouzhong);
        rl_weishangjia = (RelativeLayout) findViewById(R.id.rl_weishangjia);

        tv_chushouzhong = (TextView) findViewById(R.id.tv_chushouzhong);
        tv_weishangjia = (TextView) findViewById(R.id.tv_weishangjia);

        ls_weishangjia = (ListView) findViewById(R.id.ls_weishangjia);
        ls_chushouzhong = (ListView) findViewById(R.id.ls_chushouzhou);
        osManAdapter = new OsManAdapter(OsManagerActivity.this);
        // Row callbacks for the on-sale tab: bianji opens PublishingserviceActivity with the id
        // under "osid". shanchu asks for confirmation through hintQueit and then sends option "1".
        // xiajia asks through tzd and then sends option "3".
        osManAdapter.setListenerOs(new OsManAdapter.ListenerOs() {
            @Override
            public void bianji(String os_id) {
                Intent intent = new Intent(OsManagerActivity.this, PublishingserviceActivity.class);
                Bundle canshu = new Bundle();
                canshu.putString("osid", os_id);
                intent.putExtras(canshu);
                startActivity(intent);
            }

            @Override
            public void shanchu(final String os_id) { //删除
                hintQueit(new Lins() {
                    @Override
                    public void queding() {
                        if (dg == null) {
                            dg = new LoadingDialog(OsManagerActivity.this);
                            dg.show();
                        } else {
                            dg.show();
                        }
                        xiugai(os_id, "1");
                    }
                });
            }

            @Override
            public void xiajia(final String os_id) {//下架
                // Only the onNoOnclickListener shows the spinner and sends the request; the
                // onYesOnclickListener just hides the dialog.
                tzd.showNormalDialog("服务下架后可在未上架查看，确认下架吗？", "确定", "取消", OsManagerActivity.this,
                        new TongzhiDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                tzd.hide();
                            }
                        }, new TongzhiDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                tzd.hide();
                                //下架
                                if (dg == null) {
                                    dg = new LoadingDialog(OsManagerActivity.this);
                                    dg.show();
                                } else {
                                    dg.show();
                                }
                                xiugai(os_id, "3");
                            }
                        });
            }

        });
        ls_chushouzhong.setAdapter(osManAdapter);

        osNoManAdapter = new OsNoManAdapter(OsManagerActivity.this);
        // Row callbacks for the off-sale tab mirror the ones above, except that shangjia sends
        // option "2" straight away with no confirmation step.
        osNoManAdapter.setListenerOs(new OsNoManAdapter.ListenerOs() {
            @Override
            public void bianji(String os_id) {
                Intent intent = new Intent(OsManagerActivity.this, PublishingserviceActivity.class);
                Bundle canshu = new Bundle();
                canshu.putString("osid", os_id);
                intent.putExtras(canshu);
                startActivity(intent);
            }

            @Override
            public void shanchu(final String os_id) {//删除
                hintQueit(new Lins() {
                    @Override
                    public void queding() {
                        if (dg == null) {
                            dg = new LoadingDialog(OsManagerActivity.this);
                            dg.show();
                        } else {
                            dg.show();
                        }
                        xiugai(os_id, "1");
                    }
                });
            }


            @Override
            public void shangjia(String os_id) {//上架
                if (dg == null) {
                    dg = new LoadingDialog(OsManagerActivity.this);
                    dg.show();
                } else {
                    dg.show();
                }
                xiugai(os_id, "2");
            }
        });
        ls_weishangjia.setAdapter(osNoManAdapter);

        rl_exit.setOnClickListener(this);
        rl_chushouzhong.setOnClickListener(this);
        rl_weishangjia.setOnClickListener(this);

        //未上架
        ls_weishangjia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OsManagerActivity.this, Server_detail.class);
                intent.putExtra("osid", list2.get(position).getOs_id());
                startActivity(intent);


            }
        });

        //出售中
        ls_chushouzhong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OsManagerActivity.this, Server_detail.class);
                // list1 backs osManAdapter, so the position indexes the on-sale entry shown in
                // that row.
                intent.putExtra("osid", list1.get(position).getOs_id());
                startActivity(intent);

            }
        });


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_exit:
                finish();
                break;
            case R.id.rl_chushouzhong:

                //出售中
                if ("0".equals(biaoji)) {
                    tv_weishangjia.setTextColor(getResources().getColor(R.color.shangchuan));
                    tv_chushouzhong.setTextColor(getResources().getColor(R.color.xuan));
                    ls_weishangjia.setVisibility(View.GONE);
                    ls_chushouzhong.setVisibility(View.VISIBLE);

                    biaoji = "1";
                }

                break;
            case R.id.rl_weishangjia:    //未上架
                if ("1".equals(biaoji)) {
                    tv_chushouzhong.setTextColor(getResources().getColor(R.color.shangchuan));
                    tv_weishangjia.setTextColor(getResources().getColor(R.color.xuan));

                    // 显示未上架
                    ls_weishangjia.setVisibility(View.VISIBLE);
                    ls_chushouzhong.setVisibility(View.GONE);

                    biaoji = "0";
                }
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
        // dp_id is read from the cached "user_id" entry, with "" passed as the default.
        params.put("dp_id", CacheUtils.getString(OsManagerActivity.this, "user_id", ""));

        // 请求网络数据
        FinalHttp fh = new FinalHttp();
        fh.post("http://server.example/index.php?m=Czserve&a=getServeList", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("返回结果", (String) t);
                Gson gson = new Gson();
                OsManBean res = gson.fromJson((String) t, OsManBean.class);
                Log.e("返回结果", res.getMsg());
                try {

                    Log.i("返回结果", res.getResult());
                    String result = res.getResult();
                    if ("1".equals(result)) {
                        Log.i("返回结果", "进来了");
                        //图片头部；
                        osManAdapter.setTou(res.getImgprefix().get(0));
                        osNoManAdapter.setTou(res.getImgprefix().get(0));

                        List<OsManBean.DataBean> list = res.getData();
                        Log.i("返回结果", "" + list.size());


                        //初始化
                        list1 = new ArrayList<OsManBean.DataBean>();
                        list2 = new ArrayList<OsManBean.DataBean>();

                        //赋值
                        for (OsManBean.DataBean dataBean : list) {

                            Log.i("返回结果", "上下架：" + dataBean.getOs_onSale());

                            // Example: entries with os_onSale "1", "0", "1" give list1 two entries
                            // and list2 one. A value that is neither, or null, lands in neither
                            // tab.
                            if ("0".equals(dataBean.getOs_onSale())) {
                                //下架
                                list2.add(dataBean);
                            }
                            if ("1".equals(dataBean.getOs_onSale())) {
                                //上架
                                list1.add(dataBean);
                            }

                        }
                        osManAdapter.setList(list1);
                        osManAdapter.notifyDataSetChanged();
                        osNoManAdapter.setList(list2);
                        osNoManAdapter.notifyDataSetChanged();

                    } else {
                        CustomToast.showToast(OsManagerActivity.this, res.getMsg(), 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs after both a handled result and a caught exception, so the spinner
                // closes either way.
                if (dg != null) {
                    dg.dismiss();
                }

            }


            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dg != null) {
                    dg.dismiss();
                }
                CustomToast.showToast(OsManagerActivity.this, "网络不可用", 1000);

            }
        });
    }

    // 上架、下架、删除
    public void xiugai(final String id, String zhuangtai) {

        // 参数
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SECRET");

        params.put("os_id", id);
        // os_option carries the code chosen by the callers: "1" from both shanchu handlers, "2"
        // from shangjia and "3" from xiajia.
        params.put("os_option", zhuangtai);

        // 请求网络数据
        FinalHttp fh = new FinalHttp();
        fh.post("http://server.example/index.php?m=Czserve&a=ServesOperate", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("返回结果", (String) t);
                Gson gson = new Gson();
                ReviseBean res = gson.fromJson((String) t, ReviseBean.class);
                Log.e("返回结果", res.getMsg());

                try {

                    Log.i("返回结果", "" + res.getResult());
                    // Prefixing "" turns the result into a String whatever its type, so a numeric
                    // 1 and the text "1" both match. A null result becomes "null" and goes to the
                    // error toast.
                    String result = "" + res.getResult();
                    if ("1".equals(result)) {

                        // The success path shows a toast, reopens the spinner and calls request()
                        // so both tabs reload with the changed service.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //刷新操作
                                Toast.makeText(OsManagerActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                if (dg == null) {
                                    dg = new LoadingDialog(OsManagerActivity.this);
                                    dg.show();
                                } else {
                                    dg.show();
                                }
                                request();
                            }
                        });

                    } else {
                        CustomToast.showToast(OsManagerActivity.this, res.getMsg(), 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dg != null) {
                    dg.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dg != null) {
                    dg.dismiss();
                }
                CustomToast.showToast(OsManagerActivity.this, "网络不可用", 1000);

            }
        });

    }

    // 弹窗
    public void hintQueit(final Lins lins) {
        //提示弹窗
        View view = View.inflate(OsManagerActivity.this, R.layout.dialog_osmanager, null);// 获取dialog_osmanager的View
        // A fresh OsManDialog is built from dialog_osmanager on each call. The confirm view runs
        // the caller's queding() before dismissing, and the cancel view only dismisses.
        TextView tvYes = (TextView) view.findViewById(R.id.tv_dialog_hintTc_yes); //确定
        TextView tvNo = (TextView) view.findViewById(R.id.tv_dialog_hintTc_no);     // 取消

        builder = new OsManDialog(this);
        builder.setContentView(view);
        builder.show();

        /**
         * 确定
         */
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // queding() runs first, so the caller's loading dialog is already showing and its
                // request is posted by the time this confirmation closes.
                lins.queding();
                builder.dismiss();
            }
        });

        /**
         * 取消
         */
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

    }

    /**
     * Single-method callback that hintQueit calls when the confirm view is tapped. Both shanchu
     * handlers use it to show the spinner and send option "1".
     */
    interface Lins {
        void queding();
    }
}
