/*
 * Builds and shows an AddDialog with a title, a hint and yes/no callbacks, then resizes its window
 * to the full display width and 110% of the display height. The most recent dialog is kept in dg
 * so that the cancel callback and hide() can dismiss it.
 */
package com.quasalin.app.utils;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

public class AddDg {

	AddDialog dg;
	public void showNormalDialog(String str, String Hintstr,
								 Activity activity, AddDialog.onYesOnclickListener y,
								 AddDialog.onNoOnclickListener n) {
		
		dg = new AddDialog(activity);
		dg.setTitle(str);
		dg.setHint(Hintstr);
		dg.setYesOnclickListener("", y);
		dg.setNoOnclickListener("", n);
		dg.show();
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dg.getWindow().getAttributes();
		// With a display 1920 pixels high, this gives 1920 + 192 = 2112.
		p.height = (int) (d.getHeight() + d.getHeight() * 0.1);
		p.width = d.getWidth() ;
		dg.getWindow().setAttributes(p);

		// The callback reads the dg field when it fires, so it dismisses whichever dialog this
		// object created last.
		dg.setOnCanceled(new AddDialog.onCance() {

			@Override
			public void onCanceled() {
				dg.dismiss();
			}
		});
	}

	/**
	 * showNormalDialog must have been called first, because dg is null until then.
	 */
	public void hide(){ dg.dismiss(); }

}
