/*
 * A vertical, centred LinearLayout that stacks an optional logo, a small spinner and a grey text
 * line. SpringView calls onState with a drag state, and onState uses that state as an index into
 * texts and shows the spinner only while loading. texts therefore needs one entry per state, at
 * indexes STATE_PULL, STATE_RELEASE and STATE_LOADING (0, 1, 2).
 */
package com.quasalin.app.czServer.util.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasalin.app.czServer.util.springview.utils.DensityUtil;
import com.quasalin.app.czServer.util.springview.widget.SpringView;

/**
 * What AliHeader and AliFooter share: an optional logo, a spinner while loading and, when asked
 * for, a line of text for each drag state.
 */
class AliIndicator extends LinearLayout implements SpringView.Indicator {

	private final String[] texts;
	private final TextView text;
	private final ProgressBar progress;

	AliIndicator(Context context, int logoRes, boolean showText, String[] texts) {
		super(context);
		this.texts = texts;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The minimum height also sets the pull threshold, because SpringView treats the
		// indicator's height as the distance that arms a refresh.
		setMinimumHeight(DensityUtil.dp2px(60));
		int padding = DensityUtil.dp2px(10);
		setPadding(0, padding, 0, padding);
		if (logoRes != 0) {
			ImageView logo = new ImageView(context);
			logo.setImageResource(logoRes);
			addView(logo);
		}
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		addView(progress);
		text = new TextView(context);
		text.setTextColor(0xff999999);
		text.setVisibility(showText ? View.VISIBLE : View.GONE);
		text.setText(texts[STATE_PULL]);
		addView(text);
	}

	@Override
	public void onState(int state) {
		text.setText(texts[state]);
		progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
	}
}
