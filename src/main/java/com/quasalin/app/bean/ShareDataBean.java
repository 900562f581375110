/*
 * Wraps one non-static inner object with three strings: title, description and pic.
 */
package com.quasalin.app.bean;

/**
 * 分享数据
 */

public class ShareDataBean {

    public GetShareData data;

    public class GetShareData {

        public String title;
        public String description;
        public String pic;
    }
}
