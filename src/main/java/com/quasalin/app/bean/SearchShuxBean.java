package com.quasalin.app.bean;

import java.util.List;

/**
 * 搜索属性筛选 (Czprod/prodsx): attribute groups and their values. Values are compared by
 * identity when the filter looks up what is chosen.
 */
public class SearchShuxBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sx_name;
        private List<SonBean> son;

        public String getSx_name() {
            return sx_name;
        }

        public List<SonBean> getSon() {
            return son;
        }

        public static class SonBean {
            private String sx_name;

            public String getSx_name() {
                return sx_name;
            }
        }
    }
}
