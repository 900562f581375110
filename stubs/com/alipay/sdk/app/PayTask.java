// Stand-in for the Alipay payment SDK's PayTask (a billing service that cannot run here), written
// for this project. It answers as a phone without the Alipay app whose user leaves the payment:
// nothing is paid, and the result string carries resultStatus 6001 (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Pays the signed order described by orderInfo and returns the result as
	 * "resultStatus={..};memo={..};result={..}". Here it is always unpaid.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
