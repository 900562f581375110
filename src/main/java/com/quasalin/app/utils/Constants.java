/*
 * Holds public string constants for third-party sharing, plus permission and open URLs and a
 * descriptor. The two tip strings are private, so only this class can read them.
 */
package com.quasalin.app.utils;

public class Constants {

    /**
     * @Fields SOCIAL_TITLE 第三方平台需要的属性
     */
    public static final String SOCIAL_TITLE = "";

    /**
     * @Fields SOCIAL_LINK 第三方平台需要的属性
     */
    public static final String SOCIAL_LINK = "";

    /**
     * @Fields SOCIAL_IMAGE 第三方平台需要的属性
     */
    public static final String SOCIAL_IMAGE = "";

    /**
     * @Fields SOCIAL_CONTENT 第三方平台需要的属性
     */
    public static final String SOCIAL_CONTENT = "";

    // 提示信息
    private static final String TIPS = "";
    private static final String END_TIPS = "";
    public static final String PERMISSION_URL = "";
    public static final String DESCRIPTOR = "";
    public static final String TENCENT_OPEN_URL = "";
}
