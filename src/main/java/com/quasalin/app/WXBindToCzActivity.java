/*
 * Drives a screen for linking an openid (received with a name and a type in the launching Intent)
 * to a phone-number account, either by binding an existing account or by opening a new one. The
 * user requests an SMS code, which starts a 60-second countdown that locks the send button. On
 * confirm, the form is validated, the code is checked with the server, and the type then selects
 * the bind request or the new-account request. A successful reply carries a token that is used to
 * connect to the RongIM chat server; failed connections fetch a fresh token and retry. On
 * connection, profile fields are cached and the screen finishes with result 1000. The progress bar
 * pbWait is shown at submit and stays visible across this chain of requests until a terminal
 * success or failure path hides it.
 */
package com.quasalin.app;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.LoginBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.RSAUtil;
import com.quasalin.app.utils.VerifyUtils;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本页用于绑定微信登录时提示绑定和设置新账号界面
 */
public class WXBindToCzActivity extends BaseActivity {

    private RelativeLayout relLayBack;
    private ProgressBar pbWait;
    private TextView tvTitle;
    private ImageView ivNoPssd, ivShowPssd;
    private EditText etMobile, etPssd, etCode;
    private TextView tvSend, tvAgreement;
    private Button btnSure;
    /**
     * Filled only from the launching Intent in getParam; type "1" selects binding, any other value
     * selects account creation.
     */
    private String openid, type, wxName;
    private String data;
    /**
     * Countdown for the send-code button; null until the first send, and replaced by a new timer
     * on each send.
     */
    private MyCount mc;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wxbind_to_cz);
        // viewInit runs first because getParam writes the title into tvTitle, which would still be
        // null otherwise.
        viewInit();
        getParam();
    }

    /**
     * Looks up every view and gives each clickable one its own onclick instance; all of them
     * dispatch through the same switch on the view id.
     */
    public void viewInit() {
        relLayBack = (RelativeLayout) findViewById(R.id.relLay_regist_back);
        pbWait = (ProgressBar) findViewById(R.id.prb_bindtocz_wait);
        tvTitle = (TextView) findViewById(R.id.tv_wxbind_tocz_title);
        ivNoPssd = (ImageView) findViewById(R.id.img_regist_no_pssd);
        ivShowPssd = (ImageView) findViewById(R.id.img_regist_show_pssd);
        etMobile = (EditText) findViewById(R.id.edtTxt_regist_mobile);
        etPssd = (EditText) findViewById(R.id.edtTxt_regist_pssd);
        etCode = (EditText) findViewById(R.id.edtTxt_regist_code);
        tvSend = (TextView) findViewById(R.id.txt_regist_sendcode);
        btnSure = (Button) findViewById(R.id.btn_regist_sure);
        tvAgreement = (TextView) findViewById(R.id.txt_bindtocz_agreement);

        tvSend.setOnClickListener(new onclick());
        tvAgreement.setOnClickListener(new onclick());
        relLayBack.setOnClickListener(new onclick());
        btnSure.setOnClickListener(new onclick());
        ivNoPssd.setOnClickListener(new onclick());
        ivShowPssd.setOnClickListener(new onclick());
    }

    public void getParam() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        openid = intent.getStringExtra("openid");
        wxName = intent.getStringExtra("wxname");
        // Needs the type extra to be present, since equals is called on it directly; only the
        // exact string "1" selects the binding title.
        if (type.equals("1")) {//绑定
            tvTitle.setText("绑定宠族账号");
        } else {//设置新账号
            tvTitle.setText("设置新账号");
        }
    }

    /**
     * Routes every tap on the form by view id; ids that match no case are ignored.
     */
    class onclick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_regist_show_pssd://隐藏密码
                    // The two eye icons act as one toggle: the visible icon shows the current
                    // state, and tapping it switches the masking and swaps which icon is shown.
                    etPssd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivNoPssd.setVisibility(View.VISIBLE);
                    ivShowPssd.setVisibility(View.GONE);
                    break;
                case R.id.img_regist_no_pssd://显示密码
                    etPssd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPssd.setVisibility(View.VISIBLE);
                    ivNoPssd.setVisibility(View.GONE);
                    break;
                case R.id.txt_regist_sendcode:
                    // Checks run in order and the first failure shows its toast; only a non-empty
                    // phone that passes VerifyUtils.checkPhone reaches the send step.
                    if (etMobile.getText().toString().equals("")) {
                        CustomToast.showToast(WXBindToCzActivity.this, "手机号不能为空", 1000);
                    } else if (!VerifyUtils.checkPhone(etMobile.getText().toString())) {
                        CustomToast.showToast(WXBindToCzActivity.this, "手机号格式不正确", 1000);
                    } else {
                        //这里开始走获取验证码流程
                        //倒计时60s
                        mc = new MyCount(60000, 1000);
                        // 60000 ms in steps of 1000 ms, so onTick updates the label about once per
                        // second until onFinish unlocks the button.
                        mc.start();
                        tvSend.setTextColor(Color.rgb(51, 51, 51));
                        // While grayed and unclickable, the button cannot start a second send;
                        // onFinish, a failed send or onDestroy restore it.
                        tvSend.setClickable(false);
                        // The countdown starts before the request, so the button is locked at once
                        // rather than after the server answers.
                        getCodeMethod();
                    }
                    break;
                case R.id.btn_regist_sure://确定注册
                    // Same phone checks as the send step, then the password must be non-empty and
                    // at least 6 characters, then the code must be non-empty.
                    if (etMobile.getText().toString().equals("")) {
                        CustomToast.showToast(WXBindToCzActivity.this, "手机号不能为空", 1000);
                    } else if (!VerifyUtils.checkPhone(etMobile.getText().toString())) {
                        CustomToast.showToast(WXBindToCzActivity.this, "手机号格式不正确", 1000);
                    } else if (etPssd.getText().toString().equals("")) {
                        CustomToast.showToast(WXBindToCzActivity.this, "密码不能为空", 1000);
                    } else if (etPssd.getText().toString().length() < 6) {
                        CustomToast.showToast(WXBindToCzActivity.this, "密码长度不能小于6位", 1000);
                    } else if (etCode.getText().toString().equals("")) {
                        CustomToast.showToast(WXBindToCzActivity.this, "验证码不能为空", 1000);
                    } else {
                        // The spinner stays up through code checking, registration and chat
                        // connection; each failure path in those steps hides it again.
                        pbWait.setVisibility(View.VISIBLE);
                        //这里开始走注册流程
                        chechcode();
                    }
                    break;
                case R.id.txt_bindtocz_agreement://注册协议
                    Intent intent = new Intent(WXBindToCzActivity.this, RegistAgreementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.relLay_regist_back://返回
                    finish();
                    break;
            }
        }
    }

    /**
     * Sends the phone and code together with a signature that BaseMethod.sign computes over a map
     * of the same two values. A status of "1" chains straight into the bind or new-account
     * request, leaving the spinner visible; any other status shows the server message.
     */
    private void chechcode() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", etMobile.getText().toString());
        map.put("code", etCode.getText().toString());
        AjaxParams params = new AjaxParams();
        params.put("phone", etMobile.getText().toString());
        params.put("code", etCode.getText().toString());
        params.put("sign", BaseMethod.sign(map));

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=Public&a=CheckSmsCode", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Log.i("zml", "验证短信接口:" + data.toString());
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    String status = obj.getString("status");
                    if (status.equals("1")) {
                        if (type.equals("1")) {//绑定
                            userRegist();
                        } else {//开户
                            setNewAccount();
                        }
                    } else {
                        CustomToast.showToast(WXBindToCzActivity.this, obj.getString("msg"), 2000);
                        pbWait.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pbWait.setVisibility(View.GONE);
                    showToast("验证失败，请稍候再试");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure here only ends the wait by hiding the spinner.
                pbWait.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 开户
     */
    public void setNewAccount() {
        // The push token cached under "device_token" defaults to an empty string when none is
        // stored.
        String device_token = CacheUtils.getString(this, "device_token", "");
        AjaxParams params = new AjaxParams();
        params.put("type", "wx");
        // pushid is always sent, as an empty string when no token is available.
        if (device_token != null) {
            params.put("pushid", device_token);
        } else {
            params.put("pushid", "");
        }
        params.put("mobile", etMobile.getText().toString());
        // The password is sent as the 32-character MD5 hex of the typed text, never as typed.
        params.put("pass", getMd5Value(etPssd.getText().toString()));
        params.put("openid", openid);
        // The name comes from the wxname extra, so the new account takes the external name.
        params.put("name", wxName);
        params.put("device", "android");
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        FinalHttp fh = new FinalHttp();
        // The reply is parsed twice: once as HttpResult to read result and msg, then as LoginBean
        // to reach the token and profile.
        fh.post("https://api.example/index.php?m=Czloginapi&a=regmember", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Log.e("设置新账号返回结果", (String) data);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) data, HttpResult.class);
                    String result = res.getResult();
                    String msg = res.getMsg();
                    if (result.equals("1")) {
                        if (result.equals("1")) {
                            try {
                                LoginBean bean = gson.fromJson((String) data, LoginBean.class);
                                // The chat connection starts only when the reply includes a data
                                // object.
                                if (bean.data != null) {
                                    String user_token = bean.data.user_token;
                                    connect(user_token, bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                pbWait.setVisibility(View.GONE);
                                showToast("连接失败，请重新尝试");
                            }
                        } else if (result.equals("3")) {
                            CustomToast.showToast(WXBindToCzActivity.this, "用户名或密码不正确", 1000);
                            pbWait.setVisibility(View.GONE);
                        } else if (result.equals("4")) {
                            CustomToast.showToast(WXBindToCzActivity.this, "用户不存在", 1000);
                            pbWait.setVisibility(View.GONE);
                        } else {
                            CustomToast.showToast(WXBindToCzActivity.this, msg, 1000);
                            pbWait.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(msg);
                        pbWait.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A transport failure hides the spinner and shows a generic network message.
                pbWait.setVisibility(View.GONE);
                showToast("网络出现状况，请检查网络");
            }
        });
    }

    /**
     * Binds the openid to the account named by the entered phone and password; unlike
     * setNewAccount it uses the user_mobile and user_pass keys and sends no name or device.
     */
    public void userRegist() {
        String device_token = CacheUtils.getString(this, "device_token", "");
        AjaxParams params = new AjaxParams();
        params.put("user_mobile", etMobile.getText().toString());
        params.put("user_pass", getMd5Value(etPssd.getText().toString()));
        params.put("type", "wx");
        params.put("openid", openid);
        if (device_token != null) {
            params.put("pushid", device_token);
        } else {
            params.put("pushid", "");
        }
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        FinalHttp fh = new FinalHttp();
        fh.post("https://api.example/index.php?m=Czloginapi&a=boundopenid", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Log.e("绑定新用户返回结果", (String) data);

                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) data, HttpResult.class);
                    String result = res.getResult();
                    String msg = res.getMsg();
                    // Only result "1" continues to the chat connection; any other result shows the
                    // server's msg and ends the wait.
                    if (result.equals("1")) {
                        try {
                            LoginBean bean = gson.fromJson((String) data, LoginBean.class);
                            // With no data object the method stops here without connecting.
                            if (bean.data != null) {
                                String user_token = bean.data.user_token;
                                connect(user_token, bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pbWait.setVisibility(View.GONE);
                            showToast("连接失败，请重新尝试");
                        }
                    } else {
                        showToast(msg);
                        pbWait.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pbWait.setVisibility(View.GONE);
                showToast("网络出现状况，请检查网络");
            }
        });
    }

    /**
     * Shared by connect and getToken across the whole activity. The values 0 and 1 allow a
     * reconnect, so after a first failure tab goes 0→1 and retries, after a second 1→2 and
     * retries, and a third failure gives up.
     */
    private int tab = 0;//产生连接错误的次数

    /**
     * 连接聊天服务器
     *
     * @param token 验证
     * @param bean  用户实体
     */
    private void connect(final String token, final LoginBean bean) {
        // Copies the profile into finals up front so the asynchronous callbacks can use them;
        // imgprefix must hold at least one entry, since element 0 is read.
        final String ip = bean.data.imgprefix.get(0);
        final String user_id = bean.data.user_id;
        final String user_mobile = bean.data.user_mobile;
        final String user_pic = bean.data.user_pic;
        final String user_sex = bean.data.user_sex;
        final String user_name = bean.data.user_name;
        final String user_isdp = bean.data.user_isdp;
        System.out.println("连接1");
        // The connection is made only when the current process is the app's main process, named
        // after the package; in any other process the method does nothing.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            System.out.println("连接2");
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e("链接失败", "失败");
                    getToken(bean);
                }

                @Override
                public void onSuccess(String userid) {
                    // Sex code "1" is cached as 男 and "2" as 女; any other value or null writes
                    // nothing, so an earlier cached value remains.
                    if (user_sex != null && user_sex.equals("1")) {
                        CacheUtils.putString(WXBindToCzActivity.this, "user_sex", "男");
                    } else if (user_sex != null && user_sex.equals("2")) {
                        CacheUtils.putString(WXBindToCzActivity.this, "user_sex", "女");
                    }
                    CacheUtils.putString(WXBindToCzActivity.this, "ip", ip);
                    CacheUtils.putString(WXBindToCzActivity.this, "user_pic", user_pic);
                    CacheUtils.putString(WXBindToCzActivity.this, "user_mobile", user_mobile);
                    CacheUtils.putString(WXBindToCzActivity.this, "user_id", user_id);
                    CacheUtils.putString(WXBindToCzActivity.this, "nick_name", user_name);
                    CacheUtils.putString(WXBindToCzActivity.this, "user_isdp", user_isdp);
                    // iflogin "1" marks the user as logged in, r_token keeps the chat token, and
                    // rong_id repeats the user id as the chat identity.
                    CacheUtils.putString(WXBindToCzActivity.this, "iflogin", "1");
                    CacheUtils.putString(WXBindToCzActivity.this, "r_token", token);
                    CacheUtils.putString(WXBindToCzActivity.this, "rong_id", user_id);

                    // Result code 1000 tells the calling screen that binding or account creation
                    // succeeded.
                    setResult(1000);
                    finish();
                    showToast("绑定成功");

                    System.out.println("连接成功" + userid);
                    pbWait.setVisibility(View.GONE);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    System.out.println("失败" + errorCode);
                    // An error callback retries the same way as an incorrect token, through
                    // getToken, which shares the retry budget in tab.
                    getToken(bean);
                }
            });
        }
    }

    /**
     * 重新获取token
     */
    public void getToken(final LoginBean bean) {
        // Asks the server for a new chat token for this user id; the token is read from the
        // reply's data field.
        AjaxParams params = new AjaxParams();
        params.put("userid", bean.data.user_id);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=Czchat&a=reshtoken", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Log.e("重新获取token返回结果", (String) data);
                try {
                    JSONObject obj = new JSONObject((String) data);
                    String token = obj.getString("data");
                    // Each refreshed token costs one retry. Once tab has reached 2, the token is
                    // discarded and the user is told to try again.
                    if (tab == 0 || tab == 1) {
                        tab++;
                        connect(token, bean);
                    } else {
                        CustomToast.showToast(WXBindToCzActivity.this, "连接失败，请重新尝试", 1500);
                        pbWait.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pbWait.setVisibility(View.GONE);
                    showToast("连接失败，请重新尝试");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络出现状况，请检查网络");
                pbWait.setVisibility(View.GONE);
            }
        });
    }

    //获取短信验证码
    public void getCodeMethod() {
        // The sign is the phone number's bytes encrypted with the RSA public key parsed from
        // BaseMethod.GY.
        AjaxParams params = new AjaxParams();
        params.put("phone", etMobile.getText().toString());
        params.put("sign", RSAUtil.encryptDataByPublicKey(etMobile.getText().toString().getBytes(), RSAUtil.keyStrToPublicKey(BaseMethod.GY)));
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.example/index.php?m=Public&a=SendSmsCode", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Log.e("发送验证码服务端返回结果", (String) data);
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    String status = obj.getString("status");
                    // Only status "1" keeps the countdown running; any other status cancels it and
                    // unlocks the button at once so the user can resend.
                    if (status.equals("1")) {
                        CustomToast.showToast(WXBindToCzActivity.this, "验证码已发送到您的手机，请注意查收", 2000);
                    } else {
                        CustomToast.showToast(WXBindToCzActivity.this, "验证码发送失败，请稍候再试", 2000);
                        if (mc != null) {
                            mc.cancel();
                            tvSend.setText("发送验证码");
                            tvSend.setTextColor(Color.rgb(255, 86, 1));
                            tvSend.setClickable(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The colour and clickability are restored even when no timer exists; the label is
                // reset only when a timer is cancelled.
                if (mc != null) {
                    mc.cancel();
                    tvSend.setText("发送验证码");
                }
                tvSend.setTextColor(Color.rgb(255, 86, 1));
                tvSend.setClickable(true);
                CustomToast.showToast(WXBindToCzActivity.this, "网络出现状况，请检查网络", 1000);
            }
        });
    }

    /**
     * 验证码倒计时
     */
    class MyCount extends CountDownTimer {
        /**
         * Runs on the activity's views, so it must be cancelled before those views go away, as
         * onDestroy does.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Puts the button back in its ready state: default label, orange colour, clickable.
            tvSend.setText("发送验证码");
            tvSend.setTextColor(Color.rgb(255, 86, 1));
            tvSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, e.g. 59400 ms shows "59".
            tvSend.setText(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any later onTick or onFinish from running against a destroyed screen.
        if (mc != null) {
            mc.cancel();
        }
        tvSend.setTextColor(Color.rgb(255, 86, 1));
        tvSend.setClickable(true);
        super.onDestroy();
    }

    /**
     * 32位MD5加密，算法不可用时返回空串
     */
    public static String getMd5Value(String text) {
        // Hashes the text's bytes in the platform default charset and renders each digest byte as
        // two lowercase hex digits, so the 16 bytes give 32 characters.
        String md5Value;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());
            StringBuffer buf = new StringBuffer();
            byte[] bits = md5.digest();
            for (int i = 0; i < bits.length; i++) {
                int a = bits[i];
                // Java bytes are signed; adding 256 maps them to 0–255, e.g. byte -1 becomes 255
                // and prints as "ff".
                if (a < 0) a += 256;
                // Values below 16 get a leading zero so each byte stays two digits wide, e.g. 10
                // prints as "0a" rather than "a".
                if (a < 16) buf.append("0");
                buf.append(Integer.toHexString(a));
            }
            md5Value = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md5Value = "";
        }
        return md5Value;
    }

}
