// Replacement for LazyList's com.fedorvlasov.lazylist.ImageLoader, written for this project: the project
// only constructs it (WiKiAdapter) and never asks it to load anything, so it holds just its context.
package com.fedorvlasov.lazylist;

import android.content.Context;

public class ImageLoader {
	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
