/*
 * Wraps one non-static inner object carrying two strings, code and url.
 */
package com.quasalin.app.bean;

/**
 * 获取短信验证码
 */

public class SendMsgGetCodeBean {

    public GetSendMsgCode data;

    public class GetSendMsgCode {

        public String code;
        public String url;
    }
}
