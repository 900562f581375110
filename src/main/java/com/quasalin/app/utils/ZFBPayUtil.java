/*
 * Gets signed Alipay order info from the server and runs the payment with it. getPrePay and
 * getPrePayfuwu go through orderInfo, which sends the same five params to different endpoints,
 * while httpYuPay sends its own signed params. All three post with FinalHttp and hand the answer
 * to PayInfoCallBack, which closes the dialog and then either starts pay or shows a toast. The
 * caller's handler gets one what=1 message only when pay runs.
 */
package com.quasalin.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.quasalin.app.base.BaseMethod;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付功能：向服务器要签好名的订单信息（data），交给支付宝支付，
 * 支付结果字符串以what=1发给handler（由ZFBPayResult解析）。
 */
public class ZFBPayUtil {

	/**
	 * 商品订单：订单号、金额、名称
	 */
	public static void getPrePay(String ddh, String price, String ddmc, Activity activity, Handler handler, LoadingDialog dialog) {
		orderInfo("http://api.example/index.php?m=Czalipay&a=alipay", ddh, price, ddmc, activity, handler, dialog);
	}

	/**
	 * 服务订单：订单号、金额、名称
	 */
	public static void getPrePayfuwu(String ddh, String price, String ddmc, Activity activity, Handler handler, LoadingDialog dialog) {
		orderInfo("http://api.example/index.php?m=CzServeAlipay&a=alipay", ddh, price, ddmc, activity, handler, dialog);
	}

	/**
	 * The goods and service flows differ only in the URL passed here; the param keys and fixed
	 * values are shared.
	 */
	private static void orderInfo(String url, String ddh, String price, String ddmc, Activity activity, Handler handler, LoadingDialog dialog) {
		AjaxParams params = new AjaxParams();
		params.put("order", ddh);
		params.put("total", price);
		params.put("subject", ddmc);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post(url, params, new PayInfoCallBack(activity, handler, dialog));
	}

	/**
	 * 预售订单：订单号、支付类型（定金/尾款）；返回的paynumber存起来，支付成功后通知服务器时用
	 */
	public static void httpYuPay(String ordernumber, String is_payType, LoadingDialog dialog, Activity activity, Handler handler) {
		Map<String, String> map = new HashMap<>();
		map.put("ordernumber", ordernumber);
		map.put("type", is_payType);
		AjaxParams params = new AjaxParams();
		params.put("ordernumber", ordernumber);
		params.put("type", is_payType);
		// The signature covers ordernumber and type only, the same two values put in params; sign
		// itself is not in the map.
		params.put("sign", BaseMethod.sign(map));
		new FinalHttp().post("http://api.example/index.php?m=CzaniOrder&a=aliPayOrder", params,
				new PayInfoCallBack(activity, handler, dialog));
	}

	/**
	 * 服务器返回{result, msg, data:订单信息[, paynumber]}：成功时去支付，否则提示msg
	 */
	static class PayInfoCallBack extends AjaxCallBack<Object> {
		private final Activity activity;
		private final Handler handler;
		private final LoadingDialog dialog;

		PayInfoCallBack(Activity activity, Handler handler, LoadingDialog dialog) {
			this.activity = activity;
			this.handler = handler;
			this.dialog = dialog;
		}

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			Log.i("zml", "支付宝订单信息返回：" + t);
			// Dismissed before parsing, so the dialog closes on every path, including a JSON
			// error.
			dialog.dismiss();
			try {
				JSONObject obj = new JSONObject(t.toString());
				// getString throws JSONException if "result" or "data" is missing, which ends in
				// the catch's toast; optString gives "" for a missing msg.
				if (obj.getString("result").equals("1")) {
					if (obj.has("paynumber")) {
						// Written only when the answer has it; otherwise any value stored earlier
						// under "paynumber" stays.
						CacheUtils.putString(activity, "paynumber", obj.getString("paynumber"));
					}
					pay(activity, obj.getString("data"), handler);
				} else {
					CustomToast.showToast(activity, obj.optString("msg"), 1500);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CustomToast.showToast(activity, "订单信息获取失败，请稍后重试", 1500);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dialog.dismiss();
			CustomToast.showToast(activity, "网络出现状况，请检查网络", 1500);
		}
	}

	/**
	 * 支付宝支付会阻塞，放在子线程里；结果发给handler
	 */
	private static void pay(final Activity activity, final String orderInfo, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment ends, so the main thread must not call it.
				String result = new PayTask(activity).pay(orderInfo, true);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				// sendMessage delivers the result on the handler's own looper thread, so UI work
				// can happen in handleMessage.
				handler.sendMessage(msg);
			}
		}).start();
	}
}
