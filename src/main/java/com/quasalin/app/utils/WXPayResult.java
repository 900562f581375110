/*
 * A response model whose data field holds the WeChat Pay launch parameters. The nested class keeps
 * them in private fields that are exposed only through getters, with no setters.
 */
package com.quasalin.app.utils;

/**
 * 微信支付下单接口的返回：data是调起微信支付要用的参数。
 */
public class WXPayResult {
	public GetWXPayInfo data;

	/**
	 * 调起微信支付的参数（PayReq的appId、partnerId、prepayId、nonceStr、timeStamp、sign）
	 */
	public static class GetWXPayInfo {
		private String appid;
		private String partnerid;
		private String prepayid;
		private String noncestr;
		private String timestamp;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getSign() {
			return sign;
		}
	}
}
