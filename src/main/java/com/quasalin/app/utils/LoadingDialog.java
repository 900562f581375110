/*
 * A modal progress dialog whose whole view is built in code in the constructor: a vertical panel
 * with an indeterminate spinner above fixed text, on a rounded, see-through black background. All
 * sizes go through dp, so the panel keeps its physical size across screen densities. Callers only
 * need to show and dismiss it.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading" box shown while a request runs: a spinner over a short message on a dark
 * rounded panel. The back key cancels it; a touch outside does not.
 */
public class LoadingDialog extends Dialog {

	private static final String MESSAGE = "加载中...";

	public LoadingDialog(Context context) {
		super(context);
		// This must come before setContentView, because requesting a window feature after the
		// content is set fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		int pad = dp(context, 20);
		panel.setPadding(pad, pad, pad, pad);
		panel.setMinimumWidth(dp(context, 120));
		GradientDrawable bg = new GradientDrawable();
		// ARGB value: alpha CC is 204 of 255, so the black is about 80% opaque.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(context, 8));
		panel.setBackground(bg);

		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		panel.addView(spinner, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

		TextView message = new TextView(context);
		message.setText(MESSAGE);
		message.setTextColor(Color.WHITE);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(context, 10);
		panel.addView(message, lp);

		setContentView(panel);
		// A transparent window background leaves only the rounded panel visible, without the
		// default dialog frame around it.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A touch outside is ignored, but Back still cancels, since the dialog stays cancelable by
		// default.
		setCanceledOnTouchOutside(false);
	}

	private static int dp(Context context, int value) {
		// Converts dp to pixels; e.g. 20dp at density 2.0 gives 40px, with any fraction cut off by
		// the int cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

}
