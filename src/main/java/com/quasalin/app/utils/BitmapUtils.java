/*
 * Image helpers for uploads. getThumbnail decodes a content Uri at reduced size, and comp shrinks
 * a bitmap and re-encodes it as JPEG until it fits a size target. Both return new bitmaps; comp
 * recycles only the scaled copy it made itself.
 */
package com.quasalin.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传前的图片处理：按边长取缩略图、压成不超过100K的JPEG。
 */
public class BitmapUtils {

	/**
	 * 压缩图片：长边超过1280像素时先缩小，再降低JPEG质量直到不超过100K，返回由压缩结果解出的新图
	 * （原图由调用者回收）。
	 */
	public static Bitmap comp(Bitmap image) {
		int w = image.getWidth();
		int h = image.getHeight();
		// Example: 4000x3000 gives scale 0.32, so the copy is 1280x960; an image already within
		// 1280 keeps scale 1 and is compressed as it is.
		float scale = Math.min(1f, 1280f / Math.max(w, h));
		Bitmap src = image;
		if (scale < 1f) {
			src = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Integer division lets up to 103423 bytes pass. Quality stops at 10, so the result can
		// still be above the target.
		while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		if (src != image) {
			src.recycle();
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * 读出uri所指的图片，按2的幂缩小到长边不超过size像素；读不出时返回null。
	 */
	public static Bitmap getThumbnail(Context context, Uri uri, int size) throws FileNotFoundException, IOException {
		InputStream input = context.getContentResolver().openInputStream(uri);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(input, null, bounds);
		input.close();
		// A stream the decoder cannot read leaves the bounds at zero or below, and the method
		// returns null.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int longest = Math.max(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		// Doubles the sample while the decoded long side would still exceed size. Example: longest
		// 3000 and size 800 go 3000, then 1500, then 750, which stops at sample 4.
		while (longest / sample > size) {
			sample *= 2;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		// The bounds pass used up the first stream, so the Uri is opened again for the real
		// decode.
		input = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, opts);
		input.close();
		return bitmap;
	}
}
