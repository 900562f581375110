package com.quasalin.app.czServer.util.springview.utils;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the screen's density.
 */
public class DensityUtil {

	public static int dp2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
