package com.quasalin.app.datatimer.views;

/**
 * 滚动式点击侦听器
 * 
 * 
 */
public interface OnWheelClickedListener {
    	/**
    	 * 当滚轮项目点击
    	 * @param wheel the wheel view
    	 * @param itemIndex the index of clicked item
    	 */
    	void onItemClicked(WheelView wheel, int itemIndex);
}
