/*
 * Callback interface that reports an operation's outcome as either a result string or an error
 * string.
 */
package com.quasalin.app;

public interface MyAsyncHttpResponseHandler {

	public void onSuccess(String result);
	public void onFailure(String error);
	
}
