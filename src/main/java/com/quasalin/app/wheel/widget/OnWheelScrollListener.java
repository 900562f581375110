package com.quasalin.app.wheel.widget;

/**
 * WheelView滚动的接口
 */
@SuppressWarnings("ALL")
public interface OnWheelScrollListener {
    /**
     * 滚动开始时要截取callback
     * @param wheel 滚动的车轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 在滚动结束时拦截callback
     * @param wheel 滚动的车轮
     */
    void onScrollingFinished(WheelView wheel);
}
