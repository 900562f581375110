package com.quasalin.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title whose letters run in a left-to-right gradient, red into the app's orange.
 */
public class GradientTextView extends TextView {

	public GradientTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		getPaint().setShader(new LinearGradient(0, 0, w, 0, Color.rgb(255, 30, 30),
				Color.rgb(255, 140, 0), Shader.TileMode.CLAMP));
	}
}
