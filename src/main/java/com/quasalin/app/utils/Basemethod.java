/*
 * Login helpers: an MD5 hex digest, and a RongIM connect that, on success, stores the user's
 * profile and login state through CacheUtils and finishes the calling Activity. An incorrect token
 * or a connect error calls getToken, which posts the user id to the server, reads a new token from
 * the data field of the JSON reply and calls connect again. The static tab counter allows one such
 * reconnect per process; later refresh replies only show a toast.
 */
package com.quasalin.app.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quasalin.app.App;
import com.quasalin.app.bean.LoginBean;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class Basemethod {
    /**
     * Counts token-refresh reconnects. getToken reconnects only while tab is 0, and nothing in
     * this class resets it.
     */
    private static int tab = 0;
    /**
     * 获取32位MD5加密字符串
     */
    public static String getMd5Value(String sSecret) {
        // Digests the bytes of sSecret in the platform default charset, and each of the 16 digest
        // bytes becomes two lowercase hex characters. A signed byte of -1 is shifted to 255 and
        // written as ff, while 10 is padded to 0a, so a successful digest is 32 characters long.
        String md5 = "";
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

            md5 = buf.toString();// 32位的加密

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Precondition: bean.data and its imgprefix list are non-null with at least one entry, and
     * context is an Activity, because onSuccess casts the context to Activity and finishes it.
     */
    public static void connect(final String token, final LoginBean bean, final Context context) {
        final String ip = bean.data.imgprefix.get(0);
        final String user_id = bean.data.user_id;
        final String user_mobile = bean.data.user_mobile;
        final String user_pic = bean.data.user_pic;
        final String user_sex = bean.data.user_sex;
        final String user_name = bean.data.user_name;
        final String user_isdp = bean.data.user_isdp;
           /*
             * 建立与融云服务器的连接
             */

        System.out.println("");
        Log.e("toent====", token);
        Context mcontext = context.getApplicationContext();
        // Connects only in the app's main process, whose name equals the package name; in any
        // other process the call does nothing.
        if (context.getApplicationInfo().packageName.equals(App.getCurProcessName(mcontext))) {

            System.out.println("");

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误，请从您的 Server 重新获取 Token
                 */
                @Override
                public void onTokenIncorrect() {

                    Log.e("", "");
                    // Asks the server for a fresh token, and getToken calls connect again at most
                    // once per process.
                    Basemethod.getToken(bean, context);
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token
                 */
                @Override
                public void onSuccess(String userid) {

                    // Sex 1 overwrites the SXDATA entry with an empty string, and sex 2 does the
                    // same to SPE_DATA. A null or any other value leaves both entries untouched.
                    if (user_sex != null && user_sex.equals("1")) {
                        CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.SXDATA, "");

                    } else if (user_sex != null && user_sex.equals("2")) {
                        CacheUtils.putString(context, CacheKeyUtils.SPE_DATA, "");
                    }

                    // The profile values were copied into final locals before connecting because
                    // this callback runs later. ip is the first imgprefix entry.
                    CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.IP, ip);
                    // 保存头像
                    CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.USER_PIC, user_pic);
                    // 保存用户手机号
                    CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.USER_MOBILE, user_mobile);
                    // 保存userid
                    CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.USER_ID, user_id);
                    CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.NICK_NAME, user_name);
                    CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.ISDP, user_isdp);
                    CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.IFLOGIN, "1");
                    CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.RTOKEN, token); //不为空表示已登录
                    CacheUtils.putString(context.getApplicationContext(), CacheKeyUtils.RONGID, user_id);

                    ((Activity) context).finish();

                    System.out.println("" + userid);
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码，可到官网 查看错误码对应的注释
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    System.out.println("" + errorCode);
                    // A connect error takes the same token-refresh path as an incorrect token.
                    Basemethod.getToken(bean, context);
                }
            });
        }
    }

    /**
     * Posts the user id to the token-refresh endpoint through FinalHttp. The reply is handled
     * asynchronously in the callbacks below.
     */
    public static void getToken(final LoginBean bean, final Context context) {
        AjaxParams params = new AjaxParams();
        params.put("userid", bean.data.user_id);
        params.put("appid", "YOUR_APP_ID");
        params.put("appselect", "");

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://api.example/index.php?m=Czchat&a=reshtoken", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                // The cast expects FinalHttp to deliver the body as a String. A reply that is not
                // JSON, or has no data field, throws, and the catch only prints the stack trace.
                final String json = (String) t;
                Log.e("", json);
                Gson gson = new Gson();
                try {
                    JSONObject obj = new JSONObject(json);
                    String token = obj.getString("data");
                    Log.e("xintoken", token);
                    // 只重新连接一次
                    if (tab == 0) {
                        // The first refresh raises tab to 1 and reconnects. Any later refresh
                        // shows a toast instead, which stops an endless loop when the new token
                        // also fails.
                        tab++;
                        connect(token, bean, context);
                    } else {
                        CustomToast.showToast(context.getApplicationContext(), "", 1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure only shows a toast, and no retry follows.
                CustomToast.showToast(context.getApplicationContext(), "", 1500);
            }
        });
    }
}
