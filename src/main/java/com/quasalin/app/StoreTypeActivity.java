/*
 * First step of opening a shop: the user picks one of three join types, and the choice is shown by
 * swapping each option's background between its plain and selected image. On create it queries the
 * server for the user's existing application and, if that answer carries a join type, preselects
 * it. Next posts the chosen type under the cached user id. On result 1 it opens OpendpQIActivity
 * with the type and the json field. The loading dialog is shown by the click handler and dismissed
 * by both callbacks of that post.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quasalin.app.bean.VerifySettledBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 开店页面1，选择加盟方式
 */
public class StoreTypeActivity extends BaseActivity {

    private RelativeLayout relLayBack;
    private Button btnNext;
    private LinearLayout lLayOne, lLayTwo, lLayThree;
    /**
     * A static handle to the running screen. onDestroy clears it only when it still points at this
     * instance, so a newer instance that has already replaced it stays reachable.
     */
    public static StoreTypeActivity instance = null;
    private LoadingDialog dialog;
    private ProgressBar barWait;
    /**
     * Sent as rz_kdlx on next and forwarded as store_type. assignView can overwrite it with the
     * server's value, including values other than 1 to 3.
     */
    private String tag = "1";//表明加盟类型的标记(1为普通加盟，2为授权加盟，3为骑手加盟;默认为1)
    /**
     * Filled only by getParam from the launching intent and forwarded on next as read.
     * verifyApply's response is parsed but not stored here.
     */
    private String json;//验证返回的json信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_type);
        instance = this;
        viewInit();
        // The bar stays visible until verifyApply's request answers, whether it succeeds or fails.
        barWait.setVisibility(View.VISIBLE);
        verifyApply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public void viewInit() {
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_store_back);
        btnNext = (Button) findViewById(R.id.btn_store_next);
        lLayOne = (LinearLayout) findViewById(R.id.lLay_check_one);
        lLayTwo = (LinearLayout) findViewById(R.id.lLay_check_two);
        lLayThree = (LinearLayout) findViewById(R.id.lLay_check_three);
        barWait = (ProgressBar) findViewById(R.id.bar_store_wait);
        // Each view gets its own onclick instance. The listener holds no state of its own, so all
        // of them behave the same and dispatch by view id.
        btnNext.setOnClickListener(new onclick());
        relLayBack.setOnClickListener(new onclick());
        lLayOne.setOnClickListener(new onclick());
        lLayTwo.setOnClickListener(new onclick());
        lLayThree.setOnClickListener(new onclick());
    }

    /**
     * Applies the intent's "json" extra only when it is present and non-empty, but stores it in
     * json either way.
     */
    public void getParam() {
        json = getIntent().getStringExtra("json");
        if (json != null && !json.equals("")) {
            assignView(json);
        }
    }

    /**
     * Parses the same text twice: first as HttpResult to check that result is "1", then as
     * VerifySettledBean to read data.rz_kdlx. A parse failure in the first step returns silently.
     */
    public void assignView(String json) {
        Gson gson = new Gson();
        HttpResult res;
        try {
            res = gson.fromJson(json, HttpResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (res != null && "1".equals(res.getResult())) {
            try {
                VerifySettledBean bean = gson.fromJson(json, VerifySettledBean.class);
                if (bean.data != null) {
                    String rz_kdlx = bean.data.rz_kdlx;
                    // An empty or missing rz_kdlx keeps the current tag (default "1"). A value
                    // such as "4" is stored in tag but matches no branch, so the backgrounds stay
                    // as they were.
                    if (rz_kdlx != null && !rz_kdlx.equals("")) {
                        tag = rz_kdlx;
                        if (rz_kdlx.equals("1")) {
                            lLayOne.setBackgroundResource(R.mipmap.open_dp_pu2);
                            lLayTwo.setBackgroundResource(R.mipmap.open_dp_shouquan);
                            lLayThree.setBackgroundResource(R.mipmap.open_dp_qijian);
                        } else if (rz_kdlx.equals("2")) {
                            lLayOne.setBackgroundResource(R.mipmap.open_dp_pu);
                            lLayTwo.setBackgroundResource(R.mipmap.open_dp_shouquan2);
                            lLayThree.setBackgroundResource(R.mipmap.open_dp_qijian);
                        } else if (rz_kdlx.equals("3")) {
                            lLayOne.setBackgroundResource(R.mipmap.open_dp_pu);
                            lLayTwo.setBackgroundResource(R.mipmap.open_dp_shouquan);
                            lLayThree.setBackgroundResource(R.mipmap.open_dp_qijian2);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 查询开店情况
     */
    private void verifyApply() {
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(StoreTypeActivity.this, "user_id", ""));
        // The same fixed appid and appselect values are sent with both requests.
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        new FinalHttp().post("http://shop.example/index.php?m=Czsjrz&a=sjyz", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Both callbacks cast the response to String, so the body must arrive as text.
                Log.e("验证申请返回结果", (String) t);
                assignView((String) t);
                // The bar is hidden after assignView, which catches its own parse errors.
                barWait.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                barWait.setVisibility(View.GONE);
                CustomToast.showToast(StoreTypeActivity.this, "网络出现状况，请检查网络", 1000);
            }
        });
    }

    public void updateInfo() {
        AjaxParams params = new AjaxParams();
        params.put("userid", CacheUtils.getString(StoreTypeActivity.this, "user_id", ""));
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        params.put("rz_kdlx", tag);
        new FinalHttp().post("http://shop.example/index.php?m=Czsjrz&a=sjrz", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("上传资料返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    // A missing result makes equals throw inside the try. That case, and any
                    // result other than "1", leaves the screen open with no message, and the
                    // dialog is still dismissed below.
                    if (res.getResult().equals("1")) {
                        Intent itNext = new Intent(StoreTypeActivity.this, OpendpQIActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("store_type", tag);
                        // json is whatever getParam last read, or null if getParam has not run.
                        bundle.putString("json", json);
                        itNext.putExtras(bundle);
                        startActivity(itNext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                CustomToast.showToast(StoreTypeActivity.this, "网络出现状况，请检查网络", 1000);
            }
        });
    }

    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

//    		普通加盟        open_dp_pu        open_dp_pu2
//    		授权加盟        open_dp_shouquan        open_dp_shouquan2
//    		骑手加盟        open_dp_qijian        open_dp_qijian2

                case R.id.relLay_store_back://返回
                    finish();
                    break;

                case R.id.lLay_check_one://普通加盟
                    tag = "1";
                    lLayOne.setBackgroundResource(R.mipmap.open_dp_pu2);
                    lLayTwo.setBackgroundResource(R.mipmap.open_dp_shouquan);
                    lLayThree.setBackgroundResource(R.mipmap.open_dp_qijian);
                    break;

                case R.id.lLay_check_two://授权加盟
                    tag = "2";
                    lLayOne.setBackgroundResource(R.mipmap.open_dp_pu);
                    lLayTwo.setBackgroundResource(R.mipmap.open_dp_shouquan2);
                    lLayThree.setBackgroundResource(R.mipmap.open_dp_qijian);
                    break;

                case R.id.lLay_check_three://骑手加盟
                    tag = "3";
                    lLayOne.setBackgroundResource(R.mipmap.open_dp_pu);
                    lLayTwo.setBackgroundResource(R.mipmap.open_dp_shouquan);
                    lLayThree.setBackgroundResource(R.mipmap.open_dp_qijian2);
                    break;

                case R.id.btn_store_next://下一步
                    // The dialog is created once and reused across taps. updateInfo dismisses it
                    // in both of its callbacks.
                    if (dialog == null)
                        dialog = new LoadingDialog(StoreTypeActivity.this);
                    dialog.show();
                    updateInfo();

                    break;

            }
        }

    }
}
