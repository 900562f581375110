package com.quasalin.app.datatimer.views;

/**
 * 滚动监听器
 * 
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动式回调启动
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束回调
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
