/*
 * Inflates the dialog layout, binds its views with xUtils ViewUtils.inject, and adds it to the
 * inherited flContent container when initData runs; the FragmentManager argument is ignored.
 */
package com.quasalin.app.page;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quasalin.app.R;
import com.quasalin.app.base.BasePage;
import com.lidroid.xutils.ViewUtils;
import com.zhy.autolayout.AutoLayoutActivity;

public class DialogPage extends BasePage {


    public DialogPage(AutoLayoutActivity activity, FragmentManager fm) {
        super(activity, null);

    }
    @Override
    public void initData() {
        View v = View.inflate(activity, R.layout.fragment_dialog, null);
        ViewUtils.inject(this, v);
        flContent.addView(v);
    }

}
