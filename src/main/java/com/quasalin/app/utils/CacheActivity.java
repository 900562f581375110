/*
 * Keeps a static list of activities so a multi-screen flow can close them all at once. Each
 * activity is added only once, and finishActivity finishes those not already finishing, then
 * empties the list.
 */
package com.quasalin.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下一串界面，选完后一起关闭（如分类选择的多级界面）。
 */
public class CacheActivity {
	private static List<Activity> activityList = new ArrayList<>();

	public static void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 关闭记下的所有界面并清空
	 */
	public static void finishActivity() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
