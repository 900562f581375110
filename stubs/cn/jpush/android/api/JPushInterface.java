// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push service not available here):
// init does not register the device, so there is no registration id ("") and no push arrives;
// the intent actions and extras keep their names for the app's JPushReceiver.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Would register the device with the push service; without it the device stays unregistered. */
	public static void init(Context context) {
	}

	/** The device's push registration id: "" while it is not registered. */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
