// Replacement for ViewPagerIndicator's com.shizhefei.view.indicator.ScrollIndicatorView, written for
// this project: the code only declares a field of this type and never uses it, so it is a plain
// horizontal scroll view.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScrollIndicatorView extends HorizontalScrollView {

	public ScrollIndicatorView(Context context) {
		super(context);
	}

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
