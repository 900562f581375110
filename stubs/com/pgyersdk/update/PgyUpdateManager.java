// Stand-in for the Pgyer update SDK's com.pgyersdk.update.PgyUpdateManager (update service not available here):
// register() checks for a newer version and answers, on the main thread, that there is none.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {

	private static UpdateManagerListener listener;

	/** Starts an update check; its answer goes to the listener unless unregister() comes first. */
	public static void register(Activity activity, final UpdateManagerListener updateListener) {
		listener = updateListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == updateListener) {
					updateListener.onNoUpdateAvailable();
				}
			}
		});
	}

	/** Drops the registered listener. */
	public static void unregister() {
		listener = null;
	}
}
