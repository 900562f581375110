/*
 * Wraps one GetUserInfo object of twelve String fields, counts and user_ values alike. Despite the
 * shared name, it is a separate type from UserInfoBean.GetUserInfo.
 */
package com.quasalin.app.bean;

/**
 * 个人中心首页
 */

public class UpdateInfoBean {

    public GetUserInfo data;

    public class GetUserInfo {

        public String aftersalesum;
        public String discusssum;
        public String paysum;
        public String receiptsum;
        public String sendsum;
        public String user_id;
        public String user_isdj;
        public String user_isdp;
        public String user_mobile;
        public String user_name;
        public String user_pic;
        public String user_sex;
    }

}
