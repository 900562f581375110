package com.quasalin.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The wiki's scrolling tab bar. setSomeParam gives it the bar's content and its two arrows; the
 * left arrow shows while tabs are hidden to the left, the right arrow while tabs are hidden to the
 * right, kept in step with every scroll.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View nav;
	private ImageView leftArrow, rightArrow;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View nav, ImageView leftArrow, ImageView rightArrow, Activity activity) {
		this.nav = nav;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		showArrows();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showArrows();
	}

	private void showArrows() {
		if (nav == null) {
			return;
		}
		leftArrow.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.INVISIBLE);
		rightArrow.setVisibility(nav.getWidth() > getScrollX() + getWidth() ? View.VISIBLE : View.INVISIBLE);
	}
}
