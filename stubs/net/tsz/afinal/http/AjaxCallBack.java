// Replacement for afinal's net.tsz.afinal.http.AjaxCallBack, written for this project:
// the callbacks FinalHttp calls on the main thread for one request.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Called before the request is sent. */
	public void onStart() {
	}

	/** Called while the request body is sent: count = total bytes, current = bytes sent so far. */
	public void onLoading(long count, long current) {
	}

	/** Called with the response body (a String) when the server answered 2xx. */
	public void onSuccess(T t) {
	}

	/** Called when the request failed: errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
