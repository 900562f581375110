package com.quasalin.app.vpindicator;

/**
 * getCount has the same signature as PagerAdapter's, so a PagerAdapter subclass that adds
 * getIconResId satisfies this interface.
 */
@SuppressWarnings("ALL")
public interface IconPagerAdapter
{
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
