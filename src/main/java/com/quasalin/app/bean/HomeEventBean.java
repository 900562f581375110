/*
 * Wraps one entry holding two strings, img and url, in data.
 */
package com.quasalin.app.bean;

public class HomeEventBean {
    public getHomeEvent data;

    public class getHomeEvent{
        public String img;
        public String url;
    }
}
