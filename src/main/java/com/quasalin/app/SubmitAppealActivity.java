/*
 * Lets the user type text for the item named by the "ddId" extra and POSTs it together with the
 * cached user id. The submit listener rejects empty text, opens a LoadingDialog and calls
 * submitSsly. Its callbacks close that dialog and show a toast; on a "1" result they also return
 * result code 200 to the caller and finish. The back area just finishes without a result.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

//提交申诉页面
public class SubmitAppealActivity extends BaseActivity {

    private RelativeLayout relLayBack;
    private Button btnSubmit;
    private EditText etSsly;
    private String ddId;
    /**
     * Created anew on each accepted submit tap; the request callbacks call dismiss on it, so it
     * must be assigned before submitSsly runs.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_submit_appeal);
        viewInit();
        getParam();
    }

    //初始化控件
    public void viewInit() {
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_tjss_back);
        btnSubmit = (Button) findViewById(R.id.btn_tjss_submit);
        etSsly = (EditText) findViewById(R.id.btn_tjss_ssly);
        //添加点击事件
        btnSubmit.setOnClickListener(new onclick());
        relLayBack.setOnClickListener(new onclick());
    }

    //获取参数
    public void getParam() {
        // Read once at creation and reused for every submission from this screen.
        ddId = getIntent().getStringExtra("ddId");
    }

    //提交申诉事件
    public void submitSsly() {
        // 参数对象
        AjaxParams params = new AjaxParams();
        // Falls back to an empty string when no user id has been cached.
        params.put("userid", CacheUtils.getString(SubmitAppealActivity.this, "user_id", ""));
        params.put("ddid", ddId);
        // The text is sent exactly as typed, without trimming.
        params.put("con", etSsly.getText().toString());
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "YOUR_APP_SELECT");

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=Czorder&a=appeal", params, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("申诉返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t, HttpResult.class);
                    if (res.getResult().equals("1")) {
                        CustomToast.showToast(SubmitAppealActivity.this, "提交成功，我们会尽快处理，请耐心等待", 1500);
                        // Code 200 tells the starting activity the appeal went through; failures
                        // leave without setting any result.
                        setResult(200);
                        finish();
                    } else {
                        CustomToast.showToast(SubmitAppealActivity.this, "提交失败，请稍后重试", 1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed gets the same failure toast as a result other
                    // than "1".
                    CustomToast.showToast(SubmitAppealActivity.this, "提交失败，请稍后重试", 1500);
                }
                // Reached after every parsing outcome, including after finish on success, so the
                // dialog never stays open.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                CustomToast.showToast(SubmitAppealActivity.this, "网络出现状况，请检查网络", 1500);
            }
        });
    }

    //点击事件
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_tjss_submit:
                    // Only an exactly empty string is rejected, so input made only of spaces is
                    // still submitted.
                    if (etSsly.getText().toString().equals("")) {
                        CustomToast.showToast(SubmitAppealActivity.this, "请输入申诉理由", 1500);
                    } else {
                        dialog = new LoadingDialog(SubmitAppealActivity.this);
                        dialog.show();
                        submitSsly();
                    }
                    break;
                case R.id.relLay_tjss_back:
                    finish();
                    break;
            }
        }
    }

}
