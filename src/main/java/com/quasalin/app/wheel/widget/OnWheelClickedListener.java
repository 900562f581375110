package com.quasalin.app.wheel.widget;

/**
 * Called with the wheel and the index of the item that was clicked.
 */
@SuppressWarnings("ALL")
public interface OnWheelClickedListener {
    /**
     * 拦截单击事件
     * @param wheel单击车轮
     * @param itemIndex点击项目的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
