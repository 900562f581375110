package com.quasalin.app.datatimer.views;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 项目滚动条的适配器
 * 
 * 
 */
public interface WheelViewAdapter {
	/**
	 * 获取项目视图
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * 项目空方法
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 注册obserber对象
	 * @param observer the specified DataSetObserver
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册的obserber对象
	 * @param observer the DataSetObserver to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
	
	/**
	 * 返回项目的大小
	 * @return the items count
	 */
	int getItemsCount();
}
