package com.quasalin.app.wheel.widget;

/**
 * Receives the wheel that changed, along with its previous and current values.
 */
@SuppressWarnings("ALL")
public interface OnWheelChangedListener {
    /**
     * *截断旧值
     * }！到新字段。
     * @param wheel被改变的车轮
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
