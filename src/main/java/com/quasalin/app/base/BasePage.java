/*
 * Base for pages that belong to an AutoLayoutActivity. The constructor saves the activity and
 * FragmentManager and then calls initView. The base_page layout that initView inflates becomes
 * rootView, and its fl_base_pager_content frame is stored as flContent.
 */
package com.quasalin.app.base;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.quasalin.app.R;
import com.quasalin.app.imm.utils.StatusBarUtil;
import com.zhy.autolayout.AutoLayoutActivity;

public class BasePage {

    public Activity activity;
    public View rootView;
    public FrameLayout flContent;
    public FragmentManager fm;

    public BasePage(AutoLayoutActivity activity,FragmentManager fm) {
        super();
        this.activity = activity;
        this.fm = fm;
        // initView runs from this constructor, so a subclass override runs before that subclass's
        // own field initializers.
        rootView = this.initView();
    }

    /**
     * Passes the tv_black color to StatusBarUtil.setColor; nothing in this class calls it.
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(activity, activity.getResources().getColor(R.color.tv_black), 1);
    }

    public View initView() {

        View view = View.inflate(activity, R.layout.base_page, null);
        flContent = (FrameLayout) view.findViewById(R.id.fl_base_pager_content);
        return view;
    }

    /**
     * Empty hook; the constructor does not call it.
     */
    public void initData() {
    }

}
