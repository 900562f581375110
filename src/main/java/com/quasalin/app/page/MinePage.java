/*
 * Inflates the mine-page layout into the inherited flContent container when initData runs; the
 * constructor ignores its FragmentManager argument.
 */
package com.quasalin.app.page;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quasalin.app.R;
import com.quasalin.app.base.BasePage;
import com.zhy.autolayout.AutoLayoutActivity;

public class MinePage extends BasePage {

    public MinePage(AutoLayoutActivity activity, FragmentManager fm) {
        super(activity, null);
    }

    @Override
    public void initData() {
        View v = View.inflate(activity, R.layout.page_mine, null);
        flContent.addView(v);
    }
}
