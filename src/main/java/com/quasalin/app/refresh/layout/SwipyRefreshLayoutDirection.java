/*
 * Maps integer codes to refresh directions, with TOP as 0, BOTTOM as 1 and BOTH as 2.
 */
package com.quasalin.app.refresh.layout;

public enum SwipyRefreshLayoutDirection {
    TOP(0),
    BOTTOM(1),
    BOTH(2);
    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        this.mValue = value;
    }

    /**
     * Scans values() in order, and any unknown code falls back to BOTH, so getFromInt(1) gives
     * BOTTOM and getFromInt(7) gives BOTH.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }

        return BOTH;
    }
}
