/*
 * Holds the live-animal home category response: a result string, a list of categories, each with a
 * name and a picture, and the picture prefixes. The class has only getters, so nothing in it sets
 * the fields.
 */
package com.quasalin.app.czHuoti.bean;

import java.util.List;

/**
 * 活体首页分类
 */
public class HuotiCateBean {

    private String result;
    private List<DataBean> data;
    private List<String> imgprefix;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<String> getImgprefix() {
        return imgprefix;
    }

    public static class DataBean {
        private String cat_name;
        private String cat_pic;

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_pic() {
            return cat_pic;
        }
    }
}
