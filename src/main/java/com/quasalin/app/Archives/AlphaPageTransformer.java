/*
 * Fades ViewPager pages by their distance from the centre. The centred page (position 0) is fully
 * opaque, alpha falls linearly to mMinAlpha at ±1, and pages farther off stay at mMinAlpha.
 */
package com.quasalin.app.Archives;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer implements ViewPager.PageTransformer{

    private float mMinAlpha = DEFAULT_MIN_ALPHA;
    private static final float DEFAULT_MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1){
            view.setAlpha(mMinAlpha);
        }else if (position <=1){
            if(position < 0){
                // For a page half off to the left (position -0.5), alpha is 0.5 + 0.5 × 0.5 =
                // 0.75. Position 0 takes the else branch and gets 1.
                float factor = mMinAlpha +(1 - mMinAlpha) *(1 + position);
                view.setAlpha(factor);
            }else{
                float factor = mMinAlpha +(1 - mMinAlpha) *(1 - position);
                view.setAlpha(factor);
            }
        }else{
            view.setAlpha(mMinAlpha);
        }

    }
}
