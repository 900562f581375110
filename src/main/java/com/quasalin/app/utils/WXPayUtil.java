/*
 * Fetches WeChat payment parameters from the server for three order kinds and launches payment
 * through the WeChat SDK. Each getPrePay variant posts the order number and parses the reply with
 * Gson. On result "1" with non-null data, it calls pay or payYu, which copy the fields into a
 * PayReq and send it through the given IWXAPI. Otherwise the server's message is shown. Each
 * variant hides the progress bar after success or failure. The plain and service variants send the
 * same unsigned fields and share one parsing path, while the pre-sale variant signs its fields and
 * reads a ResultBean.
 */
package com.quasalin.app.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czHuoti.bean.ResultBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 微信支付功能
 * */
public class WXPayUtil {
    /**
     * 获取吊起微信支付的信息request
     */

    public static void getPrePay(String number, final IWXAPI msgApi, final Context mContext, final ProgressBar pgbWait) {
        // The appid and appselect values are fixed and sent as-is; this request carries no sign
        // field.
        AjaxParams params = new AjaxParams();
        params.put("order",number);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");

        FinalHttp http = new FinalHttp();
        http.post("http://api.example/index.php?m=Czwxpay&a=wxpay",params,new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The reply is cast to String and parsed twice: first as HttpResult for result and
                // msg, then as WXPayResult for the payment data.
                Log.e("获取吊起wx支付信息返回结果", (String) t);
                Gson gson=new Gson();
                HttpResult res=gson.fromJson((String) t, HttpResult.class);
                if (res.getResult().equals("1")){
                final WXPayResult bean=gson.fromJson((String) t, WXPayResult.class);
                    if (bean.data!=null){
                        // If result is "1" but data is null, nothing is sent and no message
                        // appears, though the progress bar is still hidden.
                        pay(bean.data,msgApi);
                    }
                }else{
                    String msg=res.getMsg();
                    Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
                }
                // Runs after both branches, so the bar is hidden whether or not payment starts.
                pgbWait.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pgbWait.setVisibility(View.GONE);
                // Network failures show a fixed message for 1500 ms instead of a server message.
                CustomToast.showToast(mContext,"网络出现状况，请检查网络",1500);
            }
        });
    }
    /**
     * 获取预售商品支付的信息request
     */

    public static void getPrePayYu(String number,String is_payType, final IWXAPI msgApi, final Context context, final ProgressBar pgbWait) {
            // BaseMethod.sign covers only this map, so it must hold exactly the fields placed in
            // params other than sign.
            Map<String,String> map=new HashMap<>();
            map.put("ordernumber",number);
            map.put("type",is_payType);
        AjaxParams params = new AjaxParams();
        params.put("ordernumber",number);
        params.put("type", is_payType);
        params.put("sign", BaseMethod.sign(map));
        FinalHttp http = new FinalHttp();
        http.post("http://api.example/index.php?m=CzaniOrder&a=payOrder",params,new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.i("zml", "预售调起支付返回："+t.toString());
                Gson g = new Gson();
                ResultBean rb = g.fromJson(t.toString(), ResultBean.class);
                String msg = rb.getMsg();
                String paynumber = rb.getPaynumber();
                // The paynumber is cached before the result is checked, so it is written whatever
                // the outcome.
                CacheUtils.putString(context,"paynumber",paynumber);
                if (rb.getResult().equals("1")){
                    if (rb.getData().getWxpayData()!=null){
                        payYu(rb.getData().getWxpayData(),msgApi);
                    }
                }else{
                    // Error messages here go through CustomToast for 1500 ms, unlike the Toast
                    // used by the other two variants.
                    CustomToast.showToast(context,msg,1500);
                }
                pgbWait.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the bar is hidden but no message is shown.
                pgbWait.setVisibility(View.GONE);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    /**
     * 获取服务支付的信息request
     */
    public static void getPrePayfuwu(String number, final IWXAPI msgApi, final Context context, final ProgressBar pgbWait) {
        // This builds the same fields and uses the same reply handling as getPrePay; only the
        // endpoint differs.
        AjaxParams params = new AjaxParams();
        params.put("order",number);
        params.put("appid", "2016");
        params.put("appselect", "cz2016");
        FinalHttp http = new FinalHttp();
        http.post("http://api.example/index.php?m=CzServeWxpay&a=wxpay",params,new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("获取吊起wx支付信息返回结果", (String) t);
                Gson gson=new Gson();
                HttpResult res=gson.fromJson((String) t, HttpResult.class);
                if (res.getResult().equals("1")){
                    final WXPayResult bean=gson.fromJson((String) t, WXPayResult.class);
                    if (bean.data!=null){
                        pay(bean.data,msgApi);
                    }
                }else{
                    String msg=res.getMsg();
                    Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                }
                pgbWait.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pgbWait.setVisibility(View.GONE);
                CustomToast.showToast(context,"网络出现状况，请检查网络",1500);
            }
        });
    }

    public static void pay(WXPayResult.GetWXPayInfo resp,IWXAPI msgApi) {
        PayReq request = new PayReq();
        request.appId = resp.getAppid();
        request.partnerId =resp.getPartnerid();
        request.prepayId = resp.getPrepayid();
        // packageValue is a fixed constant. Every other field, including sign, is copied unchanged
        // from the server reply, so no signing happens on the client.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = resp.getNoncestr();
        request.timeStamp = resp.getTimestamp();
        request.sign = resp.getSign();
        // The boolean that sendReq returns is ignored, so a failed hand-off to WeChat is not
        // reported here.
        msgApi.sendReq(request);
        System.out.println("发送请求--");

    }
    public static void payYu(ResultBean.DataBean.WxpayDataBean resp,IWXAPI msgApi) {
        PayReq request = new PayReq();
        request.appId = resp.getAppid();
        request.partnerId =resp.getPartnerid();
        request.prepayId = resp.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = resp.getNoncestr();
        // Concatenating with "" turns the bean's timestamp into the String that PayReq.timeStamp
        // holds.
        request.timeStamp = resp.getTimestamp()+"";
        request.sign = resp.getSign();
        msgApi.sendReq(request);
        System.out.println("发送请求--");

    }
}
