/*
 * A LinearLayoutManager that refuses vertical scrolling, so a RecyclerView using it leaves
 * vertical drags to an enclosing scrolling parent; horizontal scrolling is unchanged.
 */
package com.quasalin.app.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在ScrollView里的RecyclerView用的LinearLayoutManager：自己不竖向滚动，由外面的ScrollView滚动。
 */
public class DLinearLayoutManager extends LinearLayoutManager {

	public DLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
