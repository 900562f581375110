/*
 * Single-method callback that NetImageView.setImageUrl accepts with a URL.
 */
package com.quasalin.app.utils;

public interface OnNetImageLoadListener {
	/**
	 * 加载完成后执行此方法
	 */
	public void onNetImageLoaded();
}
