// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (IM service not available here):
// the connect callback and its error codes; the stand-in RongIM.connect always answers onError.
package io.rong.imlib;

public class RongIMClient {

	/** Why a connection failed. */
	public enum ErrorCode {
		/** The IM service cannot be reached. */
		RC_NET_UNAVAILABLE
	}

	/** Result of RongIM.connect. */
	public static abstract class ConnectCallback {

		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}
}
