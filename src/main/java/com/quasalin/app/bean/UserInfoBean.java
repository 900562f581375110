/*
 * Wraps one non-static inner object with three strings: id, name and portraitUri.
 */
package com.quasalin.app.bean;

/**
 * 融云token 返回信息
 */

public class UserInfoBean {

    public GetUserInfo data;

    public class GetUserInfo {

        public String id;
        public String name;
        public String portraitUri;
    }
}
