package com.quasalin.app.bean;

/**
 * 提交服务认证 (Czserve/addApprove): result "1" = submitted, otherwise msg says why.
 */
public class OsCommitBean {

    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
