/*
 * Builds a header whose texts cover pulling, releasing and refreshing; a logoRes of 0 gives no
 * logo, as the two-argument form does.
 */
package com.quasalin.app.czServer.util.springview.container;

import android.content.Context;

/**
 * SpringView's pull-down header.
 */
public class AliHeader extends AliIndicator {

	public AliHeader(Context context, boolean showText) {
		this(context, 0, showText);
	}

	public AliHeader(Context context, int logoRes, boolean showText) {
		super(context, logoRes, showText, new String[] { "下拉刷新", "松开刷新", "正在刷新" });
	}
}
