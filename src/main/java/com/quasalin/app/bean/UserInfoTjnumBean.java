/*
 * Wraps one non-static inner object holding two counts as Strings.
 */
package com.quasalin.app.bean;

/**
 * 推荐粮草和酷车数量
 */

public class UserInfoTjnumBean {

    public GetUserInfoTjnum data;

    public class GetUserInfoTjnum {

        public String dpsum;
        public String prodsum;
    }
}
