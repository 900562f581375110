/*
 * Gives a ListView a full-size placeholder that the list shows in its place while its adapter is
 * empty. The first call wraps the view in a FrameLayout, adds that frame to an ancestor of the
 * list and registers it as the empty view. Later calls reuse the frame and swap its content.
 */
package com.quasalin.app.utils;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Provide a better way to show a empty view When the _listview is empty
 */
public class EmptyViewUtils {
	public static void setEmptyView(String titleSy,ListView _listView, View _emptyView) {

		if (_listView.getEmptyView() == null && _emptyView != null) {
			FrameLayout 	emptyLayout = new FrameLayout(_listView.getContext());
			emptyLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			
			_emptyView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			emptyLayout.addView(_emptyView);
			_emptyView.setVisibility(View.VISIBLE);
			
			// The frame goes to the list's grandparent when that is a ViewGroup, otherwise to the
			// list's parent.
			getParentView((ViewGroup) _listView.getParent()).addView(emptyLayout);
			_listView.setEmptyView(emptyLayout);
		}else{
			// Assumes the empty view is the FrameLayout installed above; clearing it first keeps a
			// single child.
			FrameLayout emptyLayout2 = (FrameLayout) _listView.getEmptyView();
			emptyLayout2.removeAllViews();
			emptyLayout2.setVisibility(View.VISIBLE);
			emptyLayout2
					.addView(_emptyView);
		}

	}

	// Returns the parent's parent when it is a ViewGroup, otherwise the parent itself
	private static ViewGroup getParentView(ViewGroup parent) {
		ViewGroup tempVg = parent;
		if (parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
			tempVg = (ViewGroup) parent.getParent();
			getParentView(tempVg);
		}
		return tempVg;

	}
}
