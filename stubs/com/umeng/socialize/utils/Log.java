// Stand-in for Umeng U-Share's com.umeng.socialize.utils.Log (sharing service not available here):
// the SDK's logger, writing to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	private static final String TAG = "umengsocial";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
