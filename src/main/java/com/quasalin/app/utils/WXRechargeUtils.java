/*
 * Requests recharge payment parameters for the current user and launches WeChat pay with them.
 * wxRecharge posts the amount, pay type and cached user id. On result "1" with data, pay builds a
 * PayReq from the reply and sends it through IWXAPI; otherwise the server's message is shown. The
 * loading dialog is dismissed after success or failure, so the caller need not close it.
 */
package com.quasalin.app.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 接入微信重新封装的工具类
 * 专门处理微信充值功能
 * */
public class WXRechargeUtils {
    /**
     * 微信余额充值
     * */
    public static void wxRecharge(final Context mContext, String total, String type, final LoadingDialog dialog, final IWXAPI msgApi){
        AjaxParams params = new AjaxParams();
        params.put("total", total);
        // The user id is read from the cache key user_id and falls back to "" when that key is
        // absent.
        params.put("userid",CacheUtils.getString(mContext,"user_id",""));
        params.put("paytype",type);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        FinalHttp http = new FinalHttp();
        http.post("http://api.example/index.php?m=Czrecharge&a=recharge",params,new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("微信充值返回结果", (String) t);
                Gson gson=new Gson();
                // The reply is parsed once as HttpResult to test result and read msg, then again
                // as WXPayResult for the payment fields.
                HttpResult res=gson.fromJson((String) t, HttpResult.class);
                if (res.getResult().equals("1")){
                    final WXPayResult bean=gson.fromJson((String) t, WXPayResult.class);
                    if (bean.data!=null){
                        // If result is "1" but data is null, nothing is sent and no message
                        // appears.
                        pay(bean.data,msgApi);
                    }
                }else{
                    String msg=res.getMsg();
                    Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
                }
                // Runs after both branches, so the dialog closes even when the server rejects the
                // recharge.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                // Network failures show a fixed message for 1500 ms.
                CustomToast.showToast(mContext,"网络出现状况，请检查网络",1500);
            }
        });
    }
    /**
     * packageValue is a fixed constant, and every other field, sign included, is copied unchanged
     * from the server reply. The boolean that sendReq returns is not checked.
     */
    public static void pay(WXPayResult.GetWXPayInfo resp,IWXAPI msgApi) {
        PayReq request = new PayReq();
        request.appId = resp.getAppid();
        request.partnerId =resp.getPartnerid();
        request.prepayId = resp.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = resp.getNoncestr();
        request.timeStamp = resp.getTimestamp();
        request.sign = resp.getSign();
        msgApi.sendReq(request);
        System.out.println("发送请求--");

    }
}
