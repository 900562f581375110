/*
 * Opens a birthday picker dialog seeded with the values ChangeBirthDialog reports. Once the user
 * picks, it writes the date into the given TextView as year年MM月DD日, with month and day padded to
 * two digits.
 */
package com.quasalin.app.utils;

import android.content.Context;
import android.widget.TextView;

public class TimeDateUtils {
	public static void selectBirthMethod(final TextView tvTime,Context context){

		final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(context);

		// The starting date comes from static getters on ChangeBirthDialog, not from the text
		// already shown in tvTime.
		int year = ChangeBirthDialog.getYear();
		int month = ChangeBirthDialog.getMonth();
		int day = ChangeBirthDialog.getDay();
		mChangeBirthDialog.setDate(year, month, day);
		mChangeBirthDialog.show();
		mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
			@Override
			public void onClick(String year, String month, String day) {
				// The parsed ints only choose the padding branch; the original strings are
				// printed, so month "3" with day "15" yields "03月15日". Integer.valueOf throws
				// NumberFormatException on non-numeric text.
				int month1 = Integer.valueOf(month);
				int day1 = Integer.valueOf(day);
				// 月、日小于10时补0
				if (month1<10&&day1<10) {
					tvTime.setText(year + "年0" + month + "月0" + day + "日");
				}else {
					if (month1<10&&day1>=10) {
						tvTime.setText(year + "年0" + month + "月" + day + "日");
					}else {
						if(month1>=10&&day1<10){
							tvTime.setText(year + "年" + month + "月0" + day + "日");
						}else{
							tvTime.setText(year + "年" + month + "月" + day + "日");
						}
					}
				}
			}
		});
	}


}
