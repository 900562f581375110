package com.quasalin.app.utils;

import java.util.List;

/**
 * The envelope of the server's answers: result ("1" = ok, other codes per call), msg, data
 * (any JSON; callers that need it typed parse the text again into their own bean) and
 * imgprefix (image host prefixes).
 */
public class HttpResult {

	public String result;
	public String msg;
	public Object data;
	public List<String> imgprefix;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public Object getData() {
		return data;
	}

	public List<String> getImgprefix() {
		return imgprefix;
	}

}
