package com.quasalin.app.datatimer.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name datatimer's copy of the wheel listeners uses for the one wheel in wheel.widget.
 */
public class WheelView extends com.quasalin.app.wheel.widget.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
