/*
 * Builds and shows a dialog anchored to the bottom of the screen with three rows. The first row
 * reports 0 and the second reports 1 to the caller's OnActionSheetSelected, then dismisses. The
 * third row cancels the dialog, so only the optional OnCancelListener hears about it. showSheet
 * sets up and shows the dialog in one call and returns it, so the caller can dismiss it later.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;

/**
 * 底部弹出的图片来源选择：从相册选择（0）、拍照（1）、取消（走OnCancelListener）。
 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(context, R.style.ActionSheet);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.actionsheetsingle, null);
		// Asks for a width far beyond any screen, so the sheet stretches across the whole width
		// the dialog window allows.
		layout.setMinimumWidth(10000);
		TextView mContent = (TextView) layout.findViewById(R.id.content);
		// The view ids do not follow the row labels: R.id.cancel holds the camera row and R.id.dis
		// holds the cancel row.
		TextView mCamera = (TextView) layout.findViewById(R.id.cancel);
		TextView mCancel = (TextView) layout.findViewById(R.id.dis);
		mContent.setText("从相册选择");
		mCamera.setText("拍照");
		mCancel.setText("取消");
		mContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(0);
				dialog.dismiss();
			}
		});
		mCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(1);
				dialog.dismiss();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike dismiss(), cancel() fires the OnCancelListener, just as a touch outside
				// the sheet or the Back key does.
				dialog.cancel();
			}
		});
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.gravity = Gravity.BOTTOM;
		// Applies the changed params so the window sits at the bottom edge.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
}
