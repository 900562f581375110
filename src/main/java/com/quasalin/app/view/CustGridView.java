package com.quasalin.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods detail's recommendation grid: a {@link MyGridView}, all rows shown inside the page's
 * ScrollView.
 */
public class CustGridView extends MyGridView {

	public CustGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
