/*
 * Reuses the input dialog as a separate type; all of its behaviour comes from AddDialog.
 */
package com.quasalin.app.utils;

import android.content.Context;

/**
 * 兑换码输入dialog：与AddDialog同一个输入框dialog（标题、提示、确定时交出输入的文字）。
 */
public class CouponDialog extends AddDialog {

	public CouponDialog(Context context) {
		super(context);
	}
}
