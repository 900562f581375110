/*
 * Reads an Alipay result string by splitting it on ';' and taking the value from each key={value}
 * part. Both fields stay "" when the input is null or a part is missing or malformed.
 */
package com.quasalin.app.utils;

/**
 * 支付宝支付结果："resultStatus={9000};memo={...};result={...}"中取出resultStatus和result。
 * resultStatus：9000成功，8000待确认，其他为失败或取消（6001用户取消）。
 */
public class ZFBPayResult {
	private String resultStatus = "";
	private String result = "";

	public ZFBPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			// resultStatus is tested first because it also starts with "result"; in the other
			// order, its value would land in result.
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	/** 取出"key={value}"里的value */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Taking the last '}' lets the value itself contain braces; e.g. result={{a}} yields {a}.
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return content.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
