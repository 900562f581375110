package com.quasalin.app.datatimer.views;

/**
 * 轮式监听器
 * 
 * 
 */
public interface OnWheelChangedListener {
	/**
	 * value改变时执行方法。此类给你提供了改变滚轮的信息
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
