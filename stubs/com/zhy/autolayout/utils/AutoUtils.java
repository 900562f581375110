// Replacement for AndroidAutoLayout's com.zhy.autolayout.utils.AutoUtils, written for this project.
// Layout sizes given in pixels of a design screen are scaled to the real screen: the design width and
// height come from the application's meta-data "design_width" / "design_height"; without them the
// design is the screen itself and sizes stay as they are.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

	/** Scales the view's width, height, margins and padding from the design to the screen. */
	public static void auto(View view) {
		autoSize(view);
		float sx = scaleX(view.getContext());
		float sy = scaleY(view.getContext());
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			mlp.leftMargin = Math.round(mlp.leftMargin * sx);
			mlp.rightMargin = Math.round(mlp.rightMargin * sx);
			mlp.topMargin = Math.round(mlp.topMargin * sy);
			mlp.bottomMargin = Math.round(mlp.bottomMargin * sy);
		}
		view.setPadding(Math.round(view.getPaddingLeft() * sx), Math.round(view.getPaddingTop() * sy),
				Math.round(view.getPaddingRight() * sx), Math.round(view.getPaddingBottom() * sy));
	}

	/** Scales the view's fixed width and height (not MATCH_PARENT / WRAP_CONTENT) from the design to the screen. */
	public static void autoSize(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			return;
		}
		if (lp.width > 0) {
			lp.width = Math.round(lp.width * scaleX(view.getContext()));
		}
		if (lp.height > 0) {
			lp.height = Math.round(lp.height * scaleY(view.getContext()));
		}
		view.setLayoutParams(lp);
	}

	private static float scaleX(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int design = designSize(context, "design_width");
		return design > 0 ? (float) dm.widthPixels / design : 1f;
	}

	private static float scaleY(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int design = designSize(context, "design_height");
		return design > 0 ? (float) dm.heightPixels / design : 1f;
	}

	private static int designSize(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			return meta == null ? 0 : meta.getInt(key, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
