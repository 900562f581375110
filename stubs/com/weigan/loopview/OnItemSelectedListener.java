// Replacement for LoopView's com.weigan.loopview.OnItemSelectedListener, written for this project:
// told the index of the item a LoopView wheel settles on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
