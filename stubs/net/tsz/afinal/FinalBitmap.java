// Replacement for afinal's net.tsz.afinal.FinalBitmap, written for this project: display(view, url)
// is the loader of the xUtils replacement (com.lidroid.xutils.BitmapUtils) with its disk cache off.
// It fetches the image on a background thread, decodes it with BitmapFactory and sets it on the main
// thread (an ImageView's image, any other view's background); decoded bitmaps are kept in a small
// in-memory cache shared by all instances.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;

public class FinalBitmap {
	private final BitmapUtils loader;

	private FinalBitmap(Context context) {
		loader = new BitmapUtils(context).configDiskCacheEnabled(false);
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** The drawable shown while an image is being fetched. */
	public FinalBitmap configLoadingImage(int resId) {
		loader.configDefaultLoadingImage(resId);
		return this;
	}

	/** The drawable shown when an image cannot be fetched or decoded. */
	public FinalBitmap configLoadfailImage(int resId) {
		loader.configDefaultLoadFailedImage(resId);
		return this;
	}

	public void display(View imageView, String uri) {
		loader.display(imageView, uri);
	}
}
