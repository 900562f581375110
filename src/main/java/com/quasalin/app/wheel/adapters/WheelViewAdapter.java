package com.quasalin.app.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 形式WheelViewAdapter接口
 */
@SuppressWarnings("ALL")
public interface WheelViewAdapter {
    /**
     * 让你的滚轮项目
     * @param index 项目索引
     * @param cachedView视图 包含以前的值，可以空
     * @param parent直系父视图
     * @return 车轮项目视图
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 返回滚轮项目的计数
     * @return项目的计数
     */
    int getItemsCount();

    /**
     * *获取用于指示车轮两端的视图
     * ~!带值的项目。 这些项目可以用于结束
     *边框>
     * @param cachedView 带有以前值的视图，可以为null
     * @param parent直系父视图
     * @return 空的项目视图
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 将DataSetObserver注册到此WheelViewAdapter
     * @参数观察者新的观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册以前注册此WheenViewAdapter的数据集
     * @参数观察者观察员登记
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
