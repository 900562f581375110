package com.quasalin.app.bean;

import com.quasalin.app.czServer.bean.OsDetailsBean;

import java.util.List;

/**
 * 上传服务主图: the picture is imgprefix[0] + picPrefix + size + picFix; data is also sent back
 * as os_photo.
 */
public class PicBean1 {

    private String result;
    private String msg;
    private DataBean data;
    private List<String> imgprefix;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public List<String> getImgprefix() {
        return imgprefix;
    }

    /**
     * The service picture {picPrefix, picFix}, as in a service's details.
     */
    public static class DataBean extends OsDetailsBean.DataBean.OsPhotoBean {
    }
}
