package com.quasalin.app.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Questions about the running system.
 */
public class SystemUtils {

	/** Whether a process of the given package is running. */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

}
