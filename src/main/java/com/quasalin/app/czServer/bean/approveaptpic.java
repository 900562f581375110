package com.quasalin.app.czServer.bean;

import com.quasalin.app.bean.BohuiBean;

/**
 * 认证图片 {url, des}: the same picture entry as BohuiBean.DataBean.OsAptBean, built from the
 * url and des of the shop introduction JSON.
 */
public class approveaptpic extends BohuiBean.DataBean.OsAptBean {

    public approveaptpic(String url, String des) {
        setUrl(url);
        setDes(des);
    }
}
