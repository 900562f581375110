/*
 * The year-month-day picker with yearsAhead 0, so its year wheel stops at the current year.
 */
package com.quasalin.app.utils;

import android.content.Context;

/**
 * 只能选今天以前年份的年月日dialog（生日、到家、疫苗、驱虫等已发生的日期）：年份到今年为止。
 */
public class FeihuoChangeBirthDialog extends ChangeBirthDialog {

	public FeihuoChangeBirthDialog(Context context) {
		super(context, 0);
	}
}
