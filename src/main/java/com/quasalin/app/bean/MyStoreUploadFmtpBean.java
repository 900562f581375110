package com.quasalin.app.bean;

/**
 * 上传封面图的结果: the same cover picture entry as MyStoreTitlePicBean.
 */
public class MyStoreUploadFmtpBean extends MyStoreTitlePicBean {
}
