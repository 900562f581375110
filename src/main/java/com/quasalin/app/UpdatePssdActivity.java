/*
 * Lets a signed-in user set a new password after proving ownership of the cached phone number with
 * an SMS code. Tapping the send label checks the phone, starts a 60-second countdown that locks
 * the label, and calls getCodeMethod. Tapping confirm checks the code and password, shows the
 * shared loading dialog, and calls chechcode. Only when the server accepts the code does chechcode
 * call udpPssd, which posts the MD5 hex of the new password. On success it clears the cached
 * session, opens the login screen and closes the settings screens. Every server callback that ends
 * the confirm flow dismisses the dialog, so the dialog must be shown before chechcode runs.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.RSAUtil;
import com.quasalin.app.utils.VerifyUtils;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *修改密码页面
 */
public class UpdatePssdActivity extends BaseActivity{
    /**
     * Set to this activity in onCreate before viewInit runs, because viewInit reads the cache
     * through it.
     */
    private Context context;
    private RelativeLayout relLayBack;
    private TextView tvMobile;//手机号
    private EditText etPssd;//密码
    private Button btnSure;//确认
    private ImageView ivNoPssd;//不显示密码
    private ImageView ivShowPssd;//显示密码
    /**
     * Created on the first valid confirm tap and reused after that. The callbacks in chechcode and
     * udpPssd dismiss it, which only works because both are reached from that tap.
     */
    private LoadingDialog dialog;
    private String mobile;
    private String data;
    private EditText et_udp_tell_code;
    private TextView tv_udp_tell_send;
    /**
     * A new timer is made on each accepted send tap. It is cancelled when sending fails and in
     * onDestroy.
     */
    private MyCount mc;

