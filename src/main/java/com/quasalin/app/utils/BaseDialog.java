/*
 * Base dialog whose every constructor removes the title bar, turns off cancelling and keeps the
 * soft keyboard hidden, with the window resized when the keyboard appears. dismiss() also hides
 * the keyboard from the focused view, and show() passes the whole view tree to ValidateFieldUtils
 * once the content exists.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * @ClassName BaseDialog
 * @Description 点击屏幕不消失的基础对话框
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        init();
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * Runs from each constructor, before any content view is set. requestWindowFeature must come
     * before setContentView, or Android throws.
     */
    private void init() {
        //去掉默认的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击屏幕不消失
        setCancelable(false);
        //去掉EditText自动获取焦点
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * 隐藏键盘 并且 dismiss
     */
    @Override
    public void dismiss() {
        // getCurrentFocus() returns null when no view has focus; the catch swallows that and any
        // other failure so that super.dismiss() still runs.
        try {
            InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
            inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        super.dismiss();
    }

    /**
     * 设置EditText 点击全选
     */
    @Override
    public void show() {
        // The decor view is walked only after super.show(), because the dialog's content is
        // created during its first show.
        super.show();
        //统一设置EditText点击全选
        ValidateFieldUtils.setEditTextSelectAllOnFocus(getWindow().getDecorView());
    }
}
