/*
 * Sets the status bar to the given colour darkened by alpha; only Lollipop and later are changed.
 */
package com.quasalin.app.imm.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public class StatusBarUtil {

	/**
	 * @param alpha how dark (0-255) a black veil over the colour is
	 */
	public static void setColor(Activity activity, int color, int alpha) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		// Each channel is scaled by 1 - alpha/255, so alpha 51 keeps 0.8 and a red of 200 becomes
		// 160.
		float keep = 1 - alpha / 255f;
		int veiled = Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
				(int) (Color.blue(color) * keep));
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(veiled);
	}
}
