/*
 * Blurs a bitmap by running a box blur three times in each direction. BoxBlurFilter drives the
 * passes, and blur does one horizontal pass whose result it writes transposed. Because every call
 * transposes, the second call of a pass blurs the original columns and puts the pixels back in row
 * order.
 */
package com.quasalin.app.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊：三遍方框模糊（横向、纵向各一次为一遍），效果接近高斯模糊。
 */
public class GaussianToBlurUtils {
	private static final int ITERATIONS = 3;

	/**
	 * 返回bmp按半径radius模糊后的新图
	 */
	public static Bitmap BoxBlurFilter(Bitmap bmp, float radius) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// in and out swap roles within each pass, so after an even number of blur calls the
		// finished pixels are back in in.
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bmp.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			// 横向模糊后转置写入out，再对out横向模糊（即原图纵向）并转置回in
			blur(in, out, width, height, radius);
			blur(out, in, height, width, radius);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(in, 0, width, 0, 0, width, height);
		return blurred;
	}

	/**
	 * 对in的每一行做半径radius的滑动平均（边缘取最近的像素），结果转置写入out
	 */
	private static void blur(int[] in, int[] out, int width, int height, float radius) {
		// The fractional part of radius is dropped; radius 0 gives a one-pixel window, which just
		// copies the pixels.
		int r = (int) radius;
		int widthMinus1 = width - 1;
		int tableSize = 2 * r + 1;
		for (int y = 0; y < height; y++) {
			int inIndex = y * width;
			int outIndex = y;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			// Fills the running sums for x = 0; positions before the start of the row repeat the
			// first pixel.
			for (int i = -r; i <= r; i++) {
				int rgb = in[inIndex + clamp(i, 0, widthMinus1)];
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			for (int x = 0; x < width; x++) {
				// Each channel is the window sum divided by 2r+1; e.g. r = 1 with reds 30, 60 and
				// 90 gives 60.
				out[outIndex] = ((ta / tableSize) << 24) | ((tr / tableSize) << 16)
						| ((tg / tableSize) << 8) | (tb / tableSize);
				// Slides the window one step: it adds the pixel entering on the right, held at the
				// last pixel, and removes the pixel at x - r leaving on the left.
				int i1 = Math.min(x + r + 1, widthMinus1);
				int i2 = Math.max(x - r, 0);
				int rgb1 = in[inIndex + i1];
				int rgb2 = in[inIndex + i2];
				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
				tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				// Advancing by height writes pixel x of row y into column y of row x of the
				// transposed buffer.
				outIndex += height;
			}
		}
	}

	private static int clamp(int x, int a, int b) {
		return (x < a) ? a : (x > b) ? b : x;
	}
}
