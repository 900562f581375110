/*
 * String helpers that parse text into numbers and return zero instead of throwing on null, blank,
 * malformed or out-of-range input, plus degree-and-minute handling for angle fields.
 */
package com.quasalin.app.utils;

import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * 处理字符串相关的辅助类。
 */
public class StringUtils {
    private static DecimalFormat df = new DecimalFormat("000");
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");

    public static boolean isBlank(String str) {
        // Whitespace-only text counts as blank, since trim removes it first.
        if (str == null || "".equals(str.trim())) {
            return true;
        }

        return false;
    }

    /**
     * For example "2147483648" overflows int and "12.5" is not an integer, so both yield 0.
     */
    public static int getIntValue(final String value) {
        int retInt = 0;
        try {
            retInt = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return retInt;
    }

    /**
     * 将字符串转成float, 出现错误为0.0f
     */
    public static float getFloatValue(final String value) {
        float retFloat = 0.0f;
        try {
            retFloat = Float.parseFloat(value);
        } catch (Exception e) {
        }

        return retFloat;
    }
    /**
     * 将字符串转成double, 出现错误为0.0
     */
    public static double getDoubleValue(final String value) {
        double retDouble = 0.0f;
        try {
            retDouble = Double.parseDouble(value);
        } catch (Exception e) {
        }

        return retDouble;
    }


    public static float getFloatValue(final EditText edtText) {
        return getFloatValue(edtText.getText().toString());
    }


    /**
     * 获得度分double
     *
     * @param edtDu 角度控件
     * @return
     */
    public static double getDuFen(EditText edtDu, EditText edtFeng) {

        double dufen = 0.0;
        try {
            // Joins whole degrees and two-digit minutes as text: 30 and 5 give "30.05", so the
            // result is not decimal degrees; non-numeric fields count as 0.
            String strDufen = getIntValue(edtDu.getText().toString()) + "." + twoDigitFormat.format(getIntValue(edtFeng.getText().toString()));
            dufen = getDoubleValue(strDufen);
        } catch (Exception e) {
        }
        return dufen;
    }
    /**
     * 将度和分转换为十进制度数
     *
     * @param degrees
     * @param minutes
     * @return
     */
    public static double convertToDecimal(double degrees, double minutes) {

        double decimalDegrees = 0;

        // The sign comes from degrees only: -30 degrees with either 30 or -30 minutes gives -30.5.
        if (degrees < 0) {
            decimalDegrees = -(Math.abs(degrees) + (Math.abs(minutes)) / 60);

        } else {
            decimalDegrees = Math.abs(degrees) + (Math.abs(minutes)) / 60;

        }

        return decimalDegrees;
    }

}
