// Replacement for the view-holder helper the project kept in com.fedorvlasov.lazylist, written for this
// project: finds a row's child views once and keeps them in a SparseArray in the row's tag.
package com.fedorvlasov.lazylist;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
