/*
 * Holds two app-wide string constants, appid and appselect.
 */
package com.quasalin.app.utils;

public class ParamsUtils {
    public static final String appid = "YOUR_APP_ID";
    public static final String appselect = "YOUR_APP_SELECT";
}
