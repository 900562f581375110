/*
 * Opens a date-picker dialog seeded with ChangeBirthDialog's year, month and day. When the user
 * picks a date, it is written into tvTime as year-month-day, with a one-digit month or day padded
 * with a leading zero.
 */
package com.quasalin.app.utils;

import android.content.Context;
import android.widget.TextView;

public class AssignDateUtils {

    public static void selectBirthMethod(final TextView tvTime, Context context) {
        FeihuoChangeBirthDialog mChangeBirthDialog = new FeihuoChangeBirthDialog(context);
        int year = ChangeBirthDialog.getYear();
        int month = ChangeBirthDialog.getMonth();
        int day = ChangeBirthDialog.getDay();
        mChangeBirthDialog.setDate(year, month, day);
        mChangeBirthDialog.show();
        mChangeBirthDialog.setBirthdayListener(new FeihuoChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // Month and day must be numeric strings, or Integer.valueOf throws
                // NumberFormatException. For example, 2021, 3 and 15 give mt=3 and dt=15, so the
                // second branch writes 2021-03-15.
                int mt = Integer.valueOf(month);
                int dt = Integer.valueOf(day);
                // 月、日不足两位时补0
                if(mt<10&&dt<10){
                    tvTime.setText(year + "-0" + month + "-0" + day);
                }else if(mt<10&&dt>=10){
                    tvTime.setText(year + "-0" + month + "-" + day);
                }else if(mt>=10&&dt<10) {
                    tvTime.setText(year + "-" + month + "-0" + day);
                }else{
                    tvTime.setText(year + "-" + month + "-" + day);
                }
            }
        });
    }
}
