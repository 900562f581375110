package com.quasalin.app.czServer.bean;

/**
 * 服务上下架/删除的结果: result 1 = done, otherwise msg says why.
 */
public class ReviseBean {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
