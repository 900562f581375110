/*
 * Wraps TishiDialog. showNormalDialog builds a dialog, attaches the caller's yes and no listeners,
 * shows it, and stretches its window to the display size. A background tap then dismisses it, and
 * hide() dismisses the most recently shown dialog.
 */
package com.quasalin.app.utils;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

public class TishiDg {

	/**
	 * Starts null and is replaced on each showNormalDialog call, so hide() needs a prior show.
	 */
	TishiDialog dialog;
	public void showNormalDialog(Activity mContext,
								 final TishiDialog.onYesOnclickListener yesOnclickListener, final TishiDialog.onNoOnclickListener noOnclickListener) {
		dialog = new TishiDialog(mContext);
		dialog.setYesOnclickListener(yesOnclickListener);
		dialog.setNoOnclickListener(noOnclickListener);
		dialog.show();

		// 让dialog铺满整个屏幕
		WindowManager windowManager = mContext.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The window size is set after show(), once the dialog's window has been created and laid
		// out.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = display.getHeight();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);

		dialog.setOnCanceled(new TishiDialog.onCance() {
			@Override
			public void onCanceled() {
				dialog.dismiss();
			}
		});
	}

	public void hide() {
		dialog.dismiss();

	}


}
