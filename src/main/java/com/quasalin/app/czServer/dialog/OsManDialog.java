/*
 * Dialog without a title bar that opens with the soft keyboard hidden and a window that resizes
 * for the keyboard. It hides the keyboard again before closing. Each time it is shown, it passes
 * its decor view to ValidateFieldUtils.setEditTextSelectAllOnFocus.
 */
package com.quasalin.app.czServer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quasalin.app.utils.ValidateFieldUtils;

/**
 * 无标题对话框，关闭时隐藏软键盘
 * 
 */
public class OsManDialog extends Dialog {
	public OsManDialog(Context context) {
		super(context);
		init();
	}

	public OsManDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	public OsManDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	/**
	 * Called from every constructor so the no-title feature is requested before any content is
	 * set, which Android requires.
	 */
	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void dismiss() {
		// getCurrentFocus may return null when nothing has focus; any exception is swallowed so
		// super.dismiss still runs.
		try {
			InputMethodManager manager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {

		}
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		// This runs after super.show so the decor view already exists and holds the dialog's
		// content.
		ValidateFieldUtils.setEditTextSelectAllOnFocus(getWindow()
				.getDecorView());
	}

}
