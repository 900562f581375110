// Replacement for xUtils 2's com.lidroid.xutils.ViewUtils, written for this project. inject() binds a
// handler's fields and methods that carry xUtils view annotations; the project's code carries none
// (and this replacement defines none), so for its callers there is nothing to bind.
package com.lidroid.xutils;

import android.view.View;

public class ViewUtils {

	public static void inject(Object handler, View view) {
	}
}
