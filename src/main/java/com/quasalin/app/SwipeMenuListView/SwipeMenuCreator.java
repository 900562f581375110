/*
 * Builds a SwipeMenu through create, which receives the menu to fill.
 */
package com.quasalin.app.SwipeMenuListView;

public interface SwipeMenuCreator {
	
	void create(SwipeMenu menu);
	
}