    /** 定义一个倒计时的内部类 */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_udp_tell_send.setText("发送验证码");
            tv_udp_tell_send.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows "59" and 999 ms shows "0".
            tv_udp_tell_send.setText(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉系统头
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_pssd);
        context=this;
        viewInit();
    }
    public void viewInit(){
        relLayBack= (RelativeLayout) findViewById(R.id.relLay_udp_pssd_back);
        tvMobile= (TextView) findViewById(R.id.tv_udp_pssd_tell);
        tv_udp_tell_send = (TextView) findViewById(R.id.tv_udp_tell_send);
        etPssd= (EditText) findViewById(R.id.edtTxt_udp_pssd_pssd);
        et_udp_tell_code= (EditText) findViewById(R.id.et_udp_tell_code);
        btnSure= (Button) findViewById(R.id.btn_udp_pssd_sure);
        ivNoPssd= (ImageView) findViewById(R.id.img_udp_pssd_no_pssd);
        ivShowPssd= (ImageView) findViewById(R.id.img_udp_pssd_show_pssd);
        // The default is an empty string when no number is cached, and the send tap then shows the
        // empty-phone toast.
        String mobile=CacheUtils.getString(context, "user_mobile","");
        tvMobile.setText(mobile);
        // onclick has no fields, so giving each view its own instance behaves the same as sharing
        // one.
        relLayBack.setOnClickListener(new onclick());
        btnSure.setOnClickListener(new onclick());
        ivNoPssd.setOnClickListener(new onclick());
        ivShowPssd.setOnClickListener(new onclick());
        tv_udp_tell_send.setOnClickListener(new onclick());
    }

    //校验短信验证码，通过后修改密码
    private void chechcode() {
        HashMap<String, String> map = new HashMap<String,String>();
        map.put("phone",tvMobile.getText().toString());
        map.put("code",et_udp_tell_code.getText().toString());
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("phone", tvMobile.getText().toString());
        ajaxParams.put("code", et_udp_tell_code.getText().toString());
        ajaxParams.put("sign", BaseMethod.sign(map));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://api.petshop.example/index.php?m=Public&a=CheckSmsCode", ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("AppLog", "验证短信接口:"+o.toString());
                try {
                    // A reply that is not JSON, or has no status key, throws JSONException. The
                    // catch dismisses the dialog, so the user can retry.
                    JSONObject object = new JSONObject(o.toString());
                    if (object.getString("status").equals("1"))
                    {
                        udpPssd();
                    }else {
                        dialog.dismiss();
                        CustomToast.showToast(UpdatePssdActivity.this,object.getString("msg"),2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
            }
        });
    }

    //获取验证码方法
    public void getCodeMethod() {
        /**新建AjaxParams对象，用来传递参数*/
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("phone",tvMobile.getText().toString());
        String sign= RSAUtil.encryptDataByPublicKey(tvMobile.getText().toString().getBytes(), RSAUtil.keyStrToPublicKey(BaseMethod.GY));
        ajaxParams.put("sign",sign);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://api.petshop.example/index.php?m=Public&a=SendSmsCode", ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("发送验证码服务端返回结果", (String) t);
                try {
                    JSONObject object2 = new JSONObject(t.toString());
                    if (object2.getString("status").equals("1")) {
                        CustomToast.showToast(UpdatePssdActivity.this, "验证码已发送到您的手机，请注意查收", 2000);
                    } else {
                        CustomToast.showToast(UpdatePssdActivity.this, "验证码发送失败，请稍候再试", 2000);
                        // The click handler sets mc before calling here, so this check passes on
                        // that path. Cancelling the timer and resetting the label lets the user
                        // request again at once.
                        if (mc != null) {
                            mc.cancel();
                            tv_udp_tell_send.setText("发送验证码");
                            tv_udp_tell_send.setClickable(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            if (mc != null) {
                mc.cancel();
                tv_udp_tell_send.setText("发送验证码");
            }
            // Kept outside the null check, so the label is clickable again after any network
            // failure.
            tv_udp_tell_send.setClickable(true);
            CustomToast.showToast(UpdatePssdActivity.this, "网络出现状况，请检查网络", 1000);
        }
    });
}



    @Override
    protected void onDestroy() {
        // Cancels the timer so onTick and onFinish stop writing to views once the activity is
        // gone.
        if (mc!=null) {
            mc.cancel();
        }
        tv_udp_tell_send.setClickable(true);
        super.onDestroy();
    }

    /**
     * Reached only from chechcode after the code is accepted. It posts the cached user id, the
     * phone and the password as a 32-character MD5 hex string.
     */
    public void udpPssd(){
            AjaxParams params=new AjaxParams();
            params.put("userid", CacheUtils.getString(context,"user_id",""));
            String pssd=getMd5Value(etPssd.getText().toString());
            params.put("user_mobile",tvMobile.getText().toString());
            params.put("user_pass",pssd);
            params.put("appid","YOUR_APP_ID");
            params.put("appselect","YOUR_APP_SELECT");
            FinalHttp finalHttp=new FinalHttp();
            finalHttp.post("https://api.petshop.example/index.php?m=Czreg&a=xgmm", params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.e("修改密码返回结果",(String) t);
                    Gson gson=new Gson();
                    try {
                        // Bad JSON, or a null result that makes equals throw, lands in the catch,
                        // and the dialog is still dismissed afterwards.
                        HttpResult res=gson.fromJson((String) t, HttpResult.class);
                        if (res.getResult().equals("1")){
                            CustomToast.showToast(context,"修改成功",1500);
                            // Blanking the user id and token logs the session out before the login
                            // screen opens.
                            CacheUtils.putString(context,"user_id","");
                            CacheUtils.putString(context,"r_token","");
                            Intent intent=new Intent(context,LoginActivity.class);
                            context.startActivity(intent);
                            Log.i("AppLog", "1111111111111111111111111111111");
                            // These static instances are null when those screens are not alive, so
                            // each one is finished only if it exists.
                            if (SafetSetActivity.intance != null) {
                                SafetSetActivity.intance.finish();
                            }
                            if (SetActivity.intance != null) {
                                SetActivity.intance.finish();
                            }
                            finish();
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
                    CustomToast.showToast(context,"网络出现状况，请检查网络",1500);
                }
            });
    }

    //MD5加密
    public static String getMd5Value(String sSecret) {
        String s="";
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();// 加密
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            s=buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }
    class  onclick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // One listener class handles the back, confirm, send and show/hide-password taps by
            // checking the view id.
            switch (v.getId()){
                case R.id.relLay_udp_pssd_back://返回
                    finish();//销毁当前页面
                    break;
                // Tapping the visible "show" icon masks the text again. The icons are swapped so
                // only one of the pair is visible.
                case R.id.img_udp_pssd_show_pssd://显示密码
                    //设置edittext以密文方式显示
                    etPssd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivNoPssd.setVisibility(View.VISIBLE);
                    ivShowPssd.setVisibility(View.GONE);
                    break;
                case R.id.img_udp_pssd_no_pssd://不显示密码
                    /**
                     * edittext默认以密文显示，设置 以明文方式显示通过设置以下方法
                     * */
                    etPssd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPssd.setVisibility(View.VISIBLE);
                    ivNoPssd.setVisibility(View.GONE);
                    break;
                case R.id.btn_udp_pssd_sure://确认
                    // Checks run in order: code present, password non-empty, then
                    // VerifyUtils.isPass. A break inside a check leaves the whole switch, so no
                    // request is sent. A passing isPass falls through to the request.
                    if (et_udp_tell_code.getText().toString()!= null && !"".equals(et_udp_tell_code.getText().toString())) {
                        //校验密码不能为空
                        if (etPssd.getText().toString().equals("")) {
                            CustomToast.showToast(context, "密码不能为空", 1500);
                            break;
                        } else if (VerifyUtils.isPass(etPssd.getText().toString())) {
                        }else {
                            CustomToast.showToast(UpdatePssdActivity.this, "密码格式不正确", 1000);
                            break;
                        }
                        if (dialog == null) {
                            dialog = new LoadingDialog(context);
                        }
                        dialog.show();
                        chechcode();
                    } else {
                        CustomToast.showToast(UpdatePssdActivity.this, "验证码不能为空", 1500);
                    }
                    break;
                case R.id.tv_udp_tell_send:
                    if (tvMobile.getText().toString().equals("")) {
                        CustomToast.showToast(UpdatePssdActivity.this, "手机号不能为空", 1000);
                    } else if (VerifyUtils.checkPhone(tvMobile.getText().toString())) {
                        // A 60000 ms countdown with 1000 ms ticks. The label is made unclickable
                        // before the request, so repeated taps cannot start overlapping timers or
                        // requests.
                        mc = new MyCount(60000, 1000);
                        mc.start();
                        tv_udp_tell_send.setClickable(false);
                        getCodeMethod();
                    } else {
                        CustomToast.showToast(UpdatePssdActivity.this, "手机号格式不正确", 1000);
                    }
                    break;
            }
        }
    }
}
