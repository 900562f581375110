package com.quasalin.app.bean;

/**
 * 认证资质类型: the same list as MSAuthZsKindBean.
 */
public class MSAuthKindBean extends MSAuthZsKindBean {

    public class GetMSAuthKind extends GetAuthZsKind {
    }
}
