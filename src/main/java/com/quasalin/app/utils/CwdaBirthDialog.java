/*
 * A date picker whose years end at the current year. It also shows an unknown button, which calls
 * OnBirthListener1 with no date and dismisses. super.onCreate has to run first, because the parent
 * sets the content view that contains that button.
 */
package com.quasalin.app.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quasalin.app.R;

/**
 * 宠物档案的日期dialog：同FeihuoChangeBirthDialog，另有“未知”按钮，点它时通知OnBirthListener1。
 */
public class CwdaBirthDialog extends FeihuoChangeBirthDialog {
	private OnBirthListener1 onBirthListener1;

	public CwdaBirthDialog(Context context) {
		super(context);
	}

	public void setBirthdayListener1(OnBirthListener1 onBirthListener1) {
		this.onBirthListener1 = onBirthListener1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View unknown = findViewById(R.id.tv_birth_unknown);
		unknown.setVisibility(View.VISIBLE);
		unknown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBirthListener1 != null) {
					onBirthListener1.onClick();
				}
				dismiss();
			}
		});
	}

	public interface OnBirthListener1 {
		public void onClick();
	}
}
