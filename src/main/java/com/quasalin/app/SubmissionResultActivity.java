/*
 * Displays a banner image above a list of results whose JSON arrives in the starting Intent.
 * onCreate reads the screen width, sizes the banner with it in viewInit and then calls getParam.
 * getParam either shows the banner from a passed "url" extra or fetches it through getBanner under
 * a progress dialog, then builds the list adapter from the "json" extra. The list is filled at
 * once, while the fetched banner may still be loading.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quasalin.app.adapter.SubmissionResultAdapter;
import com.quasalin.app.bean.SubmissionResultBean;
import com.quasalin.app.utils.FitterBitmapUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class SubmissionResultActivity extends BaseActivity {

    private RelativeLayout rellayBack;
    private ImageView ivBanner;
    private MyListView mlvResult;
    private SubmissionResultAdapter resultAdapter;
    private List<SubmissionResultBean.SubmissionResult> resultData;
    /**
     * One FinalBitmap instance serves both ways of showing the banner.
     */
    private FinalBitmap bitmap;
    private DisplayMetrics dm;
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_submission_result);
        bitmap = FinalBitmap.create(this);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width must be known before viewInit, which passes it to FitterBitmapUtils.TgBitmap
        // to size the banner.
        width = dm.widthPixels;
        viewInit();
        // getParam uses ivBanner and mlvResult, so it must follow viewInit.
        getParam();
    }

    //初始化控件
    public void viewInit() {
        rellayBack = (RelativeLayout) findViewById(R.id.relLay_sub_result_back);
        mlvResult = (MyListView) findViewById(R.id.mlv_sub_result_result);
        ivBanner = (ImageView) findViewById(R.id.iv_sub_result_pictures);
        //图片等比自适应
        FitterBitmapUtils.TgBitmap(width, ivBanner);
        rellayBack.setOnClickListener(new onclick());
    }

    //获取参数
    private void getParam() {
        //通过判断URL是否为空来决定是否请求图片内容
        String url = getIntent().getStringExtra("url");
        //更新banner
        if (url != null) {
            bitmap.display(ivBanner, url);
        } else {
            //下载Banner
            showDialog();
            // The dialog opened just above is closed by cancleDialog in both getBanner callbacks.
            getBanner();
        }
        Gson gson = new Gson();
        String json = getIntent().getStringExtra("json");
        try {
            JSONObject jsa = new JSONObject(json);
            // Only the first imgprefix entry goes to the adapter as the image prefix.
            String imgprefix = jsa.getJSONArray("imgprefix").getString(0);
            SubmissionResultBean bean = gson.fromJson(json, SubmissionResultBean.class);
            resultData = bean.data;
            resultAdapter = new SubmissionResultAdapter(SubmissionResultActivity.this, resultData, imgprefix);
            mlvResult.setAdapter(resultAdapter);
        } catch (Exception e) {
            // Any exception here is only printed, leaving the list without an adapter and the user
            // without a message.
            e.printStackTrace();
        }
    }

    /**
     * 获取页面Banner
     */
    private void getBanner() {
        // 参数对象
        AjaxParams params = new AjaxParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=Czculture&a=banner", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("获取Banner返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    // When result is not "1" the banner stays unset and no message appears; the
                    // dialog still closes below.
                    if (res.getResult().equals("1")) {
                        JSONObject jsb = new JSONObject((String) t);
                        // The "data" field is read as a plain string and used directly as the
                        // banner image address.
                        String url = jsb.getString("data");
                        bitmap.display(ivBanner, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog closes whether or not parsing succeeded.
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

    //点击事件
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the back area is handled; any other id does nothing.
            switch (v.getId()) {
                case R.id.relLay_sub_result_back:
                    finish();
                    break;
            }
        }
    }
}
