package com.quasalin.app;

import android.content.DialogInterface;

import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.ToaUtis;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * Base of the app's screens: a toast helper and one loading dialog to show while a request runs.
 * It is also the cancel listener the photo action sheets are given; cancelling the sheet leaves
 * the screen as it was.
 */
public class BaseActivity extends AutoLayoutActivity implements DialogInterface.OnCancelListener {

	private LoadingDialog loadingDialog;

	public void showToast(String msg) {
		ToaUtis.show(this, msg);
	}

	public void showDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	public void cancleDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
