/*
 * Builds a footer with no logo, given texts for the pull, release and loading states.
 */
package com.quasalin.app.czServer.util.springview.container;

import android.content.Context;

/**
 * SpringView's pull-up footer.
 */
public class AliFooter extends AliIndicator {

	public AliFooter(Context context, boolean showText) {
		super(context, 0, showText, new String[] { "上拉加载更多", "松开加载更多", "正在加载" });
	}
}
