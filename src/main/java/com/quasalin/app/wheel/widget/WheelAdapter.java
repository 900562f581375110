package com.quasalin.app.wheel.widget;

/**
 * 项目滚轮的适配器
 */
@SuppressWarnings("ALL")
public interface WheelAdapter {
	/**
	 * 返回项目的计数
	 * @return 项目的计数
	 */
	public int getItemsCount();
	
	/**
	 * 返回一个项目
	 * @param index 项目索引
	 * @返回项目或空的长度<索引
	 */
	public String getItem(int index);
	
	/**
	 * 返回项目的最大长度
	 * @return 最大长度
	 */
	public int getMaximumLength();
}
