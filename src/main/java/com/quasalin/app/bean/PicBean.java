package com.quasalin.app.bean;

import java.util.List;

/**
 * 上传服务照片 (Czserve/addAppPic): data is the stored picture's path after imgprefix[0].
 */
public class PicBean {

    private String result;
    private String msg;
    private String data;
    private List<String> imgprefix;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public List<String> getImgprefix() {
        return imgprefix;
    }
}
