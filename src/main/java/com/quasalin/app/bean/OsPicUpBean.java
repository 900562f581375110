package com.quasalin.app.bean;

/**
 * 上传的服务照片 {url, des}: the same picture entry as BohuiBean.DataBean.OsAptBean.
 */
public class OsPicUpBean extends BohuiBean.DataBean.OsAptBean {
}
