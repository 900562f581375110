package com.quasalin.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main tabs' pager. It builds a page only when the page (or a neighbour within the offscreen
 * limit) is shown, through its PagerAdapter's instantiateItem, as the support ViewPager does; its
 * listener is {@code LazyViewPager.OnPageChangeListener}.
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
