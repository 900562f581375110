/*
 * Shows a TongzhiDialog with a message and optional captions for both buttons, wiring the caller's
 * yes and no listeners. It stretches the dialog window to the display size and makes the cancel
 * callback dismiss it. hide() closes the last dialog shown.
 */
package com.quasalin.app.utils;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

public class TongzhiDg {

	TongzhiDialog dialog;

	public void showNormalDialog(String title,String noText,String yesText,Activity mContext,
			final TongzhiDialog.onYesOnclickListener yesOnclickListener, final TongzhiDialog.onNoOnclickListener noOnclickListener) {
		dialog = new TongzhiDialog(mContext);
		// The message and captions are stored before show(), because TongzhiDialog copies them
		// into its views only in onCreate, which the first show() triggers.
		dialog.setTitle(title);
		dialog.setYesOnclickListener(yesOnclickListener);
		dialog.setNoOnclickListener(noText, yesText,noOnclickListener);
		dialog.show();



		// 让dialog铺满整个屏幕
		WindowManager windowManager = mContext.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = display.getHeight();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);

		dialog.setOnCanceled(new TongzhiDialog.onCance() {
			@Override
			public void onCanceled() {
				dialog.dismiss();
			}
		});
	}

	public void hide() {
		// dialog is null until showNormalDialog has run, so hide() depends on a prior show.
		dialog.dismiss();

	}


}
