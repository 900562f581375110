/*
 * Contract for a ViewPager page indicator that is itself a page-change listener, bound to a pager,
 * repositioned and refreshed by callers.
 */
package com.quasalin.app.vpindicator;

import android.support.v4.view.ViewPager;

@SuppressWarnings("ALL")
public interface PageIndicator extends ViewPager.OnPageChangeListener
{
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
