package com.quasalin.app.czServer.bean;

/**
 * 收藏服务 (CzserveMember/collectserve): data is "0" when the service is not (or no longer)
 * collected.
 */
public class OsScBean {

    private String result;
    private String msg;
    private String data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
