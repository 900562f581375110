package com.quasalin.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods detail's parameter list: a {@link MyListView}, all rows shown inside the page's
 * ScrollView.
 */
public class CustListView extends MyListView {

	public CustListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
