// Stand-in for Umeng U-Share's com.umeng.socialize.media.UMImage (sharing service not available here):
// holds the image to share, a drawable resource or an image URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resId;
	private final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}
}
